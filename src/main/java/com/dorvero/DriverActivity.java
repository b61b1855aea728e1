/*
 * onCreate copies the form's extras into the shared PoolObject singleton. It then either queues a
 * ScheduleJob for an edited schedule or publishes straight away. publish builds the AddTrip
 * parameters from that pool and tripmastertype and queues a TripActionsJob, whose outcome comes
 * back as CreatedTripEvents. ErrorEvents, TimeOutEvent and NoInternetError all end in showFailure.
 * Because the pool is a singleton, the values set here stay visible to any other reader of
 * PoolObject.getInstance().
 */
package com.dorvero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvero.event.CreatedTripEvents;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.NoInternetError;
import com.dorvero.event.SuccessfullyTripCreated;
import com.dorvero.event.TimeOutEvent;
import com.dorvero.event.modifyscheduleevent;
import com.dorvero.job.ScheduleJob;
import com.dorvero.job.TripActionsJob;
import com.dorvero.object.PoolObject;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

/**
 * Publishes the trip NewTripFragment hands over in its extras through AddTrip. An edited schedule
 * ("sid") is deleted first and published anew once modifyscheduleevent arrives. Success opens
 * Home; a failure stays here with its message.
 */
public class DriverActivity extends Activity {

	/**
	 * The shared instance: every setter below changes the same object that URLConstants reads in
	 * publish.
	 */
	private PoolObject pool = PoolObject.getInstance();
	private int tripmastertype;
	private TextView status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver);
		Intent in = getIntent();
		pool.setFromLocation(in.getStringExtra("source"));
		pool.setToLocation(in.getStringExtra("destinationstr"));
		// Missing number extras fall back to 0, and a missing "freeride" falls back to false.
		pool.setTripType(in.getIntExtra("tripType", 0));
		pool.setVehicle_type(in.getIntExtra("vehicletype", 0));
		pool.setTime(in.getLongExtra("time", 0));
		pool.setEndTime(in.getLongExtra("returnTripTime", 0));
		pool.setReturnTrip(in.getStringExtra("roundtrip"));
		pool.setScheduleDays(in.getStringExtra("daysOfSchedule"));
		pool.setFuelshare(in.getStringExtra("fuelShare"));
		pool.setDistance(in.getLongExtra("distance", 0));
		pool.setFreeRide(in.getBooleanExtra("freeride", false));
		tripmastertype = in.getIntExtra("tripmastertype", 0);
		// "1.0,1.0" is the form's placeholder for an end that was never geocoded.
		String[] latLng = in.getStringExtra("latLng").split(",");
		// Coordinates are used only when there are exactly four parts (source lat, source lng,
		// destination lat, destination lng) and neither "origin" nor "destination" is "1.0,1.0";
		// for example "12.9,77.6,13.0,77.7" fills all four.
		if (latLng.length == 4 && !"1.0,1.0".equals(in.getStringExtra("origin"))
				&& !"1.0,1.0".equals(in.getStringExtra("destination"))) {
			pool.setSrcLat(latLng[0]);
			pool.setSrcLng(latLng[1]);
			pool.setDstLat(latLng[2]);
			pool.setDstLng(latLng[3]);
		} else {
			// Otherwise all four are set to null, so coordinates an earlier trip left in the
			// shared pool are not sent with this one.
			pool.setSrcLat(null);
			pool.setSrcLng(null);
			pool.setDstLat(null);
			pool.setDstLng(null);
		}
		((TextView) findViewById(R.id.driver_route)).setText(pool.getFromLocation() + " - "
				+ pool.getToLocation());
		status = (TextView) findViewById(R.id.driver_status);
		EventBus.getDefault().register(this);
		String sid = in.getStringExtra("sid");
		if (sid != null) {
			// publish is deferred to the modifyscheduleevent handler; calling it here as well
			// would post the trip twice.
			DorveRoApplication.getInstance().getJobManager()
					.addJobInBackground(new ScheduleJob("sid=" + sid, 14));
		} else {
			publish();
		}
	}

	private void publish() {
		// The parameters are built from the pool at call time, so every setter in onCreate must
		// have run first.
		DorveRoApplication.getInstance().getJobManager().addJobInBackground(new TripActionsJob(
				"/v2/application/AddTrip", URLConstants.formCreateActiveTripsParams(pool,
						tripmastertype), 0, pool.getTripType()));
	}

	public void onEventMainThread(modifyscheduleevent event) {
		publish();
	}

	public void onEventMainThread(CreatedTripEvents event) {
		// A result of "error", in any letter case, stays on this screen with the server's message.
		if ("error".equalsIgnoreCase(event.getResult())) {
			showFailure(event.getMessage());
			return;
		}
		// "idbooked" is reset and SuccessfullyTripCreated is posted before Home opens, so other
		// subscribers learn of the new trip.
		LocalPreferenceManager.INSTANCE.putBoolean("idbooked", false);
		EventBus.getDefault().post(new SuccessfullyTripCreated());
		Toast.makeText(this, R.string.ride_published, Toast.LENGTH_SHORT).show();
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}

	public void onEventMainThread(ErrorEvents event) {
		showFailure(event.getError());
	}

	public void onEventMainThread(TimeOutEvent event) {
		showFailure(getString(R.string.ride_not_published));
	}

	public void onEventMainThread(NoInternetError event) {
		showFailure("Please check your internet connectivity");
	}

	private void showFailure(String message) {
		// Hides the spinner and shows the message in place; no retry is queued.
		findViewById(R.id.driver_progress).setVisibility(View.GONE);
		status.setText(message);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
