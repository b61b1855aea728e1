/*
 * Trip editing from Home's My Rides list: a user with a schedule and a second trip changes the
 * trip's time and rebuilds the schedule through NewTripActivity and DriverActivity, and the
 * server's trips are checked after each step. The changed trip must keep its time to the minute,
 * and the rebuilt schedule must keep its origin, type and hour while the old schedule id is gone.
 */
package com.dorvero.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvero.DriverActivity;
import com.dorvero.HomeActivity;
import com.dorvero.NewTripActivity;
import com.dorvero.R;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class EditTest extends TripTest {

	@Test
	public void changeTimeAndModifyScheduleStartFromTheTripsOwnTime() throws Exception {
		String pcid = newUser("@gmail.com");
		// The schedule runs Koramangala to Whitefield at hour 18, which is checked at the end; the
		// other trip runs the reverse way.
		String sid = addTrip(pcid, KORAMANGALA, WHITEFIELD, 0, 0, 18), trip = addTrip(pcid, WHITEFIELD, KORAMANGALA, 1, 1, 14);
		long time = trips(pcid).getJSONObject(trip).getLong("time");
		signIn(pcid);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = rides(home);

		ListAdapter before = list.getAdapter();
		// Editing list row 1 and confirming without picking a new time must keep the trip's own
		// time.
		menu(list, 1, R.id.action_edit, false, false);
		ShadowDialog.getLatestDialog().findViewById(R.id.modify_time_button).performClick();
		refreshed(list, before);
		// Times are in seconds (they are multiplied by 1000 below), so dividing by 60 compares to
		// the minute; 1000 and 1019 both give 16.
		assertEquals(time / 60, trips(pcid).getJSONObject(trip).getLong("time") / 60);

		menu(list, 0, R.id.modify_schedule, false, false);
		ActivityController<NewTripActivity> form = start(home, NewTripActivity.class);
		View tab = tab(form.get(), 0);
		// The form opens with the schedule's own destination already filled in.
		assertEquals(WHITEFIELD, ((AutoCompleteTextView) tab.findViewById(R.id.to)).getText().toString());
		TextView distance = tab.findViewById(R.id.distance);
		// Find is pressed only once the distance has been worked out.
		waitUntil(() -> distance.getText().length() > 0);
		tab.findViewById(R.id.find).performClick();
		ActivityController<DriverActivity> driver = start(form.get(), DriverActivity.class);
		form.pause().stop().destroy();
		start(driver.get(), HomeActivity.class);
		JSONObject left = trips(pcid);
		// The rebuilt schedule gets a new id, so the old one must be gone.
		assertFalse(left.has(sid));
		// Two trips are expected to remain; whichever key is not the edited trip is the new
		// schedule.
		JSONObject schedule = left.getJSONObject(left.names().getString(0).equals(trip) ? left.names().getString(1) : left.names().getString(0));
		assertEquals(KORAMANGALA, schedule.getString("from"));
		assertEquals(0, schedule.getInt("type"));
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(schedule.getLong("time") * 1000);
		assertEquals(18, c.get(Calendar.HOUR_OF_DAY));
	}
}
