/*
 * Shows notifications in a ListFragment whose stock list view is swapped for a custom layout at
 * creation. Data flows from getNotify, which enqueues a Retrofit request keyed by the Communicator
 * PCID, through a newest-first sort into populateNewPoolAdapterChats, which builds a fresh
 * NotificationAdapter and toggles the empty text. The static notification_objects list is shared
 * by the fetch callback, the event handler and item clicks, so a click position indexes the last
 * fetched and sorted list. Tapping a row queues a status job and then navigates according to the
 * notification's type and trip id.
 */
package com.dorvero.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.adapters.NotificationAdapter;
import com.dorvero.event.FetchedNotificationEvents;
import com.dorvero.job.NotificationJob;
import com.dorvero.object.NotificationObjet;
import com.dorvero.retro.RetrofitAPIs;
import com.dorvero.server.Communicator;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Lists the user's notifications newest first. The list is refetched on every resume and whenever
 * a NotificationReceived event arrives while it is shown, and is re-sorted when a type 0
 * FetchedNotificationEvents arrives.
 */
public class NotificationFragment extends ListFragment {
    private NotificationAdapter notifications_list_adapter;
    private TextView emptyText;
    Tracker t;
    /**
     * Static, so it outlives any one fragment instance; it holds the last sorted fetch result and
     * is what onItemClick indexes, so its order must match the adapter's.
     */
    static ArrayList<NotificationObjet> notification_objects;
    private ListView lv;
    private Handler trackhandler = null;
    private Context mContext;
    /**
     * Static index of the last tapped row, written in onItemClick.
     */
    static int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the standard ListFragment view; its list is then replaced, in the
        // same slot of its parent, by the notification_list layout, which reuses the old list's
        // layout params.
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        ListView lv = (ListView) layout.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) lv.getParent();

        // The index is taken before removal so the replacement lands at the same child position
        // and keeps the same stacking order among siblings.
        int lvIndex = parent.indexOfChild(lv);
        parent.removeViewAt(lvIndex);
        RelativeLayout mLinearLayout = (RelativeLayout) inflater.inflate(R.layout.notification_list, container, false);

        parent.addView(mLinearLayout, lvIndex, lv.getLayoutParams());
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Kept for clearNotification, which uses it to reach the system notification service.
        mContext = getActivity();
        ((HomeActivity) getActivity()).hideDrawerToggle();
        emptyText = (TextView) getView().findViewById(android.R.id.empty);
        LocalPreferenceManager.INSTANCE.putString("isri", "true");
        setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);
        initListView(getView());
        initAdapters();
        // Starts in the progress state; populateNewPoolAdapterChats or onFailure later switches it
        // to the list.
        setListShown(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // The home/up button acts as back and is reported as handled, so the superclass never
            // sees it.
            case android.R.id.home:
                getActivity().onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The tracker is fetched once here and reused by onResume, which sends one screen view per
        // resume.
        t = ((DorveRoApplication) getActivity().getApplication()).getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
        t.setScreenName("Notification fragment");

    }

    //called in onActivityCreated to initialise a listview
    private void initListView(View rootView) {
        this.lv = (ListView) rootView.findViewById(android.R.id.list);
        // Lets focusable child views inside rows take focus instead of the whole row taking it.
        this.lv.setItemsCanFocus(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Row index i maps straight into notification_objects, which matches what is shown
                // because populateNewPoolAdapterChats builds the adapter from that same list.
                NotificationObjet obj = notification_objects.get(i);
                position = i;
                JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
                // The status job is queued before any navigation, so it is submitted even on the
                // branch that finishes the activity.
                jobManager.addJob(new NotificationJob(1, URLConstants.formNotificationStaus(obj.getNotificationid())));

                // Type "5" opens BookedRide under tag "bookrides"; other types open
                // TripMatchesFragment when the trip id is anything but "-1", and otherwise restart
                // HomeActivity and finish the current one.
                if (obj.getType().equalsIgnoreCase("5")) {
                    getFragmentManager().beginTransaction().replace(R.id.container, new BookedRide(), "bookrides").commit();
                } else {
                    if (!obj.getTripid().equalsIgnoreCase("-1")) {
                        TripMatchesFragment n_frag = new TripMatchesFragment();
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.container, n_frag);
                        fragmentTransaction.commit();
                    } else {

                        Intent mainIntent = new Intent(getActivity(), HomeActivity.class);
                        startActivity(mainIntent);
                        getActivity().finish();
                    }
                }

            }
        });


    }


    private void initAdapters() {
        // Starts with an empty adapter so the list has one before the first fetch returns; each
        // later fetch replaces the adapter rather than updating it.
        this.notifications_list_adapter = new NotificationAdapter(getActivity(), new ArrayList<NotificationObjet>());
        this.setListAdapter(this.notifications_list_adapter);
        this.notifications_list_adapter.notifyDataSetChanged();
    }


    private void addFetchChatJob() {
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        jobManager.addJob(new NotificationJob(0, ""));
    }

    public void getNotify() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitAPIs.NotificationAPI service = retrofit.create(RetrofitAPIs.NotificationAPI.class);
        Call<ArrayList<NotificationObjet>> call = service.getNotification(Communicator.getPCID());
        call.enqueue(new Callback<ArrayList<NotificationObjet>>() {
            @Override
            public void onResponse(Response<ArrayList<NotificationObjet>> response, Retrofit retrofitInstance) {
                try {
                    // A null body, e.g. on an error status, is treated as an empty list so the
                    // empty message is shown.
                    notification_objects = response.body();
                    if (notification_objects == null) {
                        notification_objects = new ArrayList<NotificationObjet>();
                    }
                    // Sorts by getTime descending: times 100, 300 and 200 become 300, 200, 100;
                    // equal times compare as 0 and keep their relative order because
                    // Collections.sort is stable.
                    Collections.sort(notification_objects, new Comparator<NotificationObjet>() {
                        @Override
                        public int compare(NotificationObjet lhs, NotificationObjet rhs) {
                            return lhs.getTime() > rhs.getTime() ? -1 : (lhs.getTime() < rhs.getTime()) ? 1 : 0;
                        }
                    });

                    populateNewPoolAdapterChats(notification_objects);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Throwable t) {
                // The list keeps whatever it last showed. On a first load the progress state is
                // replaced by the empty message.
                System.out.println("the retro responce is failure " + t.getMessage());
                // getView() is null once the view is destroyed, so the UI is only touched while
                // the fragment still has its view.
                if (getView() != null) {
                    setListShown(true);
                    if (notifications_list_adapter.getCount() == 0) {
                        emptyText.setText("No Notifications available");
                        emptyText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


    }

    /**
     * Acts only on type 0, re-sorting the shared list by the same newest-first rule as getNotify
     * and rebuilding the adapter; other types are ignored.
     */
    public void onEventMainThread(final FetchedNotificationEvents event) {
        Log.d("", "Reached Notification event thread ");
        switch (event.getType()) {
            case 0:

                Collections.sort(notification_objects, new Comparator<NotificationObjet>() {
                    @Override
                    public int compare(NotificationObjet lhs, NotificationObjet rhs) {
                        return lhs.getTime() > rhs.getTime() ? -1 : (lhs.getTime() < rhs.getTime()) ? 1 : 0;
                    }
                });

                populateNewPoolAdapterChats(notification_objects);
                break;
        }
    }

    /**
     * Both branches replace the adapter with one backed by chat_objects and show the list; a
     * non-empty list also sets is_not_seen and hides the empty text, while a null or empty one
     * shows the empty message instead.
     */
    private void populateNewPoolAdapterChats(ArrayList<NotificationObjet> chat_objects) {
        Log.d("", "Show new notifications");
        if (chat_objects != null && chat_objects.size() > 0) {
            LocalPreferenceManager.INSTANCE.putBoolean("is_not_seen", true);
            this.emptyText.setVisibility(View.GONE);
            this.notifications_list_adapter = new NotificationAdapter(getActivity(), chat_objects);
            this.setListAdapter(this.notifications_list_adapter);
            notifications_list_adapter.notifyDataSetChanged();
            this.setListShown(true);
        } else {
            this.notifications_list_adapter = new NotificationAdapter(getActivity(), chat_objects);
            this.setListAdapter(this.notifications_list_adapter);
            notifications_list_adapter.notifyDataSetChanged();
            this.setListShown(true);
            this.emptyText.setText("No Notifications available");
            this.emptyText.setVisibility(View.VISIBLE);
        }
        // Invalidating makes onCreateOptionsMenu run again, which rehides the main menu group.
        getActivity().invalidateOptionsMenu();
    }

    public void onEventMainThread(final com.dorvero.event.NotificationReceived noti) {

        // Marks notifications as unseen and refreshes the menu before refetching, so the new
        // notification appears in the list.
        LocalPreferenceManager.INSTANCE.putBoolean("is_not_seen", true);
        getActivity().invalidateOptionsMenu();
        getNotify();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered between onStart and onStop, so the onEventMainThread handlers below receive
        // events, on the main thread, only while the fragment is shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from a tapped notification shows current data.
        getNotify();
        getActivity().invalidateOptionsMenu();
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflator) {
        // Hides the main menu group through HomeActivity's static menu reference instead of
        // inflating a menu of its own.
        HomeActivity.menuV.setGroupVisible(R.id.main_menu_group, false);

    }

    public void clearNotification() {

        String svcName = Context.NOTIFICATION_SERVICE;
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(svcName);
        // Cancels only the notification posted with id 0 and no tag.
        notificationManager.cancel(0);
    }


}
