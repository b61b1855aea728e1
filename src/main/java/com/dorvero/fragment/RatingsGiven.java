/*
 * Lists ratings in a ListFragment and shows their average on a RatingBar, loaded through a
 * background job and an EventBus reply. onCreate registers for events and gets the tracker.
 * onActivityCreated wires the tabs, installs an empty adapter, holds the list in its progress
 * state and queues a fetch. The fetch is queued again on resume and when the pager reports this
 * page visible. Each IRatedEvent swaps in an adapter over the list of people the user rated and
 * reveals the list.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.adapters.RatingsAdapter;
import com.dorvero.event.IRatedEvent;
import com.dorvero.job.RatingsJob;
import com.dorvero.object.People;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class RatingsGiven extends ListFragment implements CommunityViewPager.OnPageSelectedListenerInterface{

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
	RatingBar ratingsgot;
	Tracker t;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = super.onCreateView(inflater, container, savedInstanceState);

		// Swap the default list view for the custom layout, keeping its position and layout params
		ListView lv = (ListView) layout.findViewById(android.R.id.list);
		ViewGroup parent = (ViewGroup) lv.getParent();

		// initListView later looks up android.R.id.list in the final view. Once the default list
		// is removed, the inflated ratings_got layout has to supply a ListView with that id.
		int lvIndex = parent.indexOfChild(lv);
		parent.removeViewAt(lvIndex);

		LinearLayout mLinearLayout = (LinearLayout) inflater
				.inflate(R.layout.ratings_got, container, false);

		parent.addView(mLinearLayout, lvIndex, lv.getLayoutParams());
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mContext = getActivity();
		emptyText = (TextView) getView().findViewById(android.R.id.empty);
		ratingsgot = (RatingBar) getView().findViewById(R.id.ratingsgot);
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
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new MyCircle()).commit();
			}

		});
		
		invite_tab.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new InviteMain()).commit();
			}

		});
		setHasOptionsMenu(true);
		super.onActivityCreated(savedInstanceState);
		initListView(getView());
		initAdapters();
		// The ListFragment shows its progress state until onEventMainThread calls
		// setListShown(true).
		setListShown(false);
		// onCreate already registered. onDestroyView unregisters, so this check re-registers only
		// when the view is rebuilt and avoids a second registration on first creation.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		addFetchRatingInfoJob();
			
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	private void initListView(View rootView) { 
		lv = (ListView) rootView.findViewById(android.R.id.list);
		lv.setItemsCanFocus(true);
		
	}

	private void initAdapters() {
		
		// The empty adapter lets the list exist before the first event arrives. populateNewRatings
		// later sets a new adapter instead of updating this one.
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
        t.setScreenName("Rating Got fragment");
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
	public void onAttach(Activity activity) {
		super.onAttach(activity);
    	Log.d("Raing", "On attach");
	}
	private void addFetchRatingInfoJob() {
			JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
			// Type 1 with empty data asks the job for the rating lists, and the result comes back
			// as the IRatedEvent handled below.
			jobManager.addJobInBackground(new RatingsJob(
					1, "", ""));

	}
	
	public void onEventMainThread(IRatedEvent instance)
	{
		Log.d("", "Reached rating event thread ");
		irated =instance.getPeopleiratedlist();
		ratedme = instance.getRatedmepeoplelist();
		// Both branches hand irated to a new adapter. Only the non-empty branch averages it, so
		// calculateRating never divides by zero.
		if(irated.size() == 0)
		{
			Log.d("Raing", "null");
			populateNewRatings(irated);
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText("No ratings have been provided to  you");
			setListShown(true);
		}
		else if (irated.size() > 0)
		{
			emptyText.setVisibility(View.GONE);
			populateNewRatings(irated);
			calculateRating(irated);
			People a = irated.get(0);
			Log.d("irated", a.getEmail()+a.getName()
					+a.getNumberofstars());
			setListShown(true);

		}
	}
	
	
	/**
	 * Sums getNumberofstars over the list and sets the bar to the mean: stars 4, 5 and 3 give 12 /
	 * 3 = 4.0. It reads entries from the irated field, which is the same list the handler passes
	 * in.
	 */
	private void calculateRating(ArrayList<People> ratedbyme) {
		
		float rating = 0.0f;
		for(int i=0;i<ratedbyme.size();i++)
		{
			People a = irated.get(i);
			rating = rating+ a.getNumberofstars();
			Log.d("ratings each", ""+rating);
		
		}
		Log.d("ratings total", ""+rating);
		ratingsgot.setRating(rating/ratedbyme.size());
		Log.d("ratings avg", ""+rating/ratedbyme.size());
	}

	private void populateNewRatings(ArrayList<People> irated) {
		Log.d("","Show new ratings");
		 ratedmeadapter = new RatingsAdapter(mContext,irated);
        setListAdapter(ratedmeadapter);
        ratedmeadapter.notifyDataSetChanged();
		}

	@Override
	public void fragmentBecameVisible() {
		addFetchRatingInfoJob();
	}
	 
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		Log.d("Rating", "On restored");
	}

	@Override
	public void onPause() {
		Log.d("On Pause", "On Pause");
		super.onPause();
	}

}
