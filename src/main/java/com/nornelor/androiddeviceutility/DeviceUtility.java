/*
 * Gathers device and app identifiers for a Unity game through static getters that read from
 * UnityPlayer.currentActivity. Most identifier fields start as the string "null", which marks a
 * value not yet fetched; a getter retries on every call until it stores something else, then keeps
 * returning the cached value. The MD5 and ODIN1 getters hash the result of getAndroidId, and
 * getMACIdSHA1 hashes getMACId, so each digest is made only once its source has a value. The
 * advertiser id is filled in by a background task, while the bundle, application name and language
 * getters look their values up again on every call.
 */
package com.nornelor.androiddeviceutility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceUtility {

	/**
	 * Holds the "null" marker string rather than Java null until a lookup succeeds; the getters
	 * also treat a real null as not yet fetched.
	 */
	private static String sAndroidId = "null";
	private static String sAndroidIdMD5 = "null";
	private static String sOdin1 = "null";
	private static String sMacId = "null";
	private static String sMacIdSha1 = "null";
	private static String sDeviceManufacturer = "null";
	private static String sDeviceModel = "null";
	private static String sBuildVersion = "null";
	/**
	 * Unlike the other fields this starts as Java null, and it is set only from the background
	 * task in initilizeAdvertiserId.
	 */
	private static String advertiserId=null;
	
	/**
	 * Overwritten with UnityPlayer.currentActivity by getBuildVersion, getBundleIdentifier and
	 * getApplicationName before each use.
	 */
	public static Context currentActivity;

	/**
	 * This method gets the Android ID, falling back to the system settings when the secure
	 * setting is not available.
	 */
	
	public static String getAndroidId() 
	{
		
		if (sAndroidId == null || sAndroidId.equals("null")) 
		{
			Context mContext = UnityPlayer.currentActivity;
			try {
				sAndroidId = Settings.Secure.getString(mContext.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				
				// Falls back to the system settings table with the same key. If that also gives
				// null, the field holds null and the next call tries again.
				if (sAndroidId == null) {
					sAndroidId = Settings.System.getString(mContext.getContentResolver(),
							Settings.Secure.ANDROID_ID);
				}
			} catch (Exception e) {
				Log.e("Mac Address", e.getMessage());
				Log.w("DeviceUtility", "Could not fetch android id");
			}
		}
	
		return sAndroidId;
	}


/********************* Method for Advertiser ID **********************/

	 

    public static String getAdvertiserId() {
        // The first call starts the lookup and returns null straight away, because the task runs
        // in the background; later calls see the id once the task has stored it. Each call made
        // while the id is still null starts another task.
        if (advertiserId == null) {
            initilizeAdvertiserId();
        }
        return advertiserId;
    }

    //Region:- Method for intializing the advertiser id asynchronously 
    private static void initilizeAdvertiserId(){
        // The activity is the task's only parameter, read as params[0]. If the lookup throws or
        // returns no info, advertiserId stays null.
        new AsyncTask<Context,Void, Void>() {
            @Override
            protected Void doInBackground(Context... params) {
                AdvertisingIdClient.Info adInfo= null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(adInfo!=null) {
                    advertiserId = adInfo.getId();
                }
                return null;
            }
        }.execute(UnityPlayer.currentActivity);
    }
    //Endregion    
    
    
    /*********MD5 encoded Android Id***********/
	
	/**
	 * Android ID : an encoded value of Android ID in MD5, as a hex string.
	 */
	public static String getAndroidIdMD5() 
	{
		if (sAndroidIdMD5 == null || sAndroidIdMD5.equals("null")) {
			try {
				String result = getAndroidId();
				// As with the MAC digest, none is made while the id is still the "null" marker.
				if(!result.equals("null")){
				MessageDigest digest = java.security.MessageDigest
						.getInstance("MD5");
				digest.update(result.getBytes());
				byte[] byteData = digest.digest();
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < byteData.length; i++) {
					// Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded
					// pair. Byte 0x0a gives 266, then "10a", then "0a"; byte -1 gives 255 + 256 =
					// 511, then "1ff", then "ff". MD5's 16 bytes give 32 characters.
					sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16)
							.substring(1));
				}
				sAndroidIdMD5 = sb.toString();
				}
			} catch (Exception e) {
				// A null id from getAndroidId throws at the equals call inside the try and ends
				// here, leaving the marker so a later call retries.
				Log.w("DeviceUtility", "Error while creating MD5 hash of android id");
			}
		}
		return sAndroidIdMD5;
	}

	


    /****************Odin-1 ID*****************/
	/**
	 * ODIN - 1 : Open Device Identification Number. ODIN-1 is SHA-1 digest of the Android ID,
	 * as a hex string.
     */
	
	public static String getODIN1()
	{
		if (sOdin1 == null || sOdin1.equals("null")) 
		{
			try {
				String result = getAndroidId();
				// While the Android ID is still the marker, nothing is hashed and ODIN1 keeps its
				// marker for the next call.
				if(!result.equals("null")){
				MessageDigest digest = java.security.MessageDigest
						.getInstance("SHA-1");
				digest.update(result.getBytes());
				byte[] byteData = digest.digest();
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < byteData.length; i++) {
					// Same two-digit hex encoding as in getAndroidIdMD5; SHA-1's 20 bytes give 40
					// characters.
					sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16)
							.substring(1));
				}
				sOdin1 = sb.toString();
				}
			} catch (Exception e) {
				Log.w("DeviceUtility", "Error while retrieving ODIN1");
			}
		}
		return sOdin1;
	}

	/************ Mac Id Implementation **********/
	
	/**
	 *  MAC Address : taken from the Wi-Fi connection info, or else from the wlan0 interface,
	 *  in plaintext.
     */
	

	public static String getMACId() 
	{
		if (sMacId == null || sMacId.equals("null")) 
		{
			try {
				WifiManager wifiMgr = (WifiManager) UnityPlayer.currentActivity
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wInfo = wifiMgr.getConnectionInfo();
				// The interface scan runs only when getConnectionInfo returns null. A non-null
				// info is used even if its address is null, which leaves the field null so the
				// next call retries.
				if (wInfo != null) {
					sMacId = wInfo.getMacAddress();
				} else {
					List<NetworkInterface> interfaces = Collections
							.list(NetworkInterface.getNetworkInterfaces());
					for (NetworkInterface intf : interfaces) {
						// Only an interface named wlan0, in any letter case, is read; if more than
						// one matches, the last one wins.
						if (intf.getName().equalsIgnoreCase("wlan0")) {
							byte[] mac = intf.getHardwareAddress();
							if (mac != null) {
								StringBuilder buf = new StringBuilder();
								// %02X prints each byte as two upper-case digits, with a negative
								// byte shown as its unsigned value, so bytes 0x02 and 0xA1 give
								// "02:A1:" before the trailing colon is removed.
								for (int idx = 0; idx < mac.length; idx++)
									buf.append(String.format("%02X:",
											mac[idx]));
								if (buf.length() > 0)
									buf.deleteCharAt(buf.length() - 1);
								sMacId = buf.toString();
							}
						}
					}
				}
			} catch (Exception e) {
				Log.e("Mac Address", e.getMessage());
				Log.w("DeviceUtility", "Error while retrieving MAC address");
			}
		}
		return sMacId;
	}

	/********** MAC address in SHA-1 digest format **********/
	
	/**
	 * MAC Address SHA-1 Digest : SHA-1 digest of the plaintext MAC address.  
	 */
	
	public static String getMACIdSHA1() {
		if (sMacIdSha1 == null || sMacIdSha1.equals("null")) {
			try {
				String result = getMACId();
				// A null MAC address throws at this equals call inside the try and ends in the
				// warning log, so nothing is cached.
				if(!result.equals("null")){
				MessageDigest digest = java.security.MessageDigest
						.getInstance("SHA-1");
				digest.update(result.getBytes());
				byte[] byteData = digest.digest();
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < byteData.length; i++) {
					sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16)
							.substring(1));
				}
				sMacIdSha1 = sb.toString();
				}
			} catch (Exception e) {
				Log.w("DeviceUtility", "Error while retrieving SHA1 hash of MAC address");
			}
		}

		return sMacIdSha1;
	}

	
	/************* Device manufacturer ***********/
	
	public static String getDeviceManufacturer() 
	{
		if (sDeviceManufacturer == null || sDeviceManufacturer.equals("null")) {
			try {
				// Build.MANUFACTURER is a static constant, so after the first success the cached
				// copy is returned.
				sDeviceManufacturer = Build.MANUFACTURER; 
			} catch (Exception e) {
				Log.w("DeviceUtility", "Error while retrieving device manufacturer");
			}
		}
		return sDeviceManufacturer;
	}

	/************ DEvice Model **************/
	
	public static String getDeviceModel() {
		if (sDeviceModel == null || sDeviceModel.equals("null")) 
		{
			try {
				sDeviceModel = Build.MODEL;
			} catch (Exception e) {
				Log.w("DeviceUtility", "Error while retrieving device model");
			}
		}
		return sDeviceModel;
	}

	/************* Build Version **************/
	
	public static String getBuildVersion() {
		if (sBuildVersion == null || sBuildVersion.equals("null")) 
		{
			try {
				
				currentActivity = UnityPlayer.currentActivity;
				
				PackageManager manager = currentActivity.getPackageManager();
				
				// Flags 0 asks only for the basic package info. A null versionName leaves the
				// field null, so later calls repeat the lookup.
				PackageInfo info = manager.getPackageInfo( currentActivity.getPackageName(), 0);
				
				sBuildVersion = info.versionName;
			} catch (Exception e) 
			{
				Log.w("DeviceUtility", "Error while retrieving Build Version");
			}
		}
		return sBuildVersion;
	}
	
	/***************** Bundle Identifier****************/
	
	public static String getBundleIdentifier() 
	{
		// Not cached: each call repeats the lookup, and any failure returns the empty string.
		String packageName = "";
		try 
		{
			currentActivity = UnityPlayer.currentActivity;

			PackageManager manager = currentActivity.getPackageManager();

			PackageInfo info = manager.getPackageInfo( currentActivity.getPackageName(), 0);

			packageName = info.packageName;
		} catch (Exception e) 
		{
			Log.w("DeviceUtility", "Error while retrieving package Name");
		}
		return packageName;
	}

	/************* application name **************/
	
	public static String getApplicationName()
	{
		String applicationName = "";
		
		try 
		{			

			currentActivity = UnityPlayer.currentActivity;
			
			// labelRes is the resource id of the app's label; when the label has no resource id,
			// getString throws and the method returns the empty string.
			int stringId = currentActivity.getApplicationInfo().labelRes;
			
			applicationName = currentActivity.getString(stringId);

		} catch (Exception e) 
		{
			Log.w("DeviceUtility", "Error while retrieving package Name");
		}
		return applicationName;
	}

    /************ Device Language (ISO 639 alpha-2) **********/
	
	public static String getDeviceLanguage()
	{
        String languageCode = null;
        try
        {
        	// Gives the default locale's language, for example "en"; if this throws, the method
        	// returns null.
        	languageCode = Locale.getDefault().getLanguage();   
        }
        catch (Exception e)
        {
        	
        }
        return languageCode;
    }

}
