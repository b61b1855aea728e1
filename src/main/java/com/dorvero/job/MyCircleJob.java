/*
 * A persisted job runs one of two circle requests chosen by urltype. CONFIRMATION posts params to
 * the update path and announces it with a bare CircleEvent, and RESEND fetches the circle and
 * posts a CircleEvent carrying the parsed JSON and urltype. Nothing is caught here, so a failed
 * request or parse escapes onRun and is not re-run. onCancel posts an ErrorEvents.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.CircleEvent;
import com.dorvero.event.ErrorEvents;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class MyCircleJob extends Job {

	private static final long serialVersionUID = 1L;
	private static final AtomicInteger jobCounter = new AtomicInteger(0);
	private final String params;
	private final int urltype;
	private final int id;
	/**
	 * These two values select the switch cases in onRun; any other urltype does nothing.
	 */
	public static final int CONFIRMATION = 0;
	public static final int RESEND = 1;
	
	
	public MyCircleJob(String params, int urltype) {
		super(new Params(Priority.HIGH).persist().groupBy("login"));
	
		this.urltype = urltype;
		this.params = params;
		id = jobCounter.incrementAndGet();
	    
	}

	@Override
	public void onAdded() {
		
	}

	@Override
	public void onRun() throws Throwable {
		// Older jobs skip without posting anything, because a newer constructor has already
		// advanced the shared counter. A job restored from an earlier process has an id above the
		// counter and runs too.
		if(id>=jobCounter.get()){
			switch (urltype) {
			case CONFIRMATION:
				Communicator.getInstance().RequestServer("/v2/application/UpdateUserCircle", params, "POST");
				
				EventBus.getDefault().post(
						new CircleEvent());
				break;
			case RESEND:
				// The reply must be a JSON object, or this constructor throws and no event is
				// posted.
				JSONObject response = new JSONObject(Communicator.getInstance().RequestServer("/v2/application/GetUserCircle",params, "POST"));
				EventBus.getDefault().post(
						new CircleEvent(response, urltype));
				break;
		}}
	
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {

		return false;
	}

	@Override
	protected void onCancel() {
		Log.d("", "On Cancel Called");
		EventBus.getDefault().post(new ErrorEvents("Some problem in server"));
	}

}
