package com.calsavan.features.notifications;

public class LocalNotificationReceiver
{
	/**
	 * The stored local notification message; the dismissed receivers empty it.
	 */
	public static String NotificationMessage = "";

	public static void ClearNotificationMessage()
	{
		NotificationMessage = "";
	}
}
