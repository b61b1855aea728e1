/*
 * A job fetches a preference record from GetELCIAPreference, using caller-supplied parameters, and
 * posts its fields in a GetPreferenceEvent. Each of the five keys is read only if present, so
 * missing ones stay as empty strings. community and from are not sent to the server; they are
 * passed straight through into the event.
 */
package com.dorvero.job;

import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.GetPreferenceEvent;
import com.dorvero.server.Communicator;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class GetpreferenceJob extends Job{


	String params="";
	String community="";
	String from = "";

	

	public GetpreferenceJob(String params, String community, String from){
		super(new Params(Priority.HIGH));
		this.params = params;
		this.community = community;
		this.from = from;
	}
	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {

		Log.d("get prefrence", params);
		String res = Communicator.getInstance().RequestServer("/v2/application/GetELCIAPreference",params,"POST");
		Log.d("get prefrence----> ", res);
		String isCharity="",selectid="";
		String title1="",title2="",title3="";


		// There is no catch here, unlike in the counter-guarded jobs. A reply that is not a JSON
		// object throws out of onRun, no event is posted, and shouldReRunOnThrowable keeps the job
		// from being retried.
		JSONObject jo = new JSONObject(res);

		if(jo.has("isCharity"))
		{
			isCharity = jo.getString("isCharity");
			System.out.println("api exists"+isCharity);
		}
		if(jo.has("selectid"))
		{
			selectid = jo.getString("selectid");
			System.out.println("api exists"+selectid);
		}
		if(jo.has("title1"))
		{
			title1 = jo.getString("title1");
			System.out.println("api exists"+title1);
		}
		if(jo.has("title2"))
		{
			title2 = jo.getString("title2");
			System.out.println("api exists"+title2);
		}
		if(jo.has("title3"))
		{
			title3 = jo.getString("title3");
			System.out.println("api exists"+title3);
		}



		System.out.println("community code");
		EventBus.getDefault().post(new GetPreferenceEvent(isCharity, selectid, title1, title2,title3, community, from));

	}

	@Override
	protected void onCancel() {

	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		return false;
	}

}
