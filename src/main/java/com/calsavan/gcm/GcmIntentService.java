package com.calsavan.gcm;

public class GcmIntentService
{
	/**
	 * The stored push notification message; the dismissed receivers empty it.
	 */
	public static String NotificationMessage = "";

	public static void ClearNoticationMessage()
	{
		NotificationMessage = "";
	}
}
