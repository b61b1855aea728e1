/*
 * Checks that a user signed up by phone number, with no photo id, gets the security alert when My
 * Rides opens. The alert's positive button must open BasicDetailsWithPhone with postlogin true.
 */
package com.dorvero.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.dorvero.BasicDetailsWithPhone;
import com.dorvero.HomeActivity;
import com.dorvero.util.LocalPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class IdAlertTest extends TripTest {

	@Test
	public void mobileUserWithoutPhotoIdIsAskedForOneOnMyRides() throws Exception {
		// The username is 9000000000 plus up to 999999998, so always ten digits, and email false
		// registers it as a phone user.
		String pcid = signUp(String.valueOf(9000000000L + (long) (Math.random() * 999999999)), false);
		addTrip(pcid, KORAMANGALA, WHITEFIELD, 1, 0);
		signIn(pcid);
		// signIn does not touch isemail, so it is set false here on its own.
		LocalPreferenceManager.INSTANCE.putBoolean("isemail", false);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Your Security is Important to us. Please add your Government id or Corporate Email Address",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(start(home, BasicDetailsWithPhone.class).get().getIntent().getBooleanExtra("postlogin", false));
	}
}
