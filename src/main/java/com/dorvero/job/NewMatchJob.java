/*
 * Asks the server for the active schedule count and posts it as a CountEvent. As in the other
 * counter-guarded jobs, only the most recently constructed instance runs, and only urltype 13
 * sends a request. Exceptions inside that case are caught and printed, so a failure posts no
 * event, and onCancel posts a generic ErrorEvents.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.CountEvent;
import com.dorvero.event.ErrorEvents;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class NewMatchJob extends Job {

	private static final long serialVersionUID = 1L;
	/**
	 * Incremented by each constructor; onRun compares it with this job's id.
	 */
	private static final AtomicInteger jobCounter = new AtomicInteger(0);
	private final String params;
	private final int urltype;
	private final int id;
	public static final int CONFIRMATION = 0;
	public static final int RESEND = 1;
	
	
	public NewMatchJob(String params, int urltype) {
		
		super(new Params(Priority.HIGH).persist().groupBy("login"));
		
		System.out.println("local constants"+urltype+"params"+params);
		this.urltype = urltype;
		this.params = params;
		id = jobCounter.incrementAndGet();
	    
	}

	@Override
	public void onAdded() {
		
	}

	@Override
	public void onRun() throws Throwable {
		
		// Strict equality: after two jobs are built (ids 1 and 2, counter 2), only the second one
		// requests the count.
		if(id==jobCounter.get()){
			System.out.println("url type for new match count is"+urltype);
			switch (urltype) {
			case 13:				
				try
				{
	
				android.util.Log.d("params", params);
				String response;
				// Stays empty when the reply has no count key, so listeners then receive an empty
				// string.
				String count = "";
				System.out.println("api hit 1"+params);
				response = Communicator.getInstance().RequestServer("/v2/application/GetActiveScheduleCount",params,"POST");
				System.out.println("api not hit 2"+params);
				
				JSONObject jo = new JSONObject(response);


				if(jo.has("count")){
					count = jo.getString("count");
					System.out.println("api exists"+count);}
				
				
				EventBus.getDefault().post(new CountEvent(count));
				}catch(Exception ex){
					
					ex.printStackTrace();
				}
				break;
				
		}		
	}
	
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
