/*
 * Sends one payment POST request to a /v2/application endpoint picked by the string type, and
 * turns the JSON reply into the event that type's subscribers expect. The constructor records the
 * new job's id in a static map keyed by type. onRun checks that map before any network work, so
 * the order in which jobs are constructed, not the order in which they run, decides which job of a
 * type talks to the server. The params string is sent as the request body unchanged. Reply keys
 * are optional: any key missing from the reply leaves its field as an empty string in the posted
 * event.
 */
package com.dorvero.job;

import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.BalanceEvent;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.IsAPayTmevent;
import com.dorvero.event.PaymentPayTmEvent;
import com.dorvero.event.PaymentStateEvent;
import com.dorvero.event.PaymentWithdrwaevent;
import com.dorvero.event.Paymentlabel;
import com.dorvero.event.PaytmVerifyEvent;
import com.dorvero.event.ResendOtpEvent;
import com.dorvero.event.ShowPicPopEvent;
import com.dorvero.event.ShowPinEvent;
import com.dorvero.object.PaytmUserObject;
import com.dorvero.server.Communicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Runs the one server call chosen by type and posts the parsed reply on the EventBus. Each case
 * catches its own errors, so a failed request never reaches onCancel; a failed OTP request (type
 * 1), state check (4), withdrawal (5) or resend (7) posts an error event instead.
 */
public class PaymentPayTmJob extends Job {

	private static final long serialVersionUID = 7526472295622776147L;
	/**
	 * One counter shared by every type. Each new job bumps it, and only the most recently
	 * constructed job of each type actually sends its request.
	 */
	private static final AtomicInteger jobCounter = new AtomicInteger(0);
	/**
	 * Maps each type string to the id of a job constructed for it. Constructors and onRun may run
	 * on different threads, so every read and write goes through the synchronized wrapper.
	 * Example: type "3" jobs built with ids 5 then 6 leave "3" -> 6, so id 5 stops at the check in
	 * onRun. A type "4" job with id 7 is untouched because it has its own entry.
	 */
	private static final Map<String, Integer> latestIdByType = Collections.synchronizedMap(new HashMap<String, Integer>());
	/**
	 * Request body for whichever endpoint type selects; it is logged and passed to RequestServer
	 * as is.
	 */
	String params="";
	ArrayList<PaytmUserObject> pay_user_list;
	
