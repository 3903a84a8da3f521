/*
 * Reacts to a push notification being dismissed by calling GcmIntentService.ClearNoticationMessage
 * and logging; unlike the click receiver, it never starts an activity.
 */
package com.calsavan.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationDismissedReceiver extends BroadcastReceiver 
{
    public NotificationDismissedReceiver()
    {

    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        GcmIntentService.ClearNoticationMessage();
        Log.d("AndroidNative", "delete notifications");
        
    }

}
