/*
 * Sends a match message between two phone numbers to the server and broadcasts the parsed JSON
 * reply as a MessagesEvent on the default EventBus.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.MessagesEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class SendMatchMessageJob extends Job {

	private static final long serialVersionUID = 1L;
	private final String name, fromNumber, toNumber;
	private final int id;

	private static final AtomicInteger jobCounter = new AtomicInteger(0);

	public SendMatchMessageJob(String name, String fromNumber, String toNumber) {
		// persist() keeps the job across app restarts, and the "login" group makes it run one at a
		// time with other jobs in that group, such as TrackJob and ValidateMobileNumberJob.
		super(new Params(Priority.HIGH).persist().groupBy("login"));
		this.name = name;
		this.fromNumber = fromNumber;
		this.toNumber = toNumber;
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

		// A reply that is not a JSON object throws here, so no event is posted, and the job is not
		// retried.
		JSONObject response = new JSONObject(
				Communicator.getInstance().RequestServer(
						"/v2/application/" + "SendMatchMessage",
						URLConstants.formSendMessage(name, fromNumber,toNumber), "POST"));

		EventBus.getDefault().post(new MessagesEvent(response,0));
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable arg0) {
		return false;
	}
}
