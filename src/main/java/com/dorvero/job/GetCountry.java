/*
 * Downloads the list of countries from the server and posts it as CountryObject entries in one
 * CountryEvent on the default EventBus. Each instance takes the next value of a static counter
 * when it is built, and onRun requests only if no later instance exists.
 */
package com.dorvero.job;

import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.CountryEvent;
import com.dorvero.event.ErrorEvents;
import com.dorvero.object.CountryObject;
import com.dorvero.server.Communicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCountry extends Job {

	private static final long serialVersionUID = 7526472295622776147L;
	final private static AtomicInteger jobCounter = new AtomicInteger(0);
	private final int id = jobCounter.incrementAndGet();
	/**
	 * Created empty with each job and filled by onRun.
	 */
	ArrayList<CountryObject> co=new ArrayList<CountryObject>();

	public GetCountry() {
		super(new Params(Priority.HIGH));

	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		
		if (id != jobCounter.get()) {
			Log.d("", "Returned since already a request in process");
		} else {



			try {

				// A POST with an empty parameter string; the reply must be JSON array text.
				String response = Communicator.getInstance().RequestServer("/v2/application/GetCoutries","", "POST");
				JSONArray ja = new JSONArray(response);
				
					for(int i=0; i < ja.length(); i++)
					{   
						
						// Each entry needs name, code and currency, because getString throws when
						// one is absent and the catch ends the loop. If the third entry lacks
						// currency, the event carries only the first two countries.
						JSONObject jo = ja.getJSONObject(i);
						
						CountryObject coo =new CountryObject();
						coo.setCountryname(jo.getString("name"));
						coo.setCountrycode(jo.getString("code"));
						coo.setCurrency(jo.getString("currency"));
						co.add(coo);
					
				
			
				}
           
			} 
			
			catch (Exception e) {
				e.printStackTrace();

			}
		
			// Posted whether or not parsing succeeded, so the list may be empty or partial.
			EventBus.getDefault().post(new CountryEvent(co));
        }
	}

	@Override
	protected void onCancel() {
		Log.d("", "On Cancel Called");
		EventBus.getDefault().post(new ErrorEvents("Some problem in server"));
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		Log.d("", "On  ShouldReRun Called");
		return false;
	}
}
