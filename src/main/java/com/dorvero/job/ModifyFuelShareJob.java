/*
 * A persisted, high-priority job in the "login" group sends a fuel share change for a trip to the
 * server and then posts a ModifiedFuelShareEvent. The request body comes from one of two
 * URLConstants builders chosen by mod_type, and the server reply is ignored.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ModifiedFuelShareEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

public class ModifyFuelShareJob extends Job {

	private static final long serialVersionUID = 1L;
	private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final String tripid;
    private final String  mod_fuelshare;
    private final int triptype;
	private final int id;
	int mod_type;
	
	
	public ModifyFuelShareJob(String tripid, int triptype,String mod_fuelshare, int mod_type) {
		// persist() keeps the job across process restarts, and groupBy("login") makes the queue
		// run it one at a time with other "login" jobs.
		super(new Params(Priority.HIGH).persist().groupBy("login"));
	
		this.tripid = tripid;
		this.triptype = triptype;
		id = jobCounter.incrementAndGet();
	    this.mod_fuelshare = mod_fuelshare;
	    this.mod_type = mod_type;
	    
	}

	@Override
	public void onAdded() {
		
	}

	@Override
	public void onRun() throws Throwable {
		
		
		// mod_type 1 sends triptype (as a string) along with the share; mod_type 2 uses the
		// schedule builder without triptype; any other value sends nothing and posts no event.
		if(mod_type==1){
		// The event is posted only after RequestServer returns; if it throws, no event follows and
		// the job is not re-run.
		Communicator.getInstance().RequestServer("/v2/application/ModifyFuelShare", URLConstants.formModifyFuelShare(tripid, triptype+"", mod_fuelshare,mod_type),
				"POST");
		EventBus.getDefault().post(
				new ModifiedFuelShareEvent());}
		else if(mod_type==2){
	
			Communicator.getInstance().RequestServer("/v2/application/ModifyFuelShare", URLConstants.formModifyFuelScheduleShare(tripid, mod_fuelshare,mod_type),
					"POST");
			EventBus.getDefault().post(
					new ModifiedFuelShareEvent());
		}
	
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {

		return false;
	}

	@Override
	protected void onCancel() {

	}

}
