/*
 * Both buttons and onResume go through addConfirmEmailJob, which queues a background
 * ConfirmEmailJob with the stored address and a mode. The activity registers on the EventBus in
 * onCreate and unregisters in onDestroy, so job replies reach the onEventMainThread handlers on
 * the main thread while it exists. The reply's login type decides whether it is read as a resend
 * result or as a confirmation check. ErrorEvents are shown as a toast.
 */
package com.dorvero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvero.event.ConfirmEmailEvent;
import com.dorvero.event.ErrorEvents;
import com.dorvero.job.ConfirmEmailJob;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.LocalPreferenceManager;

import de.greenrobot.event.EventBus;

/**
 * Waits for the user to confirm the account email. Each return to this screen asks the server
 * again; once it says confirmed, "email_confirmed" is stored and Home opens.
 */
public class ConfirmEmail extends Activity {

	/**
	 * Read from "key_user" once at creation; every job queued here carries it, and it is "" when
	 * that preference is absent.
	 */
	private String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_email);
		setTitle(R.string.confirm_email_title);
		email = LocalPreferenceManager.INSTANCE.getString("key_user", "");
		((TextView) findViewById(R.id.confirm_email_text)).setText(getString(
				R.string.confirm_email_text, email));
		findViewById(R.id.confirm_check).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addConfirmEmailJob(ConfirmEmailJob.CONFIRMATION);
			}
		});
		findViewById(R.id.confirm_resend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addConfirmEmailJob(ConfirmEmailJob.RESEND);
			}
		});
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first check happens as soon as the
		// screen opens, not only on a return.
		addConfirmEmailJob(ConfirmEmailJob.CONFIRMATION);
	}

	/**
	 * confirmorresend is ConfirmEmailJob.CONFIRMATION or ConfirmEmailJob.RESEND; the job runs off
	 * the main thread and answers through the EventBus.
	 */
	private void addConfirmEmailJob(int confirmorresend) {
		DorveRoApplication.getInstance().getJobManager()
				.addJobInBackground(new ConfirmEmailJob(email, confirmorresend));
	}

	public void onEventMainThread(ConfirmEmailEvent event) {
		// A RESEND reply only toasts its outcome; a reply of any other type is treated as a
		// confirmation check.
		if (event.getLoginType() == ConfirmEmailJob.RESEND) {
			Toast.makeText(this, event.isResendSuccess() ? R.string.confirm_email_resent
					: R.string.confirm_email_resend_failed, Toast.LENGTH_SHORT).show();
		} else if (event.isConfirmationSuccess()) {
			LocalPreferenceManager.INSTANCE.putBoolean("email_confirmed", true);
			Intent landingPage = new Intent(this, HomeActivity.class);
			// NEW_TASK together with CLEAR_TASK drops this screen and everything under it, so Back
			// from Home cannot come back here.
			landingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(landingPage);
			finish();
		} else {
			// The server does not report the address as confirmed yet, so the user stays and can
			// check again.
			Toast.makeText(this, R.string.confirm_email_pending, Toast.LENGTH_SHORT).show();
		}
	}

	public void onEventMainThread(ErrorEvents event) {
		Toast.makeText(this, event.getError(), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate; without it the bus would keep delivering to a
		// finished activity.
		EventBus.getDefault().unregister(this);
	}
}
