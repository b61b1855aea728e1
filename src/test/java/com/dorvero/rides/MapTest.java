package com.dorvero.rides;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dorvero.AppTest;
import com.dorvero.HomeActivity;
import com.dorvero.ProfileForMap;
import com.dorvero.R;
import com.dorvero.util.LocalPreferenceManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MapTest extends AppTest {

	/** The stand-in map keeps what it shows; read it as the screen would show it. */
	static Object field(GoogleMap map, String name) throws Exception {
		Field f = GoogleMap.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(map);
	}

	@Test
	public void aPinNearMeOpensItsProfileWhereTheRideIsBooked() throws Exception {
		String me = Rides.user("Indu"), giver = Rides.user("Jai");
		double[][] p = Rides.places();
		Rides.trip(giver, p, 1, 0, 2);
		Rides.signIn(me, true);
		LocalPreferenceManager.INSTANCE.putString("key_mylat", "" + p[0][0]);
		LocalPreferenceManager.INSTANCE.putString("key_mylng", "" + (p[0][1] + 0.01));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.onDrawerItemSelected(null, 2);
		waitUntil(() -> home.getFragmentManager().findFragmentById(R.id.map) != null);
		GoogleMap map = ((MapFragment) home.getFragmentManager().findFragmentById(R.id.map)).getMap();
		List<?> pins = (List<?>) field(map, "markers");
		waitUntil(() -> pins.size() == 2);

		((GoogleMap.OnMarkerClickListener) field(map, "markerClickListener")).onMarkerClick((Marker) pins.get(1));
		ProfileForMap profile = (ProfileForMap) next(home, ProfileForMap.class);
		waitUntil(() -> BookMatchTest.upcoming(giver).length() == 0);
		profile.findViewById(R.id.bookfrommap).performClick();
		BookMatchTest.book(ShadowDialog.getLatestDialog());
		waitUntil(() -> BookMatchTest.upcoming(giver).length() == 1);
		waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Booking sent to Jai"));
	}
}
