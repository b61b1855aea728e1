/*
 * Downloads the list of matches shown before login and publishes them as PreLoginObject values.
 * onRun sends a GET to the caller-supplied url with the params string and expects a JSON array. It
 * turns each element into a PreLoginObject and posts the list in a FetchedPreLoginMatchEvents
 * tagged with type. onCancel posts the same event with an empty list, so a subscriber filtering on
 * type gets an answer whether the fetch succeeded or was cancelled.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.FetchedPreLoginMatchEvents;
import com.dorvero.object.PreLoginObject;
import com.dorvero.server.Communicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchPreLoginMatchsJob extends Job {

		private final String params;
		private final String url;
		private final String type;

		/**
		 * Creates a new job for listing the pre-login matches
		 * 
		 * @param url
		 * @param params
		 * @param type
		 */
		public FetchPreLoginMatchsJob(String url,String params,String type) {
			// persist() stores the job so it survives restarts; its three fields are plain
			// strings.
			super(new Params(Priority.HIGH).persist()
					.groupBy("get_pre_login_matches"));
			this.url = url;
			this.params = params;
			this.type = type;
		}

		@Override
		public void onAdded() {
		}

		@Override
		protected void onCancel() {
			EventBus.getDefault().post(new FetchedPreLoginMatchEvents(new ArrayList<PreLoginObject>(),type));
		}

		@Override
		public void onRun() throws Throwable {
			String response = Communicator.getInstance().RequestServer(url, params,
					"GET");
			System.out.println("the prelogin map data is response "+response);

			JSONArray responseArray = new JSONArray(response);
			ArrayList<PreLoginObject> preLoginArray = new ArrayList<>();
			
			System.out.println("pre login "+preLoginArray.size());
			
			System.out.println("the prelogin map data is"+responseArray);
			// Any failure while parsing aborts the whole list, so no partial event is posted.
			// Since the job is not re-run, it is cancelled and onCancel posts the empty list
			// instead.
			for (int i = 0; i < responseArray.length(); i++) {
				// source, destination, time, lat and lng are required: getString or getLong throws
				// JSONException if one is missing. The cast throws if an element is not an object.
				JSONObject jObj = (JSONObject)responseArray.get(i);
				String source = jObj.getString("source");
				String destination = jObj.getString("destination");
				long time = jObj.getLong("time");
				String lat = jObj.getString("lat");
				String lng = jObj.getString("lng");
				// When their keys are absent, the optional fields default to an empty string and
				// vehicletype defaults to 0.
				String triptype ="";
				String pcid ="";
				String category ="";
				String schedule_days = "";
				String fuelshare = "";
				String tripid = "";
				String country_code  = "";
				int vehicletype = 0;
				if(jObj.has("trip_type")){
				 triptype = jObj.getString("trip_type");
				}
				if(jObj.has("pcid")){
					pcid= jObj.getString("pcid");
				}
				if(jObj.has("category")){
					category= jObj.getString("category");
				}
				if(jObj.has("schedule_days")){
					schedule_days = jObj.getString("schedule_days");
				}
				if(jObj.has("fuelshare")){
					fuelshare = jObj.getString("fuelshare");
				}
				if(jObj.has("country_code")){
					country_code = jObj.getString("country_code");
				}
				if(jObj.has("tripid")){
					 tripid = jObj.getString("tripid");
					 System.out.println("the prelogin map data is tripid"+tripid);
				}
				if(jObj.has("lat")){
					lat = jObj.getString("lat");
				}
				if(jObj.has("lng")){
					lng = jObj.getString("lng");
				}
				if(jObj.has("vehicleType")){
					vehicletype = jObj.getInt("vehicleType");
				}
				
				
				PreLoginObject preLoginObject = new PreLoginObject(triptype,pcid,source,destination,time,
						lat,lng,category,schedule_days,fuelshare,country_code,tripid,vehicletype);
				preLoginArray.add(preLoginObject);
			}
			EventBus.getDefault().post(new FetchedPreLoginMatchEvents(preLoginArray,type));
		}

		@Override
		protected boolean shouldReRunOnThrowable(Throwable arg0) {
			return false;
		}

	}
