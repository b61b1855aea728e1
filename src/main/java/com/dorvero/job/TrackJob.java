/*
 * Asks the server for the location of the user identified by a pcid and posts the JSON reply as a
 * TrackEvent on the default EventBus. It shares the persisted "login" group, so it runs in
 * sequence with the other jobs of that group.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.TrackEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class TrackJob extends Job {

	private static final long serialVersionUID = 1L;
	private final String pcid;
	private final int id;

	private static final AtomicInteger jobCounter = new AtomicInteger(0);

	public TrackJob(String pcId) {
		super(new Params(Priority.HIGH).persist().groupBy("login"));
		pcid = pcId;
		id = jobCounter.incrementAndGet();
	}

	@Override
	public void onAdded() {
	}

	@Override
	protected void onCancel() {
	}

	@Override
	public void onRun() throws Throwable {

		// A reply that is not valid JSON throws here; with rerun disabled, the job ends without
		// posting any event.
		JSONObject response = new JSONObject(
				Communicator.getInstance().RequestServer(
						"/v2/application/" + "GetUserLocation",
						URLConstants.formGetUserLocation(pcid), "POST"));

		EventBus.getDefault().post(new TrackEvent(response));
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable arg0) {
		return false;
	}
}
