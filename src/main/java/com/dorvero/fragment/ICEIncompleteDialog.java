/*
 * Shows a dialog for editing two contact name and number pairs, prefilled from its arguments
 * Bundle. The save control queues a background ICEJob, but only when at least one pair is
 * complete. The dialog registers with EventBus when it is built, and it dismisses itself when an
 * ICEEvent with url type 0 arrives on the main thread. It unregisters in onDestroyView.
 */
package com.dorvero.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import com.dorvero.event.ICEEvent;
import com.dorvero.job.ICEJob;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

public class ICEIncompleteDialog extends DialogFragment {

	EditText primary_name_et;
	String primary_name ="";
	String primary_number;
	EditText primary_number_et;
	String secondary_name;
	EditText secondary_name_et;
	String secondary_number;
	EditText secondary_number_et;
	TextView save;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
	
	
		// The layout is inflated without a parent because the AlertDialog builder, not a parent
		// view, hosts it.
		View v = inflater.inflate(R.layout.ice_incomplete_dia, null);
		builder.setView(v);
		primary_name_et = (EditText) v.findViewById(R.id.prim_name_et);
		primary_number_et = (EditText) v.findViewById(R.id.prim_contact_et);
		secondary_name_et = (EditText) v.findViewById(R.id.sec_name_et);
		secondary_number_et = (EditText) v.findViewById(R.id.sec_contact_et);
		save = (TextView) v.findViewById(R.id.save_button);
		// The dialog must be created with an arguments Bundle; a null Bundle would throw on the
		// getString calls below.
		Bundle bundle = getArguments();
		
		// Each field is prefilled only when its argument is non-null and not blank after trimming,
		// so a value of "  " leaves the field empty.
		if(bundle.getString("primary_name")!=null&&!bundle.getString("primary_name").trim().equalsIgnoreCase("")){
			primary_name_et.setText(bundle.getString("primary_name"));
		}
		if(bundle.getString("primary_number")!=null&&!bundle.getString("primary_number").trim().equalsIgnoreCase("")){
			primary_number_et.setText(bundle.getString("primary_number"));
		}
		if(bundle.getString("secondary_name")!=null&&!bundle.getString("secondary_name").trim().equalsIgnoreCase("")){
			secondary_name_et.setText(bundle.getString("secondary_name"));
		}
		if(bundle.getString("secondary_number")!=null&&!bundle.getString("secondary_number").trim().equalsIgnoreCase("")){
			secondary_number_et.setText(bundle.getString("secondary_number"));
		}
		
        save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The keyboard is hidden only when some view has focus; the primary name field
				// shares the dialog's window, so its token is enough.
				if (getActivity().getCurrentFocus() != null) {
					InputMethodManager inputManager = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(primary_name_et.getWindowToken(), 0);
				}
				// Passes when both primary fields are non-blank or both secondary fields are; e.g.
				// a primary name alone with a full secondary pair passes, while a primary name
				// alone fails. The values sent on are the raw text, not trimmed.
				if ((primary_name_et.getText().toString() != null
						&& !primary_name_et.getText().toString()
								.trim().equalsIgnoreCase("") && primary_number_et
						.getText().toString() != null && !primary_number_et
						.getText().toString().trim().equalsIgnoreCase(""))||(secondary_name_et
								.getText().toString() != null && !secondary_name_et
								.getText().toString().trim().equalsIgnoreCase("")&& secondary_number_et
								.getText().toString() != null && !secondary_number_et
								.getText().toString().trim().equalsIgnoreCase(""))) {
					JobManager jobManagers = DorveRoApplication
							.getInstance().getJobManager();
					// The leading 0 is the same url type that onEventMainThread compares against
					// to dismiss the dialog.
					jobManagers.addJobInBackground(new ICEJob(0,primary_name_et.getText().toString(), primary_number_et.getText().toString(), 
							secondary_name_et.getText().toString(), secondary_number_et.getText().toString(),"","",""));
					// The dialog stays open with this label until the matching event arrives.
					save.setText("Saving...");
				}else{
					Toast.makeText(getActivity(),"Please fill atleast one contact name and mobile number", Toast.LENGTH_LONG).show();
				}
			}
        });
        // This registration lets onEventMainThread receive events; it is paired with the
        // unregister in onDestroyView.
        EventBus.getDefault().register(this);
		return builder.create();
	}
	public void onEventMainThread(ICEEvent event) {
		// Events with any other url type are ignored and leave the dialog open.
		if(event.getUrlType() == 0) {
			getDialog().dismiss();
		}
	}

	@Override
	public void onDestroyView() {
		// Unregistering before super means no further ICEEvent reaches this dialog once its view
		// is torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
