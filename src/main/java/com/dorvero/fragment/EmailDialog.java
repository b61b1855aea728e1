package com.dorvero.fragment;

import android.support.v4.app.DialogFragment;

/**
 * Only its listener interface is used: HomeActivity implements it, nothing shows the dialog.
 */
public class EmailDialog extends DialogFragment {

	public interface NoticeDialogListener {
	}
}
