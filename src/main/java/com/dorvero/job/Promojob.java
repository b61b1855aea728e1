/*
 * Sends a promo code to ConfirmUserCode and posts the raw reply in a PromoEvent. onRun checks
 * connectivity through the stored context first and posts NoInternetError when offline. Otherwise
 * it sends only if no newer Promojob has been constructed since this one. Request exceptions are
 * caught inside onRun, so the PromoEvent is still posted after a failed request.
 */
package com.dorvero.job;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.NoInternetError;
import com.dorvero.event.PromoEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

public class Promojob extends Job {

	private static final long serialVersionUID = 7526472295622776147L;
	/**
	 * Shared by all Promojob instances, whatever the code. Only the most recently constructed
	 * job's id equals the current value; for example, if jobs 1 and 2 are built, job 1 returns
	 * quietly.
	 */
	private static final AtomicInteger jobCounter = new AtomicInteger(0);

	private String promo_code;
	private final int id;
	String response;
	
	private Context context;
	public Promojob(String promo_code, Context context) {
		super(new Params(Priority.HIGH));
		this.promo_code = promo_code;
		id = jobCounter.incrementAndGet();
		this.context=context;
	}

	@Override
	public void onAdded() {

	}
	
	@Override
	public void onRun() throws Throwable {
		
		// The offline check comes before the counter check, so even a superseded job posts
		// NoInternetError when there is no network.
		if (!isDeviceOnline()) { 
			Log.d("", "No ineternet on run");
			EventBus.getDefault().post(new NoInternetError());
		} else if (id != jobCounter.get()) {
			Log.d("", "Returned since already a request in process");
		}else{
			
			try {				
				 // The body is "code=" followed by promo_code, then "&pcid=" and the value from
				 // Communicator.getPCID().
				 response = Communicator.getInstance().RequestServer(  "/v2/application/ConfirmUserCode", "code="
							+ promo_code + "&pcid=" + Communicator.getPCID(), "POST");
			} catch (Exception e) {
				e.printStackTrace();
			}
			EventBus.getDefault().post(new PromoEvent(response));
		}
	}

	@Override
	protected void onCancel() {
		Log.d("", "On Cancel Called");
		EventBus.getDefault().post(new ErrorEvents("Some problem in server"));
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		Log.d("", "On  ShouldReRun Called");
		return false;
	}
	
	/**
	 * Returns true when an active network exists and is connected or connecting. A null
	 * NetworkInfo, meaning no active network, gives false.
	 */
	private boolean isDeviceOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}
}
