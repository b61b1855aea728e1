/*
 * A high-priority background job asks the server for the user's country code and caches it in
 * local preferences. The constructor captures a pcid, and onRun compares it with Communicator's
 * current pcid. When they differ, onRun does nothing. Otherwise it posts the request, stores any
 * country_code field from the JSON reply, and then posts a CountryCodeEvent. Failures are not
 * retried, and cancellation posts a generic ErrorEvents.
 */
package com.dorvero.job;

import android.text.TextUtils;
import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.CountryCodeEvent;
import com.dorvero.event.ErrorEvents;
import com.dorvero.object.CountryObject;
import com.dorvero.server.Communicator;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class GetCountryCodeJob extends Job {
	private static final long serialVersionUID = 7526472295622776147L;

	ArrayList<CountryObject> co=new ArrayList<CountryObject>();
	private final static AtomicInteger jobCounter = new AtomicInteger(0);
	private final String pcid;
	/**
	 * pcid is the user identifier at the moment the job is queued; onRun uses it to decide whether
	 * the request still applies.
	 */
	public GetCountryCodeJob(String pcid) {
		super(new Params(Priority.HIGH));
		this.pcid=pcid;
	}


	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		// Skip the request if the user changed since the job was created
		if(!TextUtils.equals(pcid, Communicator.getPCID())){
			Log.d("","Invalid");
		}
		else{
			String response = "";
			try {
				response = Communicator.getInstance().RequestServer("/v2/application/GetCountryCode",URLConstants.formGetScheduleParams(),"POST");

				JSONObject jo = new JSONObject(response);
				if(jo.has("country_code")){
					LocalPreferenceManager.INSTANCE.putString("country_code", jo.getString("country_code"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// This is posted after the catch, so listeners hear back even when the request or
			// parsing threw; they must read the stored preference rather than expect the code in
			// the event.
			EventBus.getDefault().post(new CountryCodeEvent());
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
		// Returning false tells the job queue not to run the job again after onRun throws.
		return false;
	}

}
