/*
 * Tests that Home's notifications list both a trip match and a booking, and that tapping each
 * opens its screen. The notifications helper opens the list from the options menu, waits for
 * NotificationFragment in the container, and waits until exactly n rows are shown. The test
 * reopens the list after the first tap, because each opened screen replaces the notifications
 * fragment in the container.
 */
package com.dorvero.rides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.dorvero.AppTest;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.fragment.BookedRide;
import com.dorvero.fragment.NotificationFragment;
import com.dorvero.fragment.TripMatchesFragment;
import com.dorvero.object.TripMatchObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RideNotificationTest extends AppTest {

	/** Home's notifications, once n are listed. */
	static ListView notifications(HomeActivity home, int n) throws Exception {
		// Goes through the activity's options-item handling, as a menu tap would.
		shadowOf(home).clickMenuItem(R.id.action_notifications);
		waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NotificationFragment);
		ListView list = ((NotificationFragment) home.getSupportFragmentManager().findFragmentById(R.id.container)).getListView();
		// Requires an exact count, so a list that is still partly loaded does not pass.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
		return list;
	}

	@Test
	public void aMatchingTripAndABookingAreNotifiedAndOpenTheirScreens() throws Exception {
		// The giver's trip is type 0 and uses Rides.trip. The taker's trip goes through AddTrip
		// with the same route and a type-1 time in seconds, 24 h ahead.
		String giver = Rides.user("Gita"), taker = Rides.user("Tara");
		double[][] p = Rides.places();
		String mine = Rides.trip(giver, p, 1, 0, 24);
		// Seconds, not milliseconds: now / 1000 + 86400.
		long time = System.currentTimeMillis() / 1000 + 24 * 3600;
		String theirs = Rides.post("/v2/application/AddTrip", "pcid", taker, "source", Rides.NAMES[0], "destination",
				Rides.NAMES[1], "latlng", p[0][0] + "," + p[0][1] + "," + p[1][0] + "," + p[1][1], "triptype", "1",
				"category", "1", "vehicletype", "0", "time", "" + time).getString("tripid");
		Thread.sleep(5); // newest first: the booking comes after the match
		// Books from the taker's trip to the giver's trip at the same trip time. This gives the
		// giver a second notification.
		Rides.post("/v2/application/BookRide", "frompcid", taker, "fromtripid", theirs, "fromtripcategory", "1",
				"fromtriptype", "1", "topcid", giver, "totripid", mine, "totripcategory", "1", "totriptype", "0", "triptime",
				"" + time);

		// Signs in only after the server holds both events, so the first load already lists two.
		Rides.signIn(giver, true);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = notifications(home, 2);
		// Row 0, the newer event, is the booking and opens BookedRide.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookedRide);

		// Still two rows: opening a notification does not remove it from the list.
		list = notifications(home, 2);
		// Row 1, the match, opens the matches screen for the giver's trip, with the taker listed.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TripMatchesFragment);
		Fragment matches = home.getSupportFragmentManager().findFragmentById(R.id.container);
		waitUntil(() -> ((TripMatchesFragment) matches).getListAdapter() != null
				&& ((TripMatchesFragment) matches).getListAdapter().getCount() > 0);
		assertEquals("Tara", ((TripMatchObject) ((TripMatchesFragment) matches).getListAdapter().getItem(0)).getName());
		assertTrue(MatchesTest.text(matches, R.id.status_of_matches).startsWith("1"));
	}
}
