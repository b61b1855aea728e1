/*
 * A job fetches two user counts, the moretsusers value and the total, from the GetUsersCountForTS
 * endpoint and posts them as strings in a TrustedCountEvent. Its request parameters come from
 * URLConstants.formGetActiveTripsParams. Only the newest instance, tracked by the shared static
 * counter, contacts the server; older queued ones log and return without posting anything. A
 * failed request or a missing key leaves the unread values empty, but the event is still posted.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.TrustedCountEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class GetTrustedUsers extends Job {
	private static final long serialVersionUID = 7526472295622776147L;

	private final static AtomicInteger jobCounter = new AtomicInteger(0);
	private final int id = jobCounter.incrementAndGet();
	public GetTrustedUsers() {
		super(new Params(Priority.HIGH));
	}


	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		String response = "";
		String moretsusers="";
		String totalusers="";


		if(id != jobCounter.get()){
			Log.d("","Returned since already a request in process");
		}
		else{
			try {
				response = Communicator.getInstance().RequestServer("/v2/application/GetUsersCountForTS",URLConstants.formGetActiveTripsParams(),"POST");

				JSONObject jo = new JSONObject(response);
				moretsusers=jo.getString("moretsusers");
				// getString throws when a key is missing, so a reply lacking moretsusers also
				// leaves totalusers empty.
				totalusers=jo.getString("totalusers");

			} catch (Exception e) {
				e.printStackTrace();
			}

			EventBus.getDefault().post(new TrustedCountEvent(moretsusers, totalusers));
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
