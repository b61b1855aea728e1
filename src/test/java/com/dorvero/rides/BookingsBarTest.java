/*
 * Checks the bookings count bar on HomeActivity. It shows the server's count on start, counts
 * again after a pause and resume, and opens the "bookrides" list when tapped. While the activity
 * is away, a second booking is made directly on the server.
 */
package com.dorvero.rides;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvero.AppTest;
import com.dorvero.HomeActivity;
import com.dorvero.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BookingsBarTest extends AppTest {

	/** My Rides counts my bookings each time it comes back; tapping the count opens them. */
	@Test
	public void myRidesCountsBookingsOnResumeAndOpensThem() throws Exception {
		double[][] p = Rides.places();
		String[] b = BookingsTest.request(p, 24);
		Rides.signIn(b[1], true);
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		// The bar is read from the first activity instance; pause and resume keep that instance,
		// so this same view gets the new count.
		TextView bar = (TextView) home.get().findViewById(R.id.bookedcount);
		waitUntil(() -> bar.getVisibility() == View.VISIBLE && bar.getText().toString().equals("1 Bookings"));

		// Another asks for my ride while the app is away.
		String other = Rides.user("Ira"), mine = BookMatchTest.upcoming(b[1]).getJSONObject(0).getJSONArray("bookings")
				.getJSONObject(0).getString("toripid");
		// triptime is in seconds: now plus 86400 puts it a day ahead, matching the 24-hour trips,
		// on the giver's trip id taken from the first booking.
		Rides.post("/v2/application/BookRide", "frompcid", other, "fromtripid", Rides.trip(other, p, 1, 1, 24),
				"fromtriptype", "1", "totripid", mine, "triptime", "" + (System.currentTimeMillis() / 1000 + 86400));
		// Only a pause and resume of the same instance comes between the new booking and the
		// recount.
		home.pause().resume();
		waitUntil(() -> bar.getText().toString().equals("2 Bookings"));

		bar.performClick();
		waitUntil(() -> home.get().getSupportFragmentManager().findFragmentByTag("bookrides") != null);
		ListView lv = (ListView) home.get().findViewById(R.id.tablistview);
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
	}
}
