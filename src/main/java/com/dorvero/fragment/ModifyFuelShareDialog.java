/*
 * Builds an AlertDialog that lets the user change a trip's fuel share, prefilled from the fragment
 * arguments fuelshare, tripid, distance and schedule_trip. On a button press, the typed text must
 * parse as an int and must not exceed a ceiling derived from distance. If both checks pass, a
 * ModifyFuelShareJob is queued in the background and the dialog closes; otherwise an error is set
 * on the field and the dialog stays open.
 */
package com.dorvero.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.job.ModifyFuelShareJob;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

public class ModifyFuelShareDialog extends DialogFragment {
	Button mod_button;
	EditText fuelshare;
	TextView schedule_msg;
	EditText modify_fuel_share_txt;
	Boolean isTrip=false;
	Boolean isScheduleTrip=false;
	/**
	 * Stays empty unless both the fuelshare and tripid arguments are non-blank.
	 */
	String tripid="";
	int triptype=0; 
	String mod_fuelshare="0.0";
	/**
	 * Kept as "0" when the distance argument is blank, which sends a press into the branch with
	 * the 20000 ceiling. Any stored value must parse as an int by the time the button is pressed.
	 */
	String distance="0";
	int fuelshares=0;
	int min_ceil=0;
	/**
	 * Overwritten on each press by whichever branch the distance selects.
	 */
	int max_ceil=40;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		 LayoutInflater inflater = getActivity().getLayoutInflater();
		 View v= inflater.inflate(R.layout.modify_fuelshare, null);
		  builder.setView(v);
		  modify_fuel_share_txt=(EditText)v.findViewById(R.id.modify_fuel_share_txt);
		  schedule_msg=(TextView)v.findViewById(R.id.schedule_msg);
		  // The caller must have set arguments, because the result of getArguments is used without
		  // a null check.
		  Bundle bundle = this.getArguments();
		  if(bundle.getString("fuelshare")!=null && !bundle.getString("fuelshare").trim().equalsIgnoreCase("") && 
				  bundle.getString("tripid")!=null && !bundle.getString("tripid").trim().equalsIgnoreCase("")){
			  Log.d("fuelshare in dialog",bundle.getString("fuelshare"));
			  modify_fuel_share_txt.setText(bundle.getString("fuelshare"));
			  tripid=bundle.getString("tripid");
		  }
		  if(bundle.getString("distance")!=null && !bundle.getString("distance").trim().equalsIgnoreCase("")){
			  Log.d("distance in dialog",bundle.getString("distance"));
			  distance=bundle.getString("distance");
		  }
		  // A missing schedule_trip reads as false, which hides the schedule message.
		  if(!bundle.getBoolean("schedule_trip")){
			  schedule_msg.setVisibility(View.GONE);
			  isScheduleTrip=false;
			  Log.d("isScheudleTrip",""+isScheduleTrip);
		  }else{
			  schedule_msg.setVisibility(View.VISIBLE);
			  isScheduleTrip=true;
			  Log.d("isScheudleTrip",""+isScheduleTrip);
		  }
		  Button mod_fuel_button=(Button)v.findViewById(R.id.modify_fuelshare_button);
		  mod_fuel_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The typed text is sent as-is once it parses, so it must be a plain integer;
				// "12.5" or an empty field shows the error and returns without queuing anything.
				mod_fuelshare = modify_fuel_share_txt.getText().toString();
				try {
					Integer.parseInt(mod_fuelshare);
				} catch (NumberFormatException e) {
					modify_fuel_share_txt.requestFocus();
					modify_fuel_share_txt.setError("Please Enter a Valid Fuel Share");
					return;
				}

				// ceiling depends on trip distance
				if (Integer.parseInt(distance) > 0 && Integer.parseInt(distance) <= 50) {
					// For distances from 1 to 50 the ceiling is 7 per unit: distance 30 gives
					// max_ceil 210, so 250 is rejected and 200 is queued.
					fuelshares = Math.round(Integer.parseInt(distance) * 5);
					max_ceil = Math.round(Integer.parseInt(distance) * 7);
					Log.d("ceiling price", String.valueOf(max_ceil));
					if (Integer.parseInt(mod_fuelshare) > max_ceil) {
						Log.d("Fuel Share Check", "" + mod_fuelshare);
						modify_fuel_share_txt.requestFocus();
						modify_fuel_share_txt.setError("Please Enter Fuel Share Below Rs." + max_ceil);
					} else if (Integer.parseInt(mod_fuelshare) == min_ceil || Integer.parseInt(mod_fuelshare) <= max_ceil) {

						JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
						// Queues the job with triptype 0, and dismisses only after validation has
						// passed.
						jobManager.addJobInBackground(new ModifyFuelShareJob(tripid, triptype, mod_fuelshare, 1));
						getDialog().dismiss();
					}
				}else if(Integer.parseInt(distance)>50){
					// Above 50 the ceiling drops to 5 per unit, so distance 80 gives a ceiling of
					// 400.
					fuelshares=Math.round(Integer.parseInt(distance)*3);
					max_ceil = Math.round(Integer.parseInt(distance) * 5);
					Log.d("ceiling price", String.valueOf(max_ceil));
					if (Integer.parseInt(mod_fuelshare) > max_ceil) {
						Log.d("Fuel Share Check", "" + mod_fuelshare);
						modify_fuel_share_txt.requestFocus();
						modify_fuel_share_txt.setError("Please Enter Fuel Share Below Rs." + max_ceil);
					} else if (Integer.parseInt(mod_fuelshare) == min_ceil || Integer.parseInt(mod_fuelshare) <= max_ceil) {

						JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
						jobManager.addJobInBackground(new ModifyFuelShareJob(tripid, triptype, mod_fuelshare, 1));
						getDialog().dismiss();
					}
				}else{
                    Log.d("fuelshare","not 0-50 and >50 must be 0 or negative");
                    fuelshares=Math.round(Integer.parseInt(distance)*3);
					// A distance of 0 or below, including the default "0", uses a fixed ceiling of
					// 20000.
					max_ceil = 20000;
					Log.d("ceiling price", String.valueOf(max_ceil));
					if (Integer.parseInt(mod_fuelshare) > max_ceil) {
						Log.d("Fuel Share Check", String.valueOf(mod_fuelshare));
						modify_fuel_share_txt.requestFocus();
						modify_fuel_share_txt.setError("Please Enter Fuel Share Below Rs." + max_ceil);
					} else if (Integer.parseInt(mod_fuelshare) == min_ceil || Integer.parseInt(mod_fuelshare) <= max_ceil) {

						JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
						jobManager.addJobInBackground(new ModifyFuelShareJob(tripid, triptype, mod_fuelshare, 1));
						getDialog().dismiss();
					}
				}

				
			}
		});
		  return builder.create();
	}

}
