/*
 * Covers the bookings screen that HomeActivity opens with the boolean extra "value": accepting,
 * declining, cancelling, and a finished ride. request makes a booking directly on the server
 * between two new users, bookings signs one of them in and waits for the list, and state reads the
 * first row's status text. confirm taps a row button, answers Yes and waits for the list to
 * reload, after which the same helpers read the new state.
 */
package com.dorvero.rides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvero.AppTest;
import com.dorvero.HomeActivity;
import com.dorvero.ProfileBook;
import com.dorvero.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BookingsTest extends AppTest {

	/** A asks B (giving a ride) for a seat in hours, straight on the server; {A, B, bookingid}. */
	static String[] request(double[][] p, double hours) throws Exception {
		String taker = Rides.user("Gita"), giver = Rides.user("Hari");
		// The fourth argument matches the BookRide triptype, 1 for the asker's trip and 0 for the
		// giver's. hours sets both trips and the triptime; for example 0.5 gives now plus 1800
		// seconds.
		String from = Rides.trip(taker, p, 1, 1, hours), to = Rides.trip(giver, p, 1, 0, hours);
		Rides.post("/v2/application/BookRide", "frompcid", taker, "fromtripid", from, "fromtripcategory", "1",
				"fromtriptype", "1", "topcid", giver, "totripid", to, "totripcategory", "1", "totriptype", "0", "triptime",
				"" + (System.currentTimeMillis() / 1000 + (long) (hours * 3600)));
		// The giver is a new user, so the first upcoming entry is the booking just made.
		String id = BookMatchTest.upcoming(giver).getJSONObject(0).getString("bookingid");
		return new String[] { taker, giver, id };
	}

	/** Signs pcid in and opens its bookings (Home's extra "value"); the list once shown. */
	static ListView bookings(String pcid, boolean corporate) throws Exception {
		Rides.signIn(pcid, corporate);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
				new Intent().putExtra("value", true)).setup().get();
		ListView lv = (ListView) home.findViewById(R.id.tablistview);
		// Ends on either a list adapter or the visible empty-state view, so an empty bookings
		// screen does not time out; callers that expect rows must check for them.
		waitUntil(() -> lv.getAdapter() != null || home.findViewById(R.id.no_book_trip).getVisibility() == View.VISIBLE);
		return lv;
	}

	static View row(ListView lv) {
		return lv.getAdapter().getView(0, null, lv);
	}

	static String state(ListView lv) {
		return ((TextView) row(lv).findViewById(R.id.confirmrides)).getText().toString();
	}

	/** Taps the row's button and answers Yes; waits for the list to be fetched again. */
	static void confirm(ListView lv, int button) throws Exception {
		// Keeps the current adapter so the wait below can tell when a new one is set after the
		// list is fetched again.
		Object before = lv.getAdapter();
		row(lv).findViewById(button).performClick();
		Rides.yes();
		// Waits on the adapter's identity, not on its contents; if the screen kept the same
		// adapter, this wait would never end.
		waitUntil(() -> lv.getAdapter() != before);
	}

	@Test
	public void theGiverAcceptsARequestAndTheRideIsConfirmed() throws Exception {
		String[] b = request(Rides.places(), 24);
		ListView lv = bookings(b[1], true);
		assertEquals("Request Received", state(lv));
		assertEquals(View.VISIBLE, row(lv).findViewById(R.id.accept).getVisibility());
		// Before answering, the giver looks at the asker's profile, number included.
		row(lv).findViewById(R.id.info).performClick();
		// The info button opens ProfileBook for the asker, whose name is shown with the gender in
		// brackets.
		Activity profile = next((Activity) lv.getContext(), ProfileBook.class);
		waitUntil(() -> ((TextView) profile.findViewById(R.id.personal_name)).getText().toString().equals("Gita(Male)"));
		// The asker's mobile is taken from the server, so the number shown and the call intent can
		// both be compared with it.
		String mobile = Rides.post("/v2/application/GetProfileDetails", "pcid", b[0]).getString("mobile");
		assertTrue(((TextView) profile.findViewById(R.id.profile_phone)).getText().toString().endsWith(mobile));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.call).getVisibility());
		confirm(lv, R.id.accept);
		assertEquals("Confirmed Ride:", state(lv));
		assertEquals(View.VISIBLE, row(lv).findViewById(R.id.start).getVisibility());
		// Chat with or call the asker.
		Activity home = (Activity) lv.getContext();
		row(lv).findViewById(R.id.chat).performClick();
		// Chat starts an activity carrying the asker's pcid as "topcid"; call starts one with a
		// tel: URI for the same mobile.
		assertEquals(b[0], shadowOf(home).getNextStartedActivity().getStringExtra("topcid"));
		row(lv).findViewById(R.id.call).performClick();
		assertEquals("tel:" + mobile, shadowOf(home).getNextStartedActivity().getDataString());

		// Signing the asker in on a new bookings screen shows the same confirmed state from the
		// other side.
		assertEquals("Confirmed Ride:", state(bookings(b[0], true)));
	}

	@Test
	public void aFinishedRideIsArchived() throws Exception {
		String[] b = request(Rides.places(), 0.5);
		// Sends accept, start and stop in that order, moving the booking to finished on the
		// server.
		for (String status : new String[] { "accept", "start", "stop" })
			Rides.post("/v2/application/SetupRide", "bookingid", b[2], "frompcid", b[1], "topcid", b[0], "status", status);
		ListView lv = bookings(b[1], true);
		// A finished ride leaves no upcoming booking, so the bookings tab shows its empty view.
		waitUntil(() -> ((Activity) lv.getContext()).findViewById(R.id.no_book_trip).getVisibility() == View.VISIBLE);
		Activity home = (Activity) lv.getContext();
		home.findViewById(R.id.completed).performClick();
		// The completed tab shows a different ListView, so the wait needs a list other than lv
		// whose first row is in the completed state.
		waitUntil(() -> {
			ListView done = (ListView) home.findViewById(R.id.tablistview);
			return done != lv && done.getAdapter() != null && state(done).equals("Ride Completed");
		});
		// The giver's row is his own trip.
		assertEquals("Ride Giver", ((TextView) row((ListView) home.findViewById(R.id.tablistview))
				.findViewById(R.id.bookedrole)).getText().toString());
	}

	@Test
	public void aDeclinedOrCancelledRequestShowsCancelled() throws Exception {
		String[] b = request(Rides.places(), 24);
		ListView giver = bookings(b[1], true);
		confirm(giver, R.id.decline);
		assertEquals("Ride Cancelled", state(giver));

		// A second, separate booking is made so that the asker's cancel starts from a pending
		// request.
		String[] c = request(Rides.places(), 24);
		ListView taker = bookings(c[0], true);
		assertEquals("Request Sent", state(taker));
		confirm(taker, R.id.cancel);
		assertEquals("Ride Cancelled", state(taker));
	}
}
