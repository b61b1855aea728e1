/*
 * Fetches the user's tagged locations from the server, sending parameters from
 * URLConstants.formGetLocationParams(). It turns the "locationName" and "tagName" of each array
 * entry into a LocationObject and posts the list, in server order, as a FetchedLocationEvents. The
 * job is persisted and grouped under "get_locations", so those jobs run one at a time. A reply
 * that is not a JSON array, or an entry missing either key, throws out of onRun; then no event is
 * posted and the job is not retried.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.FetchedLocationEvents;
import com.dorvero.object.LocationObject;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchLocationJob extends Job {

	private static final AtomicInteger jobCounter = new AtomicInteger(0);

	private final int id;

	public FetchLocationJob() {
		super(new Params(Priority.HIGH).persist().groupBy("get_locations"));
		id = jobCounter.incrementAndGet();
	}

	@Override
	public void onAdded() {

	}


	@Override
	public void onRun() throws Throwable {

        String response=Communicator.getInstance().RequestServer("/v2/application/GetLocationTag", URLConstants.formGetLocationParams(), "GET");
        final JSONArray jsonArrayResponse=new JSONArray(response);
        Log.d("jsonArrayResponse :: ",jsonArrayResponse.toString());
        ArrayList<LocationObject> location_objects=new ArrayList<LocationObject>();
        for(int i=0;i<jsonArrayResponse.length();i++){
        	JSONObject jsonObject=(JSONObject) jsonArrayResponse.get(i);
			LocationObject locationObj=LocationObject.getInstance();
			locationObj.setLocation(jsonObject.getString("locationName"));
            locationObj.setTag(jsonObject.getString("tagName"));
            location_objects.add(locationObj);	
        }
            
		EventBus.getDefault().post(new FetchedLocationEvents(location_objects));
	}

	@Override
	protected void onCancel() {

	}

	@Override
	protected boolean shouldReRunOnThrowable(final Throwable throwable) {

		return false;
	}
}
