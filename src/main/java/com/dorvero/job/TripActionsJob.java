/*
 * Posts caller-supplied parameters to a caller-supplied URL for a trip action and turns the
 * outcome into events. Action 0 yields CreatedTripEvents tagged with trip_type, and action 1
 * yields DeleteTripEvents. Jobs share the "trip-actions" group, so they run one after another, and
 * they are not persisted.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.CreatedTripEvents;
import com.dorvero.event.DeleteTripEvents;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class TripActionsJob extends Job {

	private final String url, params;

	/**
	 * type_of_action picks the branch in both onRun and onCancel, and values other than 0 and 1
	 * post nothing. trip_type is only passed through into CreatedTripEvents.
	 */
	private final int type_of_action,trip_type;

	public TripActionsJob(String url, String params, int type_of_action,int trip_type) {
		super(new Params(Priority.HIGH).groupBy("trip-actions"));
		this.url=url;
		this.params=params;
		this.type_of_action=type_of_action;
		this.trip_type=trip_type;
	}

	@Override
	public void onAdded() {
	}

	@Override
	protected void onCancel() {
		Log.d("", "OnCancel TripActions................................"
				+ type_of_action);
		switch (type_of_action) {
		// A failed create posts nothing, while a failed delete posts the same DeleteTripEvents("")
		// as a successful one, so delete listeners receive one event either way.
		case 0:
			break;
		case 1:
			EventBus.getDefault().post(
					new DeleteTripEvents(""));
			break;
		}
	}

	@Override
	public void onRun() throws Throwable {

		JSONObject jsonResponse=new JSONObject(Communicator.getInstance()
				.RequestServer(url, params, "POST"));
		
		Log.d("", "OnSuccess TripActions................................"
				+ type_of_action);
		switch (type_of_action) {
		case 0:
				// A reply carrying both "result" and "message" is forwarded with those two
				// strings. Any other reply, for example {}, posts empty strings, which the logging
				// treats as no error.
				if(jsonResponse!=null && jsonResponse.has("result") && jsonResponse.has("message")){
					Log.d("", "Error");
					EventBus.getDefault().post(
						new CreatedTripEvents(trip_type,jsonResponse.getString("result"),jsonResponse.getString("message")));
				}
				else{
					Log.d("", "NoError");
					EventBus.getDefault().post(
						new CreatedTripEvents(trip_type,"",""));
				}
			break;
		case 1:
			EventBus.getDefault().post(
					new DeleteTripEvents(""));
			break;
		}
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable arg0) {
		return false;
	}
}
