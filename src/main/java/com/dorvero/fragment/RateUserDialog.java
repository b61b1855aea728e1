/*
 * Lets the user rate the person tapped in RateFragment, read from RateFragment.result at
 * RateFragment.item_clicked. The title and radio labels use the first word of that person's name.
 * Submit rounds the star bar to a whole number, queues a RATE_USER RatingsJob with the user's and
 * the target's PCIDs, and dismisses. If the shared results are gone, no view is made and the
 * dialog closes itself in onActivityCreated.
 */
package com.dorvero.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.job.RatingsJob;
import com.dorvero.object.People;
import com.dorvero.server.Communicator;
import com.dorvero.util.LocalConstants;
import com.dorvero.util.DorveRoApplication;

import java.util.ArrayList;

public class RateUserDialog extends DialogFragment{

	Button rate_btn;
	RadioButton co , pass;
	People people_obj;
	View rootView;
	Fragment fragment;
	ArrayList<People> poe;
	Context mContext;
	RatingBar rateit;
	String name = "";
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			super.onCreateView(inflater, container, savedInstanceState);
			// Restored after the process was killed, the search results it rated from are gone.
			if (RateFragment.result == null) {
				return null;
			}
			
			people_obj = RateFragment.result.get(RateFragment.item_clicked);
			name = people_obj.getName();
			// Keeps the first whitespace-separated word, so "Ann Lee" becomes "Ann" for the title
			// and the labels.
			name = name.split("\\s+")[0];
			int noofstars = people_obj.getNumberofstars();
			System.out.println("noofstars is"+noofstars);
			
			getDialog().setTitle("Rate " + name);
			
			rootView = inflater.inflate(R.layout.rate_user_dialog, container);
			
			return rootView;
		}
		
		
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			
			mContext = getActivity();
			setHasOptionsMenu(true);
			super.onActivityCreated(savedInstanceState);
			// No view was made (see onCreateView); closed once the dialog is set up.
			if (getView() == null) {
				dismiss();
				return;
			}
			co = (RadioButton) getView().findViewById(R.id.carowner_btn);
			poe = new ArrayList<People>();
			pass = (RadioButton) getView().findViewById(R.id.passenger_btn);
			rateit = (RatingBar) getView().findViewById(R.id.rate_user);
			rate_btn = (Button) getView().findViewById(R.id.submit_rating);
			// Looked up again with the same static index used in onCreateView.
			people_obj = RateFragment.result.get(RateFragment.item_clicked);
			// Depends on name having been set in onCreateView, which runs before this method.
			co.setText(name + " was a CarOwner");
			pass.setText(name + " was a Passenger");
			rate_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					System.out.println("rating allows");
					
					float rating = rateit.getRating();
					
					
					// Math.round turns the float stars into an int: 3.5 becomes 4 and 2.4 becomes
					// 2.
					int rate = Math.round(rating);
					
					
					JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
					
					// The request is passed as a query-style string carrying the user's PCID, the
					// target's PCID and the rounded star count, with the target's full name as the
					// third argument.
					RatingsJob job2 = new RatingsJob(LocalConstants.RATE_USER,
														"pcid="+Communicator.getPCID()+"&torateid="+people_obj.getPcid()+"&numberofstars="+rate,
														people_obj.getName());
				
					jobManager.addJobInBackground(job2);
					
						
					
			
				getDialog().dismiss();
				}
			});
		}
		
}
