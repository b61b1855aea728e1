/*
 * Shows a one-button alert with the what's-new title and text. newInstance returns a new fragment
 * with no arguments. OK has a null listener, so tapping it only dismisses the dialog.
 */
package com.dorvero.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dorvero.R;

/**
 * What's new in this version, shown once by RidesActivity.
 */
public class WhatsnewDialogfragment extends DialogFragment {

	public static WhatsnewDialogfragment newInstance() {
		return new WhatsnewDialogfragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.whatsnew_title)
				.setMessage(R.string.whatsnew)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
