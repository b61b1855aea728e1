/*
 * Posts trip-stop parameters to the PathForBooking endpoint and copies the booking fields of the
 * JSON reply into the shared PaytmUserObject singleton. It then announces those fields in a
 * StoprideEvent on the default EventBus. The job is neither persisted nor grouped, and a failure
 * is not retried; the queue then cancels it and onCancel reports a generic server error.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.StoprideEvent;
import com.dorvero.object.BookedUserObject;
import com.dorvero.object.PaytmUserObject;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class StopTripJob extends Job {

	private static final long serialVersionUID = 7526472295622776147L;
	/**
	 * Pre-encoded request body, sent to the server exactly as given.
	 */
	private final String stopparams;
	private int id;
	private static final AtomicInteger jobCounter = new AtomicInteger(0);
	ArrayList<BookedUserObject> booked_userlist;

	public StopTripJob(String stopparams) {
		super(new Params(Priority.HIGH));
		this.stopparams = stopparams;
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {

		if (id != jobCounter.get()) {
			Log.d("", "Returned since already a request in process");
			return;
		}


		// Each field starts as an empty string, so a key missing from the reply reaches the
		// StoprideEvent as "".
		String message="";
		String status="";
		String bookingid="";
		String fuelshare="";
		String name="";
		String source="";
		String destination="";
		String distance="";
		String time="";

		String response = Communicator.getInstance().RequestServer(
				"/v2/application/" + "PathForBooking", stopparams, "POST");

		JSONObject jo = new JSONObject(response);

		System.out.println("the path for booking response is "+jo);


		// The setters below run only for keys present in the reply, so a missing key leaves the
		// singleton's earlier value in place rather than clearing it.
		PaytmUserObject paytmUserObject=PaytmUserObject.getInstance();

		if(jo.has("message"))
		{
			message=jo.getString("message");

			System.out.println("api exists"+message);
		}

		if(jo.has("status"))
		{
			status=jo.getString("status");

			System.out.println("api exists"+status);

		}

		if(jo.has("bookingid"))
		{
			bookingid=jo.getString("bookingid");
			paytmUserObject.setBookingid(bookingid);


		}

		if(jo.has("amount"))
		{
			fuelshare=jo.getString("amount");
			paytmUserObject.setFuelshare(fuelshare);

		}

		if(jo.has("source"))
		{
			source=jo.getString("source");
			paytmUserObject.setSource(source);
		}

		if(jo.has("destination"))
		{
			destination=jo.getString("destination");
			paytmUserObject.setDestination(destination);
		}


		if(jo.has("distance"))
		{
			distance=jo.getString("distance");
			paytmUserObject.setDistance(distance);
		}

		// The name, like status and message, goes only into the event and is never stored on
		// PaytmUserObject.
		if(jo.has("name"))
		{
			name=jo.getString("name");
		}

		if(jo.has("time"))
		{
			time=jo.getString("time");
			paytmUserObject.setTime(time);
		}

		EventBus.getDefault().post(new StoprideEvent(status, message,bookingid,name,source,destination,fuelshare,distance,time));

	}

	@Override
	protected void onCancel() {
		// Reached after onRun throws, for example when the reply is not valid JSON, because
		// shouldReRunOnThrowable refuses a retry.
		EventBus.getDefault().post(
				new ErrorEvents("Some problem in server"));
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		Log.d("", "On  ShouldReRun Called");
		return false;
	}
}
