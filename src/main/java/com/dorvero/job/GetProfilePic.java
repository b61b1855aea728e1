/*
 * A job asks the server whether the user has a profile picture and reports the answer in a
 * ProfilePicFetched event. Only the most recently created instance, tracked by the shared static
 * counter, makes the request. Any failure in the request or in reading the hasPic field is caught
 * and logged. The event is then posted with false, so false covers both a missing picture and a
 * failed request.
 */
package com.dorvero.job;

import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.ProfilePicFetched;
import com.dorvero.server.Communicator;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class GetProfilePic extends Job {
	private static final long serialVersionUID = 7526472295622776147L;

	private final static AtomicInteger jobCounter = new AtomicInteger(0);
	private final int id = jobCounter.incrementAndGet();
	public GetProfilePic() {
		super(new Params(Priority.HIGH));
	}


	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		String response = "";

		boolean hasPicorNot=false;

		// id is fixed at construction, while the counter keeps rising as new instances are made,
		// so a mismatch means a newer job of this class exists.
		if(id != jobCounter.get()){
			Log.d("","Returned since already a request in process");
		}
		else{
			try {
				response = Communicator.getInstance().RequestServer("/v2/application/HasPicOrNot",URLConstants.formGetScheduleParams(),"POST");

				JSONObject jo = new JSONObject(response);
				hasPicorNot=jo.getBoolean("hasPic");
				System.out.println("has pic");

			} catch (Exception e) {
				e.printStackTrace();
			}

			EventBus.getDefault().post(new ProfilePicFetched(hasPicorNot));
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
