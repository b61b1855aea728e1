/*
 * Handles password reset and account deactivation, selected by verifycodeorreset. Mode 0 validates
 * a reset code, 1 sets a new password, 2 deactivates an older account and 3 verifies a
 * deactivation code. Each mode posts its own event type, and a newer job of this class makes older
 * ones skip their request. The job is neither persisted nor grouped, and on failure onCancel posts
 * ErrorEvents.
 */
package com.dorvero.job;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.DeactivateAccountEvent;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.PasswordResetDoneEvent;
import com.dorvero.event.ResetCodeEvent;
import com.dorvero.event.VerifyDeactivationCodeEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class VerifyResetJob extends Job{

	private static final long serialVersionUID = 7526472295622776147L;
	private final String number;
	private final String code;
	private final int verifycodeorreset;
	private final int id;
	private static final AtomicInteger jobCounter = new AtomicInteger(0);
	/**
	 * For mode 3, password carries the value sent to VerifyDeactivateCode alongside pcid, number
	 * and country.
	 */
	String password;
	String country;
	String pcid;
	private Context context;
	private String promo_code;
	String response;

	/**
	 * The mode is the second argument and the code the third, with country placed before password.
	 */
	public VerifyResetJob(String number, int verifycodeorreset ,String code, String country, String password, String pcid){
		super(new Params(Priority.HIGH));
		this.number = number;
		this.code = code;
		this.verifycodeorreset = verifycodeorreset;
		this.password = password;
		this.country = country;
		this.pcid = pcid;
		id = jobCounter.incrementAndGet();

	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {

		// For example, jobs created with ids 1 and 2 leave the counter at 2, so job 1 returns here
		// and only job 2 sends its request.
		if (id != jobCounter.get()) {
			return;
		}

		switch(verifycodeorreset){
		case 0:{
			JSONObject response = new JSONObject(Communicator.getInstance().RequestServer(
					"/v2/application/"+"ValidateCodeForResetPassword", URLConstants.formResetVerifyMobileCode(number, code), "POST"));
			EventBus.getDefault().post(new ResetCodeEvent(response,verifycodeorreset));
			break;
		}
		case 1:
			// PasswordResetDoneEvent carries whether the server's result was "success".
			JSONObject reset = new JSONObject(Communicator.getInstance().RequestServer(
					"/v2/application/"+"ResetUserPassword", URLConstants.formResetPassword(number,country, password), "POST"));

			// Any result other than "success", such as "error", posts false; a reply without
			// "result" throws JSONException, and the job is then cancelled.
			EventBus.getDefault().post(new PasswordResetDoneEvent(reset.getString("result").equalsIgnoreCase("success")));
			break;
		case 2:{
			JSONObject response = new JSONObject(Communicator.getInstance().RequestServer(
					"/v2/application/"+"DeactivateOlderAccount", URLConstants.formDeactivateOlderAccountParams(pcid, number, country), "POST"));
			// Only a "success" result posts DeactivateAccountEvent; any other result posts
			// nothing, and a missing "result" key throws, which leads to onCancel posting
			// ErrorEvents.
			if(response.getString("result").equalsIgnoreCase("success")){
				EventBus.getDefault().post(new DeactivateAccountEvent(pcid,true));
			}
			break;
		}
		case 3:{
			JSONObject response = new JSONObject(Communicator.getInstance().RequestServer(
					"/v2/application/"+"VerifyDeactivateCode", URLConstants.formVerifyDeactivateCodeParams(pcid, number, password, country), "POST"));
			if(response.getString("result").equalsIgnoreCase("success")){
				EventBus.getDefault().post(new VerifyDeactivationCodeEvent(pcid,true));
			}
			else if(response.getString("result").equalsIgnoreCase("error")){
				EventBus.getDefault().post(new VerifyDeactivationCodeEvent(pcid,false));
			}
			break;
		}
		}
	}

	@Override
	protected void onCancel() {
		Log.d("", "On Cancel Called");
		EventBus.getDefault().post(
				new ErrorEvents("Some problem in server"));
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		Log.d("", "On  ShouldReRun Called");
		return false;
	}

	/**
	 * Reports whether the active network is connected or connecting, and returns false when there
	 * is no active network.
	 */
	private boolean isDeviceOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnectedOrConnecting());
	}
}
