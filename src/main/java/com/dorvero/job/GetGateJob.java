/*
 * A job posts caller-built parameters to the gate endpoint and turns the JSON array reply into a
 * list of gate descriptions. As with the other counter-guarded jobs, only the most recently
 * created instance makes the request, and earlier ones log and return. On success a GateEvent
 * carries the list. When parsing fails on a non-empty reply, an ErrorEvents is posted instead. An
 * empty reply produces neither event.
 */
package com.dorvero.job;

import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.GateEvent;
import com.dorvero.server.Communicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetGateJob extends Job {
	private static final long serialVersionUID = 7526472295622776147L;

	private final static AtomicInteger jobCounter = new AtomicInteger(0);
	String params="";
	private final int id = jobCounter.incrementAndGet();
	
	/**
	 * params is sent as the request body unchanged; this job neither builds nor checks it.
	 */
	public GetGateJob(String params) {
		super(new Params(Priority.HIGH));
		this.params=params;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		String response = "";

		if(id != jobCounter.get()){
			Log.d("","Returned since already a request in process");
		}
		else{
			try {
				Log.d("params", params);
				response = Communicator.getInstance().RequestServer("/v2/application/GetTataSteelGates",params,"POST");
				Log.d("TATA GATE", response);
				ArrayList<String> gate = new ArrayList<String>();
				JSONArray jsonArray=new JSONArray(response);
				
				// Entries without a description key are skipped, so the list can be shorter than
				// the array or even empty. An entry that is not an object makes the cast throw,
				// which lands in the catch.
				for(int i=0;i<jsonArray.length();i++){
					JSONObject json =(JSONObject)jsonArray.get(i);
					if(json.has("description")){
						gate.add(json.getString("description"));
						
					}
				}
				
				System.out.println("TATA GATE "+gate);
				EventBus.getDefault().post(new GateEvent(gate));

			} catch (Exception e) {
				e.printStackTrace();
				// A failed request was already reported by Communicator, which answers "".
				if (!"".equals(response))
					EventBus.getDefault().post(new ErrorEvents("Some problem in server"));
			}

			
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
