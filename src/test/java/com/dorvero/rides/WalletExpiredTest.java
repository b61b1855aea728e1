/*
 * A booking made a second time from the same row is expected to be refused. The app must then show
 * the wallet-expired alert, and answering yes must open the "payments" fragment with its link form
 * visible and the mobile number filled in. Afterwards the "tokenn" preference must read "true".
 * The other user's upcoming list must still hold only the first booking. u[0] books and u[1]
 * receives.
 */
package com.dorvero.rides;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

import com.dorvero.AppTest;
import com.dorvero.R;
import com.dorvero.fragment.TripMatchesFragment;
import com.dorvero.util.LocalPreferenceManager;

import org.junit.Test;

public class WalletExpiredTest extends AppTest {

	/** A refused booking asks CheckBalance; with no wallet linked it answers "token expired" and the app asks to link again. */
	@Test
	public void aRefusedBookingWithAnExpiredWalletOpensTheWalletLinkForm() throws Exception {
		String[] u = BookMatchTest.booked();
		TripMatchesFragment f = MatchesTest.openMatches(u[0], true);
		// Kept up front because the payments fragment is looked up in this manager after the
		// alert, when f may no longer be shown.
		FragmentManager fm = f.getFragmentManager();
		// One row view is reused for both bookings, so the second acts on the view shown before
		// the first booking landed.
		View stale = BookMatchTest.row(f);
		BookMatchTest.book(stale);
		// Waits for the first booking to be recorded, so the second one is the one refused.
		waitUntil(() -> BookMatchTest.upcoming(u[1]).length() == 1);
		BookMatchTest.book(stale);
		// Matches by message prefix among all showing alerts, since another alert may sit above
		// it.
		Rides.alerted("Your Link to PayTM wallet is expired, please associate again");
		Rides.yes();
		waitUntil(() -> fm.findFragmentByTag("payments") != null && fm.findFragmentByTag("payments").getView() != null);
		View form = fm.findFragmentByTag("payments").getView();
		// The mobile field fills in after the form appears, so the test polls until it has text.
		waitUntil(() -> ((EditText) form.findViewById(R.id.mobile)).getText().length() > 0);
		assertEquals(View.VISIBLE, form.findViewById(R.id.editlay).getVisibility());
		assertEquals("true", LocalPreferenceManager.INSTANCE.getString("tokenn", ""));
		// The refused booking added nothing for the receiver.
		assertEquals(1, BookMatchTest.upcoming(u[1]).length());
	}
}
