/*
 * Sends a caller-supplied URL and parameter string to the server and posts the parsed JSON reply
 * as a LinkedInAuthEvent.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.LinkedInAuthEvent;
import com.dorvero.server.Communicator;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class LinkedInAuthJob extends Job {

	private static final long serialVersionUID = 1L;
	private final String url;
	private final String param;
	private static final AtomicInteger jobCounter = new AtomicInteger(0);
	private final int id;

	public LinkedInAuthJob(String url, String param) {
		// Persisted and grouped under "login", so it runs in turn with the login, image and
		// message jobs.
		super(new Params(Priority.HIGH).persist().groupBy("login"));
		this.url = url;
		this.param = param;
		this.id = jobCounter.incrementAndGet();
	}

	@Override
	public void onAdded() {

	}

	@Override
	protected void onCancel() {

	}

	@Override
	public void onRun() throws Throwable {
		// A reply that is not a JSON object makes this throw; with no rerun and an empty onCancel,
		// subscribers get no event.
		JSONObject response = new JSONObject(Communicator.getInstance()
				.RequestServer(url, param, "POST"));
		EventBus.getDefault().post(new LinkedInAuthEvent(response));
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		return false;
	}

}
