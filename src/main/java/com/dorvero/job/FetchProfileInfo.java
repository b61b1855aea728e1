/*
 * Loads the profile for pcid from GetProfileDetails and copies the JSON fields onto the object
 * returned by Profile.getInstance(). Type "1" fills every profile field and also writes name,
 * mobile, the Facebook token and the country code into LocalPreferenceManager, then posts
 * FetchedProfileEvents. Type "2" refreshes only email, corporate mail and photo-id fields and
 * posts FetchProfileEvent. Any other type does nothing. Each branch posts its event even if
 * parsing fails partway.
 */
package com.dorvero.job;

import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.FetchProfileEvent;
import com.dorvero.event.FetchedProfileEvents;
import com.dorvero.object.Profile;
import com.dorvero.server.Communicator;
import com.dorvero.util.LocalPreferenceManager;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchProfileInfo extends Job {

	private final String pcid;
	private String type;
	private final static AtomicInteger jobCounter = new AtomicInteger(0);
	private final int id = jobCounter.incrementAndGet();

	public FetchProfileInfo(String pcid, String type) {

		// persist() keeps the job across restarts, so pcid and type are stored with it. Jobs in
		// the get_profile group run one after another.
		super(new Params(Priority.HIGH).persist().groupBy("get_profile"));
		this.pcid = pcid;
		this.type = type;
	}

	@Override
	public void onAdded() {
	}

	@Override
	protected void onCancel() {
	}

	@Override
	public void onRun() {
		// A null type makes this switch throw NullPointerException, which escapes onRun; because
		// shouldReRunOnThrowable returns false, the job is not run again.
		switch (type) {
		case "1":

			String response = Communicator.getInstance().RequestServer(
					"/v2/application/GetProfileDetails", "pcid=" + pcid, "GET");
			Profile profileObj = Profile.getInstance();
			// Each key is copied only when present, so an absent key leaves the profile object's
			// current value in place. Keys are read in order, so a JSONException stops the copy at
			// the failing key and earlier fields stay updated.
			try {
				JSONObject responseObj = new JSONObject(response);
				System.out.println("the response for fetch profile is received");

				if (responseObj.has("picture"))
					profileObj.setPicture(responseObj.getString("picture"));
				if (responseObj.has("name")) {
					profileObj.setName(responseObj.getString("name"));
					// Preference keys differ from JSON keys: name goes to key_name, mobile to
					// key_mobile, fb_accesstoken to fbtoken and countrycode to country_code.
					LocalPreferenceManager.INSTANCE.putString("key_name",
							responseObj.getString("name"));
				}
				if (responseObj.has("email"))
					profileObj.setEmail(responseObj.getString("email"));
				if (responseObj.has("mobile")) {
					profileObj.setMobile(responseObj.getString("mobile"));
					LocalPreferenceManager.INSTANCE.putString("key_mobile",
							responseObj.getString("mobile"));
				}

				if (responseObj.has("gender"))
					profileObj.setGender(responseObj.getString("gender"));
				if (responseObj.has("carmodel"))
					profileObj.setCarModel(responseObj.getString("carmodel"));
				if (responseObj.has("carnumber"))
					profileObj.setCarNumber(responseObj.getString("carnumber"));
				if (responseObj.has("trustscore"))
					profileObj.setTrustscore(responseObj.getString("trustscore"));
				if (responseObj.has("carpicture"))
					profileObj.setCarpic(responseObj.getString("carpicture"));
				if (responseObj.has("corporatemail"))
					profileObj
					.setCorpemail(responseObj.getString("corporatemail"));

				if (responseObj.has("fb_username"))
					profileObj.setFbname(responseObj.getString("fb_username"));
				// The Facebook token is written only to preferences, never to the profile object.
				if (responseObj.has("fb_accesstoken"))
					LocalPreferenceManager.INSTANCE.putString("fbtoken",
							responseObj.getString("fb_accesstoken"));
				if (responseObj.has("li_username"))
					profileObj.setLiname(responseObj.getString("li_username"));

				if (responseObj.has("countrycode")) {
					profileObj
					.setCountrycode(responseObj.getString("countrycode"));

					LocalPreferenceManager.INSTANCE.putString("country_code",
							responseObj.getString("countrycode"));
				}
				if (responseObj.has("country"))
					profileObj.setCountry(responseObj.getString("country"));

				if (responseObj.has("currency"))
					profileObj.setCurrency(responseObj.getString("currency"));
				if (responseObj.has("fuelshare"))
					profileObj.setFuelshare(responseObj.getString("fuelshare"));

				if (responseObj.has("distancein"))
					profileObj
					.setDistanceunit(responseObj.getString("distancein"));
				
				if (responseObj.has("corporatemailStatus"))
					profileObj.setCorpmailstatus(responseObj
							.getString("corporatemailStatus"));
				// Several setters are named unlike their keys: FCount feeds setLinkfirstcount,
				// SCount feeds setLinkseccount, friendscount feeds setFbcount and phoneVerified
				// feeds setMobileStatus.
				if (responseObj.has("FCount")) {
					Log.d("Fcount setting", responseObj.getString("FCount"));
					profileObj.setLinkfirstcount(responseObj
							.getString("FCount"));
				}
				if (responseObj.has("SCount"))
					profileObj.setLinkseccount(responseObj.getString("SCount"));

				if (responseObj.has("friendscount")) {
					Log.d("Friends setting",
							responseObj.getString("friendscount"));
					profileObj.setFbcount(responseObj
							.getString("friendscount"));
				}
				if (responseObj.has("corporateMailCount"))
					profileObj.setCorpcount(responseObj
							.getString("corporateMailCount"));

				if (responseObj.has("phoneVerified")) {
					Log.d("phone setting",
							responseObj.getString("phoneVerified"));
					profileObj.setMobileStatus(responseObj
							.getString("phoneVerified"));
				}
				
				// Unlike the other keys, an absent photoidmandate resets the flag to false instead
				// of keeping the old value. getBoolean also accepts the strings "true" and
				// "false".
				if(responseObj.has("photoidmandate"))
					profileObj.setPhotoidmandate(responseObj.getBoolean("photoidmandate"));
				else
					profileObj.setPhotoidmandate(false);
				
				if(responseObj.has("idType"))
					profileObj.setIdtype(responseObj.getInt("idType"));
				
				// The isStatus key is stored through setIdStatus. getInt throws JSONException for
				// a non-numeric value, which ends the copy here.
				if(responseObj.has("isStatus"))
					profileObj.setIdStatus(responseObj.getInt("isStatus"));
				
				if(responseObj.has("photoid"))
					profileObj.setPhotoid(responseObj.getString("photoid"));

				Log.d("fb and li",
						profileObj.getFbname() + " " + profileObj.getLiname());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This event is posted even after a JSONException, so subscribers may receive a partly
			// updated profile.
			EventBus.getDefault().post(new FetchedProfileEvents(profileObj));
			break;

		// This branch sends the same request as type "1" but copies only a subset and writes
		// nothing to preferences. Fields outside the subset keep whatever the profile object
		// already held.
		case "2":
			response = Communicator.getInstance().RequestServer(
					"/v2/application/GetProfileDetails", "pcid=" + pcid, "GET");
			profileObj = Profile.getInstance();
			try {
				JSONObject responseObj = new JSONObject(response);
				System.out.println("the response for fetch profile is received");

				if (responseObj.has("email"))
					profileObj.setEmail(responseObj.getString("email"));
				if (responseObj.has("corporatemail"))
					profileObj
					.setCorpemail(responseObj.getString("corporatemail"));

				if (responseObj.has("corporatemailStatus"))
					profileObj.setCorpmailstatus(responseObj
							.getString("corporatemailStatus"));
				if (responseObj.has("corporateMailCount"))
					profileObj.setCorpcount(responseObj
							.getString("corporateMailCount"));
				if(responseObj.has("photoidmandate"))
					profileObj.setPhotoidmandate(responseObj.getBoolean("photoidmandate"));
				else
					profileObj.setPhotoidmandate(false);
				
				if(responseObj.has("idType"))
					profileObj.setIdtype(responseObj.getInt("idType"));
				
				if(responseObj.has("isStatus"))
					profileObj.setIdStatus(responseObj.getInt("isStatus"));
				
				if(responseObj.has("photoid"))
					profileObj.setPhotoid(responseObj.getString("photoid"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This is a different event class from type "1", so subscribers can tell the two
			// refreshes apart.
			EventBus.getDefault().post(new FetchProfileEvent(profileObj));
			break;

		}
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable arg0) {
		return false;
	}

}
