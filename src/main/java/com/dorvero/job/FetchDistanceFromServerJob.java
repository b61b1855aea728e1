/*
 * Asks the application server for a trip's distance and fuel share by POSTing the caller's
 * parameter string, then posts a FetchDistanceEvent with the distance, fuel share and maximum
 * ceiling. A field missing from the reply keeps its default: an empty distance, a fuel share of 0
 * and a ceiling of 20000. The job shares the "get_match_trips" group with FetchDistanceJob, so the
 * two do not run at the same time.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.FetchDistanceEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class FetchDistanceFromServerJob extends Job {

	String matchTripParams;

	private static final long serialVersionUID = -1021472236662038224L;

	public FetchDistanceFromServerJob(String matchTripParams) {
		super(new Params(Priority.HIGH).groupBy("get_match_trips"));
		this.matchTripParams=matchTripParams;
	}
	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		
		String distance="",response="";
		long fuelShare=0,maxCeiling=20000;
		response=Communicator.getInstance().RequestServer("/v2/application/GetDistanceAndFuelShare", matchTripParams, "POST");

			// An empty or non-JSON reply makes this constructor throw, so no event is posted and
			// the job is not retried.
			JSONObject jobj=new JSONObject(response);
			Log.d("R",jobj.toString());
			if(jobj.has("distance")){
				distance=jobj.getString("distance");
				Log.d("fuelshare distance", distance);
			}
			if(jobj.has("fuelShare")){
				fuelShare=jobj.getLong("fuelShare");
				Log.d("fuelShare", fuelShare + "");
				
			}
			if(jobj.has("maxCeiling")){
				maxCeiling=jobj.getLong("maxCeiling");
				Log.d("maxCeiling", maxCeiling + "");
			}

		EventBus.getDefault().post(new FetchDistanceEvent(distance,fuelShare,maxCeiling));
	}

	@Override
	protected void onCancel() {

	}

	@Override
	protected boolean shouldReRunOnThrowable(final Throwable throwable) {

		return false;
	}
}
