/*
 * Checks push handling: the token saved at sign-in reaching the service, data messages turned into
 * notifications, the in-app banner, and what tapping a notification opens. deliver builds the
 * MESSAGING_EVENT intent that the Firebase host would send and starts SwannFCMReceiver through
 * Robolectric. It clears earlier notifications first, so latestNotification can require exactly
 * one. tap sends the content intent and takes the next started activity from the application's
 * shadow. registeredToken reads the service's PushNotification record and gives null for a missing
 * or non-object body.
 */
package com.fenrelor.intamac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenrelor.intamac.fcm.SwannFCMReceiver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.jaldevia.model.FactoryClass;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Push notifications: the token registered at sign-in and when it changes, and the data messages
 * that the host hands to the app's messaging service.
 */
public class PushTest extends RunsApp {

	@Test
	public void registersTokenAndNotifiesMessagesThatOpenTheApp() throws Exception {
		MainController main = AppRun.signIn();
		// The token the app stored under PROPERTY_REG_ID; the wait compares it with the TokenID
		// the service holds, and needs it to be non-null.
		final String token = main.getSharedPreferences("MainController", Context.MODE_PRIVATE)
				.getString(MainController.PROPERTY_REG_ID, null);
		AppRun.waitUntil("the token registered", () -> token != null && token.equals(registeredToken()));

		// A Motion Capture title must open the latest-video player and leave Garden, the text
		// after the comma, as the camera name.
		deliver("Motion detected by Garden", "n1", "Motion Capture, Garden");
		Notification motion = latestNotification();
		assertEquals("Motion Capture, Garden", motion.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(ExoplayerLatestActivity.class.getName(), tap(motion).getComponent().getClassName());
		assertEquals("Garden", FactoryClass.babyMonitoringCameraName);

		deliver("Burglar alarm at Home, Front door", "n2", "Burglar Alarm");
		Notification alarm = latestNotification();
		assertEquals("Burglar Alarm", alarm.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Burglar alarm at Home, Front door", alarm.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// An alarm must also raise the banner, with its header and text, on the open main screen.
		AppRun.waitUntil("the banner", () -> main.findViewById(R.id.LayoutNotification).getVisibility() == View.VISIBLE);
		assertEquals("Burglar alarm at Home, Front door", ((TextView) main.findViewById(R.id.tvNotification)).getText().toString());
		assertEquals("Burglar Alarm", ((TextView) main.findViewById(R.id.tvNotificationHdr)).getText().toString());
		Intent opened = tap(alarm);
		// The intent carries FromNotification=GCM, and a new MainController built from it must
		// open on the home tab.
		assertEquals("GCM", opened.getStringExtra("FromNotification"));
		MainController app = Robolectric.buildActivity(MainController.class, opened).setup().get();
		assertEquals(HomeActivity.class.toString(), app.getTabHost().getCurrentTabTag());

		// A new token arrives as an ACTION_NEW_TOKEN intent with a token extra, and must be
		// registered in place of the first one.
		Intent newToken = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN);
		newToken.putExtra("token", "token-2");
		Robolectric.buildService(SwannFCMReceiver.class, newToken).create().startCommand(0, 1);
		AppRun.waitUntil("the new token registered", () -> "token-2".equals(registeredToken()));
	}

	@Test
	public void postsNothingWithoutIdAndTitlesWithAppName() {
		// An empty NotificationId must post nothing.
		deliver("Hub armed", "", null);
		assertTrue(shadowOf(manager()).getAllNotifications().isEmpty());

		// With no Title extra, the app name becomes the title.
		deliver("Hub armed", "n3", null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
				latestNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// a motion title that names no camera
		deliver("Motion detected", "n4", "Motion Capture,");
		// A motion title that names no camera is shown as it is.
		assertEquals("Motion Capture,", latestNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	/** Clears the notifications shown, then starts the messaging service with a data message as the host does. */
	private static void deliver(String message, String id, String title) {
		// Cleared first, so latestNotification sees only this message's notification.
		manager().cancelAll();
		Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
		intent.putExtra("Message", message);
		intent.putExtra("NotificationId", id);
		intent.putExtra("MessageType", "1");
		intent.putExtra("Priority", "1");
		// A null title leaves the extra out, which is how the no-title case is sent.
		if (title != null) {
			intent.putExtra("Title", title);
		}
		// create followed by startCommand runs the service lifecycle the host would run.
		Robolectric.buildService(SwannFCMReceiver.class, intent).create().startCommand(0, 1);
	}

	private static NotificationManager manager() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static Notification latestNotification() {
		List<Notification> shown = shadowOf(manager()).getAllNotifications();
		// Exactly one notification must be shown, which holds because deliver cancels all of them
		// before each message.
		assertEquals(1, shown.size());
		return shown.get(0);
	}

	/** Taps the notification: the activity that its content intent starts. */
	private static Intent tap(Notification notification) throws Exception {
		notification.contentIntent.send();
		// getNextStartedActivity removes the intent from the queue, so each tap reads its own.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String registeredToken() throws Exception {
		String body = AppRun.serviceGet("PushNotification");
		// A body that does not start with a brace counts as no token; optString gives null when
		// TokenID is absent.
		return body == null || !body.startsWith("{") ? null : new JSONObject(body).optString("TokenID", null);
	}
}
