/*
 * Runs a ride through start, tracking and stop on the giver's bookings screen, feeding GPS fixes
 * through Robolectric's LocationManager shadow. start accepts a booking on the server, gives a fix
 * at p[0] and taps Start. The tests then check the service started with "startforefround", its
 * notification, the locations in LocationDB, the fee dialog after Stop, and rebooking from that
 * dialog. The second test stops while offline and checks that the stop is sent once HomeActivity
 * is created again with the network back.
 */
package com.dorvero.rides;

import static com.dorvero.rides.BookingsTest.row;
import static com.dorvero.rides.BookingsTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvero.AppTest;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.fragment.BookedRide;
import com.dorvero.prelogin.RouteSearch;
import com.dorvero.service.LocationService;
import com.dorvero.sqlite.LocationDB;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LiveRideTest extends AppTest {


	/** The device's GPS, on, reports a fix at p. */
	static void fix(double[] p) {
		// Permission and the GPS provider are set before the fix is simulated, so the app is able
		// to take it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(p[0]);
		l.setLongitude(p[1]);
		l.setAccuracy(5);
		l.setTime(System.currentTimeMillis());
		// Wall-clock and elapsed-realtime times are both set to now, so the fix is current.
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(l);
		// Idling the main looper delivers the location to listeners before fix returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static JSONObject booking(String pcid) throws Exception {
		return BookMatchTest.upcoming(pcid).getJSONObject(0).getJSONArray("bookings").getJSONObject(0);
	}

	/** The giver of an accepted booking starts it at p[0] from the bookings screen; {taker, giver, bookingid}. */
	static String[] start(double[][] p) throws Exception {
		// 0.5 hours puts both trips and the triptime 1800 seconds ahead.
		String[] b = BookingsTest.request(p, 0.5);
		Rides.post("/v2/application/SetupRide", "bookingid", b[2], "frompcid", b[1], "topcid", b[0], "status", "accept");
		ListView lv = BookingsTest.bookings(b[1], false);
		fix(p[0]);
		row(lv).findViewById(R.id.start).performClick();
		Rides.yes();
		// Waits until both the server's fromstatus and the row's text have changed, so the start
		// is recorded on both sides before returning.
		waitUntil(() -> booking(b[1]).getString("fromstatus").equals("3") && state(lv).equals("In Progress:"));
		return b;
	}

	static void stop(ListView lv) {
		row(lv).findViewById(R.id.stop).performClick();
		Rides.yes();
	}

	@Test
	public void theGiverStartsTheRideItIsRecordedAndStoppingShowsTheFareAndRebooks() throws Exception {
		double[][] p = Rides.places();
		String[] b = start(p);
		// triptime is in seconds and is kept to work out the day and time of day the rebooking
		// should offer.
		long ride = booking(b[1]).getLong("triptime");
		Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("startforefround", svc.getAction());
		// The service is built from the intent the app started and given a start command, after
		// which it has posted its foreground notification.
		LocationService service = Robolectric.buildService(LocationService.class, svc).create().startCommand(0, 1).get();
		Notification ongoing = shadowOf(service).getLastForegroundNotification();
		assertEquals("Ride in progress", shadowOf(ongoing).getContentTitle().toString());
		// Tapping it leads through the landing screen to the bookings.
		Activity landing = Robolectric.buildActivity(RouteSearch.class, shadowOf(ongoing.contentIntent).getSavedIntent())
				.setup().get();
		// The notification's saved intent opens RouteSearch, which passes on to Home with the
		// BookedRide fragment tagged "notification".
		HomeActivity home = (HomeActivity) next(landing, HomeActivity.class);
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("notification") instanceof BookedRide);
		fix(p[2]);
		// Two locations are stored under the booking id by now; the id is parsed as an int, and
		// Integer.parseInt throws on anything else.
		assertEquals(2, new LocationDB(RuntimeEnvironment.getApplication()).getallvalues(Integer.parseInt(b[2])).size());

		ListView lv = BookingsTest.bookings(b[1], false);
		fix(p[1]);
		// On a device writing decimals with a comma too.
		Locale before = Locale.getDefault();
		// The default locale is JVM-wide, so it is changed only around the stop and restored in
		// finally for later tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			stop(lv);
			waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.fuelshare) != null);
		} finally {
			Locale.setDefault(before);
		}
		Dialog fee = ShadowDialog.getLatestDialog();
		String text = ((TextView) fee.findViewById(R.id.fuelshare)).getText().toString();
		// The pattern takes a whole-number fee and a distance with one digit after a dot, so a
		// comma decimal from the German locale would fail the match.
		Matcher fare = Pattern.compile("Ride Fee: (\\d+)/- \\((\\d+\\.\\d) Km \\)").matcher(text);
		assertTrue(text, fare.matches() && Double.parseDouble(fare.group(2)) > 5);
		// The fee is the distance times six, rounded: 7.3 km gives 43.8, shown as 44.
		assertEquals(Math.round(Double.parseDouble(fare.group(2)) * 6), Long.parseLong(fare.group(1)));
		// After the stop, the service is asked to leave the foreground and the booking leaves the
		// upcoming list.
		assertEquals("stopforeground", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
		assertEquals(0, BookMatchTest.upcoming(b[1]).length());

		// Complete: the same booking again, offered at the ride's next time of day; booked for tomorrow.
		fee.findViewById(R.id.otp_pay_verify).performClick();
		Rides.yes();
		Dialog again = ShadowDialog.getLatestDialog();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(ride * 1000);
		// The offered day is "Today" if the original ride falls on today's day of year, otherwise
		// the tomorrow string; a ride started at 23:40 has a ride time of 00:10 the next day, so
		// it shows tomorrow.
		String day = at.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) ? "Today"
				: RuntimeEnvironment.getApplication().getString(R.string.tomorrow);
		assertEquals(day, ((TextView) again.findViewById(R.id.from_date_spinner)).getText().toString().trim());
		// book picks item 1 of the date list, so the new booking is for tomorrow whatever day was
		// offered.
		BookMatchTest.book(again);
		waitUntil(() -> BookMatchTest.upcoming(b[0]).length() == 1);
		// Past the "Booking sent" alert, the list emptied by the stop shows the new booking.
		waitUntil(() -> ShadowAlertDialog.getLatestDialog() != again);
		Rides.yes();
		waitUntil(() -> lv.getVisibility() == View.VISIBLE);
		assertEquals(b[0], booking(b[1]).getString("topcid"));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		tomorrow.set(Calendar.HOUR_OF_DAY, at.get(Calendar.HOUR_OF_DAY));
		tomorrow.set(Calendar.MINUTE, at.get(Calendar.MINUTE));
		// Both sides are in minutes: tomorrow at the original ride's hour and minute, against the
		// new triptime in seconds divided by 60.
		assertEquals(tomorrow.getTimeInMillis() / 60000, booking(b[1]).getLong("triptime") / 60);
	}

	@Test
	public void aRideStoppedOfflineIsSentWhenTheAppIsOnlineAgain() throws Exception {
		double[][] p = Rides.places();
		String[] b = start(p);
		ListView lv = BookingsTest.bookings(b[1], false);
		fix(p[1]);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		stop(lv);
		// stop already answers one Yes; this one answers the next dialog shown while offline.
		Rides.yes();
		// The server still holds fromstatus "3" from the start, so the offline stop has not been
		// sent.
		assertEquals("3", booking(b[1]).getString("fromstatus"));

		shadowOf(cm).setActiveNetworkInfo(online);
		// A new Home, created with the network back, sends the stored stop; the booking then
		// leaves the upcoming list.
		Robolectric.buildActivity(HomeActivity.class).setup();
		waitUntil(() -> BookMatchTest.upcoming(b[1]).length() == 0);
		// Home also asks this user (mobile, no photo id) for an id, so the fare alert may be under that one.
		Rides.alerted("The rider is notified");
	}
}