	private final int id;
	/**
	 * Selects the case in onRun. A value outside "1" to "10" matches no case, so such a job sends
	 * nothing and posts nothing.
	 */
	String type;
	public PaymentPayTmJob(String string, String type) {
		// HIGH is 1000, the top of the range in Priority. No group is set, so the queue does not
		// force these jobs to run one after another.
		super(new Params(Priority.HIGH));
		this.params=string;
		this.type=type;
		
		// Taken at construction, not when queued or run. So creating a second job of the same type
		// before the first runs silences the first.
		id = jobCounter.incrementAndGet();
		// Overwrites any earlier id for this type; nothing in this class ever removes an entry.
		latestIdByType.put(type, id);
	
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {

		// A newer job of the same type has been constructed, so this one returns without posting
		// anything. Subscribers hear only from the latest job of each type.
		if (!Integer.valueOf(id).equals(latestIdByType.get(type))) {
			Log.d("", "Returned since already a request in process");
			return;
		}
		
		switch (this.type) {
		case "1":
			try {
				
				Log.d("params", params);
				String message = "";
				String status = "";
				String state = "";
				String statusdescription="";
				// Type 1 asks GenerateOTP. All four keys are optional; for example, a reply
				// {"status":"ok"} posts status "ok" with message, state and statusdescription
				// empty.
				String response = Communicator.getInstance().RequestServer(
						"/v2/application/GenerateOTP", params, "POST");
				
				System.out.println("api not exists");
				Log.d("PAYMENT_GENERATE_OTP", response);
				
				JSONObject jo = new JSONObject(response);
				if (jo.has("message")) {
					message = jo.getString("message");
					System.out.println("api exists" + message);
				}
				if (jo.has("status")) {
					status = jo.getString("status");
					System.out.println("api exists" + status);
				}
				if (jo.has("state")) {
					state = jo.getString("state");

				}
				if (jo.has("statusdescription")) {
					statusdescription = jo.getString("statusdescription");

				}
				EventBus.getDefault().post(
						new PaymentPayTmEvent("", "", status, message, state,statusdescription));
			} catch (Exception e) {
				e.printStackTrace();
				// The error event carries status "error" and a fixed message, with the two leading
				// fields and the state fields empty.
				EventBus.getDefault().post(
						new PaymentPayTmEvent("", "", "error", "Some problem in server", "", ""));

			}
			break;

		case "2":
			try {
				
				Log.d("params", params);
				String message = "";
				String status = "";
				// Type 2 asks ValidateOTP and reads only message and status. On any exception only
				// the stack trace is printed, so no PaytmVerifyEvent is posted.
				String response = Communicator.getInstance().RequestServer(
						"/v2/application/ValidateOTP", params, "POST");
				
				System.out.println("api exists");

				JSONObject jo = new JSONObject(response);
				if (jo.has("message")) {
					message = jo.getString("message");
					System.out.println("api exists" + message);
				}
				if (jo.has("status")) {
					status = jo.getString("status");
					System.out.println("api exists" + status);
				}
				System.out.println(" ADD community code");
				EventBus.getDefault().post(
						new PaytmVerifyEvent("", "", status, message, ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

	
		case "3":
			try {

				String status = "";
				String message = "";
				String mwemail = "";
				String mwnumber = "";
				String email ="";
				String number ="";


				Log.d("params", params);
				// Type 3 asks IsAPaytmUser. The six values are read in one order but passed to
				// IsAPayTmevent as mwemail, mwnumber, status, message, email, number.
				String response = Communicator.getInstance().RequestServer(
						"/v2/application/IsAPaytmUser", params, "POST");
				
				System.out.println("api exists");

				JSONObject jo = new JSONObject(response);
				System.out.println("user have paytm" + jo);
				if (jo.has("message")) {
					message = jo.getString("message");
					System.out.println("api exists" + message);
				}
				if (jo.has("status")) {
					status = jo.getString("status");
					System.out.println("api exists" + status);
				}
				if (jo.has("mwemail")) {
					mwemail = jo.getString("mwemail");

				}
				if (jo.has("number")) {
					number = jo.getString("number");

				}
				if (jo.has("email")) {
					email = jo.getString("email");

				}
				if (jo.has("mwnumber")) {
					mwnumber = jo.getString("mwnumber");

				}
				System.out.println(" ADD community code");
				EventBus.getDefault().post(
						new IsAPayTmevent(mwemail, mwnumber, status, message,email,number));
			} catch (Exception e) {
				e.printStackTrace();

			}

			break;

		case "4":
			try {

				String status = "";
				String message = "";
				String state = "";

				Log.d("params", params);
				// Type 4 asks GetPaytmState; on failure it posts status "error" with an empty
				// state.
				String response = Communicator.getInstance().RequestServer(
						"/v2/application/GetPaytmState", params, "POST");
				
				System.out.println("api exists");

				JSONObject jo = new JSONObject(response);
				System.out.println("payment patm state" + jo);
				if (jo.has("message")) {
					message = jo.getString("message");
					System.out.println("api exists" + message);
				}
				if (jo.has("status")) {
					status = jo.getString("status");
					System.out.println("api exists" + status);
				}
				if (jo.has("state")) {
					state = jo.getString("state");
					System.out.println("the paytm state is " + state);

				}
				System.out.println(" ADD community code");
				EventBus.getDefault().post(
						new PaymentStateEvent(status, message, state));
			} catch (Exception e) {
				e.printStackTrace();
				EventBus.getDefault().post(
						new PaymentStateEvent("error", "Some problem in server", ""));

			}

			break;


		case "5":
			try {
				Log.d("params", params);
				String status = "";
				String message = "";
				// Type 5 asks ValidateWithdrawal. Its message comes from "statusMessage", not
				// "message", and its failure status is "FAILURE" rather than "error".
				String response = Communicator.getInstance().RequestServer(
						"/v2/application/ValidateWithdrawal", params, "POST");
				
				System.out.println("api exists");
				JSONObject jo = new JSONObject(response);
				if (jo.has("statusMessage")) {
					message = jo.getString("statusMessage");
					System.out.println("withdraw message " + message);
				}
				if (jo.has("status")) {
					status = jo.getString("status");
					System.out.println("withdraw status" + status);
				}
				EventBus.getDefault().post(
						new PaymentWithdrwaevent(status, message));
			} catch (Exception e) {
				e.printStackTrace();
				EventBus.getDefault().post(
						new PaymentWithdrwaevent("FAILURE", "Some problem in server"));

			}
			break;

		case "6":
			try {

				String state = "";
				String bookingid = "";
				
				Log.d("params", params);
				// Type 6 asks GetShowPin and forwards only state and bookingid; on failure it
				// posts nothing.
				String response = Communicator.getInstance().RequestServer(
						"/v2/application/GetShowPin", params, "POST");
			
				pay_user_list = new ArrayList<PaytmUserObject>();
				JSONObject jo = new JSONObject(response);
				System.out.println("showpin payment patm state" + jo);
				if (jo.has("state")) {
					state = jo.getString("state");

				}
				if (jo.has("bookingid")) {
					bookingid = jo.getString("bookingid");

				}
						EventBus.getDefault().post(
								new ShowPinEvent(state, bookingid));
			
			} catch (Exception e) {
				e.printStackTrace();

			}
			break;
		
		case "8":
			try {

				String state = "";
				String bookingid = "";
				String fuelshare = "";
				String name="";
				String source="";
				String destination="";
				String distance="";
				String time="";
				
				Log.d("params", params);
				// Type 8 asks the same GetShowPin endpoint as type 6 but reads more keys. Each
				// value present is also written to the object returned by
				// PaytmUserObject.getInstance(), and the reply's "amount" becomes fuelshare.
				String response = Communicator.getInstance().RequestServer(
						"/v2/application/GetShowPin", params, "POST");
			
				pay_user_list = new ArrayList<PaytmUserObject>();
				JSONObject jo = new JSONObject(response);
				System.out.println("showpin payment patm state" + jo);
				PaytmUserObject paytmUserObject = PaytmUserObject.getInstance();
				if (jo.has("state")) {
					state = jo.getString("state");
					paytmUserObject.setState(state);
				}
				if (jo.has("bookingid")) {
					bookingid = jo.getString("bookingid");
					paytmUserObject.setBookingid(bookingid);
				}
				if (jo.has("amount")) {
					fuelshare = jo.getString("amount");
					paytmUserObject.setFuelshare(fuelshare);;
				}
				if (jo.has("source")) {
					source = jo.getString("source");
					paytmUserObject.setSource(source);;
				}
				if (jo.has("destination")) {
					destination = jo.getString("destination");
					paytmUserObject.setDestination(destination);;
				}
				if (jo.has("distance")) {
					distance = jo.getString("distance");
					paytmUserObject.setDistance(distance);;
				}
				// name goes into the event only; it is not set on paytmUserObject.
				if (jo.has("name")) {
					name = jo.getString("name");
				}
				if (jo.has("time")) {
					time = jo.getString("time");
					paytmUserObject.setTime(time);;
				}

						// Arguments go in the order state, bookingid, name, source, destination,
						// fuelshare, distance, time; keys missing from the reply pass empty
						// strings.
						EventBus.getDefault().post(
								new ShowPicPopEvent(state, bookingid,name,source,destination,fuelshare,distance,time));
				

			} catch (Exception e) {
				e.printStackTrace();

			}
			break;

		case "7":
			try {

				String status = "";
				String message = "";

				Log.d("params", params);
				// Type 7 asks ResendOTP; like type 5, it reads the message from "statusMessage".
				String response = Communicator.getInstance().RequestServer(
						"/v2/application/ResendOTP", params, "POST");
				
				JSONObject jo = new JSONObject(response);
				System.out.println("resend payment patm state" + jo);
				if (jo.has("status")) {
					status = jo.getString("status");

				}
				if (jo.has("statusMessage")) {
					message = jo.getString("statusMessage");

				}
			
				
				EventBus.getDefault().post(
						new ResendOtpEvent(status, message));
			} catch (Exception e) {
				e.printStackTrace();
				EventBus.getDefault().post(
						new ResendOtpEvent("error", "Some problem in server"));
			}
			break;
		case "9":
			try {
				String status = "";
				String balance = "";
				Log.d("params", params);
				// Type 9 asks CheckBalance. The balance is forwarded as the string the server
				// sent, with no numeric parsing, and on failure nothing is posted.
				String response = Communicator.getInstance().RequestServer(
						"/v2/application/CheckBalance", params, "POST");
				
				System.out.println("api exists");
				Log.d("CHECK_BALANCE", response);
				JSONObject jo = new JSONObject(response);
				if (jo.has("balance")) {
					balance = jo.getString("balance");
					System.out.println("api exists" + balance);
				}
				if (jo.has("status")) {
					status = jo.getString("status");
					System.out.println("api exists" + status);
				}
				System.out.println(" ADD community code");
				EventBus.getDefault().post(
						new BalanceEvent(status,balance));
			} catch (Exception e) {
				e.printStackTrace();

			}
			break;
			
		case "10":
			try {
				String text = "";
				Log.d("params", params);
				// Type 10 asks GetPaymentLabel; a reply without "text" posts an empty label.
				String response = Communicator.getInstance().RequestServer(
						"/v2/application/GetPaymentLabel", params, "POST");
				
				System.out.println("paytm lable is " +response);
				JSONObject jo = new JSONObject(response);
				if (jo.has("text")) {
					text = jo.getString("text");
				}
			
				EventBus.getDefault().post(
						new Paymentlabel(text));
			} catch (Exception e) {
				e.printStackTrace();

			}
			break;
		}
	}

	@Override
	protected void onCancel() {
		Log.d("", "On Cancel Called");
		// The posted ErrorEvents does not say which type failed.
		EventBus.getDefault().post(
				new ErrorEvents("Some problem in server"));
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		Log.d("", "On  ShouldReRun Called");
		// Returning false means a throwable from onRun is not retried; the queue cancels the job
		// instead.
		return false;
	}

}
