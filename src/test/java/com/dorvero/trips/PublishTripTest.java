/*
 * Publishes trips through the form and reads them back from the server's GetActiveTrips and from
 * the My Rides list. The first test takes a commute and its return trip through DriverActivity
 * back to home. The second adds a clashing schedule on the server after the form has loaded, so
 * publishing is refused and DriverActivity shows why.
 */
package com.dorvero.trips;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvero.DriverActivity;
import com.dorvero.HomeActivity;
import com.dorvero.NewTripActivity;
import com.dorvero.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PublishTripTest extends TripTest {

	@Test
	public void newUserPublishesACommuteWithItsReturnThatShowInMyRides() throws Exception {
		String pcid = newUser("@gmail.com");
		signIn(pcid);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ActivityController<NewTripActivity> form = start(home, NewTripActivity.class);
		View tab = tab(form.get(), 0);
		// Ride giver by bike: the fixed fee line must read 2 Rs per km.
		tab.findViewById(R.id.rider).performClick();
		tab.findViewById(R.id.by_bike).performClick();
		assertEquals("Ride Taker pays Ride Giver a Fee of Rs " + 2 + "/Km", ((TextView) tab.findViewById(R.id.fixedfuel)).getText().toString());
		pick(tab, R.id.from, "Koraman");
		pick(tab, R.id.to, "Whitefie");
		TextView distance = tab.findViewById(R.id.distance);
		waitUntil(() -> distance.getText().length() > 0);
		// The geocoder's two points come out at 14 km.
		assertEquals("(14 km)", distance.getText().toString());
		// cb adds the return trip, so the server ends up holding two trips.
		tab.findViewById(R.id.cb).performClick();
		tab.findViewById(R.id.find).performClick();
		ActivityController<DriverActivity> driver = start(form.get(), DriverActivity.class);
		// The form is destroyed through its controller, as the system would once DriverActivity
		// takes over.
		form.pause().stop().destroy();
		HomeActivity back = start(driver.get(), HomeActivity.class).get();

		JSONArray trips = new JSONArray(post("GetActiveTrips", "pcid=" + pcid));
		// The server lists the outward trip first and the return trip, back to Koramangala,
		// second.
		assertEquals(KORAMANGALA, trips.getJSONObject(1).getString("to"));
		JSONObject trip = trips.getJSONObject(0);
		assertEquals(KORAMANGALA, trip.getString("from"));
		// The weekdays stay as the form starts them. Type 0 follows the rider tap, vehicleType 1
		// the bike, and the distance may be off by 1 km.
		assertEquals("1,2,3,4,5", trip.getString("daysOfSchedule"));
		assertEquals(0, trip.getInt("type"));
		assertEquals(1, trip.getInt("vehicleType"));
		assertEquals(14, trip.getDouble("distance"), 1);
		ListView list = rides(back);
		View row = list.getChildAt(0);
		assertEquals(KORAMANGALA, ((TextView) row.findViewById(R.id.sourcetrip1)).getText().toString());
		assertEquals("Work Commute", ((TextView) row.findViewById(R.id.tripcategory)).getText().toString());
	}

	@Test
	public void aPublishTheServerRefusesStaysOnTheRideScreenWithItsMessage() throws Exception {
		String pcid = newUser("@gmail.com");
		// The user already has one commute, so the form offers only a single schedule.
		addTrip(pcid, KORAMANGALA, WHITEFIELD, 0, 0);
		signIn(pcid);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		rides(home);
		home.findViewById(R.id.fabbutton).performClick();
		ActivityController<NewTripActivity> form = start(home, NewTripActivity.class);
		View tab = tab(form.get(), 0);
		pick(tab, R.id.from, "Whitefie");
		pick(tab, R.id.to, "Koraman");
		TextView distance = tab.findViewById(R.id.distance);
		waitUntil(() -> distance.getText().length() > 0);
		// This second schedule reaches the server after the form has loaded, so the form's own
		// one-schedule check passes and the server does the refusing.
		addTrip(pcid, KORAMANGALA, "MG Road, Bengaluru, Karnataka, India", 0, 0);
		tab.findViewById(R.id.find).performClick();
		DriverActivity driver = start(form.get(), DriverActivity.class).get();
		TextView status = driver.findViewById(R.id.driver_status);
		// DriverActivity still opens and shows the server's refusal as its status.
		waitUntil(() -> status.getText().toString().equals("You can Choose Only One Schedule"));
		// Only the two trips added directly exist; the refused trip was not stored.
		assertEquals(2, trips(pcid).length());
	}
}
