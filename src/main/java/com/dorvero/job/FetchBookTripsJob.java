/*
 * Fetches the user's booked rides and builds one BookedPoolObject per element of the reply's
 * "upcoming" array, setting its bookingid where present. The list is posted in a FetchBookedEvent.
 * A null or empty reply is only logged, and no event is posted. JSON errors propagate out of onRun
 * and shouldReRunOnThrowable returns false, so the job is not retried; onCancel posts a generic
 * server-error event.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.FetchBookedEvent;
import com.dorvero.object.BookedPoolObject;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchBookTripsJob extends Job{
	private static final long serialVersionUID = 7526472295622776147L;	
	
	private static final AtomicInteger jobCounter = new AtomicInteger(0);
	/**
	 * Rebuilt on every run that gets a non-empty reply, so the job holds the last list it posted.
	 */
	ArrayList<BookedPoolObject> booked_trip_list;
	
	public FetchBookTripsJob() {
		super(new Params(Priority.HIGH));
	}

	@Override
	public void onAdded() {	
		
	}

	@Override
	public void onRun() throws Throwable {
		String response =Communicator.getInstance().RequestServer("/v2/application/GetBookedRides1",URLConstants.formGetActiveTripsParams2(),"POST");
		
		  if(response!=null && !response.equalsIgnoreCase(""))
		  {
		   System.out.println("the booked ride resonse is "+response);
			  booked_trip_list = new ArrayList<>();
		   		
		   		JSONObject jo = new JSONObject(response);
		   		
		   		// Without an "upcoming" key, the event still goes out with an empty list.
		   		if (jo.has("upcoming"))
		   		{
		   			System.out.println("the upcomming value 1 is"+jo);
		   			JSONArray json=jo.getJSONArray("upcoming");
		   			for(int i=0;i<json.length();i++)
		   			{
		   			BookedPoolObject MatchBooked=BookedPoolObject.getInstance();
					JSONObject jsonObject = (JSONObject) json.get(i);
		   			
		   				 // An element without "bookingid" is still added to the list; it just gets
		   				 // no booking id set here.
		   				 if (jsonObject.has("bookingid"))
		   					{
		   					 	
		   					MatchBooked.setBookingid(jsonObject.getString("bookingid"));
		   					}
		   				 booked_trip_list.add(MatchBooked);
		   			
		   			}
		   		
		   		}
		   		 EventBus.getDefault().post(new FetchBookedEvent(booked_trip_list));
		   		System.out.println("the last rip is"+booked_trip_list.size());
		  }
		  else
		  {
			  Log.d("gettrips", "was null");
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
