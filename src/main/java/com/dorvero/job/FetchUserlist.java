/*
 * Fetches the bookings made on one trip and posts them, with the trip's booking id, as a
 * FetchUserEvent on the default EventBus. onRun sends the caller's parameter string in a POST and
 * reads the reply as one JSON object. It takes the bookingid and turns each entry of the bookings
 * array into a BookedUserObject. Exceptions are not caught, so a failed request or malformed reply
 * ends in onCancel, which posts an ErrorEvents.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.FetchUserEvent;
import com.dorvero.object.BookedUserObject;
import com.dorvero.object.LatLngObject;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchUserlist extends Job {
	
	private static final long serialVersionUID = 7526472295622776147L;
	  final  private static AtomicInteger jobCounter = new AtomicInteger( 0);
	  /**
	   * Null until a reply containing bookingid is read; if the reply lacks that key, the posted
	   * event carries null.
	   */
	  String bookigid;
	  private int id;
	  ArrayList<BookedUserObject> booked_userlist;
	  private final String matchTripParams;
	  
	public FetchUserlist(String matchTripParams) {
	      super(new Params(Priority.HIGH));
	      this.matchTripParams=matchTripParams;
	    }
	
	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		
		// When this job's id differs from the shared counter, the run returns before any request
		// and posts nothing.
		if (id != jobCounter.get()) {
			Log.d("", "Returned since already a request in process");
			return;
		}
		String response = Communicator.getInstance().RequestServer("/v2/application/GetBookedRidesForTrip", matchTripParams, "POST");
		JSONObject jsonobj = new JSONObject(response);
		jsonobj.keys();
		booked_userlist=new  ArrayList<BookedUserObject>();
		JSONObject jsonObject = new JSONObject(response);
		System.out.println("the matched user list is"+jsonObject);
		LatLngObject.getInstance();
		if(jsonObject.has("source"))
		{
			   
		}
		if(jsonObject.has("destination"))
		{
			
		}
		if(jsonObject.has("bookingid"))
		{
			bookigid=jsonObject.getString("bookingid");
				
		}
		
		if(jsonObject.has("type"))
		{
				
		}
		
		// Without a bookings key the list stays empty, so the event still goes out with the
		// booking id and no users.
		if(jsonObject.has("bookings"))
		{
			JSONArray jarry=jsonObject.getJSONArray("bookings");
			for(int i=0;i<jarry.length();i++)
			{
				BookedUserObject book_user=BookedUserObject.getInstance();
				JSONObject json=(JSONObject) jarry.get(i);
				// Key and setter names differ in places: frompcid goes to setPcid, fromstatus to
				// setStatus and mobile to setTomobile. Only keys that are present are copied.
				if(json.has("toname"))
				{     
					book_user.setToname(json.getString("toname"));
				}

				if(json.has("name"))
				{     
					book_user.setName(json.getString("name"));
				}
				
				if(json.has("frompcid"))
				{
					book_user.setPcid(json.getString("frompcid"));
				}
				
				if(json.has("topcid"))
				{
					book_user.setTopcid(json.getString("topcid"));
				}
				if(json.has("fromstatus"))
				{     
					book_user.setStatus(json.getString("fromstatus"));
					
				}
				if(json.has("tostatus"))
				{     
					book_user.setTostatus(json.getString("tostatus"));
				}
				if(json.has("mobile"))
				{
					book_user.setTomobile(json.getString("mobile"));
				}
				if(json.has("totripid"))
				{     
					book_user.setTotripid(json.getString("totripid"));
				}
				if(json.has("tocategory"))
				{     
					book_user.setTocategory(json.getString("tocategory"));
				}
				if(json.has("frommobile"))
				{
					book_user.setFrommobile(json.getString("frommobile"));
				}
				booked_userlist.add(book_user);
			}
		}
		System.out.println("booked user list "+booked_userlist.size());
		
		// Posted only after every booking entry has been parsed.
		EventBus.getDefault().post(new FetchUserEvent(bookigid,booked_userlist));
		
		
	}

	@Override
	protected void onCancel() {
		// Reached when onRun throws, since shouldReRunOnThrowable refuses a retry.
		EventBus.getDefault().post(new ErrorEvents("Some problem in server"));
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		Log.d("", "On  ShouldReRun Called");
		return false;
	}


}
