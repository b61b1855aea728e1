/*
 * Checks the trip form's input rules against the backend that TripTest's post reaches. Users and
 * trips are made over HTTP, and the form is opened from HomeActivity. Each rule is then read from
 * the latest toast, alert dialog or view visibility.
 */
package com.dorvero.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.dorvero.HomeActivity;
import com.dorvero.NewTripActivity;
import com.dorvero.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FormRulesTest extends TripTest {

	/**
	 * Signs the user in before HomeActivity is built. With fab, it waits for My Rides to show its
	 * list and taps the add button; without it, home must open the form by itself. start fails
	 * unless NewTripActivity is the next activity home starts.
	 */
	private static NewTripActivity form(String pcid, boolean fab) throws Exception {
		signIn(pcid);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		if (fab) {
			rides(home);
			home.findViewById(R.id.fabbutton).performClick();
		}
		return start(home, NewTripActivity.class).get();
	}

	@Test
	public void oneScheduleHidesTheReturnTripAndTwoHideTheForm() throws Exception {
		String pcid = newUser("@gmail.com");
		// With one commute on the server, the form hides the return-trip checkbox cb and toasts
		// the one-schedule rule. The wait covers the form getting the schedules after it shows.
		addTrip(pcid, KORAMANGALA, WHITEFIELD, 0, 0);
		View tab = tab(form(pcid, true), 0);
		waitUntil(() -> tab.findViewById(R.id.cb).getVisibility() == View.INVISIBLE);
		assertEquals("You can Choose Only One Schedule", ShadowToast.getTextOfLatestToast());

		// The reverse commute makes two schedules, and then the form body is gone behind the
		// schedule warning.
		addTrip(pcid, WHITEFIELD, KORAMANGALA, 0, 0);
		View full = tab(form(pcid, true), 0);
		waitUntil(() -> full.findViewById(R.id.schedulewarning).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, full.findViewById(R.id.linear).getVisibility());
	}

	@Test
	public void commuteNeedsADayPlacesFromSuggestionsAndAtMost80Km() throws Exception {
		NewTripActivity form = form(newUser("@gmail.com"), false);
		View tab = tab(form, 0);
		((TextView) tab.findViewById(R.id.from)).setText("Koramangala");
		((TextView) tab.findViewById(R.id.to)).setText("Whitefield");
		// Tapping all five weekdays leaves none chosen, since they start selected, so Find stops
		// at the day rule.
		for (int day : new int[] { R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday })
			tab.findViewById(day).performClick();
		tab.findViewById(R.id.find).performClick();
		assertEquals("Please select atleast 1 day", ShadowToast.getTextOfLatestToast());

		// With Monday back on, the places were set as plain text and never chosen from a
		// suggestion, so Find stops at the place rule.
		tab.findViewById(R.id.monday).performClick();
		tab.findViewById(R.id.find).performClick();
		assertEquals("Please select your source and destination from suggestion", ShadowToast.getTextOfLatestToast());

		// The form counts Mumbai as 850 km away. Only tab 0 gets that distance. Over 80 km a
		// commute is refused by an alert, not a toast.
		pick(tab, R.id.from, "Koraman");
		pick(tab, R.id.to, "Mumbai");
		TextView distance = tab.findViewById(R.id.distance);
		waitUntil(() -> distance.getText().toString().equals("(850 km)"));
		assertEquals("", ((TextView) tab(form, 2).findViewById(R.id.distance)).getText().toString());
		tab.findViewById(R.id.find).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("more than 80KM"));
	}

	@Test
	public void oneTimeTripMustStartFromNowOn() throws Exception {
		NewTripActivity form = form(newUser("@gmail.com"), false);
		((SmartTabLayout) form.findViewById(R.id.viewpagertab)).getTabAt(1).performClick();
		View tab = tab(form, 1);
		((TextView) tab.findViewById(R.id.from)).setText("Koramangala");
		((TextView) tab.findViewById(R.id.to)).setText("Whitefield");
		tab.findViewById(R.id.from_time).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 00:00 is never later than the current time of day, so Find refuses it. The wait lets the
		// picker close before Find is tapped.
		picker.updateTime(0, 0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> !picker.isShowing());
		tab.findViewById(R.id.find).performClick();
		assertEquals("Please enter a time greater than current time", ShadowToast.getTextOfLatestToast());
	}
}
