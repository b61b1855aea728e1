/*
 * Carries out the account requests of the login flow: sign-up, password login, password reset,
 * resending the confirmation email and Google sign-in. onRun picks the endpoint and parameter
 * builder from login_type and parses the reply as JSON. It posts a LoginEvent with the response,
 * the type and isEmail, so subscribers can tell which request answered. A reply that fails to
 * parse throws, and since no rerun is allowed, onCancel posts an ErrorEvents message instead.
 */
package com.dorvero.job;

import android.util.Base64;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.LoginEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class LoginJob extends Job {

	private static final long serialVersionUID = 1L;
	/**
	 * Values for login_type; each one selects a branch of the switch in onRun.
	 */
	public static final int SIGNUP = 0;
	public static final int LOGIN = 1;
	public static final int RESET_PASSWORD_EMAIL = 2;
	public static final int RESEND_EMAIL = 3;
	public static final int GOOGLE_SIGNIN = 4;
	public static final int FACEBOOK_SIGNIN = 5;
	public static final int RESET_PASSWORD_MOBILE = 6;

	private final String username;
	private final String password;
	private final String country;
	private final int id;
	private String invitecode;
	private String lat, lng;
	private String city;
	/**
	 * Forwarded to the parameter builders and echoed back in LoginEvent.
	 */
	private boolean isEmail = true;
	private boolean isemailmode = false;

	private final int login_type;

	private static final AtomicInteger jobCounter = new AtomicInteger(0);

	/**
	 * Not persisted, so a login queued when the app is killed is dropped rather than replayed.
	 * This constructor leaves invitecode and city null, and they reach the sign-up parameters as
	 * null.
	 */
	public LoginJob(String username, String password, int login_type,
			boolean isEmail, String country) {
		// Grouped under "login", shared with the image, LinkedIn and message jobs,
		// so all of them run one at a time.
		super(new Params(Priority.HIGH).groupBy("login"));
		this.username = username;
		this.password = password;
		this.login_type = login_type;
		this.isEmail = isEmail;
		this.country = country;
		this.id = jobCounter.incrementAndGet();
	}

	public LoginJob(String username, String password, int login_type,
			boolean isEmail, String country, String invitecode) {
		super(new Params(Priority.HIGH).groupBy("login"));
		this.username = username;
		this.password = password;
		this.login_type = login_type;
		this.isEmail = isEmail;
		this.country = country;
		this.id = jobCounter.incrementAndGet();
		this.invitecode = invitecode;
		this.lat = lat;
		this.lng = lng;
	}

	/**
	 * Only this constructor sets city, which SIGNUP forwards to formSignUpParams.
	 */
	public LoginJob(String username, String password, int login_type,
			boolean isEmail, String country, String invitecode, String city) {
		super(new Params(Priority.HIGH).groupBy("login"));
		this.username = username;
		this.password = password;
		this.login_type = login_type;
		this.isEmail = isEmail;
		this.country = country;
		this.city = city;
		this.id = jobCounter.incrementAndGet();
		this.invitecode = invitecode;
		this.lat = lat;
		this.lng = lng;
		this.isemailmode = isemailmode;

	}

	@Override
	public void onAdded() {

	}

	@Override
	protected void onCancel() {

		Log.d("", "On Cancel Called");
		EventBus.getDefault().post(new ErrorEvents("Some problem in server"));
	}

	@Override
	public void onRun() throws Throwable {
		// Only the most recently created login job talks to the server
		if (id == jobCounter.get()) {
			JSONObject jsonResponse = null;
			switch (login_type) {
			case SIGNUP:
				jsonResponse = new JSONObject(
						Communicator.getInstance().RequestServer(
								"/v2/application/PCUserSignUp",
								URLConstants.formSignUpParams(username,
										password, isEmail, country,
										invitecode, city), "POST"));
				break;
			case LOGIN:
				// LOGIN is the only branch sent with GET.
				jsonResponse = new JSONObject(
						Communicator.getInstance().RequestServer(
								"/v2/application/UserLogin",
								URLConstants.formLoginParams(username,
										password, isEmail, country), "GET"));
				break;
			// Both reset types send the same request; only isEmail, passed to
			// formResetPasswordParams, tells email and mobile resets apart.
			case RESET_PASSWORD_EMAIL:
				jsonResponse = new JSONObject(Communicator.getInstance()
						.RequestServer("/v2/application/UserPasswordReset",
								URLConstants.formResetPasswordParams(username,
										isEmail, country), "POST"));
				break;
			case RESET_PASSWORD_MOBILE:
				jsonResponse = new JSONObject(Communicator.getInstance()
						.RequestServer("/v2/application/UserPasswordReset",
								URLConstants.formResetPasswordParams(username,
										isEmail, country), "POST"));
				break;
			case RESEND_EMAIL:
				jsonResponse = new JSONObject(Communicator.getInstance()
						.RequestServer("/v2/application/ResendConfirmationEmail",
								URLConstants.formResendEmailParams(username),
								"POST"));
				break;
			case GOOGLE_SIGNIN:
				// Google sign-in reuses the resend-email parameter builder, so only username is
				// sent.
				jsonResponse = new JSONObject(Communicator.getInstance()
						.RequestServer("/v2/application/LoginGoogleUser",
								URLConstants.formResendEmailParams(username),
								"POST"));
				break;
			}

			// Types without a case above, such as FACEBOOK_SIGNIN, still post the event, with a
			// null response.
			EventBus.getDefault().post(
					new LoginEvent(jsonResponse, login_type, isEmail));
		}
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		return false;
	}

	private String constructAuth(String pcid) {
		String auth = null;
		String token = pcid;
		auth = "Basic " + Base64.encodeToString(token.getBytes(), Base64.NO_WRAP);
		return auth;
	}

}
