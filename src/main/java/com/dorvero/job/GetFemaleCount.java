/*
 * A job asks the server for the female user count and the total user count and reports both as
 * strings in a FemaleCountEvent. Each instance takes the next value of a shared static counter, so
 * when several are queued only the most recently created one makes the request; older ones just
 * log and return. If the request or parsing fails, the event still goes out with whichever values
 * were read, or with empty strings.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.FemaleCountEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class GetFemaleCount extends Job {
	private static final long serialVersionUID = 7526472295622776147L;

	private final static AtomicInteger jobCounter = new AtomicInteger(0);
	private final int id = jobCounter.incrementAndGet();
	public GetFemaleCount() {
		super(new Params(Priority.HIGH));
	}


	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		String response = "";
		String femaleusers="";
		String totalusers="";

		// For example, if jobs with ids 1, 2 and 3 all exist when job 1 runs, the counter stands
		// at 3, so jobs 1 and 2 skip and only job 3 contacts the server.
		if(id != jobCounter.get()){
			Log.d("","Returned since already a request in process");
		}
		else{
			try {
				response = Communicator.getInstance().RequestServer("/v2/application/GetFemaleCount",URLConstants.formFemaleCountParams(),"POST");

				JSONObject jo = new JSONObject(response);
				femaleusers=jo.getString("femaleusers");
				totalusers=jo.getString("totalusers");

			} catch (Exception e) {
				e.printStackTrace();
			}

			EventBus.getDefault().post(new FemaleCountEvent(femaleusers, totalusers));
		}
	}

	@Override
	protected void onCancel() {
		Log.d("","On Cancel Called");
		EventBus.getDefault().post(new ErrorEvents("Some problem in server"));
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		Log.d("","On  ShouldReRun Called");
		return false;
	}
}
