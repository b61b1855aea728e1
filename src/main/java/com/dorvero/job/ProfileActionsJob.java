/*
 * Sends a profile request as a POST to a URL the caller chooses. Every job shares the
 * "profile-actions" group, so the queue runs them one at a time in the order added. A failure is
 * not retried, and onCancel then posts UpdatedProfileEvent(false).
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.UpdatedProfileEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ProfileActionsJob extends Job {

	private final String url;
	private final String params;
	private final int type_of_action;

	public ProfileActionsJob(String url, String params, int type_of_action) {
		super(new Params(Priority.HIGH).groupBy("profile-actions"));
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
		EventBus.getDefault().post(new UpdatedProfileEvent(false));
	}

	@Override
	public void onRun() throws Throwable {
		// Action 4 posts success as soon as the request returns without throwing; the reply is not
		// read.
		if (type_of_action == 4) {
			Communicator.getInstance().RequestServer(url, params, "POST");
			EventBus.getDefault().post(new UpdatedProfileEvent(true));
		} else {
			// For other actions, a reply that is not a JSON object throws JSONException, which
			// fails the job and leads to onCancel.
			JSONObject jsonResponse = new JSONObject(Communicator.getInstance()
					.RequestServer(url, params, "POST"));
			Log.d("",
					"beauty jsonResponse................................"
							+ jsonResponse);
		}
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable arg0) {
		return false;
	}
}
