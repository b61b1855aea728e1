/*
 * Loads another user's profile from the server by their pcid and copies each field present in the
 * JSON reply into the Profile returned by Profile.getInstance(), then posts it in a
 * FetchedMatchDetails event. A field absent from the reply is left untouched, except
 * photoidmandate, which is set to false. A JSON error stops copying at the failing field but is
 * caught, so the event is still posted. The job is persisted and grouped under "get_profile".
 */
package com.dorvero.job;

import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.FetchedMatchDetails;
import com.dorvero.object.Profile;
import com.dorvero.server.Communicator;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchMatchDetails extends Job {

	private static final AtomicInteger jobCounter = new AtomicInteger(0);

	private final int id;
	private final String pcid;
	
	public FetchMatchDetails(String pcid) {
		super(new Params(Priority.HIGH).persist().groupBy("get_profile"));
		id = jobCounter.incrementAndGet();
		this.pcid=pcid;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() {
		// The pcid is appended as it is, so a pcid of "abc" gives the parameter string
		// "&pcid=abc".
		String response=Communicator.getInstance().RequestServer("/v2/application/GetMatchedUserInfo", "&pcid="+pcid, "GET");
		Profile profileObj=Profile.getInstance();
		try {
			// An empty or non-JSON reply throws here; the catch below absorbs it, so the profile
			// is posted with no fields taken from this reply.
			JSONObject responseObj=new JSONObject(response);
			if(responseObj.has("picture")){				
				
				profileObj.setPicture(responseObj.getString("picture"));
				
			}
			if(responseObj.has("name")){				
				
				profileObj.setName(responseObj.getString("name"));
				
			}
			if(responseObj.has("email")){				
				
				profileObj.setEmail(responseObj.getString("email"));
				
			}
			if(responseObj.has("mobile")){				
				
				profileObj.setMobile(responseObj.getString("mobile"));
				
			}if(responseObj.has("gender")){				
				
				profileObj.setGender(responseObj.getString("gender"));
				
			}if(responseObj.has("carmodel")){				
				
				profileObj.setCarModel(responseObj.getString("carmodel"));
				
			}if(responseObj.has("carnumber")){				
				
				profileObj.setCarNumber(responseObj.getString("carnumber"));
				
			}
			if(responseObj.has("trustscore")){				
				
				profileObj.setTrustscore(responseObj.getString("trustscore"));
				
			}
			if(responseObj.has("carpicture")){				
				
				profileObj.setCarpic(responseObj.getString("carpicture"));

			}
			if(responseObj.has("corporatemail")){				
				
				profileObj.setCorpemail(responseObj.getString("corporatemail"));

			}
			if(responseObj.has("countrycode")){				
				
				profileObj.setCountrycode(responseObj.getString("countrycode"));

			}
			if(responseObj.has("currency")){				
				
				profileObj.setCurrency(responseObj.getString("currency"));

			}
			if(responseObj.has("fuelshare")){				
				
				profileObj.setFuelshare(responseObj.getString("fuelshare"));

			}
			if(responseObj.has("corporatemailStatus")){				
				
				profileObj.setCorpmailstatus(responseObj.getString("corporatemailStatus"));

			}
			if(responseObj.has("corporateMailCount")){				
				
				profileObj.setCorpcount(responseObj.getString("corporateMailCount"));

			}
			if(responseObj.has("phoneVerified")){				
				Log.d("phone setting", responseObj.getString("phoneVerified"));
				profileObj.setMobileStatus(responseObj.getString("phoneVerified"));

			}
			if(responseObj.has("facebook")){				
				Log.d("facebook setting", responseObj.getString("facebook"));
				profileObj.setFbcount(responseObj.getString("facebook"));

			}
			if(responseObj.has("linkedin")){
				Log.d("linkedin setting", responseObj.getString("linkedin"));
				profileObj.setLinkfirstcount(responseObj.getString("linkedin"));

			}
			if(responseObj.has("averageStars")){
				// Stars and timestamps are read with getLong, so a fractional averageStars such as
				// 4.6 is stored as 4.
				Log.d("avg stars", responseObj.getLong("averageStars")+"");				
				profileObj.setAvgStars(responseObj.getLong("averageStars"));

			}
			if(responseObj.has("totalStars")){
				Log.d("total stars", responseObj.getLong("totalStars")+"");
				profileObj.setTotalStars(responseObj.getLong("totalStars"));

			}
			if(responseObj.has("membersince")){
				Log.d("member since", responseObj.getLong("membersince")+"");
				profileObj.setMemberSince(responseObj.getLong("membersince"));

			}
			if(responseObj.has("lastactive")){
				Log.d("lastactive", responseObj.getLong("lastactive")+"");
				profileObj.setLastActive(responseObj.getLong("lastactive"));

			}
			if(responseObj.has("distancein")){
				Log.d("distancein", responseObj.getString("distancein"));
				profileObj.setDistanceunit(responseObj.getString("distancein"));
			}
			if(responseObj.has("techparks") && responseObj.getJSONArray("techparks").length()>0){
				// Only the first tech park is kept; an empty array is skipped.
				Log.d("techparks", responseObj.getJSONArray("techparks").getString(0));
				profileObj.setTechparkname(responseObj.getJSONArray("techparks").getString(0));
			}
			// Unlike the other fields, a missing photoidmandate is written as false instead of
			// being left as it was.
			if(responseObj.has("photoidmandate")){			
				profileObj.setPhotoidmandate(responseObj.getBoolean("photoidmandate"));
			}else{
				profileObj.setPhotoidmandate(false);
			}
			// The id fields are read as ints; a non-numeric value throws and skips the fields
			// after it.
			if (responseObj.has("idtype")) {
				profileObj.setIdtype(responseObj.getInt("idtype"));
			}
			if (responseObj.has("idstatus")) {
				profileObj.setIdStatus(responseObj.getInt("idstatus"));
			}
			if(responseObj.has("photoid")){
				profileObj.setPhotoid(responseObj.getString("photoid"));
			}
			
			// Only logs; this job sets neither of these values.
			Log.d("fb and li", profileObj.getFbname()+" "+profileObj.getLiname());
		} catch (JSONException e) {
			// The exception is only printed, and execution goes on to the post below.
			e.printStackTrace();
		}
		
		// Posted even after a parse failure, so the event alone does not tell a partial profile
		// from a complete one.
		EventBus.getDefault().post(new FetchedMatchDetails(profileObj));
	}

	@Override
	protected void onCancel() {

	}

	@Override
	protected boolean shouldReRunOnThrowable(final Throwable throwable) {

		// A throw from onRun ends the job without retry; JSON errors are already caught, so only
		// failures outside the parsing block reach the queue.
		return false;
	}
}
