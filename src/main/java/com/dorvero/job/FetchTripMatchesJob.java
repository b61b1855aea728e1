/*
 * Asks the server for the trip matches described by a prepared parameter string and posts them on
 * the default EventBus as one FetchedTripMatchEvents holding two lists. onRun acts only when type
 * is "1". It sends a GET request, reads the reply as a JSON array and turns each element into a
 * MatchPoolObject, placing it in one list or the other by its two match percentages. Any failure
 * while requesting or parsing is caught and printed, so that run posts no event at all.
 */
package com.dorvero.job;

import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.FetchedTripMatchEvents;
import com.dorvero.object.MatchPoolObject;
import com.dorvero.server.Communicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchTripMatchesJob extends Job {
	/**
	 * Chooses the branch in onRun: only "1" sends a request, and any other non-null value makes
	 * the run do nothing.
	 */
	String type;
	/**
	 * Sent unchanged as the parameters of the GetMatches request; the caller builds it.
	 */
	String matchTripParams;
	private int id;
	/**
	 * Static, so it is shared by every instance of this class; onRun compares it with id before
	 * doing any work.
	 */
	final   private static AtomicInteger jobCounter = new AtomicInteger( 0);

	public FetchTripMatchesJob(String matchTripParams,String type) {
		// The group name makes the queue run queued match fetches one after another instead of in
		// parallel.
		super(new Params(Priority.HIGH).groupBy("get_match_trips"));
		this.matchTripParams=matchTripParams;
		this.type=type;
	}

	@Override
	public void onAdded() {

	}

	@Override
	protected void onCancel() {

	}

	@Override
	public void onRun() throws Throwable {
		// When this job's id differs from the shared counter, the run ends here before any request
		// and no event is posted.
		if(id != jobCounter.get() ){
			Log.d( "", "Returned since already a request in process" );
			return;
		}
		// A null type would throw NullPointerException here, outside the try below;
		// shouldReRunOnThrowable then refuses a retry.
		switch(type){
		case "1":
			try{
				// Blocks the job thread until the server replies. The reply must be JSON array
				// text, or the JSONArray constructor throws and the catch ends the run.
				String response = Communicator.getInstance().RequestServer("/v2/application/GetMatches", matchTripParams, "GET");
				System.out.println("the tripmatches response is "+response);
				JSONArray jsonArrayResponse = new JSONArray(response);
				MatchPoolObject matchPoolObj;
				JSONObject jsonObject;
				// Gets the elements that pass the 80% test on both percentages, while
				// new_mathc_trip_inroute gets every other element; both start empty, so an empty
				// array from the server posts two empty lists.
				ArrayList<MatchPoolObject> new_mathc_trip=new ArrayList<MatchPoolObject>();
				ArrayList<MatchPoolObject> new_mathc_trip_inroute=new ArrayList<MatchPoolObject>();
				for(int i=0;i<jsonArrayResponse.length();i++)
				{
					matchPoolObj=MatchPoolObject.getInstance();
					// The cast needs each element to be a JSON object. getDouble in the test below
					// needs both mp1 and mp2 to be present and numeric, or it throws and the catch
					// drops the whole batch, entries already parsed included. For example, mp1 85
					// and mp2 90 go to the first list, while mp1 85 and mp2 79.5 go to the
					// in-route list.
					jsonObject=(JSONObject) jsonArrayResponse.get(i);
					// matches of at least 80% both ways are listed apart from in-route ones
					if(jsonObject.getDouble("mp1")>=80&&jsonObject.getDouble("mp2")>=80){
						if(jsonObject.has("mp1"))
						{
							// mp1 is read as a string and parsed to a float stored through
							// setMatchpercent1, while mp2 is stored through setMatchpercent.
							matchPoolObj.setMatchpercent1(Float.parseFloat(jsonObject.getString("mp1")));
						}
						
						if(jsonObject.has("mp2"))
						{
							matchPoolObj.setMatchpercent(Float.parseFloat(jsonObject.getString("mp2")));
						}

						if(jsonObject.has("name"))
						{
							matchPoolObj.setName(jsonObject.getString("name"));
						}
						if(jsonObject.has("email"))
						{
							matchPoolObj.setEmail(jsonObject.getString("email"));
						}	
						if(jsonObject.has("mobile"))
						{
							matchPoolObj.setMobile(jsonObject.getString("mobile"));
						}
						if(jsonObject.has("gender"))
						{
							matchPoolObj.setGender(jsonObject.getString("gender"));
						}	
						if(jsonObject.has("picture"))
						{
							matchPoolObj.setPicture(jsonObject.getString("picture"));
						}	
						if(jsonObject.has("carmodel"))
						{
							matchPoolObj.setCarModel(jsonObject.getString("carmodel"));
						}	
						if(jsonObject.has("carnumber"))
						{
							matchPoolObj.setCarNumber(jsonObject.getString("carnumber"));
						}	
						if(jsonObject.has("fuelShare"))
						{
							matchPoolObj.setFuelShare(jsonObject.getString("fuelShare"));
							System.out.println("the fuel share is ---"+jsonObject.getString("fuelShare"));
						}
						if(jsonObject.has("rpcid"))
						{
							matchPoolObj.setPCID(jsonObject.getString("rpcid"));
						}

						if(jsonObject.has("tripid"))
						{
							matchPoolObj.setTripId(jsonObject.getString("tripid"));
						}

						if(jsonObject.has("trustscore"))
						{
							matchPoolObj.setTrustscore(jsonObject.getString("trustscore"));
						}	
						if(jsonObject.has("to"))
						{
							matchPoolObj.setToLocation(jsonObject.getString("to"));
						}
						if(jsonObject.has("from"))
						{
							matchPoolObj.setFromLocation(jsonObject.getString("from"));
						}
						if(jsonObject.has("time"))
						{     
							System.out.println("the match triptime is "+jsonObject.getLong("time"));
							matchPoolObj.setTime(jsonObject.getLong("time"));
						}
						
						if(jsonObject.has("distancein"))
						{     
							matchPoolObj.setDistanceunit(jsonObject.getString("distancein"));
						}
						if(jsonObject.has("currency"))
						{     
							matchPoolObj.setCurreny(jsonObject.getString("currency"));
						}
						
						if(jsonObject.has("via"))
						{     
							matchPoolObj.setVia(jsonObject.getString("via"));
						}
						
						if(jsonObject.has("fromstatus"))
						{     
							matchPoolObj.setFromstatus(jsonObject.getString("fromstatus"));
						}
						
						else{
							// A missing fromstatus defaults to "true"; tostatus has no default and
							// is left unset when absent.
							matchPoolObj.setFromstatus("true");
						}
						
						if(jsonObject.has("tostatus"))
						{     
							matchPoolObj.setTostatus(jsonObject.getString("tostatus"));
						}
						
						if(jsonObject.has("rtype"))
						{     
							// rtype arrives as a string and is parsed with Integer.parseInt, so a
							// value like "2.5" throws NumberFormatException and the catch abandons
							// the batch.
							matchPoolObj.setTripType(Integer.parseInt(jsonObject.getString("rtype")));
							System.out.println("rsettrtyp"+Integer.parseInt(jsonObject.getString("rtype")));
						}
						
						if(jsonObject.has("category"))
						{     
							matchPoolObj.setCategory(jsonObject.getString("category"));
						}
						
						if(jsonObject.has("vehicleType"))
						{     
							matchPoolObj.setVehicle_type(jsonObject.getInt("vehicleType"));
						}
						new_mathc_trip.add(matchPoolObj);
				
					}
						else{
							if(jsonObject.has("mp1"))
							{
								matchPoolObj.setMatchpercent1(Float.parseFloat(jsonObject.getString("mp1")));
							}
							
							if(jsonObject.has("mp2"))
							{
								matchPoolObj.setMatchpercent(Float.parseFloat(jsonObject.getString("mp2")));
							}

							if(jsonObject.has("name"))
							{
								matchPoolObj.setName(jsonObject.getString("name"));
							}
							if(jsonObject.has("email"))
							{
								matchPoolObj.setEmail(jsonObject.getString("email"));
							}	
							if(jsonObject.has("mobile"))
							{
								matchPoolObj.setMobile(jsonObject.getString("mobile"));
							}
							if(jsonObject.has("gender"))
							{
								matchPoolObj.setGender(jsonObject.getString("gender"));
							}	
							if(jsonObject.has("picture"))
							{
								matchPoolObj.setPicture(jsonObject.getString("picture"));
							}	
							if(jsonObject.has("carmodel"))
							{
								matchPoolObj.setCarModel(jsonObject.getString("carmodel"));
							}	
							if(jsonObject.has("carnumber"))
							{
								matchPoolObj.setCarNumber(jsonObject.getString("carnumber"));
							}	
							if(jsonObject.has("fuelShare"))
							{
								matchPoolObj.setFuelShare(jsonObject.getString("fuelShare"));
								System.out.println("the fuel share is ---"+jsonObject.getString("fuelShare"));
							}
							if(jsonObject.has("rpcid"))
							{
								matchPoolObj.setPCID(jsonObject.getString("rpcid"));
							}

							if(jsonObject.has("tripid"))
							{
								matchPoolObj.setTripId(jsonObject.getString("tripid"));
							}

							if(jsonObject.has("trustscore"))
							{
								matchPoolObj.setTrustscore(jsonObject.getString("trustscore"));
							}	
							if(jsonObject.has("to"))
							{
								matchPoolObj.setToLocation(jsonObject.getString("to"));
							}
							if(jsonObject.has("from"))
							{
								matchPoolObj.setFromLocation(jsonObject.getString("from"));
							}
							if(jsonObject.has("time"))
							{     
								System.out.println("the match triptime is "+jsonObject.getLong("time"));
								matchPoolObj.setTime(jsonObject.getLong("time"));
							}
							
							if(jsonObject.has("distancein"))
							{     
								matchPoolObj.setDistanceunit(jsonObject.getString("distancein"));
							}
							if(jsonObject.has("currency"))
							{     
								matchPoolObj.setCurreny(jsonObject.getString("currency"));
							}
							
							if(jsonObject.has("via"))
							{     
								matchPoolObj.setVia(jsonObject.getString("via"));
							}
							
							if(jsonObject.has("fromstatus"))
							{     
								matchPoolObj.setFromstatus(jsonObject.getString("fromstatus"));
							}
							
							else{
								matchPoolObj.setFromstatus("true");
							}
							
							if(jsonObject.has("tostatus"))
							{     
								matchPoolObj.setTostatus(jsonObject.getString("tostatus"));
							}
							
							if(jsonObject.has("rtype"))
							{     
								matchPoolObj.setTripType(Integer.parseInt(jsonObject.getString("rtype")));
								System.out.println("rsettrtyp"+Integer.parseInt(jsonObject.getString("rtype")));
							}
							
							if(jsonObject.has("category"))
							{     
								matchPoolObj.setCategory(jsonObject.getString("category"));
							}
							
							if(jsonObject.has("vehicleType"))
							{     
								matchPoolObj.setVehicle_type(jsonObject.getInt("vehicleType"));
							}
					
							new_mathc_trip_inroute.add(matchPoolObj);
							}
						}
				// Posted once, after every element has been parsed without error.
				EventBus.getDefault().post(new FetchedTripMatchEvents(new_mathc_trip, new_mathc_trip_inroute));

			}

			catch(Exception e)
			{
				// Because the exception is swallowed here, onRun returns normally and the queue
				// treats the job as finished, so onCancel and shouldReRunOnThrowable are not
				// reached for these failures.
				e.printStackTrace();
			}
			break;
		default:
			break;

		}

	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		// Any Throwable that escapes onRun is never retried.
		return false;
	}
}
