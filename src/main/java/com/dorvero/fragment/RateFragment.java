/*
 * Searches for users to rate and lists the matches, as one of three tabs (my circle, invite,
 * ratings) swapped into R.id.container. A query of three or more characters, from the button or
 * the keyboard's search action, queues a RatingsJob. The results come back as a SearchEvent, which
 * rebuilds the list adapter. The result list and the clicked position are kept in static fields so
 * that RateUserDialog can read the chosen person.
 */
package com.dorvero.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.adapters.RatingSearchResultsAdapter;
import com.dorvero.event.SearchEvent;
import com.dorvero.job.RatingsJob;
import com.dorvero.object.People;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class RateFragment extends Fragment {

	EditText input;

	TextView search;
	Context mContext;
	ListView result_list;
	/**
	 * Position in result of the last row tapped; RateUserDialog reads it when it builds its view.
	 */
	static int item_clicked = 0;
	RatingSearchResultsAdapter result_adapter;
	/**
	 * Null until the first SearchEvent arrives. It is static, so it does not survive the process
	 * being killed.
	 */
	static ArrayList<People> result = null;
	private TextView mycircletab , invite_tab;
	private TextView no_matces;
	InviteFBList rating;
	Tracker t;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.rate_user, container , false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		 EventBus.getDefault().register(this);
		 
		 // Get tracker.
	        t = ((DorveRoApplication) getActivity().getApplication()).getTracker(
	    		    DorveRoApplication.TrackerName.APP_TRACKER);
	        
	        t.setScreenName("Rate user fragment");

	}
	
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
			
			super.onResume();

			Log.d("Raing", "On resume");
			
		 // Send a screen view.
	        t.send(new HitBuilders.AppViewBuilder().build());
		    
		    
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		mContext = getActivity();
		setHasOptionsMenu(true);
		super.onActivityCreated(savedInstanceState);
		search = (TextView) 
				getView().findViewById(R.id.search);
		input = (EditText) 
				getView().findViewById(R.id.input);
		no_matces = (TextView) 
				getView().findViewById(R.id.no_matces);
		mycircletab = (TextView) getView().findViewById(R.id.mycircletab);
		invite_tab = (TextView) getView().findViewById(R.id.invitetab);
		
		// Below Honeycomb the ratings tab is marked by a background colour; above it, by the
		// activated state. API level 11 itself matches neither branch.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			getView().findViewById(R.id.ratingstab).setBackgroundColor(getResources().getColor(R.color.actionbar_border));
		}
		else if (Build.VERSION.SDK_INT  > Build.VERSION_CODES.HONEYCOMB)
		{
			getView().findViewById(R.id.ratingstab).setActivated(true);

		}
		
		
		mycircletab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Replaces this fragment without adding to the back stack, so back does not return
				// to this tab.
				getFragmentManager().beginTransaction()
				.replace(R.id.container, new MyCircle()).commit();
				
			}
		});
		
		invite_tab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				getFragmentManager().beginTransaction()
				.replace(R.id.container, new InviteMain()).commit();
				
			}
		});
		
		result_list = (ListView) getView().findViewById(R.id.result_list);
		result_list.setItemsCanFocus(false);
		result_list.setTextFilterEnabled(true);

	
		// Starts with an empty adapter so the list works before any search; populateNewResult
		// swaps in a new one.
		result_adapter = new RatingSearchResultsAdapter(getActivity(), new ArrayList<People>());
		result_list.setAdapter(result_adapter);
		result_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Stored before the dialog is shown because RateUserDialog reads it in
				// onCreateView.
				item_clicked = position;
				
				RateUserDialog ra = new RateUserDialog();
				
				ra.show(getFragmentManager(), "");
				
				
			}
			

		});
		
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Length above 2 means at least three characters: "ab" shows the toast and "abc"
				// queues the search.
				if (input.getText().toString() != null && !input.getText().toString().equalsIgnoreCase("") 
						&& input.getText().toString().length() > 2){
			
				JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
				
				
				// Uses the same constructor arguments as the keyboard search path below, with the
				// typed text as the query.
				RatingsJob job2 = new RatingsJob(2,
													input.getText().toString(),
													"");
			
				jobManager.addJobInBackground(job2);
				} else {
					
					Toast.makeText(getActivity(), "Please enter atleast three characters", Toast.LENGTH_SHORT).show();
					
				}
				
			}
		});
		
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				 boolean handled = false;
			        // Only the IME search action is handled. It returns true even when the toast
			        // is shown, so the keyboard does not act on it further; any other action
			        // returns false.
			        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			        	
			        	if (input.getText().toString() != null && !input.getText().toString().equalsIgnoreCase("") 
								&& input.getText().toString().length() > 2){
			        	
			        	JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
						
						RatingsJob job2 = new RatingsJob(2,
															input.getText().toString(),
															"");
					
						jobManager.addJobInBackground(job2);
			        	
			        	} else {
							
							Toast.makeText(getActivity(), "Please enter atleast three characters", Toast.LENGTH_SHORT).show();
							
						}
						
			        	handled = true;
			        }
			        return handled;
			    
				
				
			}
		});
	
	}
	
	public void onEventMainThread(SearchEvent event){
		Log.d("", "Reached profile event thread ");
		// Saved in the static field before display, so the dialog indexes the same list that the
		// rows show.
		result = event.getResultlist();
		
		// When the list is null or empty, the no-matches label is shown and the adapter is still
		// rebuilt, which clears the old rows.
		if (result != null && result.size() > 0 ) {
			
			Log.d("", "Result");
			no_matces.setVisibility(View.GONE);
			populateNewResult(result);
			
		} else {
			
			Log.d("", "No result");
			no_matces.setVisibility(View.VISIBLE);
			populateNewResult(result);
			
			
		}
		
		}

	
	
	public void populateNewResult(ArrayList<People> result){
		
		// A fresh adapter is made for each result rather than updating the old one. It uses
		// mContext, which is set in onActivityCreated.
		result_adapter = new RatingSearchResultsAdapter(mContext, result);
		result_list.setAdapter(result_adapter);
		result_adapter.notifyDataSetChanged();
		
	
	}
	
}
