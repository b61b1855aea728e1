/*
 * Requests a GCM registration for the device as soon as the activity is created, then closes
 * itself once the request has been handed off. The registration id arrives later through
 * PCGcmIntentService.onRegistered, which calls the static addNotification and storeRegistrationId
 * methods. Both of those rely on the static activity reference set in onCreate and do nothing
 * while it is null. A broadcast receiver is registered in onResume and unregistered in both
 * onPause and finish, and failures from a second unregister are caught.
 */
package com.dorvero.server;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.path.android.jobqueue.JobManager;
import com.dorvero.job.RegisterToGCMServer;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import java.util.concurrent.atomic.AtomicInteger;

public class GCMActivity extends Activity {

	TextView mDisplay;
	final public static String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	AtomicInteger msgId = new AtomicInteger();
	private boolean isRegistered = false;
	Context context;
	SharedPreferences prefs;

	public static final String EXTRA_MESSAGE = "message";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	String regid;
	private static Activity activity = null;
	private BroadcastReceiver receiver;

	static final String TAG = "GCMDemo";

	String SENDER_ID = "YOUR_GCM_SENDER_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "GcmActivity onCreate 1");
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		// Set before registration starts, because the registration callback reaches this instance
		// through the static field, which keeps the reference even after finish.
		activity = this;
		Log.d(TAG, "GcmActivity onCreate");
		context = getApplicationContext();
		registerInBackground();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Registers the application with GCM servers asynchronously and
	 * finishes the activity afterwards.
	 */
	private void registerInBackground() {
		// onPostExecute finishes the activity whether or not an exception occurred, so the screen
		// does not wait for the GCM reply.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {

				String msg = "";
				try {
					// checkDevice and checkManifest throw when the device or manifest cannot
					// support GCM; the catch turns that into an "Error :" message that is only
					// logged.
					GCMRegistrar.checkDevice(GCMActivity.this);
					GCMRegistrar.checkManifest(GCMActivity.this);
					// isRegistered is private and only set at its declaration, so each run takes
					// the register branch. register only sends the request, and the id arrives
					// later in the intent service's onRegistered.
					if (isRegistered) {
						Log.d("GCMActivity", "device already registered");
						GCMRegistrar.getRegistrationId(GCMActivity.this);
					} else {
						final String regId = GCMRegistrar.getRegistrationId(GCMActivity.this);
						Log.d("GCMActivity ", "regId " + regId);
						GCMRegistrar.register(GCMActivity.this, SENDER_ID);
					}
				} catch (Exception ex) {
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				Log.d("GCMActivity", "onPostExecute " + msg);
				finish();
			}
		}.execute(null, null, null);
	}

	/**
	 * Returns null when no activity has been created, or when storeRegistrationId has not saved an
	 * id in that activity's private preferences.
	 */
	public String getRegistrationId() {
		String registrationId = null;
		if (activity != null) {
			SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
			if (prefs != null) {
				registrationId = prefs.getString(PROPERTY_REG_ID, null);
			}
		}
		return registrationId;
	}

	public static void storeRegistrationId(String regid) {

		if (activity != null) {
			SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(PROPERTY_REG_ID, regid);
			editor.putBoolean("isgcmregistered", true);
			editor.commit();

			Log.d("GCMActivity", "store registration id method");
		}
	}

	// Sends the registration id together with the device id to the app server
	public static void addNotification(String regid) {
		// Needs an activity for the telephony service and a non-null id; otherwise no job is
		// queued.
		if (activity != null && regid != null) {
			TelephonyManager tManager = (TelephonyManager) activity.getSystemService(TELEPHONY_SERVICE);
			String uuid = tManager.getDeviceId();
			JobManager jobManager  = DorveRoApplication.getInstance().getJobManager();
			jobManager.addJobInBackground(new RegisterToGCMServer(uuid, regid) );
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try{
			receiver = new BroadcastReceiver(){

				@Override
				public void onReceive(Context context, Intent intent) {

				}};
				registerReceiver(receiver, new IntentFilter("com.dorvero.NOTIFY_BROADCAST"));}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}


	@Override
	public void finish() {
		// finish can follow onPause, which has already unregistered the receiver; the second
		// unregister throws, and the catch lets finish continue.
		try {
			unregisterReceiver(receiver);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		super.finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			unregisterReceiver(receiver);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
