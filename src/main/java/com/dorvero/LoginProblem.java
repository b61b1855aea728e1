/*
 * Lets a user who cannot log in ask the server either to reset the password or to resend the mail,
 * for the address stored under "key_user". Each button queues a background LoginJob with type 2 or
 * 3. The reply comes back as a LoginEvent on the main thread, which works because onCreate
 * registers with EventBus and onDestroy unregisters.
 */
package com.dorvero;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.path.android.jobqueue.JobManager;
import com.dorvero.event.LoginEvent;
import com.dorvero.job.LoginJob;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

public class LoginProblem extends Activity {
	TextView emailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_problem);
		String username = LocalPreferenceManager.INSTANCE.getString("key_user",
				"");
		emailView = (TextView) findViewById(R.id.email);
		emailView.setText(username);
		// EventBus finds onEventMainThread by its name and calls it on the UI thread.
		EventBus.getDefault().register(this);
	}

	public void onClickResetPassword(View v) {
		String email = emailView.getText().toString();
		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();
		// Type 2 asks for a reset; the other string arguments are left empty.
		jobManager.addJobInBackground(new LoginJob(email, "", 2, true, ""));
	}
	
	public void onClickResendMail(View v) {
		String email = emailView.getText().toString();
		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();
		jobManager.addJobInBackground(new LoginJob(email, "", 3, true, ""));
	}

	public void onEventMainThread(LoginEvent instance) {
		// A refused request shows the server's message and keeps this screen.
		if (instance.getLoginType() == 2 && !instance.canLogin() || instance.getLoginType() == 3
				&& !"Successfully Sent".equals(instance.getLoginResponse())) {
			Toast.makeText(getApplicationContext(), instance.getLoginResponse(), Toast.LENGTH_LONG).show();
		} else if (instance.getLoginType() == 2) {
			Toast.makeText(getApplicationContext(), R.string.reset_password,
					Toast.LENGTH_LONG).show();
			finish();
		} else if (instance.getLoginType() == 3) {
			Toast.makeText(getApplicationContext(), R.string.resend_email,
					Toast.LENGTH_LONG).show();
			finish();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any error from unregistering is swallowed so that teardown goes on.
		try {
			EventBus.getDefault().unregister(this);
		} catch (Throwable e) {

		}
	}

}
