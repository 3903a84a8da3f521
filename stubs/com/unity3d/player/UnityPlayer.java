// Stand-in for Unity's player, which is not rebuilt here: only the field that this plug-in reads.
// The game brings the real class, so this one stays out of the plug-in's jar.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
	public static Activity currentActivity;
}
