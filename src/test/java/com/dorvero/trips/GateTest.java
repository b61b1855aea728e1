/*
 * Publishes a commute from the suburb to the steel works for a user with the matching company
 * flags. It picks a gate in the dialog the form opens once a distance is known, then reads that
 * gate back from the server as the trip's via field.
 */
package com.dorvero.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dorvero.HomeActivity;
import com.dorvero.NewTripActivity;
import com.dorvero.R;
import com.dorvero.util.LocalPreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class GateTest extends TripTest {

	@Test
	public void steelWorksUserPicksTheGateTheCommuteGoesVia() throws Exception {
		String pcid = newUser("@client-five.example");
		signIn(pcid);
		// Both flags are set after signIn, because signIn clears every company flag to false.
		LocalPreferenceManager.INSTANCE.putBoolean("istatasteel", true);
		LocalPreferenceManager.INSTANCE.putBoolean("ismINDTREE", true);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ActivityController<NewTripActivity> form = start(home, NewTripActivity.class);
		View tab = tab(form.get(), 0);
		pick(tab, R.id.from, "Sakchi");
		pick(tab, R.id.to, "Steel Wo");
		TextView distance = tab.findViewById(R.id.distance);
		waitUntil(() -> distance.getText().length() > 0);
		// The gate dialog is found among all shown dialogs by its gate2 view, as it need not be
		// the latest dialog.
		Dialog gates = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.gate2) != null).findFirst().get();
		TextView north = gates.findViewById(R.id.gate2);
		// The gate labels fill in after the dialog shows, so the test waits for the text before
		// tapping.
		waitUntil(() -> north.getText().toString().equals("North Gate"));
		north.performClick();
		gates.findViewById(R.id.tata_save).performClick();
		tab.findViewById(R.id.find).performClick();
		// start has taken the HomeActivity intent, so null here means nothing else was started
		// after it.
		start(form.get(), HomeActivity.class);
		assertNull(shadowOf(form.get()).getNextStartedActivity());
		JSONObject trips = trips(pcid);
		assertEquals(1, trips.length());
		assertEquals("North Gate", trips.getJSONObject(trips.names().getString(0)).getString("via"));
	}
}
