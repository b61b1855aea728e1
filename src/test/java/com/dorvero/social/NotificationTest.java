/*
 * Notification tests on Home: chats seeded on the server must appear in the notification list
 * newest first and unread, opening one must mark only that one read on the server, and a trip push
 * arriving away from the notification screen must leave the toolbar bell showing the unread icon.
 * The push reaches the app as a broadcast whose receiver starts PCGcmIntentService, which the test
 * then runs by hand.
 */
package com.dorvero.social;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.fragment.NotificationFragment;
import com.dorvero.server.PCGcmIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotificationTest extends SocialTest {

	@Test
	public void aChatIsNotifiedNewestFirstAndReadWhenOpened() throws Exception {
		String me = user("Asha Rao"), ravi = user("Ravi Kumar"), meera = user("Meera Iyer");
		call("AddChat", "frompcid", ravi, "topcid", me, "message", "Hi");
		// The pause gives the two chats different times, so Meera's later one is reliably row 0.
		Thread.sleep(5);
		call("AddChat", "frompcid", meera, "topcid", me, "message", "Hello");
		HomeActivity home = home(me);
		ListView list = ((NotificationFragment) tap(home, R.id.action_notifications)).getListView();
		waitUntil(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("New message from Meera Iyer", ChatTest.text(row, R.id.notification));
		assertEquals("New message from Ravi Kumar", ChatTest.text(list.getAdapter().getView(1, null, list), R.id.notification));
		// An unread notification row is expected to carry the greyd background.
		assertEquals(home.getResources().getColor(R.color.greyd), ((ColorDrawable) row.getBackground()).getColor());

		list.performItemClick(row, 0, 0);
		// Opening a chat notification starts another HomeActivity.
		next(home, HomeActivity.class);
		// The test expects the clicked notification, Meera's, at index 1 of the server's list;
		// only it turns to status 1 while index 0 stays 0.
		waitUntil(() -> array("GetUserNotification", "pcid", me).getJSONObject(1).getInt("status") == 1);
		assertEquals(0, array("GetUserNotification", "pcid", me).getJSONObject(0).getInt("status"));
	}

	@Test
	public void aTripPushAfterLeavingNotificationsShowsTheBellUnseen() throws Exception {
		HomeActivity home = home(user("Asha Rao"));
		// Visiting notifications and then messages puts the user somewhere other than the
		// notification screen when the push comes.
		tap(home, R.id.action_notifications);
		tap(home, R.id.action_message);
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("rfid", "trip:1").putExtra("msg", "Carpools found"));
		waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
		// The service the broadcast started is taken from the shadow application and run with
		// startId 1.
		Robolectric.buildService(PCGcmIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		MenuItem bell = HomeActivity.menuV.findItem(R.id.action_notifications);
		// The icon's resource id tells which bell drawable is showing.
		waitUntil(() -> shadowOf(bell.getIcon()).getCreatedFromResId() == R.drawable.header_notification_unread);
		// The menu is built again (as on the next screen): still unseen.
		home.invalidateOptionsMenu();
		waitUntil(() -> true);
		assertEquals(R.drawable.header_notification_unread,
				shadowOf(HomeActivity.menuV.findItem(R.id.action_notifications).getIcon()).getCreatedFromResId());
	}
}
