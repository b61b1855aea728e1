/*
 * Shows a PIN-entry dialog for a password reset, built with AlertDialog.Builder around the
 * verify_mobile layout. The mobile number is read from LocalPreferenceManager under
 * "mobile_number" each time it is needed rather than held in a field, so the prompt text, the
 * verify request and the resend request each use whatever value is stored at that moment. Both
 * buttons only queue background jobs on the application's JobManager and return at once; nothing
 * in this dialog waits for or handles their outcome.
 */
package com.dorvero.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.helper.Validation;
import com.dorvero.job.ValidateMobileNumberJob;
import com.dorvero.job.VerifyResetJob;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.DorveRoApplication;

public class ResetPasswordCodeDialog extends DialogFragment {

	EditText code;
	TextView go, resend, textinfo;

	VerifyMobileDialog.NoticeDialogListener mListener;

	String emails = "";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater li = getActivity().getLayoutInflater();
		View v = li.inflate(R.layout.verify_mobile, null);
		builder.setView(v);

		code = (EditText) v.findViewById(R.id.editText);
		go = (TextView) v.findViewById(R.id.go_button);
		resend = (TextView) v.findViewById(R.id.resend_code);
		textinfo = (TextView) v.findViewById(R.id.textinfo);
		// Underlines the resend link by OR-ing the underline flag into the existing paint flags,
		// so flags already set on the view are kept.
		resend.setPaintFlags(resend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		String mobile = LocalPreferenceManager.INSTANCE.getString("mobile_number", "");

		// With no stored number the lookup returns its empty default and the layout's own prompt
		// text stays in place.
		if (mobile != null && !mobile.equalsIgnoreCase("")) {
			textinfo.setText("Please enter the PIN that has been sent to " + mobile);
		}

		go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The keyboard is hidden only when the activity has a focused view; the window
				// token is taken from the PIN field.
				if (getActivity().getCurrentFocus() != null) {
					InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(code.getWindowToken(), 0);
				}
				// The job is queued only when Validation.hasText accepts the PIN field; otherwise
				// the user just sees a toast.
				if (Validation.hasText(code, true)) {
					String mobile = LocalPreferenceManager.INSTANCE.getString("mobile_number", "");
					JobManager jobManager = DorveRoApplication.getInstance().getJobManager();

					// Queues verification with the stored number, the typed PIN and empty strings
					// for the last three arguments; an empty stored number is still sent as is.
					jobManager.addJobInBackground(new VerifyResetJob(mobile, 0, code.getText().toString(), "", "", ""));

				} else {
					Toast.makeText(getActivity(), "Please enter valid PIN", Toast.LENGTH_SHORT).show();
				}
			}
		});

		resend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity().getCurrentFocus() != null) {
					InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(code.getWindowToken(), 0);
				}

				String mobile = LocalPreferenceManager.INSTANCE.getString("mobile_number", "");
				// A resend needs a stored number; without one only a toast is shown and no job is
				// queued.
				if (mobile != null && !mobile.equalsIgnoreCase("")) {
					JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
					jobManager.addJobInBackground(new ValidateMobileNumberJob(mobile, 0, ""));
				} else {
					Toast.makeText(getActivity(), "Please enter valid code", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return builder.create();
	}

}
