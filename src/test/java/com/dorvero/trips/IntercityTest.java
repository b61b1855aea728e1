/*
 * Publishes an intercity trip from Bengaluru to Chennai and checks the fee against the distance
 * the form shows. The default fee is 3 Rs per km, and a fee over 4 per km brings an alert whose
 * negative button restores the default. The published trip then shows its category and fee on My
 * Rides.
 */
package com.dorvero.trips;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.dorvero.DriverActivity;
import com.dorvero.HomeActivity;
import com.dorvero.NewTripActivity;
import com.dorvero.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class IntercityTest extends TripTest {

	@Test
	public void intercityGiverFeeStaysWithinTwoToFourTimesTheKmAndShowsInMyRides() throws Exception {
		signIn(newUser("@gmail.com"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ActivityController<NewTripActivity> form = start(home, NewTripActivity.class);
		((SmartTabLayout) form.get().findViewById(R.id.viewpagertab)).getTabAt(2).performClick();
		View tab = tab(form.get(), 2);
		pick(tab, R.id.from, "Bengalur");
		pick(tab, R.id.to, "Chennai");
		tab.findViewById(R.id.rider).performClick();
		TextView distance = tab.findViewById(R.id.distance), fee = tab.findViewById(R.id.at_fuelshare_txt);
		waitUntil(() -> distance.getText().length() > 0);
		// Every non-digit is stripped, so "(345 km)" gives 345 and an expected default fee of
		// 1035.
		int km = Integer.parseInt(distance.getText().toString().replaceAll("\\D", ""));
		assertEquals(String.valueOf(3 * km), fee.getText().toString());

		// 5 times the km is over the 4 times ceiling, so Find shows the alert instead of
		// publishing.
		fee.setText(String.valueOf(5 * km));
		tab.findViewById(R.id.find).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please enter Ride Fee below Rs." + 4 * km, shadowOf(alert).getMessage().toString());
		// The negative button puts the fee back to 3 times the km; the form does this after the
		// click, hence the wait.
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> fee.getText().toString().equals(String.valueOf(3 * km)));

		tab.findViewById(R.id.find).performClick();
		// A valid fee publishes and starts DriverActivity. The form is destroyed through its
		// controller, as the system would end it.
		ActivityController<DriverActivity> driver = start(form.get(), DriverActivity.class);
		form.pause().stop().destroy();
		// The new trip is row 0. trim drops the padding around the category text.
		View row = rides(start(driver.get(), HomeActivity.class).get()).getChildAt(0);
		assertEquals("Intercity", ((TextView) row.findViewById(R.id.tripcategory)).getText().toString().trim());
		assertEquals("Rs." + 3 * km, ((TextView) row.findViewById(R.id.fuelshare)).getText().toString());
	}
}
