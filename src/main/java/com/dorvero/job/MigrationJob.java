/*
 * Fetches the user's migration details and posts them as a MigrationEvent with the car-owner,
 * passenger and migrated flags and the car-owner fuel value. As in IsFemaleJob, a shared counter
 * lets only the newest instance query the server. An exception that escapes onRun ends in an
 * ErrorEvents message from onCancel.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.MigrationEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class MigrationJob extends Job{

	private static final long serialVersionUID = 7526472295622776147L;
	private final int id;
	private static final AtomicInteger jobCounter = new AtomicInteger(0);

	public MigrationJob() {
		super(new Params(Priority.HIGH));
		this.id = jobCounter.incrementAndGet();
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		if ( id != jobCounter.get() ) {
			Log.d("", "Returned since already a request in process");
		} else {
			// The request body comes from formGetActiveTripsParams.
			String result = Communicator.getInstance().RequestServer(
							"/v2/application/GetMigratedDetails",
							URLConstants.formGetActiveTripsParams(), "POST");
			// These defaults stand for any key the reply leaves out: 0 for the fuel value and
			// false for each flag.
			int CarOwnerFuel = 0;
			boolean isCarowner= false;
			boolean isPassenger = false;
			boolean isMigrated = false;
			// A null or empty reply is only logged and no MigrationEvent is posted, so subscribers
			// cannot rely on one arriving.
			if (result != null && !result.equalsIgnoreCase("")) {
				JSONObject jsonObject = new JSONObject(result);
				if(jsonObject.has("isMigrated")){
					isMigrated = jsonObject.getBoolean("isMigrated");
				}
				if(jsonObject.has("isCarowner")){
					isCarowner = jsonObject.getBoolean("isCarowner");
				}
				if(jsonObject.has("isPassenger")){
					isPassenger = jsonObject.getBoolean("isPassenger");
				}
				if(jsonObject.has("CarOwnerFuel")){
					// getInt throws if the value cannot be read as a number, which cancels the job
					// and leads to onCancel's error event.
					CarOwnerFuel = jsonObject.getInt("CarOwnerFuel");
				}
				EventBus.getDefault().post(
						new MigrationEvent(isCarowner,isPassenger,CarOwnerFuel,isMigrated));
			} else {
				Log.d("migration", "was null");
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
