/*
 * Checks the rides map on HomeActivity and on the logged-out RouteSearch landing screen, the 250 m
 * filter, and booking from a pin. Trips are created on the server and the stored location is set
 * with here; pins then reads GoogleMap's private "markers" list by reflection and waits for a
 * count. filter250m opens the "Filter" dialog through the menu, picks twofive and applies it. The
 * pin test calls the map's private marker-click listener directly and books from ProfileForMap.
 */
package com.dorvero.rides;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.dorvero.AppTest;
import com.dorvero.HomeActivity;
import com.dorvero.ProfileForMap;
import com.dorvero.R;
import com.dorvero.prelogin.RouteSearch;
import com.dorvero.util.LocalPreferenceManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

public class MapTest extends AppTest {

	/** The stand-in map keeps what it shows; read it as the screen would show it. */
	static Object field(GoogleMap map, String name) throws Exception {
		// getDeclaredField finds only fields declared on GoogleMap itself, not inherited ones, and
		// setAccessible opens private ones.
		Field f = GoogleMap.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(map);
	}

	/** My stored location: some 500 m east of p. */
	static void here(double[] p) {
		LocalPreferenceManager.INSTANCE.putString("key_mylat", "" + p[0]);
		LocalPreferenceManager.INSTANCE.putString("key_mylng", "" + (p[1] + 0.0065));
	}

	/** The map's pins once it has n. */
	static List<?> pins(Activity host, int n) throws Exception {
		if (host instanceof HomeActivity)
			((HomeActivity) host).onDrawerItemSelected(null, 2);
		waitUntil(() -> host.getFragmentManager().findFragmentById(R.id.map) != null);
		GoogleMap map = ((MapFragment) host.getFragmentManager().findFragmentById(R.id.map)).getMap();
		// The list object is read only once, so later size checks see changes only while the map
		// keeps changing this same list.
		List<?> pins = (List<?>) field(map, "markers");
		waitUntil(() -> pins.size() == n);
		return pins;
	}

	/** Opens the filter from the menu, picks 250 m and applies it. */
	static void filter250m(FragmentActivity host, Fragment menuOwner) {
		// On Home the fragment tagged "mymap" handles the filter menu item; on the landing screen
		// the activity handles it.
		if (menuOwner != null)
			menuOwner.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
		else
			host.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
		// Runs the pending transaction so the "Filter" dialog fragment and its view exist before
		// they are looked up.
		host.getSupportFragmentManager().executePendingTransactions();
		View dialog = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("Filter")).getView();
		dialog.findViewById(R.id.twofive).performClick();
		dialog.findViewById(R.id.filter).performClick();
	}

	@Test
	public void theFilterNarrowsTheMapToRidesCloseBy() throws Exception {
		String me = Rides.user("Mala"), near = Rides.user("Nitin"), far = Rides.user("Om");
		double[][] p = Rides.places();
		// This trip starts exactly at the stored location, p[0] shifted by the same 0.0065, while
		// far's trip starts at p[0] about 500 m away, so a 250 m filter keeps only this one.
		Rides.trip(near, new double[][] { { p[0][0], p[0][1] + 0.0065 }, p[1] }, 1, 0, 2);
		Rides.trip(far, p, 1, 0, 2);
		Rides.signIn(me, true);
		here(p[0]);
		LocalPreferenceManager.INSTANCE.putBoolean("is_photo", true);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Three pins for two trips here, and two for one trip in the pin test, so one pin is not a
		// ride; the filter drops far's pin, leaving two.
		List<?> pins = pins(home, 3);
		filter250m(home, home.getSupportFragmentManager().findFragmentByTag("mymap"));
		waitUntil(() -> pins.size() == 2);
	}

	@Test
	public void loggedOutTheLandingMapListsRidesAroundAndFilters() throws Exception {
		String near = Rides.user("Pooja"), far = Rides.user("Ravi");
		double[][] p = Rides.places();
		Rides.trip(near, new double[][] { { p[0][0], p[0][1] + 0.0065 }, p[1] }, 1, 0, 2);
		Rides.trip(far, p, 1, 0, 2);
		here(p[0]);
		RouteSearch landing = Robolectric.buildActivity(RouteSearch.class).setup().get();
		List<?> pins = pins(landing, 3);
		ListView rides = (ListView) landing.findViewById(R.id.prelogin_rides);
		// The landing list has one row per ride: two before the filter, one after.
		assertEquals(2, rides.getAdapter().getCount());
		filter250m(landing, null);
		waitUntil(() -> rides.getAdapter().getCount() == 1);
	}

	@Test
	public void aPinNearMeOpensItsProfileWhereTheRideIsBooked() throws Exception {
		String me = Rides.user("Indu"), giver = Rides.user("Jai");
		double[][] p = Rides.places();
		Rides.trip(giver, p, 1, 0, 2);
		Rides.signIn(me, true);
		here(p[0]);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		List<?> pins = pins(home, 2);
		GoogleMap map = ((MapFragment) home.getFragmentManager().findFragmentById(R.id.map)).getMap();

		((GoogleMap.OnMarkerClickListener) field(map, "markerClickListener")).onMarkerClick((Marker) pins.get(1));
		ProfileForMap profile = (ProfileForMap) next(home, ProfileForMap.class);
		// Opening the profile books nothing, so the giver still has no upcoming booking.
		waitUntil(() -> BookMatchTest.upcoming(giver).length() == 0);
		profile.findViewById(R.id.bookfrommap).performClick();
		// Offline, the booking fails with a message and Book can be pressed again.
		Dialog booking = ShadowDialog.getLatestDialog();
		ConnectivityManager cm = (ConnectivityManager) profile.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Only the network is switched off; the dialog and its chosen date stay as they are for
		// the retry below.
		BookMatchTest.book(booking);
		Rides.alerted("Some problem in server");
		shadowOf(cm).setActiveNetworkInfo(online);
		Rides.yes();
		// The retry reuses the same dialog with tomorrow still picked, and once online the booking
		// reaches the server.
		booking.findViewById(R.id.btn_goforride).performClick();
		waitUntil(() -> BookMatchTest.upcoming(giver).length() == 1);
		Rides.alerted("Booking sent to Jai");
	}
}
