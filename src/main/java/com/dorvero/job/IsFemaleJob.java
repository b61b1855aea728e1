/*
 * Asks the server whether the female option has been chosen and posts the answer as an
 * IsFemaleEvent. A shared counter lets only the newest instance make the request. A failure that
 * escapes onRun is turned into an ErrorEvents message by onCancel.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.IsFemaleEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class IsFemaleJob extends Job{

	private static final long serialVersionUID = 7526472295622776147L;
	private final int id;
	private static final AtomicInteger jobCounter = new AtomicInteger(0);

	public IsFemaleJob() {
		super(new Params(Priority.HIGH));
		// Each new job takes the next counter value; onRun compares it with the counter's current
		// value to detect newer jobs.
		this.id = jobCounter.incrementAndGet();
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		// Example: three jobs created before any runs get ids 1, 2 and 3; jobs 1 and 2 see the
		// counter at 3 and only log. A job that runs before a newer one is created proceeds
		// normally.
		if ( id != jobCounter.get() ) {
			Log.d("", "Returned since already a request in process");
		} else {
			String result = Communicator.getInstance().RequestServer(
							"/v2/application/IsFemaleChoosen",
							URLConstants.formFemaleCountParams(), "POST");
			boolean isFemale=false;
			// A null or empty reply posts no event at all; a reply without "isFemale" posts false.
			if (result != null && !result.equalsIgnoreCase("")) {
				JSONObject jsonObject = new JSONObject(result);
				Log.d("isFemale", "inside isFemale json");
				if(jsonObject.has("isFemale")){
					Log.d("isFemale", "inside isFemale");
					isFemale = jsonObject.getBoolean("isFemale");
				}
				EventBus.getDefault().post(
						new IsFemaleEvent(isFemale));
			} else {
				Log.d("isFemale", "was null");
			}
		}
	}

	@Override
	protected void onCancel() {
		Log.d("", "On Cancel Called");
		EventBus.getDefault().post(
				new ErrorEvents("Some problem in server"));	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		Log.d("", "On  ShouldReRun Called");
		return false;
	}
}
