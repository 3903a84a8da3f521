/*
 * Checks the four notification receivers by sending each a broadcast and reading which activity it
 * started and which stored message it emptied. Each test starts from setUp's state: a game
 * activity registered as the package's launcher and made Unity's current activity without the
 * click flag, with both stored messages non-empty so that a clear can be seen.
 */
package com.calsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.calsavan.features.notifications.LocalNotificationDismissedClickReceiver;
import com.calsavan.features.notifications.LocalNotificationDismissedReceiver;
import com.calsavan.features.notifications.LocalNotificationReceiver;
import com.calsavan.gcm.GcmIntentService;
import com.calsavan.gcm.NotificationDismissedClickReceiver;
import com.calsavan.gcm.NotificationDismissedReceiver;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationDismissedReceiversTest
{
	private Application app;
	private ComponentName game;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		game = new ComponentName(app, Activity.class);
		// Registers the component with the package manager, then gives it a MAIN/LAUNCHER filter,
		// so a launcher lookup in this package resolves to game.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
		startGame(false);
		// Both messages start non-empty so the assertions can tell which one a receiver empties.
		LocalNotificationReceiver.NotificationMessage = "Your energy is full";
		GcmIntentService.NotificationMessage = "A new event has started";
	}

	@Test
	public void localDismissedReceiverTakesTheClickFlagFromTheLauncherActivity()
	{
		// The broadcast carries the click flag, yet nothing starts: the current activity was
		// launched with the flag false, so the receiver is expected to read the flag from that
		// activity's intent.
		assertNull(send(new Intent(app, LocalNotificationDismissedReceiver.class).putExtra("LocalIsClickIntent", true)));
		assertEquals("", LocalNotificationReceiver.NotificationMessage);

		// After relaunching with the flag true, the same receiver must start game even though this
		// broadcast has no extra, and the push message must stay as set.
		startGame(true);
		LocalNotificationReceiver.NotificationMessage = "Your energy is full";
		assertEquals(game, send(new Intent(app, LocalNotificationDismissedReceiver.class)).getComponent());
		assertEquals("", LocalNotificationReceiver.NotificationMessage);
		assertEquals("A new event has started", GcmIntentService.NotificationMessage);
	}

	@Test
	public void localDismissedClickReceiverOpensTheGameOnlyOnAClick()
	{
		// Without the extra this receiver only clears the message; with the extra set to true it
		// also starts the launcher activity.
		assertNull(send(new Intent(app, LocalNotificationDismissedClickReceiver.class)));
		assertEquals("", LocalNotificationReceiver.NotificationMessage);

		LocalNotificationReceiver.NotificationMessage = "Your energy is full";
		assertEquals(game, send(new Intent(app, LocalNotificationDismissedClickReceiver.class).putExtra("LocalIsClickIntent", true)).getComponent());
		assertEquals("", LocalNotificationReceiver.NotificationMessage);
	}

	@Test
	public void pushDismissedReceiverClearsThePushMessageOnly()
	{
		assertNull(send(new Intent(app, NotificationDismissedReceiver.class)));
		assertEquals("", GcmIntentService.NotificationMessage);
		assertEquals("Your energy is full", LocalNotificationReceiver.NotificationMessage);
	}

	@Test
	public void pushDismissedClickReceiverOpensTheGameOnlyOnAPushClick()
	{
		// The local flag is ignored here; only PushIsClickIntent makes this receiver start the
		// game.
		assertNull(send(new Intent(app, NotificationDismissedClickReceiver.class).putExtra("LocalIsClickIntent", true)));
		assertEquals("", GcmIntentService.NotificationMessage);

		GcmIntentService.NotificationMessage = "A new event has started";
		assertEquals(game, send(new Intent(app, NotificationDismissedClickReceiver.class).putExtra("PushIsClickIntent", true)).getComponent());
		assertEquals("", GcmIntentService.NotificationMessage);
		assertEquals("Your energy is full", LocalNotificationReceiver.NotificationMessage);
	}

	private void startGame(boolean fromNotificationClick)
	{
		Intent start = new Intent().setComponent(game).putExtra("LocalIsClickIntent", fromNotificationClick);
		// setup() takes the activity through create, start and resume, and its intent keeps the
		// flag that the local receiver is expected to read.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class, start).setup().get();
	}

	/** Delivers the broadcast to the manifest's receiver and gives the activity it started, if any. */
	private Intent send(Intent broadcast)
	{
		app.sendBroadcast(broadcast);
		// Broadcasts are delivered on the main looper, so its queued work must run before the
		// started activity is checked.
		shadowOf(Looper.getMainLooper()).idle();
		// Taking the next started intent also removes it, so each send reports only the start
		// caused by its own broadcast.
		return shadowOf(app).getNextStartedActivity();
	}
}
