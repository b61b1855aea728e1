/*
 * Runs one of five community-related server calls, picked by the type string given at
 * construction, and reports most results on the default EventBus. Types "1" to "4" check, add,
 * fetch and delete a user's community profile, and each posts its own event carrying the caller's
 * from value. Type "5" sends a preference and posts nothing. Each case catches its own exceptions,
 * so a failed request or bad JSON is only printed and no event is posted.
 */
package com.dorvero.job;

import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.AddUserCommunityEvent;
import com.dorvero.event.CheckUserCommunityEvent;
import com.dorvero.event.DeleteCommunityEvent;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.GetUserCommunityEvent;
import com.dorvero.server.Communicator;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DLFCheck extends Job{
	private static final long serialVersionUID = 7526472295622776147L;
	private static final AtomicInteger jobCounter = new AtomicInteger(0);
	/**
	 * Every new instance bumps the shared counter, so creating a newer DLFCheck makes older queued
	 * ones skip their run, except a preference (type 5), which is always sent.
	 */
	private final int id = jobCounter.incrementAndGet();
	String type;
	/**
	 * Passed unchanged to RequestServer for whichever endpoint type selects.
	 */
	String params="";
	String community="";
	/**
	 * Never sent to the server. It is copied into each posted event so the subscriber can tell
	 * which caller asked.
	 */
	String from = "";
	
	public DLFCheck(String params,String type1,String community,String from) {
		super(new Params(Priority.HIGH));
		this.params=params;
		type = type1;
		this.community = community;
		this.from = from;
	}

	@Override
	public void onAdded() {	
		
	}

	@Override
	public void onRun() throws Throwable {
		// A null type throws here, before any request is made. Example: if three instances are
		// created with ids 1, 2 and 3, jobs 1 and 2 log and return when they run unless their type
		// is "5", and only job 3 sends its request.
		if (id != jobCounter.get() && !type.equals("5")) {
			Log.d("", "Returned since already a request in process");
			return;
	    }
		 switch (type) {
		 	case "1":
			 try {
		    	   Log.d("params",params);
		      	  	String  result="";
		      		String message ="";
		     		String  status="";
					String response = Communicator.getInstance().RequestServer(
							"/v2/application/CheckUserCommunityList",
							params,"POST");
					System.out.println("api not exists");
					Log.d("CHECK_USER_IN_COMMUNITY", response);
					
					JSONObject jo = new JSONObject(response);
					// Each missing key leaves its value as an empty string, so the event always
					// carries three non-null strings.
					if (jo.has("result"))
					{
						 result = jo.getString("result");
						 System.out.println("api exists"+result);
					}
					 if (jo.has("message"))
						{
							 message = jo.getString("message");
							 System.out.println("api exists"+message);
						}
					 if (jo.has("status"))
						{
						 	status = jo.getString("status");
						 	System.out.println("api exists"+status);
						}
					
					System.out.println("community code");
					EventBus.getDefault().post(new CheckUserCommunityEvent(result,message,status,from));

				} catch (Exception e) {
					e.printStackTrace();
				}
			 break;
			 
		 	case "2":
		 		try {
		    	   Log.d("params",params);
		      	  	String  resultadd="";
		      		String messageadd ="";
		     		boolean  showemail = false;
		     		boolean showoption = false;
					String response = Communicator
							.getInstance()
							.RequestServer(
									"/v2/application/AddUserCommunityProfile",
									params,"POST");
					System.out.println("api exists");
					Log.d("ADD_USER_IN_COMMUNITY", response);

					JSONObject jo = new JSONObject(response);
					if (jo.has("result"))
					{
						resultadd = jo.getString("result");
						 System.out.println("api exists"+resultadd);
					}
					 if (jo.has("message"))
						{
						 messageadd = jo.getString("message");
						 System.out.println("add message is "+messageadd);
						}
					 // showemail and showoption stay false when the reply lacks them. getBoolean
					 // throws if the value is neither a boolean nor "true" or "false"; the catch
					 // below handles that and no event is posted.
					 if (jo.has("showemail"))
						{
						 	showemail = jo.getBoolean("showemail");
						 	System.out.println("add message is "+showemail);
						}
					 if (jo.has("showoption"))
						{
						 	showoption = jo.getBoolean("showoption");
						 	System.out.println("add message is "+showoption);
						}
					 System.out.println(" ADD community code");
						
					EventBus.getDefault().post(
									new AddUserCommunityEvent(resultadd,
											messageadd, showemail, showoption,community,from));

				} catch (Exception e) {
					e.printStackTrace();
				}
		 		break;
		 		
		 	case "3":
		 		try {
		    	   Log.d("params",params);
		      	  	String  nameget="";
		      	  	String tpidget="";
		      	  	String emailget="";
		     		String statusget="";
					String response = Communicator.getInstance().RequestServer(
							"/v2/application/GetUserCommunityProfiles",
							params,"POST");
					System.out.println("api exists----->");
					System.out.println("the response is"+response);
					
					// This endpoint replies with a JSON array rather than an object. A reply that
					// is not an array throws, and no event is posted.
					JSONArray responseArray = new JSONArray(response);
					for(int i = 0;i < responseArray.length();i++){
						
						JSONObject jObj = (JSONObject) responseArray.get(i);
					
					// The four values are overwritten for each element, and the event is built
					// after the loop, so it carries the last value seen for each key. Example: for
					// [{name:"A",tpid:"1"},{tpid:"2"}] the event gets name "A" and tpid "2"; an
					// empty array posts four empty strings.
					if (jObj.has("status"))
					{
						 statusget = jObj.getString("status");
						 System.out.println("the status is---"+statusget);
					}
					 if (jObj.has("name"))
						{
						 nameget = jObj.getString("name");
						
						}
					 if (jObj.has("tpid"))
						{
						 	tpidget = jObj.getString("tpid");
						}
					 if (jObj.has("email"))
						{
						 	emailget = jObj.getString("email");
						}
					
					}
					 System.out.println(" ADD community code");
						
					EventBus.getDefault().post(
									new GetUserCommunityEvent(statusget,
											nameget,tpidget,emailget,
											from));

				} catch (Exception e) {
					e.printStackTrace();
				}
		 		break;
		 		
		 		
		 	case "4":
		 		try {
		    	   Log.d("params",params);
		      	  	String  resultdelete="";
		      		String messagedelete ="";
		     		
					String response = Communicator
							.getInstance()
							.RequestServer(
									"/v2/application/DeleteUserCommunityProfile",
									params,"POST");
					System.out.println("api exists");
					Log.d("DELETE_USER_COMMUNITY", response);

					JSONObject jo = new JSONObject(response);
					if (jo.has("result"))
					{
						resultdelete = jo.getString("result");
						 System.out.println("api exists"+resultdelete);
					}
					 if (jo.has("message"))
						{
						messagedelete = jo.getString("message");
						 System.out.println("api exists"+messagedelete);
						}
					
					System.out.println(" ADD community code");
						
					EventBus.getDefault().post(
									new DeleteCommunityEvent(resultdelete,
											messagedelete,community,from));

				} catch (Exception e) {
					e.printStackTrace();
				}
		 		break;
		 	// Sends the preference and ignores the reply. No event is posted on success or
		 	// failure, and this type is exempt from the newer-instance check.
		 	case "5":
		 		try{
		 			Communicator
							.getInstance()
							.RequestServer(
									"/v2/application/ApplyELCIAPreference",
									params,"POST");
		 		}catch (Exception e) {
					e.printStackTrace();
				}
		 		break;
	
		}
		
	
	}

	@Override
	protected void onCancel() {
		// Posts a generic server-error event. Exceptions inside the switch cases are caught there,
		// so onRun returns normally after them.
		Log.d("", "On Cancel Called");	
		EventBus.getDefault().post(new ErrorEvents("Some problem in server"));
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		Log.d("", "On  ShouldReRun Called");			
		return false;
	}

}
