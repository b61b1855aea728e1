/*
 * Fetches the user's booked rides from the server by POST and turns the entries of the "completed"
 * array into a list of BookedcomletedObject, which it posts as a FetchCompletedEvent. The static
 * counter gives each job an id at construction. onRun compares that id with the counter's current
 * value, so when several jobs are queued the earlier ones return without making a request. A null
 * or empty reply posts nothing. A cancel posts an ErrorEvents.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.FetchCompletedEvent;
import com.dorvero.object.BookedcomletedObject;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchCompletedTripJob extends Job {

	
	private static final AtomicInteger jobCounter = new AtomicInteger(0);

	private final int id;
	ArrayList<BookedcomletedObject> booked_trip_list;
	private static final long serialVersionUID = 7526472295622776147L;

	public FetchCompletedTripJob() {
		super(new Params(Priority.HIGH));
		id = jobCounter.incrementAndGet();
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		// only the most recently created job performs the request
		if (id != jobCounter.get()) {
			Log.d("", "Returned since already a request in process");
			return;
		}
		
		String response = Communicator.getInstance().RequestServer("/v2/application/GetBookedRides", URLConstants.formGetActiveTripsParams(), "POST");

		// An empty reply is handled like null: only a log line, and subscribers receive no event.
		if(response!=null && !response.equalsIgnoreCase("")){
		
			booked_trip_list=new ArrayList<BookedcomletedObject>();
			JSONObject jo=new JSONObject(response);

			// A reply without "completed" still posts an event, carrying an empty list.
			if (jo.has("completed"))
			{
				System.out.println("the completed value 1 is" +jo);
				JSONArray json = jo.getJSONArray("completed");
				for(int i =0;i<json.length();i++)
				{
					BookedcomletedObject MatchBooked= BookedcomletedObject.getInstance();

					JSONObject jsonObject = (JSONObject) json.get(i);

					if(jsonObject.has("time"))
						MatchBooked.setTimel(Long.parseLong(jsonObject.getString("time")));

					if(jsonObject.has("source"))
						MatchBooked.setSource(jsonObject.getString("source"));

					if(jsonObject.has("destination"))
						MatchBooked.setDestination(jsonObject.getString("destination"));

					if(jsonObject.has("tripid"))
						MatchBooked.setTripid(jsonObject.getString("tripid"));

					if(jsonObject.has("bookings"))
						MatchBooked.setBookings(jsonObject.getJSONArray("bookings"));

					if(jsonObject.has("type"))
						MatchBooked.setTriptype(jsonObject.getString("type"));

					if (jsonObject.has("bookingid"))
						MatchBooked.setBookingid(jsonObject.getString("bookingid"));

					booked_trip_list.add(MatchBooked);
				}

			}



			EventBus.getDefault().post(new FetchCompletedEvent(booked_trip_list));
			System.out.println("the last rip is" +booked_trip_list.size());

		}else{
			Log.d("gettrips", "was null");
		}

	}

	@Override
	protected void onCancel() {
		// Reports a generic server error to subscribers when the queue cancels the job.
		Log.d("", "On Cancel Called");
		EventBus.getDefault().post(new ErrorEvents("Some problem in server"));
	}

	@Override
	protected boolean shouldReRunOnThrowable(final Throwable throwable) {
		Log.d("", "On  ShouldReRun Called");
		return false;
	}
}
