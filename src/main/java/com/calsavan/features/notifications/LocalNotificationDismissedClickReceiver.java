/*
 * Handles the broadcast sent when a local notification is clicked or dismissed. It calls
 * LocalNotificationReceiver.ClearNotificationMessage first, and then brings up the app's launch
 * activity only for a click.
 */
package com.calsavan.features.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocalNotificationDismissedClickReceiver extends BroadcastReceiver 
{
    public LocalNotificationDismissedClickReceiver()
    {

    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
    	// On a plain dismissal the flag is absent, so the default false skips the relaunch.
    	boolean isClickIntent = intent.getBooleanExtra("LocalIsClickIntent", false);
    	
        LocalNotificationReceiver.ClearNotificationMessage();
        
        // if this was a click, we switch to app manually
        if (isClickIntent)
        {
        	Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
            context.startActivity(launchIntent);
        }
    }

}
