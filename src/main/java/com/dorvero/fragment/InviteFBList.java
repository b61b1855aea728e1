/*
 * Lists the user's Facebook contacts in a ListFragment whose default list is swapped for a custom
 * layout with tab headers. onActivityCreated wires the tabs, installs an empty FbContactsAdapter,
 * hides the list behind the progress view and queues a GetFBorLICount job. The job's FBCountEvent
 * rebuilds the adapter from the returned friends and shows the list. An InviteEvent or the pager's
 * visibility callback queues the same job again, so each result replaces the previous list.
 */
package com.dorvero.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.adapters.FbContactsAdapter;
import com.dorvero.event.FBCountEvent;
import com.dorvero.event.InviteEvent;
import com.dorvero.job.GetFBorLICount;
import com.dorvero.object.FriendListObject;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class InviteFBList extends ListFragment implements
		CommunityViewPager.OnPageSelectedListenerInterface {

	private ListView lv;

	private Context mContext;
	private FbContactsAdapter fb_adapter;
	private TextView emptyText;
	ArrayList<FriendListObject> friendlist_object;
	private TextView mycircletab, rating_tab;

	public InviteFBList() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("InviteFragment", "InviteFragment");
		View layout = super.onCreateView(inflater, container, savedInstanceState);

		// Swap the default list view for the custom invite layout
		ListView lv = (ListView) layout.findViewById(android.R.id.list);
		ViewGroup parent = (ViewGroup) lv.getParent();
		int lvIndex = parent.indexOfChild(lv);
		parent.removeViewAt(lvIndex);
		LinearLayout mLinearLayout = (LinearLayout) inflater.inflate(
				R.layout.invitefb_list, container, false);
		parent.addView(mLinearLayout, lvIndex, lv.getLayoutParams());
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mContext = getActivity();

		// EmptyView setup
		emptyText = (TextView) getView().findViewById(android.R.id.empty);

		mycircletab = (TextView) getView().findViewById(R.id.mycircletab);
		rating_tab = (TextView) getView().findViewById(R.id.ratingstab);

		// API levels below 11 mark the active tab with a background colour, and levels above 11
		// use the activated state; level 11 itself matches neither branch and leaves the tab
		// unmarked.
		if (android.os.Build.VERSION.SDK_INT < 11) {
			getView().findViewById(R.id.invitetab).setBackgroundColor(
					getResources().getColor(R.color.actionbar_border));
		} else if (android.os.Build.VERSION.SDK_INT > 11) {

			getView().findViewById(R.id.invitetab).setActivated(true);

		}

		mycircletab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Replaces whatever fragment fills the container holding this view with a new
				// MyCircle, taking the container id from the parent of this fragment's root view;
				// the rating tab below does the same with RatingMain.
				getFragmentManager()
						.beginTransaction()
						.replace(
								((ViewGroup) getView().getParent()).getId(),
								new MyCircle()).commit();
			}
		});
		rating_tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getFragmentManager()
						.beginTransaction()
						.replace(
								((ViewGroup) getView().getParent()).getId(),
								new RatingMain()).commit();
			}
		});

		setHasOptionsMenu(true);
		super.onActivityCreated(savedInstanceState);

		initListView(getView());

		initAdapters();
		// Keeps the progress view up until the FBCountEvent handler calls setListShown(true).
		setListShown(false);
		addFetchFbListJob();

	}

	private void initListView(View rootView) {
		lv = (ListView) rootView.findViewById(android.R.id.list);
		lv.setItemsCanFocus(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy, so the bus stops delivering events to the fragment
		// once it is destroyed.
		EventBus.getDefault().register(this);

	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initAdapters() {
		fb_adapter = new FbContactsAdapter(getActivity(),
				new ArrayList<FriendListObject>());
		setListAdapter(fb_adapter);
		fb_adapter.notifyDataSetChanged();
	}

	public void onEventMainThread(InviteEvent instance) {
		Log.d("", "Invite sent ");
		// A sent invite changes the list, so it is fetched again; the list is shown at once with
		// its current rows instead of waiting for the result.
		addFetchFbListJob();
		setListShown(true);
	}

	public void onEventMainThread(FBCountEvent instance) {
		Log.d("", "Reached schedule event thread ");

		friendlist_object = instance.getFriendList();
		Log.d("", "Array List " + friendlist_object.toString());
		populateNewPoolAdapterFriends(friendlist_object);

		setListShown(true);

	}

	public void addFetchFbListJob() {
		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();
		jobManager.addJobInBackground(new GetFBorLICount(0, "list",
				Communicator.getPCID()));
	}

	private void populateNewPoolAdapterFriends(
			ArrayList<FriendListObject> friendlist_objects) {
		Log.d("", "Show new friends");
		// An empty result shows the empty text over an empty list.
		if (friendlist_objects.size() > 0) {
			emptyText.setVisibility(View.GONE);
			fb_adapter = new FbContactsAdapter(getActivity(), friendlist_objects);
			setListAdapter(fb_adapter);
			fb_adapter.notifyDataSetChanged();
		} else {
			emptyText.setVisibility(View.VISIBLE);
			setListAdapter(new FbContactsAdapter(getActivity(), friendlist_objects));

		}
	}

	@Override
	public void fragmentBecameVisible() {

		// Called through CommunityViewPager's page-selected interface; queues a fresh fetch each
		// time, and the resulting FBCountEvent rebuilds the list.
		addFetchFbListJob();

	}
}
