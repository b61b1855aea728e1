/*
 * A high-priority job posts caller-supplied parameters to one of five server paths, chosen by a
 * string type code, then reads selected fields from the JSON reply and posts a matching event on
 * the default EventBus. A static counter numbers every constructed job, and only the most recently
 * constructed one does any work; older ones just log and return. Each case catches its own
 * exceptions and prints them, so a failed request or an unparsable reply posts no event at all.
 * onCancel posts an ErrorEvents.
 */
package com.dorvero.job;

import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.MkwikExistEvent;
import com.dorvero.event.MwUserInfoFetched;
import com.dorvero.event.NewUserCreatedEvent;
import com.dorvero.event.OTPSentEvent;
import com.dorvero.object.MwUser;
import com.dorvero.server.Communicator;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class MobikwikCheckIsAlreadyRegistered extends Job {

	String type;
    String params="";
	private static final long serialVersionUID = 7526472295622776147L;

	/**
	 * Shared by all instances in the process; each constructor increments it, so it always holds
	 * the id of the newest job built.
	 */
	private static final AtomicInteger jobCounter = new AtomicInteger(0);
	/**
	 * Taken from the counter at construction and compared against the counter's current value in
	 * onRun.
	 */
	private final int id;

	public MobikwikCheckIsAlreadyRegistered(String params,String type) {
		super(new Params(Priority.HIGH));
		this.params = params;
		this.type = type;
		id = jobCounter.incrementAndGet();

	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		// Example: building three jobs gives ids 1, 2 and 3 and leaves the counter at 3, so jobs 1
		// and 2 only log and job 3 alone sends a request. A type outside "1" to "5" matches no
		// case and does nothing.
		if(id!=jobCounter.get())
			Log.d("",
					"Returned since already a request in process");
		else{

		// When a key is missing from the reply, the posted event carries these defaults: empty
		// strings and a statuscode of 0.
		String status = "";
		String statusdescription = "";
		String email = "";
		int statuscode = 0;
			switch(type){
				case "3":
					try {
						Log.d("params", params);
						String response = Communicator.getInstance().RequestServer("/pcmw/generateOTP", params, "POST");
						Log.d("GENERATE_OTP_MW", response);
						// The reply must be a JSON object; otherwise this constructor throws, the
						// catch prints it and no OTPSentEvent is posted.
						JSONObject jo = new JSONObject(response);

						if (jo.has("status"))
							status = jo.getString("status");
						if (jo.has("statuscode"))
							statuscode = jo.getInt("statuscode");
						if (jo.has("statusdescription"))
							statusdescription = jo.getString("statusdescription");

						EventBus.getDefault().post(new OTPSentEvent(status, statusdescription, statuscode));
					}catch(Exception ex){
						ex.printStackTrace();
					}

					break;
				case "4":

					try {
					Log.d("params", params);
					String response = Communicator.getInstance().RequestServer("/pcmw/linkMWWallet", params, "POST");
					Log.d("CHECK_AND_CREATE", response);
					// Same parse-and-default pattern as case "3", but the result goes out as a
					// NewUserCreatedEvent.
					JSONObject jo = new JSONObject(response);

						if(jo.has("status"))
							status = jo.getString("status");
						if (jo.has("statuscode"))
							statuscode = jo.getInt("statuscode");
						if (jo.has("statusdescription"))
							statusdescription = jo.getString("statusdescription");

					EventBus.getDefault().post(new NewUserCreatedEvent(status, statusdescription,statuscode));
				}catch(Exception ex){
				ex.printStackTrace();
				}
				break;
				case "1":

					try {
						Log.d("params", params);
						String response = Communicator.getInstance().RequestServer("/pcmw/CheckUserInMW", params, "POST");
						System.out.println("api not exists");
						Log.d("CHECK_USER_IN_MW", response);
						JSONObject jo = new JSONObject(response);

						if(jo.has("status"))
							{
							status = jo.getString("status");
							System.out.println("api exists" + status);
								}
						if (jo.has("statuscode"))
							{
							statuscode = jo.getInt("statuscode");
							System.out.println("api exists" + statuscode);
								}

						if (jo.has("statusdescription")){
							statusdescription = jo.getString("statusdescription");
							System.out.println("api exists" + statusdescription);
							}
						// Only this case reads emailaddress; it becomes the fourth argument of
						// MkwikExistEvent and stays empty if absent.
						if (jo.has("emailaddress")){
							email = jo.getString("emailaddress");
							System.out.println("api exists" + email);
							}
						System.out.println("mobi kwik 2");
						EventBus.getDefault().post(new MkwikExistEvent(status, statusdescription, statuscode,email));
					}catch(Exception ex){
						ex.printStackTrace();
					}
					break;

				case "5":
					try {
						Log.d("params", params);
						String response = Communicator.getInstance().RequestServer("/pcmw/InitiateTransfer", params, "POST");
						Log.d("GET_MW_DETAILS", response);
						JSONObject jo = new JSONObject(response);

						boolean isDetailsPresent=false;
						// mw stays null unless isDetailsPresent is true and both email and mobile
						// are present, so the event can carry true together with a null user.
						MwUser mw = null;
						if(jo.has("isDetailsPresent"))
						{
							isDetailsPresent = jo.getBoolean("isDetailsPresent");
						}
						if(isDetailsPresent && jo.has("email") && jo.has("mobile"))
						{
							mw =  new MwUser(jo.getString("email"),jo.getString("mobile"));
						}

						EventBus.getDefault().post(
								new MwUserInfoFetched(mw,isDetailsPresent));
					}catch (Exception ex)
					{
						ex.printStackTrace();
					}
					break;

				case "2":
					System.out.println("coming to run job");
					try {
						Log.d("params", params);
						String response = Communicator.getInstance().RequestServer("/pcmw/IsAMWUser", params, "POST");
						Log.d("IS_A_MWUSER", response);
						JSONObject jo = new JSONObject(response);

						boolean isDetailsPresent = false;
						// Unlike case "5", the user object is never null here, and the flag turns
						// true when either key is present, so a user may have only one of the two
						// fields set.
						MwUser mw = new MwUser();
						if (jo.has("mwemail")) {
							isDetailsPresent = true;
							mw.setEmail(jo.getString("mwemail"));
						}
						if (jo.has("mwnumber")) {
							isDetailsPresent = true;
							mw.setNumber(jo.getString("mwnumber"));
						}
						EventBus.getDefault().post(new MwUserInfoFetched(mw, isDetailsPresent));

					}catch(Exception ex){
						ex.printStackTrace();
					}
					break;


			}



		}

	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {

		Log.d("", "On  ShouldReRun Called");
		// Returning false tells the queue not to run the job again after a throwable escapes
		// onRun.
		return false;
	}

	@Override
	protected void onCancel() {
		Log.d("", "On Cancel Called");
		// Listeners get a generic server-error event.
		EventBus.getDefault().post(new ErrorEvents("Some problem in server"));
	}



}
