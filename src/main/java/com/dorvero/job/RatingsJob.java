/*
 * Handles user ratings and user search, with urltype choosing the request. Types 0 and 1 GET
 * GetUserRatings for the current pcid and turn the reply's "irated" and "ratedme" arrays into two
 * People lists. Type 2 GETs SearchUser with params as the search string and posts a SearchEvent.
 * LocalConstants.RATE_USER sends params to AddUserRating and posts a RatedEvent with username; any
 * other urltype does nothing. Jobs are persisted and share the "get_profile" group, so the queue
 * runs them one at a time.
 */
package com.dorvero.job;

import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.IRatedEvent;
import com.dorvero.event.RatedEvent;
import com.dorvero.event.RatedMeEvent;
import com.dorvero.event.SearchEvent;
import com.dorvero.object.People;
import com.dorvero.server.Communicator;
import com.dorvero.util.LocalConstants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatingsJob extends Job {

	private static final long serialVersionUID = 1L;
	private static final AtomicInteger jobCounter = new AtomicInteger(0);
	private final int id;
	private String params;

	private int urltype;
	ArrayList<People> peopleiratedlist = new ArrayList<People>();
	/**
	 * Holds "ratedme" entries for types 0 and 1, and all search results for type 2.
	 */
	ArrayList<People> ratedmepeoplelist = new ArrayList<People>();
	private String username;

	public RatingsJob(int urltype, String params, String username) {
		// persist() keeps the job across app restarts, which is why the class carries a
		// serialVersionUID.
		super(new Params(Priority.HIGH).persist().groupBy("get_profile"));
		this.urltype = urltype;
		this.params = params;
		this.username = username;
		id = jobCounter.incrementAndGet();
	}

	@Override
	public void onAdded() {

	}

	@Override
	protected void onCancel() {
	}

	@Override
	public void onRun() {

		if (urltype == 0
				|| urltype == 1) {
			String response = Communicator.getInstance().RequestServer(
					 "/v2/application/GetUserRatings",  "pcid="
							+ Communicator.getPCID(), "GET");
			try {
				JSONObject responseObj = new JSONObject(response);
				// getJSONArray throws JSONException if either key is missing or not an array. The
				// catch below then prints it, and nothing is posted.
				JSONArray irated = responseObj.getJSONArray("irated");
				JSONArray ratedme = responseObj.getJSONArray("ratedme");
				
				for (int i = 0; i < irated.length(); i++) {

					// An element that is not a JSON object throws ClassCastException, which is not
					// a JSONException, so it escapes the catch and fails the job.
					JSONObject jsonObject = (JSONObject) irated.get(i);
					People people = People.getInstance();
					Log.d("name", i + " " + jsonObject.getString("name"));
					people.setName(jsonObject.getString("name"));

					Log.d("name", i + " " + jsonObject.getString("email"));
					people.setEmail(jsonObject.getString("email"));

					// numberofstars arrives as a string and is parsed. A non-numeric value throws
					// NumberFormatException, which escapes the catch; with no retry and an empty
					// onCancel, nothing is posted.
					people.setNumberofstars(Integer.parseInt(jsonObject
							.getString("numberofstars")));
					peopleiratedlist.add(people);
				
				}
				for (int i = 0; i < ratedme.length(); i++) {

					JSONObject jsonObject = (JSONObject) ratedme.get(i);
					People people = People.getInstance();
					Log.d("name", i + " " + jsonObject.getString("name"));
					people.setName(jsonObject.getString("name"));

					Log.d("name", i + " " + jsonObject.getString("email"));
					people.setEmail(jsonObject.getString("email"));

					people.setNumberofstars(Integer.parseInt(jsonObject
							.getString("numberofstars")));
					ratedmepeoplelist.add(people);
				
				}
				// Both lists go into either event; only the event class differs between types 1
				// and 0.
				if(urltype==1)
				EventBus.getDefault().post(
						new IRatedEvent(peopleiratedlist, ratedmepeoplelist));
				else if(urltype== 0)
				EventBus.getDefault().post(
						new RatedMeEvent(peopleiratedlist, ratedmepeoplelist));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (urltype == 2) {

			String response = Communicator.getInstance().RequestServer(
					 "/v2/application/SearchUser", "searchString="+params+"&pcid="+Communicator.getPCID(), "GET");
			try {
				// The search reply must be a top-level JSON array. Each key is optional, and a
				// missing one leaves that People field unset.
				JSONArray result = new JSONArray(response);

				for (int i = 0; i < result.length(); i++) {

					JSONObject jsonObject = (JSONObject) result.get(i);
					People people = People.getInstance();
					if(jsonObject.has("name")){
					Log.d("name", i + " " + jsonObject.getString("name"));
					people.setName(jsonObject.getString("name"));
					}
					if(jsonObject.has("email")){
					Log.d("name", i + " " + jsonObject.getString("email"));
					people.setEmail(jsonObject.getString("email"));
					}
					if(jsonObject.has("pcid")){
					people.setPcid(jsonObject.getString("pcid"));
					}
					if(jsonObject.has("number")){
					people.setMobile(jsonObject.getString("number"));
					}
					ratedmepeoplelist.add(people);
				
				}
				EventBus.getDefault().post(
						new SearchEvent(ratedmepeoplelist));
			}
			catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (urltype == LocalConstants.RATE_USER) {

			// The reply is ignored; RatedEvent is posted once the request returns without
			// throwing.
			Communicator.getInstance().RequestServer(
					 "/v2/application/AddUserRating", params, "GET");
			EventBus.getDefault().post(new RatedEvent(username));
		}

	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable arg0) {
		return false;
	}

}
