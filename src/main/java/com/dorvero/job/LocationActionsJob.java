/*
 * Posts a location action to a caller-given URL and logs the parsed JSON reply; nothing is sent to
 * subscribers.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;

import org.json.JSONObject;

public class LocationActionsJob extends Job {

	private final String url;
	private final String params;
	private final int type_of_action;

	public LocationActionsJob(String url, String params, int type_of_action) {
		// Grouped under "location-actions" so these requests run one at a time; not persisted, so
		// pending ones are lost on restart.
		super(new Params(Priority.HIGH).groupBy("location-actions"));
		this.url = url;
		this.params = params;
		this.type_of_action = type_of_action;
	}

	@Override
	public void onAdded() {

	}

	@Override
	protected void onCancel() {
		Log.d("", "OnCancel................................");
	}

	@Override
	public void onRun() throws Throwable {

		// A reply that isn't a JSON object throws here, which cancels the job, and onCancel only
		// logs.
		JSONObject jsonResponse = new JSONObject(Communicator.getInstance()
				.RequestServer(url, params, "POST"));
		Log.d("", "beauty jsonResponse................................"
				+ jsonResponse);
		switch (type_of_action) {

		default:
			break;
		}
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {

		return false;
	}
}
