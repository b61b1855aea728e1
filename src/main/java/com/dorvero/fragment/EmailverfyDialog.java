package com.dorvero.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dorvero.R;

/**
 * Help text for the mobile number / email field of the sign-up form.
 */
public class EmailverfyDialog extends DialogFragment {

	public interface NoticeDialogListener {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.email_help_title)
				.setMessage(R.string.email_help)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
