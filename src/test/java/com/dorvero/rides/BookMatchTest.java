/*
 * Books a ride from the first row of the matches list and checks the request on the giver's side
 * through GetBookedRides1. booked creates an asker and a giver whose trips use the same places a
 * day ahead. MatchesTest.openMatches shows the asker's matches, and book drives the row's Book
 * button and the date popup of the booking dialog. A second booking from the old row view checks
 * that a repeated request adds nothing.
 */
package com.dorvero.rides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.widget.ListView;

import com.dorvero.AppTest;
import com.dorvero.R;
import com.dorvero.fragment.TripMatchesFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

public class BookMatchTest extends AppTest {

	static JSONArray upcoming(String pcid) throws Exception {
		// Returns the user's "upcoming" array; each entry carries a "bookings" array whose first
		// item the tests read.
		return Rides.post("/v2/application/GetBookedRides1", "pcid", pcid, "type", "upcoming").getJSONArray("upcoming");
	}

	static View row(TripMatchesFragment f) {
		// Passing null as convertView makes the adapter build a fresh view from its current data,
		// so each call shows the latest state while an older view keeps its old bindings.
		return f.getListAdapter().getView(0, null, f.getListView());
	}

	/** Taps Book on the first match, picks tomorrow and books; the booking dialog. */
	static Dialog book(View row) {
		row.findViewById(R.id.btn_book).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		book(d);
		return d;
	}

	/** In the booking dialog: tomorrow, Book. */
	static void book(Dialog d) {
		d.findViewById(R.id.from_date_spinner).performClick();
		// The spinner's popup is shown through the main looper, so the looper must be idled before
		// the latest popup window can be read.
		shadowOf(Looper.getMainLooper()).idle();
		View date = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Descends through first children until it reaches the ListView of dates; position 1 is
		// the second item, which the comment above calls tomorrow.
		while (!(date instanceof ListView))
			date = ((ViewGroup) date).getChildAt(0);
		((ListView) date).performItemClick(null, 1, 1);
		d.findViewById(R.id.btn_goforride).performClick();
	}

	/** me asks for a ride on giver's trip; the giver's booked trip, as GetBookedRides1 gives it. */
	static String[] booked() throws Exception {
		String me = Rides.user("Esha"), giver = Rides.user("Farid");
		double[][] p = Rides.places();
		// The fourth argument matches the triptype BookRide sends elsewhere, 1 for the asker and 0
		// for the giver; both trips are 24 hours ahead.
		Rides.trip(me, p, 1, 1, 24);
		Rides.trip(giver, p, 1, 0, 24);
		return new String[] { me, giver };
	}

	@Test
	public void bookingAMatchSendsTheRequestAndTheRowShowsRequested() throws Exception {
		String[] u = booked();
		TripMatchesFragment f = MatchesTest.openMatches(u[0], true);
		View stale = row(f);
		Dialog d = book(stale);
		waitUntil(() -> upcoming(u[1]).length() == 1);
		assertEquals(u[0], upcoming(u[1]).getJSONObject(0).getString("frompcid"));
		assertEquals("true", upcoming(u[1]).getJSONObject(0).getJSONArray("bookings").getJSONObject(0).getString("showaccept"));
		// No picture yet: the app asks for one.
		waitUntil(() -> f.getFragmentManager().findFragmentByTag("picturedialog") != null);
		waitUntil(() -> row(f).findViewById(R.id.btn_bookv).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, row(f).findViewById(R.id.btn_book).getVisibility());
		assertFalse(d.isShowing());

		// The same booking again (a stale row): the server refuses it, the dialog closes, nothing is added.
		Dialog again = book(stale);
		waitUntil(() -> !again.isShowing());
		assertEquals(1, upcoming(u[1]).length());
	}

	@Test
	public void withoutAWalletBookingAsksToLinkOne() throws Exception {
		String[] u = booked();
		// Same setup as above but with false passed to openMatches; the Book tap then shows the
		// "firsttime" dialog and sends nothing.
		TripMatchesFragment f = MatchesTest.openMatches(u[0], false);
		row(f).findViewById(R.id.btn_book).performClick();
		// Runs the pending fragment transaction now, so the dialog can be found without waiting.
		f.getFragmentManager().executePendingTransactions();
		assertNotNull(f.getFragmentManager().findFragmentByTag("firsttime"));
		assertEquals(0, upcoming(u[1]).length());
	}
}
