/*
 * Robolectric tests of the trip-matches screen. openMatches signs a user in through Rides and
 * builds HomeActivity. It waits for the trip list to have rows, taps the first trip, and returns
 * the "tripmatches" fragment once its list adapter is set. Each test first publishes trips for
 * several users on the server, then opens the screen and asserts its counts, its filter results
 * and what each part of a match row starts. The trips must exist before openMatches is called,
 * because it waits for a non-empty trip list.
 */
package com.dorvero.rides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvero.AppTest;
import com.dorvero.HomeActivity;
import com.dorvero.ProfileMatch;
import com.dorvero.R;
import com.dorvero.fragment.TripMatchesFragment;
import com.dorvero.object.TripMatchObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class MatchesTest extends AppTest {

	/** Signs me in, opens Home and taps my first trip; the matches screen once its list is shown. */
	static TripMatchesFragment openMatches(String me, boolean corporate) throws Exception {
		// A null found skips the check of the row's user count.
		return openMatches(me, corporate, null);
	}

	/** The same, checking first that my trip's row counts the users found. */
	static TripMatchesFragment openMatches(String me, boolean corporate, String found) throws Exception {
		// Preferences are written before the activity is built, so HomeActivity starts already
		// signed in as me.
		Rides.signIn(me, corporate);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView trips = (ListView) home.findViewById(R.id.listview);
		// The click below targets position 0, so the list needs at least one row, not just an
		// adapter.
		waitUntil(() -> trips.getAdapter() != null && trips.getAdapter().getCount() > 0);
		if (found != null) {
			// A fresh row view is built from the adapter, and its users text may fill in later.
			// The next wait polls that text until it equals found.
			TextView users = (TextView) trips.getAdapter().getView(0, null, trips).findViewById(R.id.users);
			waitUntil(() -> users.getText().toString().equals(found));
		}
		// A null view with position 0 still fires the list's item listener for the first trip.
		trips.performItemClick(null, 0, 0);
		// The fragment is added after the click and loads its matches later. Both waits are needed
		// before its rows and status texts can be read.
		waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("tripmatches") != null);
		TripMatchesFragment f = (TripMatchesFragment) home.getSupportFragmentManager().findFragmentByTag("tripmatches");
		waitUntil(() -> f.getListAdapter() != null);
		return f;
	}

	/**
	 * Needs the fragment's view to exist; if id is not a TextView, the cast fails.
	 */
	static String text(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void tripShowsTopAndInRouteMatchesOfOtherUsersTrips() throws Exception {
		// Every trip starts at place 0. My trip goes to place 1, type 1, in 24 h. The others are:
		// type 0 to place 1 at 24.5 h, type 0 to place 2 at 23.5 h, type 0 to place 1 at 30 h, and
		// type 1 to place 1 at 24 h.
		String me = Rides.user("Asha"), full = Rides.user("Bala"), part = Rides.user("Chitra"), late = Rides.user("Dev"),
				taker = Rides.user("Ela");
		// Randomly shifted points keep these trips from meeting any other test's trips on the
		// server.
		double[][] p = Rides.places();
		Rides.trip(me, p, 1, 1, 24);
		Rides.trip(full, p, 1, 0, 24.5);
		Rides.trip(part, p, 2, 0, 23.5);
		Rides.trip(late, p, 1, 0, 30);
		Rides.trip(taker, p, 1, 1, 24);
		// Two users found, one top and one in-route. The test therefore expects the default filter
		// to drop the 30-hour trip and the type-1 trips.
		TripMatchesFragment f = openMatches(me, true, "2 Users found");
		assertEquals("1 Top Matches", text(f, R.id.status_of_matches));
		assertEquals("1 In-Route", text(f, R.id.status_of_matches_inroute));
		// Item 0 is expected to be the top match: the type-0 trip half an hour after mine.
		assertEquals("Bala", ((TripMatchObject) f.getListAdapter().getItem(0)).getName());

		// Filter: passengers instead of car owners.
		Object before = f.getListAdapter();
		// The filter button opens a PopupMenu, which the shadow records as the latest one.
		f.getView().findViewById(R.id.filter).performClick();
		PopupMenu roles = ShadowPopupMenu.getLatestPopupMenu();
		// Calls the menu's click listener directly with the passenger item, as a tap on that item
		// would.
		shadowOf(roles).getOnMenuItemClickListener().onMenuItemClick(roles.getMenu().findItem(R.id.action_passenger));
		// Filtering installs a new adapter, so comparing identity with the old one detects the
		// reload.
		waitUntil(() -> f.getListAdapter() != before);
		assertEquals("1 Top Matches", text(f, R.id.status_of_matches));
		// With the passenger filter, the top match is the other type-1 trip at 24 h.
		assertEquals("Ela", ((TripMatchObject) f.getListAdapter().getItem(0)).getName());
	}

	@Test
	public void aMatchCanBeCalledMessagedAndItsProfileShowsRoleAndFare() throws Exception {
		String me = Rides.user("Sana"), giver = Rides.user("Tarun");
		double[][] p = Rides.places();
		// 24 h from now, in milliseconds, the same offset as my trip. The chat's my_time extra is
		// later compared to this within one minute, which absorbs the time between this line and
		// Rides.trip.
		long mine = System.currentTimeMillis() + 24 * 3600 * 1000L;
		Rides.trip(me, p, 1, 1, 24);
		Rides.trip(giver, p, 1, 0, 24.5);
		TripMatchesFragment f = openMatches(me, true);
		View row = BookMatchTest.row(f);
		// The giver's mobile comes from the server, so the dial URI below can be checked exactly.
		String mobile = Rides.post("/v2/application/GetProfileDetails", "pcid", giver).getString("mobile");
		assertEquals(View.VISIBLE, row.findViewById(R.id.call).getVisibility());
		row.findViewById(R.id.call).performClick();
		// getNextStartedActivity takes the intent that the call click queued.
		Intent dial = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + mobile, dial.getDataString());
		row.findViewById(R.id.message).performClick();
		Intent chat = shadowOf(f.getActivity()).getNextStartedActivity();
		// The message button starts a chat whose topcid extra is the match's pcid.
		assertEquals(giver, chat.getStringExtra("topcid"));
		// The quick reply tells my own trip's time, not the match's.
		assertTrue(Math.abs(chat.getLongExtra("my_time", 0) - mine) < 60000);

		// Tapping the distance text is expected to open a dialog whose WebView loads a route-map
		// URL. The URL's category is 1, the one-time category that Rides.trip publishes.
		row.findViewById(R.id.distancetxt).performClick();
		String map = shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.route_map_webview)).getLastLoadedUrl();
		assertTrue(map, map.startsWith("http://www.ridemate.example/v2/application/GetRouteMap?category=1&tripid="));

		// Tapping the row body starts ProfileMatch, which loads its details later; hence the wait
		// on the name.
		row.findViewById(R.id.listlay).performClick();
		Activity profile = next(f.getActivity(), ProfileMatch.class);
		// "(Male)" follows from Rides.user always setting gender to male.
		waitUntil(() -> ((TextView) profile.findViewById(R.id.personal_name)).getText().toString().equals("Tarun(Male)"));
		assertEquals("Ride Giver", ((TextView) profile.findViewById(R.id.trip_role)).getText().toString());
		assertEquals("Rs.6", ((TextView) profile.findViewById(R.id.expected_fuel)).getText().toString());
	}
}
