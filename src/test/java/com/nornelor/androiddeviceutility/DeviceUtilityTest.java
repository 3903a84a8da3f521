/*
 * Tests DeviceUtility's static getters, which read the device through UnityPlayer.currentActivity
 * and keep their answers in static fields. setUp resets those fields so each test looks the values
 * up afresh. The tests then set device values through Robolectric shadows and compare the results,
 * including the text "null" given while an id can't be read and the retry once it can.
 */
package com.nornelor.androiddeviceutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilityTest
{
	private Activity activity;

	@Before
	public void setUp()
	{
		// The cache lives in static fields across tests: each test starts as a new game process.
		for (String field : new String[] { "sAndroidId", "sAndroidIdMD5", "sOdin1", "sMacId", "sMacIdSha1",
				"sDeviceManufacturer", "sDeviceModel", "sBuildVersion" })
		{
			// The reset value is the four-letter text "null", the same text the digest getters
			// return while the id is unknown, and the retry tests rely on it counting as not yet
			// looked up.
			ReflectionHelpers.setStaticField(DeviceUtility.class, field, "null");
		}
		// The advertiser id is reset to a real null instead, the value getAdvertiserId returns
		// before its lookup ends.
		ReflectionHelpers.setStaticField(DeviceUtility.class, "advertiserId", null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
	}

	@Test
	public void androidIdAndItsDigestsKeepLeadingZeros()
	{
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e56f9");

		assertEquals("9774d56d682e56f9", DeviceUtility.getAndroidId());
		// The expected MD5 is 32 hex characters that begin with zeros, so the digest text must be
		// zero-padded rather than printed as a bare number.
		assertEquals("00097877eb64d3a62847aaa4f1fbf898", DeviceUtility.getAndroidIdMD5());
		assertEquals("070fddd5f2ef5cb0e2c79ad93f53117b8e5bb8ae", DeviceUtility.getODIN1());
	}

	@Test
	public void androidIdDigestsKeepTheirMarkersWhileTheIdIsUnknownThenRetry()
	{
		// With no current activity the id can't be read, so both digests give the text "null";
		// once the activity is back, the next calls must compute real digests.
		UnityPlayer.currentActivity = null;
		assertEquals("null", DeviceUtility.getAndroidIdMD5());
		assertEquals("null", DeviceUtility.getODIN1());

		UnityPlayer.currentActivity = activity;
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e56f9");
		assertEquals("00097877eb64d3a62847aaa4f1fbf898", DeviceUtility.getAndroidIdMD5());
		assertEquals("070fddd5f2ef5cb0e2c79ad93f53117b8e5bb8ae", DeviceUtility.getODIN1());
	}

	@Test
	public void androidIdFallsBackToSystemSettings()
	{
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		// Secure settings now hold no id, so the getter has to take the value stored under the
		// same key in System settings.
		Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5a3c0e7d11f2b946");

		assertEquals("5a3c0e7d11f2b946", DeviceUtility.getAndroidId());
	}

	@Test
	public void advertiserIdIsNullUntilTheBackgroundLookupEnds() throws Exception
	{
		// AsyncTasks run one after another: this gate holds the lookup back until the first call returns.
		CountDownLatch gate = new CountDownLatch(1);
		// Occupies the serial executor with a task that waits on gate, so the lookup queued by
		// getAdvertiserId can't finish before the first assertion; the wait gives up after ten
		// seconds.
		AsyncTask.SERIAL_EXECUTOR.execute(() ->
		{
			try
			{
				gate.await(10, TimeUnit.SECONDS);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		});
		assertNull(DeviceUtility.getAdvertiserId());
		gate.countDown();

		CountDownLatch lookupsDone = new CountDownLatch(1);
		// This latch is queued after the lookup on the same serial executor, so it opens only once
		// the lookup has run.
		AsyncTask.SERIAL_EXECUTOR.execute(lookupsDone::countDown);
		lookupsDone.await(10, TimeUnit.SECONDS);

		// The client returns the same id on every call, so this is the value the finished lookup
		// stored.
		assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), DeviceUtility.getAdvertiserId());
	}

	@Test
	public void macIdAndItsDigest()
	{
		setWifiMac("a4:5e:60:c2:19:0b");

		assertEquals("a4:5e:60:c2:19:0b", DeviceUtility.getMACId());
		assertEquals("1192c5dc2fbc012b356c0649418b3576300f4465", DeviceUtility.getMACIdSHA1());
	}

	@Test
	public void macDigestKeepsItsMarkerWhileTheMacIsUnknownThenRetries()
	{
		UnityPlayer.currentActivity = null;
		assertEquals("null", DeviceUtility.getMACIdSHA1());

		UnityPlayer.currentActivity = activity;
		setWifiMac("a4:5e:60:c2:19:0b");
		// The digest is recomputed now that the MAC is known, rather than the earlier "null" being
		// kept.
		assertEquals("1192c5dc2fbc012b356c0649418b3576300f4465", DeviceUtility.getMACIdSHA1());
	}

	@Test
	public void manufacturerAndModel()
	{
		ShadowBuild.setManufacturer("Nornelor");
		ShadowBuild.setModel("Host One");

		assertEquals("Nornelor", DeviceUtility.getDeviceManufacturer());
		assertEquals("Host One", DeviceUtility.getDeviceModel());
	}

	@Test
	public void appVersionPackageAndLabel()
	{
		// The expected values are the test application's version name, package name and label as
		// Robolectric loads them.
		assertEquals("1.0", DeviceUtility.getBuildVersion());
		assertEquals("com.nornelor.androiddeviceutility", DeviceUtility.getBundleIdentifier());
		assertEquals("Android Device Utility", DeviceUtility.getApplicationName());
	}

	@Test
	public void deviceLanguage()
	{
		Locale.setDefault(Locale.GERMANY);

		assertEquals("de", DeviceUtility.getDeviceLanguage());
	}

	private void setWifiMac(String mac)
	{
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setMacAddress(mac);
		// Installs the WifiInfo as the WifiManager's connection info, which is where getMACId is
		// expected to find the address.
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
	}
}
