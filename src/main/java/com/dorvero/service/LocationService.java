/*
 * Runs as a started foreground service that records the device's movement during a ride into
 * LocationDB. A "startforefround" intent begins location updates, unless its category extra is 2,
 * and shows an ongoing notification. A "stopforeground" intent, or low memory, removes the updates
 * and stops the service. Each location fix is compared with the last stored point and saved only
 * when it is at least DISTANCE_LIMIT away, with the distance rounded to three decimals. The
 * destination check and the repeating timer are separate helpers that post an arrival notification
 * and schedule a fixed-rate task.
 */
package com.dorvero.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.dorvero.R;
import com.dorvero.fragment.GPS;
import com.dorvero.helper.DistanceCalculator;
import com.dorvero.location.LocationHelper1;
import com.dorvero.prelogin.RouteSearch;
import com.dorvero.sqlite.LocationDB;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LocationService extends Service implements LocationHelper1.OnLocationObtainedListener {

	private GPS gps;
	private LocationHelper1 locationHelper ;
	Timer timer;
	/**
	 * These limits are compared with distFrom results in the same unit; INTERVAL is 30 * 1000 =
	 * 30000 ms between location requests.
	 */
	final double DISTANCE_LIMIT = 0.02;
	final int INTERVAL = 30 * 1000 ;
	final double DESTINATION = 0.2 ;
	// kept so that stopping removes the same listener that was registered
	private LocationListener locationListener;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means clients cannot bind; the service is driven only by start intents.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{

	Log.d("Service_tag", "service started");
	// Any exception, including one from a null intent or action, is printed, and the method still
	// returns START_REDELIVER_INTENT.
	try {
		if (intent.getAction().equals("startforefround")) {
			Log.d("Service_tag", "Received start Foreground Intent");
			int category = intent.getIntExtra("category", 0);
			System.out.println("the category is " + category);
			// Category 2 still gets the foreground notification but no location updates.
			if(category != 2) {
				location(0);
			}

			Intent notifIntent = new Intent(this, RouteSearch.class);
			notifIntent.putExtra("fromBOOKNot", true);
			notifIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			PendingIntent pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
					notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notification = new NotificationCompat.Builder(this)
					.setContentTitle("Ride in progress")
					.setContentText("Stop Ride when you reach destination")
					.setContentIntent(pIntent)
					.setColor(getResources().getColor(R.color.actionbar_border))
					.setSmallIcon(getNotificationIcon())
					.setOngoing(true).build();

			// Id 101 keeps the ongoing ride notification apart from the arrival notification,
			// which uses id 2.
			startForeground(101,
					notification);
		} else if (intent.getAction().equals("stopforeground")) {
			Log.d("Service_tag", "Received Stop Foreground Intent");
			location(1);
				stopForeground(true);
				stopSelf();
		}
	}catch(Exception e)  {
		e.printStackTrace();
	}
		// Asks the system to recreate the service with its start intent if it is killed.
		return START_REDELIVER_INTENT;
	}

	void startRepeatingTaskTimer(final double dlat, final double dlng) {
		timer = new Timer();
		TimerTask taskEveryhour = new TimerTask() {
			public void run() {
			}
		};
		// Starts with no delay and repeats every 30000 ms until stopRepeatingTaskTimer cancels it;
		// a cancelled Timer cannot be rescheduled, so each start creates a new one.
		timer.scheduleAtFixedRate(taskEveryhour, 0, 30000);
	}

	void stopRepeatingTaskTimer() {
		if(timer != null)
		timer.cancel();
	}

	void getclientLocation(Location location) {

		if (location != null) {
			Log.d("Service_tag", "service running.." + location);
			Calendar c = Calendar.getInstance();
			long time = c.getTimeInMillis() ;
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			location.getTime();
			// The list is read as latitude at index 0 and longitude at index 1. An empty list
			// means nothing is stored yet, so the first fix is saved with distance 0.0 as the
			// starting point.
			ArrayList<Double> latvalue = new LocationDB(this).getLastValue() ;
			if(!latvalue.isEmpty()) {
				double lastlat = latvalue.get(0);
				double lastlng = latvalue.get(1);
				getDistanceFromLatLonInKm(lastlat, lastlng, latitude, longitude, time );
			} else {
				long id = new LocationDB(this).insertloc(latitude, longitude, time , 0.0);
				System.out.println("the share stop first entry " + id);
			}
		}
	}

	public void getDistanceFromLatLonInKm(double lat1, double lon1, double lat2, double lon2, long timemill) {
		double distance = distFrom(lat1,lon1,lat2,lon2) ;
		System.out.println("the share stop distance is " + distance);
			// Fixes closer than DISTANCE_LIMIT (0.02) to the last stored point are dropped, so
			// small jitter between 30 s updates adds no rows.
			if (DISTANCE_LIMIT <= distance) {
				System.out.println("the share stop is " + lat2 +","+ lon2);
				// Locale.ROOT forces '.' as the decimal separator so parseDouble can read the text
				// back. Example: 0.04567 formats as ".046" and is stored as 0.046.
				DecimalFormat df = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.ROOT));
				distance = Double.parseDouble(df.format(distance));
				new LocationDB(this).insertloc(lat2,lon2,timemill,distance);
			}
	}

	public double distFrom(double lat1, double lng1, double lat2, double lng2) {
		return DistanceCalculator.distance(lat1, lng1, lat2, lng2, "K");
	}

	public void location(final int status) {
		final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// Define a listener that responds to location updates
		if (locationListener == null) {
		locationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				// Called when a new location is found by the network location
				// provider.
				getclientLocation(location);

			}

			public void onStatusChanged(String provider, int status,
										Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		}
		if(status == 0) {
			Log.d("Service_tag", "called in status start 0 ");
			// GPS is preferred; when it is disabled, the network provider is used with the same
			// 30000 ms interval and zero minimum distance.
			if (isGPSEnabled) {
				Log.d("Service_tag", "called in gps ");
				locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, INTERVAL, 0, locationListener);
			} else {
				Log.d("Service_tag", "called in network ");
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, INTERVAL, 0, locationListener);
			}

		} else if(status == 1) {
			Log.d("Service_tag", "called in status stop 1 ");
			locationManager.removeUpdates(locationListener);
		}
	}

	void checkDestination(double dlat, double dlng, double lat, double lng) {
		// Within DESTINATION (0.2) of the target point, an arrival notification is posted under id
		// 2, replacing any earlier one with that id.
		if (distFrom(dlat, dlng, lat, lng) <= DESTINATION) {

			Intent notifIntent = new Intent(this, RouteSearch.class);
			notifIntent.putExtra("fromBOOKNot", true);
			notifIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
					notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			Notification notification = new NotificationCompat.Builder(this)
					.setContentTitle("Reached Destination")
					.setContentText("Stop when you reach destination")
					.setContentIntent(pIntent)
					.setColor(getResources().getColor(R.color.actionbar_border))
					.setSmallIcon(getNotificationIcon()).build();
			nm.cancel(2);
			nm.notify(2, notification);
		}
	}

	@Override
	public void onDestroy() {
		Log.d("Service_tag"," service Destroyed");
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		// Same shutdown sequence as the "stopforeground" action.
		location(1);
		stopForeground(true);
		stopSelf();
	}

	@Override
	public Location onLocationObtained(Location location) {
		Log.d("service callback", "the location is " + location);
		return location ;
	}

	private int getNotificationIcon() {
		boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
		return useWhiteIcon ? R.drawable.notifylogo : R.drawable.logo;
	}

}
