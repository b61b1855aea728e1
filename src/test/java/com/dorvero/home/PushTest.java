/*
 * Checks that each kind of push message leads to a notification, an unread toolbar icon and the
 * matching screen. For each type, the test broadcasts a receive intent, builds the service the
 * broadcast asked for and runs it, and waits until exactly one notification with the expected text
 * is posted. It then waits for the toolbar icon to turn unread and launches the notification's
 * saved intent into RouteSearch, which must forward to HomeActivity showing the expected fragment.
 * The arrays are indexed together, so all five must keep the same order and length.
 */
package com.dorvero.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.dorvero.AppTest;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.fragment.BookedRide;
import com.dorvero.fragment.ChatFragment;
import com.dorvero.fragment.NotificationFragment;
import com.dorvero.prelogin.RouteSearch;
import com.dorvero.server.PCGcmIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {

	/**
	 * Returns the resource id behind a toolbar icon drawable, read from HomeActivity's static
	 * menuV.
	 */
	private static int icon(int item) {
		return shadowOf(HomeActivity.menuV.findItem(item).getIcon()).getCreatedFromResId();
	}

	@Test
	public void pushesNotifyMarkUnreadAndOpenTheirScreen() throws Exception {
		String pcid = HomeUser.signIn();
		Robolectric.buildActivity(HomeActivity.class).setup();
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification list open marks new notifications seen, so it comes after the booking push.
		String[] types = { "book", "trip", "chat" };
		String[] texts = { "Bookings found.", "Congrats! Carpools found.", "Message Received" };
		Class<?>[] screens = { BookedRide.class, NotificationFragment.class, ChatFragment.class };
		int[] items = { R.id.action_notifications, R.id.action_notifications, R.id.action_message };
		int[] unread = { R.drawable.header_notification_unread, R.drawable.header_notification_unread, R.drawable.header_msg_unread };
		for (int i = 0; i < types.length; i++) {
			// The rfid extra is the type and the pcid joined by a colon, for example "chat:"
			// followed by the pcid.
			app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
					.putExtra("rfid", types[i] + ":" + pcid).putExtra("msg", "from Asha"));
			// Robolectric records the service start without running it, so the test builds
			// PCGcmIntentService from the recorded intent and calls startCommand itself.
			waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
			Robolectric.buildService(PCGcmIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
			// Array values are copied into local variables so the lambdas below can capture them.
			String text = texts[i];
			// The count must be exactly one, so each push has to leave a single notification in
			// place rather than adding to earlier ones.
			waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1
					&& text.equals(String.valueOf(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText())));
			int item = items[i], mark = unread[i];
			waitUntil(() -> icon(item) == mark);
			Notification n = shadowOf(nm).getAllNotifications().get(0);
			// The notification's pending intent is opened as RouteSearch, and home is reached from
			// there.
			RouteSearch landing = Robolectric.buildActivity(RouteSearch.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
			FragmentActivity home = (FragmentActivity) next(landing, HomeActivity.class);
			assertEquals(screens[i], HomeUser.shown(home).getClass());
		}
	}
}
