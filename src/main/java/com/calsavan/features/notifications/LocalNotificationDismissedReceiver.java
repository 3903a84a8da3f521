/*
 * Responds to a local notification being dismissed by calling
 * LocalNotificationReceiver.ClearNotificationMessage and logging. It relaunches the app only when
 * the launcher activity's own intent carries the click flag.
 */
package com.calsavan.features.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calsavan.utils.NativeUtility;

public class LocalNotificationDismissedReceiver extends BroadcastReceiver 
{
    public LocalNotificationDismissedReceiver()
    {

    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
    	// The click flag is read from the intent of the activity returned by
    	// NativeUtility.GetLauncherActivity, not from the broadcast intent passed in, so the
    	// extras on the received intent play no part here.
    	Intent launcherIntent = NativeUtility.GetLauncherActivity().getIntent();
    	boolean isClickIntent = launcherIntent.getBooleanExtra("LocalIsClickIntent", false);
    	
		Log.d("AndroidNative", "delete Local notifications - boolean : " + isClickIntent);
		
        LocalNotificationReceiver.ClearNotificationMessage();
        // If this was a click, then we switch to the app manually.
        if(isClickIntent){
        	Log.d("AndroidNative", "delete Local notifications - change intent");

        	// The launch intent comes from the package manager, looked up by this app's own
        	// package name.
        	Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
            context.startActivity(launchIntent);
        }
        Log.d("AndroidNative", "delete Local notifications");
    }

}
