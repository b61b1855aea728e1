package com.dorvero.rides;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvero.AppTest;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.fragment.TripMatchesFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MatchesTest extends AppTest {

	/** Signs me in, opens Home and taps my first trip; the matches screen once its list is shown. */
	static TripMatchesFragment openMatches(String me, boolean corporate) throws Exception {
		Rides.signIn(me, corporate);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView trips = (ListView) home.findViewById(R.id.listview);
		waitUntil(() -> trips.getAdapter() != null && trips.getAdapter().getCount() > 0);
		trips.performItemClick(null, 0, 0);
		waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("tripmatches") != null);
		TripMatchesFragment f = (TripMatchesFragment) home.getSupportFragmentManager().findFragmentByTag("tripmatches");
		waitUntil(() -> f.getListAdapter() != null);
		return f;
	}

	static String text(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void tripShowsTopAndInRouteMatchesOfOtherUsersTrips() throws Exception {
		String me = Rides.user("Asha"), full = Rides.user("Bala"), part = Rides.user("Chitra"), late = Rides.user("Dev");
		double[][] p = Rides.places();
		Rides.trip(me, p, 1, 1, 24);
		Rides.trip(full, p, 1, 0, 24.5);
		Rides.trip(part, p, 2, 0, 23.5);
		Rides.trip(late, p, 1, 0, 30);
		TripMatchesFragment f = openMatches(me, true);
		assertEquals("1 Top Matches", text(f, R.id.status_of_matches));
		assertEquals("1 In-Route", text(f, R.id.status_of_matches_inroute));
		assertEquals("Bala", ((com.dorvero.object.TripMatchObject) f.getListAdapter().getItem(0)).getName());
	}
}
