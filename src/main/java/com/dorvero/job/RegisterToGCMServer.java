/*
 * Registers this device's id and GCM registration id with the server. onRun formats both through
 * URLConstants.formGCMInfoToServerParams and sends them as a GET to
 * /application/AddToNotification, which has no /v2 prefix. It then posts RegisterToGCMServerEvent.
 * The job is persisted and shares the "login" group with ScheduleJob, so the queue runs jobs in
 * that group one at a time.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.RegisterToGCMServerEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

public class RegisterToGCMServer extends Job {

	private final String uuid;
	private final String regid;
	private static final AtomicInteger jobCounter = new AtomicInteger(0);
	private final int id;

	public RegisterToGCMServer(String deviceid, String gcmid) {
		super(new Params(Priority.HIGH).persist().groupBy("login"));
		uuid = deviceid;
		regid = gcmid;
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

		Communicator.getInstance().RequestServer(
				 "/application/AddToNotification", URLConstants.formGCMInfoToServerParams(uuid, regid), "GET");
		// Posted only after the request returns; a throwing request is not retried, and the empty
		// onCancel posts nothing.
		EventBus.getDefault().post(new RegisterToGCMServerEvent());
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable arg0) {
		return (false);
	}

}
