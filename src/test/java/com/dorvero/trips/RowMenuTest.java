/*
 * Works each row's popup menu on My Rides and checks what the server holds after each action. menu
 * waits for the list adapter to be replaced, so the next step reads fresh rows.
 */
package com.dorvero.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import com.dorvero.HomeActivity;
import com.dorvero.NewTripActivity;
import com.dorvero.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RowMenuTest extends TripTest {

	@Test
	public void rowMenuPausesResumesChangesRoleAndDeletes() throws Exception {
		String pcid = newUser("@gmail.com");
		// sid is a commute with role 0, category 0. trip is a one time ride with role 1, category
		// 1, dated tomorrow by addTrip.
		String sid = addTrip(pcid, KORAMANGALA, WHITEFIELD, 0, 0), trip = addTrip(pcid, WHITEFIELD, KORAMANGALA, 1, 1);
		signIn(pcid);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = rides(home);

		// Pause sets status 2 and shows Inactive; the same item again sets it back to 1.
		menu(list, 0, R.id.pause, false, true);
		assertEquals(2, trips(pcid).getJSONObject(sid).getInt("status"));
		assertEquals("Inactive", ((TextView) list.getChildAt(0).findViewById(R.id.active)).getText().toString());
		menu(list, 0, R.id.pause, false, true);
		assertEquals(1, trips(pcid).getJSONObject(sid).getInt("status"));

		// Changing the role of row 1 turns trip's type 1 into 0, shown as Ride Giver.
		menu(list, 1, R.id.action_modify_type, true, true);
		assertEquals(0, trips(pcid).getJSONObject(trip).getInt("type"));
		assertEquals("Ride Giver ", ((TextView) list.getChildAt(1).findViewById(R.id.triptype)).getText().toString());

		menu(list, 0, R.id.action_delete, true, true);
		assertFalse(trips(pcid).has(sid));
		// Deleting the last row leaves no trips, and home then opens the new trip form, so wait is
		// off and start checks for the form instead.
		menu(list, 0, R.id.action_delete, true, false);
		start(home, NewTripActivity.class);
		assertEquals(0, trips(pcid).length());
	}
}
