// Stand-in for Play services' advertising id client, an ad service that is not rebuilt here: the
// id is a random UUID made once per run. The game brings the real class, so this one stays out of
// the plug-in's jar.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient
{
	private static final String sId = UUID.randomUUID().toString();

	public static Info getAdvertisingIdInfo(Context context)
	{
		return new Info(sId);
	}

	public static class Info
	{
		private final String mId;

		Info(String id)
		{
			mId = id;
		}

		public String getId()
		{
			return mId;
		}
	}
}
