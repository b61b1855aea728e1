/*
 * A persisted, high-priority job in the "login" group sends a new time for a trip to the server
 * and then posts a ModifiedTripEvent. The server reply is discarded.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ModifiedTripEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

public class ModifyTripJob extends Job {

	private static final long serialVersionUID = 1L;
	private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final String tripid;
    private final long time;
    private final int triptype;
	private final int id;
	
	
	public ModifyTripJob(String tripid, long time, int triptype) {
		super(new Params(Priority.HIGH).persist().groupBy("login"));
	
		this.tripid = tripid;
		this.time = time;
		this.triptype = triptype;
		id = jobCounter.incrementAndGet();
	    
	}

	@Override
	public void onAdded() {
		
	}

	@Override
	public void onRun() throws Throwable {
		
		// triptype and time are turned into strings by concatenation before URLConstants builds
		// the body.
		Communicator.getInstance().RequestServer("/v2/application/ModifyTripTime", URLConstants.formModifyTripTime(tripid, triptype+"", time+""),
				"POST");
	
		// Reached only when the request returns normally; a throwable skips the event, and
		// shouldReRunOnThrowable stops any retry.
		EventBus.getDefault().post(
				new ModifiedTripEvent());
	
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {

		return false;
	}

	@Override
	protected void onCancel() {

	}

}
