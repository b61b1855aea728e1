/*
 * Gives the device a last known GPS fix at Koramangala and checks that a new trip form opened from
 * My Rides starts with that place in from. The place name comes from PlacesGeocoder's reverse
 * lookup of the point.
 */
package com.dorvero.trips;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.dorvero.HomeActivity;
import com.dorvero.NewTripActivity;
import com.dorvero.R;
import com.dorvero.util.LocalPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LocationTest extends TripTest {

	@Test
	public void deviceLocationFillsFromOfANewTrip() throws Exception {
		// Both location permissions are granted first, since Android refuses location reads
		// without them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(12.9355);
		here.setLongitude(77.6240);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		String pcid = newUser("@gmail.com");
		// With one trip on the server, home shows My Rides instead of opening the form by itself,
		// so the form is opened from the add button.
		addTrip(pcid, KORAMANGALA, WHITEFIELD, 1, 0);
		signIn(pcid);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		rides(home);
		// Home stores the found place under key_mylocation; waiting for it makes sure the place is
		// known before the form opens.
		waitUntil(() -> LocalPreferenceManager.INSTANCE.getString("key_mylocation", "").length() > 0);
		home.findViewById(R.id.fabbutton).performClick();
		// Tab 1 is the one time tab. startsWith allows any text after the locality.
		TextView from = tab(start(home, NewTripActivity.class).get(), 1).findViewById(R.id.from);
		assertTrue(from.getText().toString(), from.getText().toString().startsWith("Koramangala, Bengaluru"));
	}
}
