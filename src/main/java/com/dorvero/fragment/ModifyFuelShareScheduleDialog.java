/*
 * Shows an alert dialog for changing a schedule's fuel share, prefilled from the fragment
 * arguments "fuelshare", "scheduleid", "triptype" and "distance". On each button press the typed
 * share is parsed as a whole number and checked against a ceiling derived from the distance. The
 * ceiling is 7 per unit up to 50, 5 per unit above 50, and a flat 20000 when the distance is 0 or
 * negative. A share within the ceiling is queued as a ModifyFuelShareJob on the application's
 * JobManager and the dialog closes; otherwise the field shows an error and the dialog stays open.
 */
package com.dorvero.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.job.ModifyFuelShareJob;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

public class ModifyFuelShareScheduleDialog extends DialogFragment {

	EditText modify_fuel_share;
	/**
	 * Set only when a non-blank "fuelshare" argument is present, so without it the job is queued
	 * with an empty id.
	 */
	String scheduleid = "";
	int triptype = 0;
	int role = 0;
	Button mod_button;
	/**
	 * Raw text of the field, passed to the job unchanged once it parses as an int.
	 */
	String mod_fuelshare = "0.0";
	String distance = "0";
	int fuelshares = 0;
	int min_ceil = 0;
	/**
	 * Overwritten by every button press before it is compared, so the initial 40 is never used as
	 * a ceiling.
	 */
	int max_ceil = 40;
    

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View v = getActivity().getLayoutInflater().inflate(
				R.layout.modify_fuelshare, null);

		builder.setView(v);

		modify_fuel_share=(EditText)v.findViewById(R.id.modify_fuel_share_txt);
		Bundle bundle=getArguments();
		// The schedule id and trip type are read only inside this branch, so a blank or absent
		// fuel share leaves them at "" and 0.
		if((bundle.getString("fuelshare")!=null) && !(bundle.getString("fuelshare").trim().equalsIgnoreCase(""))){
			Log.d("fuelshare in dialog",bundle.getString("fuelshare"));
			modify_fuel_share.setText(bundle.getString("fuelshare"));
			scheduleid=bundle.getString("scheduleid");
			triptype=bundle.getInt("triptype");
			System.out.println("type of trip is"+ triptype);
			
		}
		
		// With no distance argument the default "0" sends every press into the flat-ceiling
		// branch.
		if((bundle.getString("distance")!=null) && !(bundle.getString("distance").trim().equalsIgnoreCase(""))){
			Log.d("distance in dialog",bundle.getString("distance"));
			distance=bundle.getString("distance");
			
		}
		
		Button mod_fuel_button =(Button)v.findViewById(R.id.modify_fuelshare_button);
		mod_fuel_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Log.d("fuelshare","onclick");
				mod_fuelshare=modify_fuel_share.getText().toString();
				try {
					// The parse only validates; the later branches parse the text again where they
					// need the number.
					Integer.parseInt(mod_fuelshare);
				} catch (NumberFormatException e) {
					modify_fuel_share.requestFocus();
					modify_fuel_share.setError("Please Enter a Valid Fuel Share");
					return;
				}
				
				// Both distance and the entered share must be whole numbers; an entered share such
				// as "2.5" or an empty field is rejected above with an error on the field.
				if(Integer.parseInt(distance)>0 && Integer.parseInt(distance)<=50){
					Log.d("fuelshare","<50");
					fuelshares = Math.round(Integer.parseInt(distance)*5);
	    			
	    			// As for a trip, up to 50 the ceiling is 7 per unit, so 30 gives 210.
	    			max_ceil=Math.round(Integer.parseInt(distance)*7);
	    			Log.d("ceiling price",""+max_ceil);
	    			if(Integer.parseInt(mod_fuelshare)>max_ceil)
	    			{
	    				Log.d("Fuel Share Check",""+mod_fuelshare);
	    				modify_fuel_share.requestFocus();
	    				modify_fuel_share.setError("Please Enter Fuel Share Below Rs."+max_ceil);
	    				
	    			}

	    			else if(Integer.parseInt(mod_fuelshare)==min_ceil || Integer.parseInt(mod_fuelshare)<=max_ceil)   {
	    				JobManager jobManager = DorveRoApplication.getInstance()
	    						.getJobManager();

	    				jobManager.addJobInBackground(new ModifyFuelShareJob(scheduleid,
	    						triptype, mod_fuelshare,2));
	    				
	    				// Dismissal happens only after a job is queued, so a rejected value keeps
	    				// the dialog open for correction.
	    				getDialog().dismiss();
	    			
	    			}
	    		
					}//end of distance<50
				else if(Integer.parseInt(distance)>50){
					Log.d("fuelshare",">50");
					fuelshares = Math.round(Integer.parseInt(distance)*3);
	    			
	    			max_ceil=Math.round(Integer.parseInt(distance)*5);
	    			Log.d("ceiling price",""+max_ceil);
	    			if(Integer.parseInt(mod_fuelshare)>max_ceil)
	    			{
	    				Log.d("Fuel Share Check",""+mod_fuelshare);
	    				modify_fuel_share.requestFocus();
	    				modify_fuel_share.setError("Please Enter Fuel Share Below Rs."+max_ceil);
	    				
	    			}

	    			else if(Integer.parseInt(mod_fuelshare)==min_ceil || Integer.parseInt(mod_fuelshare)<=max_ceil)   {
	    				JobManager jobManager = DorveRoApplication.getInstance()
	    						.getJobManager();

	    				jobManager.addJobInBackground(new ModifyFuelShareJob(scheduleid,
	    						triptype, mod_fuelshare,2));
	    				
	    				getDialog().dismiss();
	    			
	    			}
					
				}//end of distance>50
				else{
					//not 0-50 and >50 must be 0 or negative
					Log.d("fuelshare","not 0-50 and >50 must be 0 or negative");
					fuelshares = Math.round(Integer.parseInt(distance)*3);
	    			
	    			// A zero or negative distance cannot give a per-unit ceiling, so a fixed 20000
	    			// is used instead.
	    			max_ceil=20000;
	    			Log.d("ceiling price",""+max_ceil);
	    			if(Integer.parseInt(mod_fuelshare)>max_ceil)
	    			{
	    				Log.d("Fuel Share Check",""+mod_fuelshare);
	    				modify_fuel_share.requestFocus();
	    				modify_fuel_share.setError("Please Enter Fuel Share Below Rs."+max_ceil);
	    				
	    			}

	    			else if(Integer.parseInt(mod_fuelshare)==min_ceil || Integer.parseInt(mod_fuelshare)<=max_ceil)   {
	    				JobManager jobManager = DorveRoApplication.getInstance()
	    						.getJobManager();

	    				jobManager.addJobInBackground(new ModifyFuelShareJob(scheduleid,
	    						triptype, mod_fuelshare,2));
	    				
	    				getDialog().dismiss();
	    			
	    			}
					
				}//end of distance<=0
				
				
			}
		});

		return builder.create();
	}

}
