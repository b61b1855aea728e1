/*
 * Sends a prebuilt parameter string to the trip-type endpoint and then posts a ModifiedTripEvent.
 * Being persisted and in the "login" group, it runs one at a time with the other "login" jobs.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ModifiedTripEvent;
import com.dorvero.server.Communicator;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

public class ModifyTripTypejob extends  Job {

	private static final long serialVersionUID = 1L;
	private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private String param;
	private final int id;
	
	
	public ModifyTripTypejob(String param) {
		super(new Params(Priority.HIGH).persist().groupBy("login"));


		this.param = param;
		id = jobCounter.incrementAndGet();
	    
	}

	@Override
	public void onAdded() {
		
	}

	@Override
	public void onRun() throws Throwable {
		
		// param is sent exactly as the caller built it; the reply is ignored, and a throwable here
		// means no event is posted.
		Communicator.getInstance().RequestServer("/v2/application/ModifyTripType", param,
				"POST");
		System.out.println("response ");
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
