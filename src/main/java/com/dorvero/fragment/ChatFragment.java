/*
 * Lists the user's chat conversations and opens one when tapped. The fragment registers with the
 * default EventBus in onStart and unregisters in onStop. onResume queues a FetchChatJob, and each
 * FetchedChatEvents of type 0 stores the chats in a static list and rebuilds the adapter from it.
 * A MessageReceived event queues another fetch, so the list refreshes while the fragment is
 * started. The floating button opens SearchUserFragment in the same container.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.HomeActivity;
import com.dorvero.NewChatActivity;
import com.dorvero.R;
import com.dorvero.adapters.ChatListAdapter;
import com.dorvero.event.FetchedChatEvents;
import com.dorvero.event.MessageReceived;
import com.dorvero.job.FetchChatJob;
import com.dorvero.object.ChatListItemObject;
import com.dorvero.object.ScheduleObject;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ChatFragment extends ListFragment{
	private Context mContext;
	static ArrayList<ChatListItemObject> chat_objects;
	private TextView emptyText;
	private ListView lv;
	ImageView  mFab;
	private ChatListAdapter chat_list_adapter;

    private Handler trackhandler = null;
    Tracker t;
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The ListFragment's default layout is kept, but its ListView is swapped for the chat_list
		// layout at the same child index and with the same layout params, so the replacement sits
		// where the list was.
		View layout= super.onCreateView(inflater, container, savedInstanceState);
		
	     ListView lv = (ListView)layout.findViewById(android.R.id.list);
	     ViewGroup parent = (ViewGroup)lv.getParent();
	     
	     //Remove ListView and add CustomView in its place
	     int lvIndex = parent.indexOfChild(lv);
	     parent.removeViewAt(lvIndex);
	     RelativeLayout mLinearLayout=(RelativeLayout)inflater.inflate(R.layout.chat_list, container,false);
	     parent.addView(mLinearLayout, lvIndex, lv.getLayoutParams());
	     
		return layout;
	}
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mContext=getActivity();
        ((HomeActivity) getActivity()).hideDrawerToggle();
        emptyText = (TextView)getView().findViewById(android.R.id.empty);
        mFab=(ImageView)getView().findViewById(R.id.fabbutton);
		setHasOptionsMenu(true);
        LocalPreferenceManager.INSTANCE.putString("isri", "true");
        super.onActivityCreated(savedInstanceState);
        initListView(getView());
        initAdapters();
        // Starts with an empty adapter and the list hidden; populateNewPoolAdapterChats shows the
        // list once the first type 0 event arrives.
        setListShown(false);
        
        mFab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container,new SearchUserFragment()).commit();
			}
		});
 	}
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {
		
		// The home button acts as back; other items go to the superclass, and its result is
		// returned.
		case android.R.id.home:
			getActivity().onBackPressed();
			break;
		
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        t = ((DorveRoApplication) getActivity().getApplication()).getTracker(
    	        DorveRoApplication.TrackerName.APP_TRACKER);
    	    t.setScreenName("ChatList fragment");
    }
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		((Activity) mContext).getMenuInflater().inflate(R.menu.schedule_menu,
				(Menu) menu);
		enableContextMenu(menu, menuInfo);
	}
	/**
	 * Status 2 removes the pause item, status 1 removes resume, and any other status keeps both.
	 */
	public void enableContextMenu(Menu menu, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		ScheduleObject sc = (ScheduleObject) lv.getItemAtPosition(info.position);
		if (sc.getStatus() == 2) {
			menu.removeItem(R.id.pause);
		} else if (sc.getStatus() == 1) {
			menu.removeItem(R.id.resume);
		}
	}
      	
	private void initListView(View rootView) {
		lv = (ListView) rootView.findViewById(android.R.id.list);
		lv.setItemsCanFocus(true);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					// Uses the static list from the last type 0 event; the same list backs the
					// adapter, so arg2 indexes the tapped chat.
					ChatListItemObject co = chat_objects.get(arg2);
					
					Intent new_intent = new Intent(mContext, NewChatActivity.class);
					new_intent.putExtra("topcid", co.getPcid());
					new_intent.putExtra("name",co.getName());
					startActivity(new_intent);
				
				}
			});
	}
	private void initAdapters() {
		chat_list_adapter = new ChatListAdapter(getActivity(),
				new ArrayList<ChatListItemObject>());
			
				setListAdapter(chat_list_adapter);
				chat_list_adapter.notifyDataSetChanged();
	}
	private void addFetchChatJob() {		

		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		jobManager.addJobInBackground(new FetchChatJob(0,""));
	}
	public void onEventMainThread(FetchedChatEvents instance) {
		Log.d("","Reached schedule event thread ");
		
		// Only type 0 events update this list; events of other types are ignored here.
		if(instance.getType()==0)
		{
		chat_objects= instance.getChats();
		LocalPreferenceManager.INSTANCE.putBoolean("is_msg_read", true);	
		populateNewPoolAdapterChats(chat_objects);
		}
	}
	public void onEventMainThread(MessageReceived instance) {
		// An incoming message re-fetches the whole chat list rather than updating a single row.
		addFetchChatJob();
	}
	private void populateNewPoolAdapterChats(ArrayList<ChatListItemObject> chat_objects2) {
		Log.d("","Show new schedules");	
		// Both paths put a new adapter over the given list and show it; they differ only in the
		// empty text. Null or empty input shows No Messages available.
		if(chat_objects2 != null && chat_objects2.size() > 0) {
			emptyText.setVisibility(View.GONE);
			chat_list_adapter = new ChatListAdapter(getActivity(),chat_objects2);
			setListAdapter(chat_list_adapter);
			chat_list_adapter.notifyDataSetChanged();
			setListShown(true);
		}
		else
		{
			chat_list_adapter = new ChatListAdapter(getActivity(),chat_objects2);
			setListAdapter(chat_list_adapter);
			chat_list_adapter.notifyDataSetChanged();
			setListShown(true);	
			emptyText.setText("No Messages available");

			emptyText.setVisibility(View.VISIBLE);	
		}

		// Rebuilding the options menu calls onCreateOptionsMenu, which hides the main menu group
		// again.
		getActivity().invalidateOptionsMenu();	
	}
	@Override
	public void onResume() {
		super.onResume();
    	// Fetching on every resume picks up messages that arrived while stopped, since the
    	// EventBus registration ends in onStop.
    	addFetchChatJob();
		getActivity().invalidateOptionsMenu();
		t.send(new HitBuilders.AppViewBuilder().build());
	}
	    @Override
	    public void onStart(){
	    	super.onStart();
	    	EventBus.getDefault().register(this);
	    	
	    }
	    @Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflator) {
	    	// Hides HomeActivity's main menu group through its static menu reference instead of
	    	// inflating a menu of its own.
	    	HomeActivity.menuV.setGroupVisible(R.id.main_menu_group, false);
	    }


	    @Override
	    public void onStop() {
	        super.onStop();
	    	Log.d("onStop","unregister event for new chat ");	        

	        // Paired with the register call in onStart; between onStop and the next onStart, no
	        // events reach this fragment.
	        EventBus.getDefault().unregister(this);
	    }
	    public void clearNotification() {
	    	NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	    	notificationManager.cancel(1);
	    }
	
}
