/*
 * Runs the phone-number confirmation steps against the server, choosing the endpoint by mode. The
 * JSON reply goes out as a ValidateVerifyEvent together with the mode and a caller tag. A static
 * counter lets only the newest job of this class reach the server. Failures are not retried, and
 * onCancel posts a generic ErrorEvents.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.ValidateVerifyEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ValidateMobileNumberJob extends Job {

	/**
	 * Values for validateOrVerify; in onRun, CONFIRMATION selects ResendPhoneNumberCode with the
	 * number only, and RESEND selects VerifyPhoneCode with the number and code.
	 */
	public static final int CONFIRMATION = 0, RESEND = 1;
	private static final long serialVersionUID = 1L;
	private final String number;
	private final String code;
	private final int validateOrVerify;
	/**
	 * Optional tag set by the four-argument constructor and passed back unchanged in the event;
	 * the three-argument constructor leaves it "".
	 */
	private String type = "";
	private final int id;

	private static final AtomicInteger jobCounter = new AtomicInteger(0);

	public ValidateMobileNumberJob(String number, int validateOrVerify,
			String code) {
		super(new Params(Priority.HIGH).persist().groupBy("login"));

		this.number = number;
		this.code = code;
		this.validateOrVerify = validateOrVerify;
		// For example, creating job A and then job B gives A the id 1 and B the id 2, leaving the
		// counter at 2, so A returns without a request when it runs.
		id = jobCounter.incrementAndGet();
	}

	public ValidateMobileNumberJob(String number, int validateOrVerify,
			String code, String type) {
		super(new Params(Priority.HIGH).persist().groupBy("login"));

		this.number = number;
		this.code = code;
		this.validateOrVerify = validateOrVerify;
		id = jobCounter.incrementAndGet();
		this.type = type;

	}

	@Override
	public void onAdded() {
	}

	@Override
	protected void onCancel() {
		Log.d("", "On Cancel Called");
		EventBus.getDefault().post(
				new ErrorEvents("Some problem in server"));
	}

	@Override
	public void onRun() throws Throwable {

		// only the most recently created job talks to the server
		if (id != jobCounter.get()) {
			return;
		}

		JSONObject response = null;
		// Any other validateOrVerify value leaves response null, and a ValidateVerifyEvent with
		// that null response is still posted.
		switch (validateOrVerify) {
		case CONFIRMATION:
			response = new JSONObject(Communicator.getInstance()
					.RequestServer(
							"/v2/application/" + "ResendPhoneNumberCode",
							URLConstants.formValidateMobileNumber(number),
							"POST"));
			break;
		case RESEND:
			response = new JSONObject(Communicator.getInstance()
					.RequestServer(
							"/v2/application/" + "VerifyPhoneCode",
							URLConstants.formVerfiyCode(number, code),
							"POST"));
			break;
		}

		System.out.println(" show called in event"+" "+type);
		EventBus.getDefault().post(
				new ValidateVerifyEvent(response, validateOrVerify,type));

	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable arg0) {
		return false;
	}
}
