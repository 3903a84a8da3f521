/*
 * Handles the broadcast for a push notification being clicked or dismissed. It calls
 * GcmIntentService.ClearNoticationMessage, then starts the app's launch activity only when the
 * PushIsClickIntent extra is true.
 */
package com.calsavan.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationDismissedClickReceiver extends BroadcastReceiver 
{
    public NotificationDismissedClickReceiver()
    {

    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
    	// A missing extra defaults to false, so the broadcast is treated as a dismissal.
    	boolean isClickIntent = intent.getBooleanExtra("PushIsClickIntent", false);
    	
        GcmIntentService.ClearNoticationMessage();
        
        // if this was a click, we switch to app manually
        if (isClickIntent)
        {
        	Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
            context.startActivity(launchIntent);
        }
    }

}
