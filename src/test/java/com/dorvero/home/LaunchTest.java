/*
 * Starts the app from SplashScreen under different stored login states and checks which activity
 * and which home screen it reaches. The users are real accounts on the test server, made through
 * HomeUser; trips and bookings are created through stub calls before the splash is built. The last
 * test builds HomeActivity directly to check its redirects for a profile that is incomplete and an
 * email that is not confirmed.
 */
package com.dorvero.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.dorvero.AppTest;
import com.dorvero.BasicDetailsWithPhone;
import com.dorvero.ConfirmEmail;
import com.dorvero.HomeActivity;
import com.dorvero.SplashScreen;
import com.dorvero.event.LoginEvent;
import com.dorvero.fragment.ActiveTripFragment;
import com.dorvero.fragment.BookedRide;
import com.dorvero.prelogin.RouteSearch;
import com.dorvero.util.LocalPreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

	@Test
	public void signedInUserWithNoBookingsOpensMyRidesAndRegistersForPush() throws Exception {
		String pcid = HomeUser.signIn();
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// With no bookings, home opens on ActiveTripFragment.
		FragmentActivity home = (FragmentActivity) next(splash, HomeActivity.class);
		assertTrue(HomeUser.shown(home) instanceof ActiveTripFragment);
		// Push registration happens after launch, so the test polls the stub's push record for
		// this pcid until it contains a regid.
		waitUntil(() -> stub("/stub/push?pcid=" + pcid).contains("regid"));
	}

	@Test
	public void signedInUserWithAnUpcomingBookingOpensBookings() throws Exception {
		// One user is fully signed in; the other is only signed up, to own the trip that gets
		// booked.
		String me = HomeUser.signIn(), other = HomeUser.signUp(HomeUser.newEmail()).getString("pcid");
		// The time is in seconds, one day (86400 s) from now, so the booking counts as upcoming.
		long time = System.currentTimeMillis() / 1000 + 86400;
		// This user's trip has triptype 1 and the other user's has triptype 0; the BookRide call
		// below links the two.
		String mine = trip(me, 1, time), theirs = trip(other, 0, time);
		stub("/v2/application/BookRide?frompcid=" + me + "&fromtripid=" + mine + "&fromtriptype=1&totripid=" + theirs
				+ "&triptime=" + time);
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertTrue(HomeUser.shown((FragmentActivity) next(splash, HomeActivity.class)) instanceof BookedRide);
	}

	private static String trip(String pcid, int type, long time) throws Exception {
		return new JSONObject(stub("/stub/trip?source=Koramangala&destination=Whitefield&latlng=12.93,77.62,12.97,77.75"
				+ "&category=1&vehicletype=0&pcid=" + pcid + "&triptype=" + type + "&time=" + time)).getString("tripid");
	}

	@Test
	public void failedBookingsReplyStillOpensHome() throws Exception {
		// Only a pcid is stored, one that no user in this test signed up with; home must still
		// open and then hand off to RouteSearch.
		LocalPreferenceManager.INSTANCE.putString("key_pcid", "999999");
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		next(next(splash, HomeActivity.class), RouteSearch.class);
	}

	@Test
	public void homeSendsIncompleteProfileToDetailsThenUnconfirmedEmailToConfirm() throws Exception {
		// The LoginEvent is built from a bare sign-up reply, so the profile is not updated and the
		// email is not confirmed.
		new LoginEvent(HomeUser.signUp(HomeUser.newEmail()), 0, true);
		HomeUser.starts(Robolectric.buildActivity(HomeActivity.class).setup().get(), BasicDetailsWithPhone.class);
		// Once the profile is marked updated, home's redirect moves on from the details screen to
		// ConfirmEmail.
		LocalPreferenceManager.INSTANCE.putBoolean("profile_updated", true);
		HomeUser.starts(Robolectric.buildActivity(HomeActivity.class).setup().get(), ConfirmEmail.class);
	}
}
