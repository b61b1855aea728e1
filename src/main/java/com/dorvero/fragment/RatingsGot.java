/*
 * Lists ratings in a ListFragment, loaded through a background job and a RatedMeEvent reply, with
 * a prompt to rate someone when the list is empty. onCreate registers with EventBus until
 * onDestroy and gets the tracker. onActivityCreated wires the tab and prompt views, installs an
 * empty adapter, holds the list in its progress state and queues the fetch. Each resume queues
 * another fetch. Each event hides the progress bar, toggles the empty-state views and rebuilds the
 * adapter from the event's ratedme list.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.adapters.RatingsAdapter;
import com.dorvero.event.RatedMeEvent;
import com.dorvero.job.RatingsJob;
import com.dorvero.object.People;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class RatingsGot extends ListFragment {

	RateFragment rating;
	Context mContext;
	private ListView lv;
	ArrayList<People> ratedme;
	ArrayList<People> irated;
	RatingsAdapter ratedmeadapter;
	RatingsAdapter iratedadapter;
	private TextView emptyText;
	private TextView mycircletab;
	private TextView invite_tab;
	View no_ride_layout;
	TextView rate;
	TextView ratecircle;
	private View progress_bar; 
	Tracker t;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = super.onCreateView(inflater, container, savedInstanceState);
    	Log.d("Raing", "On createView");
		// Swap the default list view for the custom layout, keeping its position and layout params
		ListView lv = (ListView) layout.findViewById(android.R.id.list);
		ViewGroup parent = (ViewGroup) lv.getParent();

		// initListView looks up android.R.id.list after this swap, so rating_layout has to provide
		// a ListView with that id.
		int lvIndex = parent.indexOfChild(lv);
		parent.removeViewAt(lvIndex);

		LinearLayout mLinearLayout = (LinearLayout) inflater
				.inflate(R.layout.rating_layout, container, false);

		parent.addView(mLinearLayout, lvIndex, lv.getLayoutParams());
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mContext = getActivity();
		emptyText = (TextView) getView().findViewById(android.R.id.empty);
		this.progress_bar = getView().findViewById(R.id.progress_bar);
		mycircletab = (TextView) getView().findViewById(R.id.mycircletab);
		invite_tab = (TextView) getView().findViewById(R.id.invitetab);

		// Tab highlighting as in RatingMain: a colour below API 11, the activated state above it,
		// and neither at exactly 11.
		if(Build.VERSION.SDK_INT < 11)
		{
			getView().findViewById(R.id.ratingstab).setBackgroundColor(getResources().getColor(R.color.actionbar_border));
		}
		else if (Build.VERSION.SDK_INT > 11)
		{
			getView().findViewById(R.id.ratingstab).setActivated(true);
		}
		mycircletab.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				// The tabs use this fragment's own getFragmentManager, while the rate prompts
				// below use the activity's support manager. Both replace R.id.container.
				getFragmentManager().beginTransaction().replace(R.id.container, new MyCircle()).commit();
			}

		});
		
		invite_tab.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				getFragmentManager().beginTransaction().replace(R.id.container, new InviteMain()).commit();
			}

		});
		setHasOptionsMenu(true);
		super.onActivityCreated(savedInstanceState);
		initListView(getView());
		initAdapters();
		// The list stays in its progress state until the event handler calls setListShown(true).
		setListShown(false);
		no_ride_layout = getView().findViewById(R.id.no_ride);
		rate = (TextView) getView().findViewById(R.id.rate);
		ratecircle = (TextView) getView().findViewById(R.id.ratingcircle);
		// ratecircle and rate both open a new RateFragment under the tag "giverating". The event
		// shows ratecircle when the list is empty and rate otherwise, so only one of the two is
		// visible.
		ratecircle.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				rating = new RateFragment();
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container,rating, "giverating").commit();
			}
		});
		rate.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				rating = new RateFragment();
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container,rating, "giverating").commit();
			}
		});
		// onResume queues the same fetch, so every return to this screen reloads the list.
		addFetchRatingInfoJob();
			
	}

	private void initListView(View rootView) { 
		lv = (ListView) rootView.findViewById(android.R.id.list);
		lv.setItemsCanFocus(true);
		
	}

	private void initAdapters() {
		
		ratedmeadapter = new RatingsAdapter(getActivity(),new ArrayList<People>());
		setListAdapter(ratedmeadapter);
		ratedmeadapter.notifyDataSetChanged();
		}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	Log.d("Raing", "On create");
		EventBus.getDefault().register(this);
		t = ((DorveRoApplication) getActivity().getApplication()).getTracker(
				DorveRoApplication.TrackerName.APP_TRACKER);
        t.setScreenName("Rating given fragment");
	}
	
	

	@Override
	public void onResume() {
		super.onResume();
		Log.d("Raing", "On resume");
		Log.d("On resume ", "called!!!");
		addFetchRatingInfoJob();
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public void onDestroy() {
		// Unregistering here rather than in onDestroyView keeps the subscription across view
		// rebuilds, matching the registration in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
    	Log.d("Raing", "On attach");
	}
	private void addFetchRatingInfoJob() {
			JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
			// Type 0 with empty data is the fetch that ends in the RatedMeEvent handled below,
			// unlike the type 1 that RatingsGiven queues.
			jobManager.addJobInBackground(new RatingsJob(
					0, "", ""));

	}
	
	public void onEventMainThread(RatedMeEvent instance)
	{
		// The progress bar is hidden before either branch, so it goes away whether or not any
		// ratings came back.
		progress_bar.setVisibility(View.GONE);

		Log.d("", "Reached rating event thread ");
		irated =instance.getPeopleiratedlist();
		ratedme = instance.getRatedmepeoplelist();
		// Only ratedme decides the layout. irated is stored but not shown by this fragment.
		if(ratedme.size() == 0)
		{
			Log.d("Rating", "null");
			no_ride_layout.setVisibility(View.VISIBLE);
			rate.setVisibility(View.INVISIBLE);
			ratecircle.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText("You have not rated anyone");
			setListShown(true);
		}
		else if (ratedme.size() > 0)
		{
			// In this branch no_ride, ratecircle and the empty text are hidden and rate is shown.
			Log.d("Rating", "not null");
			no_ride_layout.setVisibility(View.GONE);
			ratecircle.setVisibility(View.GONE);
			rate.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
	        populateNewRatings(ratedme);
			People a = ratedme.get(0);
			Log.d("Rating", a.getEmail()+a.getName()
					+a.getNumberofstars());
			setListShown(true);

		}
	}

	private void populateNewRatings(ArrayList<People> ratedbyme) {
		Log.d("","Show new ratings");
		 // Builds the adapter from the ratedme field, which the handler set just before the call,
		 // so it matches the argument.
		 iratedadapter = new RatingsAdapter(mContext,ratedme);
        setListAdapter(iratedadapter);
        iratedadapter.notifyDataSetChanged();
		}
	
}
