/*
 * Fetches the user's active trips and posts them as PoolObject values. The constructor numbers
 * each job from a counter shared by every instance of the class, and onRun proceeds only for the
 * most recently created job. That job POSTs matchTripParams to GetActiveTrips, copies each JSON
 * array element onto an object from PoolObject.getInstance() and posts the list in a
 * FetchTripIdEvent. onCancel reports failure with an ErrorEvents.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.FetchTripIdEvent;
import com.dorvero.object.PoolObject;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchTripIdJob extends Job {

	private static final long serialVersionUID = 7526472295622776147L;
	private final static AtomicInteger jobCounter = new AtomicInteger(0);

	private int id;
	private final String matchTripParams;

	/**
	 * Creates a new job for fetching the active trips
	 * 
	 * @param matchTripParams
	 */

	public FetchTripIdJob(String matchTripParams) {

		// No group or persist() is set, so the job is held only in memory and may run alongside
		// other jobs.
		super(new Params(Priority.HIGH));

		this.matchTripParams = matchTripParams;
		// Each new job takes the next counter value, so the newest job always holds the largest
		// id.
		this.id = jobCounter.incrementAndGet();
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {
		// Older jobs drop out here. If jobs A (id 1) and B (id 2) are both created before A runs,
		// the counter reads 2, so A returns with no request and no event and only B fetches. A
		// skipped job ends normally, so onCancel is not called for it.
		if (id != jobCounter.get()) {
			Log.d("", "Returned since already a request in process");
			return;
		}
		System.out.println("params is " + matchTripParams);
		String response = Communicator.getInstance().RequestServer("/v2/application/GetActiveTrips",
				matchTripParams, "POST");

		// A null or empty response is only logged. No FetchTripIdEvent or ErrorEvents is posted,
		// so subscribers hear nothing.
		if (response != null && !response.equalsIgnoreCase("")) {
			JSONArray jsonArrayResponse = new JSONArray(response);

			System.out.println("params is " + jsonArrayResponse);
			ArrayList<PoolObject> active_trip_list = new ArrayList<PoolObject>();

			// adding the received trips to the trip list
			for (int i = 0; i < jsonArrayResponse.length(); i++) {
				// Absent keys leave the object's existing value. A present key of the wrong type
				// throws JSONException, which leaves onRun before any list is posted.
				PoolObject poolObj = PoolObject.getInstance();
				JSONObject jsonObject = (JSONObject) jsonArrayResponse.get(i);

				if (jsonObject.has("name")) {
					poolObj.setName(jsonObject.getString("name"));
				}

				if (jsonObject.has("tripid")) {
					poolObj.setTripId(jsonObject.getString("tripid"));
					System.out.println("trip id  notification is "
							+ jsonObject.getString("tripid"));
				}
				if (jsonObject.has("type")) {
					poolObj.setTripType(jsonObject.getInt("type"));
				}
				if (jsonObject.has("to")) {
					poolObj.setToLocation(jsonObject.getString("to"));
				}
				if (jsonObject.has("from")) {
					poolObj.setFromLocation(jsonObject.getString("from"));
				}
				if (jsonObject.has("time")) {
					poolObj.setTime(jsonObject.getLong("time"));
				}
				if (jsonObject.has("srcLat")) {
					poolObj.setSrcLat(jsonObject.getString("srcLat"));
				}
				if (jsonObject.has("srcLng")) {
					poolObj.setSrcLng(jsonObject.getString("srcLng"));
				}
				if (jsonObject.has("dstLat")) {
					poolObj.setDstLat(jsonObject.getString("dstLat"));
				}
				if (jsonObject.has("dstLng")) {
					poolObj.setDstLng(jsonObject.getString("dstLng"));
				}
				if (jsonObject.has("daysOfSchedule")) {
					poolObj.setScheduleDays(jsonObject.getString("daysOfSchedule"));
				}
				if (jsonObject.has("category")) {
					poolObj.setCategory(jsonObject.getString("category"));
				}
				if (jsonObject.has("number")) {
					poolObj.setMobile_number(jsonObject.getString("number"));
				}
				if (jsonObject.has("fuelshare")) {
					poolObj.setFuelshare(jsonObject.getString("fuelshare"));
					System.out.println("the NOTIFICATOION share value is "
							+ jsonObject.getString("fuelshare"));
				}
				if (jsonObject.has("distance")) {
					poolObj.setDistance(jsonObject.getLong("distance"));
				}
				if (jsonObject.has("via")) {
					poolObj.setVia(jsonObject.getString("via"));
				}
				if (jsonObject.has("status")) {
					poolObj.setStatus(jsonObject.getString("status"));
				}
				if (jsonObject.has("vehicleType")) {
					poolObj.setVehicle_type(jsonObject.getInt("vehicleType"));
				}
				active_trip_list.add(poolObj);

			}
			EventBus.getDefault().post(new FetchTripIdEvent(active_trip_list));

			System.out.println("the last rip is" + active_trip_list.size());
		} else
			Log.d("gettrips", "was null");
	}

	@Override
	protected void onCancel() {
		Log.d("", "On Cancel Called");
		// Because shouldReRunOnThrowable returns false, a throw from onRun, such as a JSON parse
		// failure, cancels the job and leads to this error event.
		EventBus.getDefault().post(new ErrorEvents("Some problem in server"));
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		Log.d("", "On  ShouldReRun Called");
		return false;
	}

}
