/*
 * Shows a star-rating dialog for another user and sends the rating as a background job.
 * onCreateView reads the target's full name and id from the arguments and titles the dialog.
 * onActivityCreated registers with EventBus and wires the rating bar and submit button. The
 * EventBus handlers react to rating results while the view exists. A submit click queues a job
 * whose query string pairs the caller's own id with the target id and the rounded star count.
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
import android.widget.Toast;

import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.event.IRatedEvent;
import com.dorvero.event.RatedEvent;
import com.dorvero.job.RatingsJob;
import com.dorvero.object.People;
import com.dorvero.server.Communicator;
import com.dorvero.util.LocalConstants;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class RateUserDialogRide extends DialogFragment{

	RadioButton co, pass;
	
	RatingBar rateit;
	Button rate_btn;
	Context mContext;
	int rate;
	Fragment fragment;
	ArrayList<People> irated = new ArrayList<People>();
	String name ="";
	String fname ="";
	String pcid = "";
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Bundle bundle =this.getArguments();
		if(bundle !=null)
		{
			fname =(String)bundle.get("fname");
			pcid =(String)bundle.get("pcid");
		}
		// The first whitespace-separated word of fname becomes the display name, so "A B" gives
		// "A". Without arguments fname stays "" and the title reads just "Rate ".
		name = fname.split("\\s+")[0];
		getDialog().setTitle("Rate " +name);
		rootView = inflater.inflate(R.layout.rate_user_dialog, container);
		return rootView ;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mContext = getActivity();
		setHasOptionsMenu(true);
		super.onActivityCreated(savedInstanceState);
		// This registration pairs with the unregister in onDestroyView, so the handlers below run
		// only while the dialog's views exist.
		EventBus.getDefault().register(this);
		co = (RadioButton) getView().findViewById(R.id.carowner_btn);
		pass = (RadioButton) getView().findViewById(R.id.passenger_btn);
		rateit = (RatingBar) getView().findViewById(R.id.rate_user);
		rate_btn = (Button) getView().findViewById(R.id.submit_rating);
		co.setText(name+" Offered a ride");
		pass.setText(name+" took a ride");
		rate_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				System.out.println("rating allows");
				float rating = rateit.getRating();
				// The bar returns a float, and rounding turns 3.5 into 4 and 2.4 into 2 before it
				// goes into numberofstars.
				rate =  Math.round(rating);
				System.out.println("reate"+rate);
				// The toast appears once the job is queued, before any server reply.
				Toast.makeText(getActivity(), "Rating successful. Thanks for helping make DorveRo safer",Toast.LENGTH_SHORT)
				.show();
				JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
				jobManager.addJobInBackground(new RatingsJob(
						LocalConstants.RATE_USER, "pcid=" + Communicator.getPCID() + "&torateid=" + pcid
						+ "&numberofstars=" + rate, fname));
				getDialog().dismiss();
			}
		});
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	public void onEventMainThread(IRatedEvent instance)
	{
		System.out.println("IRated Event");
		irated =instance.getRatedmepeoplelist();
		System.out.println("irated"+irated.size());
		// An empty list retitles the dialog. Otherwise the bar is preset to the stars of the first
		// entry.
		if(irated.size() == 0)
		{
			System.out.println("rated not");
			getDialog().setTitle("You have not rated "+name);
		}
		else if (irated.size() > 0)
		{
			System.out.println("i have rated");
			People a = irated.get(0);
			rateit.setRating(a.getNumberofstars());
		}
	}
	public void onEventMainThread(RatedEvent instance)
	{
		// Queues a type-1 ratings job carrying the user name from the event, the same job type
		// RatingsGiven queues with empty data.
		String name =instance.getUserName();
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		jobManager.addJobInBackground(new RatingsJob(
				1, "", name));
	}


}
