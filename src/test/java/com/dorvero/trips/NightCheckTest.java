/*
 * Makes local time read 21:xx by changing the JVM default time zone, not the clock. Home then
 * opens for a female user with one company flag on, and the test expects the night restriction
 * dialog fragment to be showing.
 */
package com.dorvero.trips;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;

import com.dorvero.HomeActivity;
import com.dorvero.fragment.Genpactrestrict;
import com.dorvero.util.LocalPreferenceManager;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NightCheckTest extends TripTest {

	/** At 21:00 a woman of the company that limits night rides is stopped on My Rides. */
	@Test
	public void aWomanOfTheCompanyIsStoppedAtNight() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// The offset puts the local hour at 21 whatever the current UTC hour. At 14:xx UTC, (57 -
		// 14) % 24 - 12 = +7 hours, giving 21:xx. At 03:xx UTC, 6 - 12 = -6 hours, giving 21:xx
		// the day before.
		TimeZone.setDefault(new SimpleTimeZone((int) ((57 - System.currentTimeMillis() / 3600000 % 24) % 24 - 12) * 3600000, "Night"));
		try {
			String pcid = newUser("@example.com");
			// The server profile gets gender female. The flag is set after signIn, which clears
			// it.
			post("UpdateProfileDetails", "pcid=" + pcid + "&name=Meera&gender=female");
			signIn(pcid);
			LocalPreferenceManager.INSTANCE.putBoolean("isGENPACT", true);
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			// The check runs once home is up, so the test waits for the fragment tagged
			// ganpactfemale.
			waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("ganpactfemale") != null);
			DialogFragment stop = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ganpactfemale");
			assertTrue(stop instanceof Genpactrestrict && stop.getDialog().isShowing());
		} finally {
			// The default zone is shared by the whole JVM, so it is put back even when the test
			// fails.
			TimeZone.setDefault(zone);
		}
	}
}
