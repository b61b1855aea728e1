/*
 * Asks for a promo code in a titled dialog. Non-empty input is queued as a Promojob together with
 * the activity and the dialog closes; empty input shows a toast and leaves the dialog open.
 */
package com.dorvero.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.job.Promojob;
import com.dorvero.util.DorveRoApplication;

public class PromoCodeDialog extends DialogFragment{

	Button apply_btn;
	EditText promo_code;
	String promocode = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		getDialog().setTitle("Please enter the promo code");
		// Inflated with no parent, so the view comes from the layout alone and is returned for the
		// dialog to host.
		View v = inflater.inflate(R.layout.promocode_layout, null);
		
		promo_code = (EditText) v.findViewById(R.id.promo_code);
		
		apply_btn = (Button) v.findViewById(R.id.apply_btn);
		
		apply_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				promocode = promo_code.getText().toString();
				// Any non-empty text is accepted, including text of only spaces, since it is not
				// trimmed.
				if (promocode != null && !promocode.equalsIgnoreCase("")) {
					JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
					jobManager.addJobInBackground(new Promojob(promocode, getActivity()));
					getDialog().dismiss();
					
				} else {
					
					Toast.makeText(getActivity(), "Please enter a valid promocode", Toast.LENGTH_SHORT).show();
					
				}
				
				
			}
		});
		
		
		
		return v;
	}
	
}
