/*
 * Runs each public entry point of DeviceUtility and Util once, in the order a game would, then
 * each notification broadcast, and prints every result instead of asserting it. The single test
 * method sets up the game activity first, then the device values, then calls the getters. It then
 * sends the broadcasts through notify, which resets both stored messages before each send, so
 * every printed line shows the effect of one broadcast alone.
 */
package com.nornelor.androiddeviceutility;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.calsavan.features.notifications.LocalNotificationDismissedClickReceiver;
import com.calsavan.features.notifications.LocalNotificationDismissedReceiver;
import com.calsavan.features.notifications.LocalNotificationReceiver;
import com.calsavan.gcm.GcmIntentService;
import com.calsavan.gcm.NotificationDismissedClickReceiver;
import com.calsavan.gcm.NotificationDismissedReceiver;
import com.nornelor.unityplugins.utilities.Util;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileWriter;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Plays the hosts' part, which neither can do here: the Unity game that calls the plug-in's static
 * methods while its activity runs, and Android, which delivers notification broadcasts to the
 * manifest's receivers. Run with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void run() throws Exception
	{
		// The game: its activity, the package's launcher activity, started by a notification click.
		Application app = RuntimeEnvironment.getApplication();
		// Registers Activity as the package's launcher activity, the same setup the receiver tests
		// use, so a receiver that opens the game starts this component.
		ComponentName game = new ComponentName(app, Activity.class);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
		// The click flag is true, so the local dismissed receiver is expected to open the game in
		// the first broadcast below.
		Intent start = new Intent().setComponent(game).putExtra("LocalIsClickIntent", true);
		Activity activity = Robolectric.buildActivity(Activity.class, start).setup().get();
		UnityPlayer.currentActivity = activity;

		// The device.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setMacAddress("a4:5e:60:c2:19:0b");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		ShadowBuild.setManufacturer("Nornelor");
		ShadowBuild.setModel("Host One");
		Locale.setDefault(Locale.FRANCE);
		// Marks external storage as mounted; the Util reads give null when it is not.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// The game's C#.
		print("getAndroidId", DeviceUtility.getAndroidId());
		print("getAndroidIdMD5", DeviceUtility.getAndroidIdMD5());
		print("getODIN1", DeviceUtility.getODIN1());
		// The first call returns null and queues the lookup; awaitBackgroundLookups lets the
		// lookup finish before the second call.
		print("getAdvertiserId (first call)", DeviceUtility.getAdvertiserId());
		awaitBackgroundLookups();
		print("getAdvertiserId (after the lookup)", DeviceUtility.getAdvertiserId());
		print("getMACId", DeviceUtility.getMACId());
		print("getMACIdSHA1", DeviceUtility.getMACIdSHA1());
		print("getDeviceManufacturer", DeviceUtility.getDeviceManufacturer());
		print("getDeviceModel", DeviceUtility.getDeviceModel());
		print("getBuildVersion", DeviceUtility.getBuildVersion());
		print("getBundleIdentifier", DeviceUtility.getBundleIdentifier());
		print("getApplicationName", DeviceUtility.getApplicationName());
		print("getDeviceLanguage", DeviceUtility.getDeviceLanguage());
		// Prints the external storage root, which is what the write returns, not the file's path.
		print("writeFileInExternalStorage", Util.writeFileInExternalStorage("UnityHost", "save.txt", "level 3\nscore 120"));
		print("isExternalStorageReadable", String.valueOf(Util.isExternalStorageReadable()));
		// The path is relative to the external storage root, so this reads back the file just
		// written.
		print("readFileFromExternalStorage(path)", Util.readFileFromExternalStorage("UnityHost/save.txt"));
		// Written straight into the app's external files folder "saves", where the three-argument
		// read looks; try-with-resources closes the writer before that read.
		try (FileWriter writer = new FileWriter(new File(activity.getExternalFilesDir("saves"), "notes.txt")))
		{
			writer.write("first note\nsecond note");
		}
		print("readFileFromExternalStorage(context, folder, name)", Util.readFileFromExternalStorage(activity, "saves", "notes.txt"));
		print("getLanguageCode(\"DE\")", Util.getLanguageCode("DE"));
		print("getLanguageCode(null)", Util.getLanguageCode(null));

		// Android: each receiver's broadcast, as a notification sends it when dismissed or clicked.
		notify("LocalNotificationDismissedReceiver", new Intent(app, LocalNotificationDismissedReceiver.class));
		notify("LocalNotificationDismissedClickReceiver, dismissed", new Intent(app, LocalNotificationDismissedClickReceiver.class));
		notify("LocalNotificationDismissedClickReceiver, clicked", new Intent(app, LocalNotificationDismissedClickReceiver.class).putExtra("LocalIsClickIntent", true));
		notify("NotificationDismissedReceiver", new Intent(app, NotificationDismissedReceiver.class));
		notify("NotificationDismissedClickReceiver, dismissed", new Intent(app, NotificationDismissedClickReceiver.class));
		notify("NotificationDismissedClickReceiver, clicked", new Intent(app, NotificationDismissedClickReceiver.class).putExtra("PushIsClickIntent", true));
	}

	/** Waits for the AsyncTasks started so far: the serial executor runs this latch after them. */
	private static void awaitBackgroundLookups() throws InterruptedException
	{
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// The timeout isn't checked: after ten seconds the method returns anyway, and the next
		// print may still show null.
		done.await(10, TimeUnit.SECONDS);
	}

	private static void notify(String label, Intent broadcast)
	{
		Application app = RuntimeEnvironment.getApplication();
		LocalNotificationReceiver.NotificationMessage = "Your energy is full";
		// Reset before each broadcast so the printed messages show only what this one broadcast
		// emptied.
		GcmIntentService.NotificationMessage = "A new event has started";
		app.sendBroadcast(broadcast);
		// The broadcast is queued on the main looper, so this runs its delivery before the effects
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		// Null when the receiver started nothing; taking it also removes it, so a later broadcast
		// doesn't report this start.
		Intent started = shadowOf(app).getNextStartedActivity();
		System.out.println(label + ": local message \"" + LocalNotificationReceiver.NotificationMessage
				+ "\", push message \"" + GcmIntentService.NotificationMessage + "\", started "
				+ (started == null ? "nothing" : started.getComponent().getClassName()));
	}

	private static void print(String label, String result)
	{
		System.out.println(label + ": " + result);
	}
}
