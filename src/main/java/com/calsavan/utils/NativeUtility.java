package com.calsavan.utils;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class NativeUtility
{
	/**
	 * The game's launcher activity: the activity that Unity runs the game in.
	 */
	public static Activity GetLauncherActivity()
	{
		return UnityPlayer.currentActivity;
	}
}
