/*
 * Loads the user's active trips from the server and posts them as a list of PoolObject in one
 * FetchedTripEvents on the default EventBus. onRun makes one POST for the trips. It then makes one
 * GET for the match count of each trip whose status is "1", so three such trips cost four
 * sequential requests on the job thread. Nothing in onRun catches exceptions: a network or JSON
 * error escapes, shouldReRunOnThrowable refuses a retry, and onCancel posts an ErrorEvents
 * instead.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.FetchedTripEvents;
import com.dorvero.object.PoolObject;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchTripsJob extends Job{

	private static final long serialVersionUID = 7526472295622776147L;
	final private static AtomicInteger jobCounter = new AtomicInteger(0);
	/**
	 * Reassigned at the start of each run, together with active_trip_list, to hold the parsed
	 * reply and the list being built.
	 */
	JSONArray jsonArrayResponse;
	ArrayList<PoolObject> active_trip_list;



	public FetchTripsJob(){
		super(new Params(Priority.HIGH));

	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {

		// The reply must be JSON array text; anything else throws out of onRun.
		String response=Communicator.getInstance().RequestServer("/v2/application/GetActiveTrips", URLConstants.formGetActiveTripsParams(), "POST");
		jsonArrayResponse = new JSONArray(response);
		active_trip_list=new ArrayList<PoolObject>();
		for(int i=0;i<jsonArrayResponse.length();i++) {
			PoolObject poolObj = PoolObject.getInstance();
			JSONObject jsonObject = (JSONObject) jsonArrayResponse.get(i);
			if (jsonObject.has("name")) {        
					poolObj.setName(jsonObject.getString("name"));
			}
			
			if(jsonObject.has("category"))
            {     
                    poolObj.setCategory(jsonObject.getString("category"));
            }
			
			// The count step needs all five keys. A trip missing any of them gets no type, trip
			// id, time or count set here, yet it is still added to the list below.
			if(jsonObject.has("type") && jsonObject.has("tripid") && jsonObject.has("category") && jsonObject.has("time") && jsonObject.has("status")) {  
                    poolObj.setTripType(jsonObject.getInt("type"));
                    poolObj.setTripId(jsonObject.getString("tripid"));
                    poolObj.setTime(jsonObject.getLong("time"));
                    // only trips with status "1" get their match count fetched
                    if(jsonObject.getString("status").equalsIgnoreCase("1")){
                    // The count query is built from this trip's own id, type, category and time.
                    String matchTripParams = URLConstants.formMatchTrips(jsonObject.getString("tripid"),jsonObject.getInt("type"),jsonObject.getString("category"),jsonObject.getLong("time"));

                        String respons = Communicator.getInstance().RequestServer("/v2/application/GetUserMatchesCount", matchTripParams, "GET");
                        JSONObject jo= new JSONObject(respons); 
                    System.out.println("the new matches count is "+jo);
                    // If the count reply has no matchcount key, the count is left unset rather
                    // than defaulted.
                    if(jo.has("matchcount"))
                    { 
                            poolObj.setCount(jo.getString("matchcount"));
                    } 
                    }else{
                    // "-1" marks trips whose status is not "1". For example, a trip with status
                    // "0" gets "-1" and causes no extra request.
                    poolObj.setCount("-1");
                    }
            }
			if(jsonObject.has("to")) {
				poolObj.setToLocation(jsonObject.getString("to"));
			}

			if(jsonObject.has("from")) {
				poolObj.setFromLocation(jsonObject.getString("from"));
			}

			if(jsonObject.has("srcLat")) {
				poolObj.setSrcLat(jsonObject.getString("srcLat"));
			}
			if(jsonObject.has("srcLng")) {
				poolObj.setSrcLng(jsonObject.getString("srcLng"));
			}

			if(jsonObject.has("dstLat")) {
				poolObj.setDstLat(jsonObject.getString("dstLat"));
			}
			if(jsonObject.has("dstLng")) {
				poolObj.setDstLng(jsonObject.getString("dstLng"));
			}
			if(jsonObject.has("daysOfSchedule")) {
				poolObj.setScheduleDays(jsonObject.getString("daysOfSchedule"));
			}
			if (jsonObject.has("number")) {        
						poolObj.setMobile_number(jsonObject.getString("number"));
			}
			if(jsonObject.has("fuelshare")){
				poolObj.setFuelshare(jsonObject.getString("fuelshare"));
				System.out.println("the fuel share value is "+jsonObject.getString("fuelshare"));
				
			}
			if(jsonObject.has("distance")){
				poolObj.setDistance(jsonObject.getLong("distance"));
				
			}
			if(jsonObject.has("via")){
				poolObj.setVia(jsonObject.getString("via"));
			}
			if(jsonObject.has("status")) {
				poolObj.setStatus(jsonObject.getString("status"));
			}
			if(jsonObject.has("vehicleType")) {
				poolObj.setVehicle_type(jsonObject.getInt("vehicleType"));
			}

			// Every element is added, whatever keys it carried.
			active_trip_list.add(poolObj);
		}

		EventBus.getDefault().post(new FetchedTripEvents(active_trip_list));
	}

	@Override
	protected void onCancel() {
		Log.d("", "On Cancel Called");
		// Reached when onRun fails, because a retry is refused; subscribers receive a generic
		// server error.
		EventBus.getDefault().post(new ErrorEvents("Some problem in server"));
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		Log.d("", "On  ShouldReRun Called");
		return false;
	}
}
