/*
 * Shows the signed-in user's active trips in a list and lets them pause, resume, delete, retime or
 * switch the role of each one. Work is done by background jobs queued on the application's
 * JobManager, and their results come back as EventBus events to onEventMainThread handlers in this
 * fragment and in its inner RidesCustomAdapter. The fragment registers on the bus in onCreate and
 * queues its first jobs from onCreateView and onActivityCreated. Menu actions in the adapter queue
 * further jobs, and their completion handlers call refreshTheFragment, which fetches the trips
 * again and rebuilds the adapter. Google Cloud Messaging registration runs in an AsyncTask and
 * keeps the id in the host activity's private preferences.
 */
package com.dorvero;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.demach.konotor.Konotor;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.path.android.jobqueue.JobManager;
import com.dorvero.event.DeleteTripEvents;
import com.dorvero.event.FetchBookedEvent;
import com.dorvero.event.FetchTripMatchCountEvent;
import com.dorvero.event.FetchedScheduleEvents;
import com.dorvero.event.FetchedTripEvents;
import com.dorvero.event.IsAPayTmevent;
import com.dorvero.event.IsFemaleEvent;
import com.dorvero.event.ModifiedFuelShareEvent;
import com.dorvero.event.ModifiedTripEvent;
import com.dorvero.event.ScheduleEvent;
import com.dorvero.event.ScheduleWarningEvent;
import com.dorvero.event.ShowPinEvent;
import com.dorvero.event.StoprideEvent;
import com.dorvero.fragment.BookedRide;
import com.dorvero.fragment.Genpactrestrict;
import com.dorvero.fragment.ModifyFuelShareScheduleDialog;
import com.dorvero.fragment.ModifyTimeDialog;
import com.dorvero.fragment.PaymentotpDialogfragment;
import com.dorvero.fragment.PaytmFirstFragment;
import com.dorvero.fragment.TripMatchesFragment;
import com.dorvero.fragment.WhatsnewDialogfragment;
import com.dorvero.helper.DateTimeHelper2;
import com.dorvero.job.BookTripJob;
import com.dorvero.job.FetchBookTripsJob;
import com.dorvero.job.FetchScheduleJob;
import com.dorvero.job.FetchTripsJob;
import com.dorvero.job.IsFemaleJob;
import com.dorvero.job.ModifyTripJob;
import com.dorvero.job.ModifyTripTypejob;
import com.dorvero.job.PaymentPayTmJob;
import com.dorvero.job.RegisterToGCMServer;
import com.dorvero.job.ScheduleJob;
import com.dorvero.job.StopTripJob;
import com.dorvero.job.TripActionsJob;
import com.dorvero.object.MatchPoolObject;
import com.dorvero.object.PoolObject;
import com.dorvero.object.ScheduleObject;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * The fragment owns the trip list and the controls around it, and shares the clicked trip and the
 * match list through static fields. The adapter is rebuilt on every FetchedTripEvents, so any
 * state kept in the adapter lasts only until the next fetch.
 */
public class RidesActivity extends Fragment {
    /**
     * Request code passed to getErrorDialog in checkPlayServices, so the result of the Play
     * Services resolution screen can be told apart from other activity results.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Key for the messaging registration id in the host activity's private preferences, written by
     * storeRegistrationId and read by getRegistrationId.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Emptied in onActivityCreated and replaced wholesale by every FetchTripMatchCountEvent the
     * current adapter receives.
     */
    public static ArrayList<MatchPoolObject> match;
    /**
     * pool_pos and pool_pos1 are set together on each list click, before TripMatchesFragment is
     * opened. Being static, they can be read without a reference to this fragment.
     */
    public static PoolObject pool_pos;
    /**
     * The list the current adapter was built from. The click handler indexes it by list position,
     * which works because adapter() always builds from this same list.
     */
    public static ArrayList<PoolObject> pool_array;
    public static int pool_pos1;
    ImageView addtripimage;
    TextView bookcount;
    ListView list;
    TextView paymentbottom;
    /**
     * Overwritten by each getView call with the row being bound. The adapter has no field of this
     * name, so those writes land here on the fragment.
     */
    PoolObject pool;
    ProgressDialog progress, progress_delete;
    ArrayList<PoolObject> trip;
    ArrayList<ScheduleObject> schedule_array;
    TextView no_trip_text;
    String playorpause = "";
    int i;
    RidesCustomAdapter activeadapter;
    private Context mContext;
    ModifyFuelShareScheduleDialog modifyschedulesharediag;
    TextView text10, text8, text5;
    ProgressBar pr;

    private TextView emptyText;
    PoolObject poolobject;
    Tracker t;
    GoogleCloudMessaging gcm;
    /**
     * Empty until getRegistrationId reads a stored id or gcm.register returns a new one.
     */
    String regid = "";
    /**
     * Sender id handed to gcm.register in registerInBackground.
     */
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    String bookedcount = "";
    /**
     * Both flags are read once, when the instance is created, and default to true if the key was
     * never written, so later changes to the preferences are not seen by this instance. mindtree
     * hides the fuel share text in each row, and genpact enables the night-time check in
     * onActivityCreated.
     */
    boolean mindtree = LocalPreferenceManager.INSTANCE.getBoolean("ismINDTREE",true);
    boolean genpact =LocalPreferenceManager.INSTANCE.getBoolean("isGENPACT",true);
    /**
     * Target role for the change-role action. The menu choice sets it, and the Yes button of the
     * confirmation dialog reads it.
     */
    int modifytype = 0;

    /**
     * Runs after onCreate, so the bus registration is already in place when the pin-check job
     * queued here reports back.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The result comes back later on the main thread. The ShowPinEvent handler then either
        // shows the PIN dialog or fetches the booked trips.
        showpin();

        View rootView = inflater.inflate(R.layout.activity_list,
                container, false);
        list = (ListView) rootView.findViewById(R.id.listview);
        addtripimage = (ImageView) rootView.findViewById(R.id.fabbutton);
        paymentbottom = (TextView) rootView.findViewById(R.id.payment);
        bookcount = (TextView) rootView.findViewById(R.id.bookedcount);
        no_trip_text = (TextView) rootView.findViewById(R.id.no_trip_text);
        pr = (ProgressBar) rootView.findViewById(R.id.progProf);
        // The list stays hidden until adapter() attaches an adapter. Until then the progress bar
        // that addFetchTripsJob shows fills the space.
        list.setVisibility(View.INVISIBLE);
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(getActivity());
            regid = getRegistrationId();

            // getRegistrationId returns null when there is no activity or no stored key, and an
            // empty string when the preferences are null. Either result starts a new registration.
            if (regid == null || regid.trim().isEmpty()) {
                registerInBackground();
            }
        } else {
            // Without Play Services, no registration is attempted and the app carries on without
            // push messages.
            Log.i("Checking google play", "No valid Google Play Services APK found.");
        }
        return rootView;
    }
    /**
     * Requires the host to be a HomeActivity. Any other host throws ClassCastException here on
     * every resume.
     */
    public void onResume()
    {
        super.onResume();

        ((HomeActivity) getActivity()).showDrawerToggle();
    }
    public void onPause()
    {
        super.onPause();
    }
    /**
     * Pairs with the registrations in onCreate and in the adapter constructor. Without these
     * calls, the bus would keep delivering events to a destroyed fragment and to its views.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (activeadapter != null) {
            EventBus.getDefault().unregister(activeadapter);
        }
        super.onDestroy();
    }
    /**
     * Calls run in a set order: trip fetch, night-time check, state reset, listeners, then the
     * replay of an offline stop. Job results come back through onEventMainThread, which cannot run
     * while this method still holds the main thread, so the pool_array reset below does not
     * overwrite a fetched list.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mContext = getActivity();
        emptyText = (TextView) getView().findViewById(android.R.id.empty);
        list = (ListView) getView().findViewById(R.id.listview);
        setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);

        addFetchTripsJob();
        // The window is hour of day above 19 or below 7, that is 20:00 through 06:59. For example,
        // at 19:45 the hour is 19 and no check runs, at 20:05 it runs, at 06:59 it runs, and at
        // 07:00 it does not.
        final Calendar now = Calendar.getInstance();
        int time=now.get(Calendar.HOUR_OF_DAY);
        if((time>19||time<7) && genpact){
            JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
            URLConstants.formFemaleCountParams();
            IsFemaleJob IsFemaleJob = new IsFemaleJob();
            jobManager.addJobInBackground(IsFemaleJob);
        }
        pool_array = new ArrayList<PoolObject>();
        match = new ArrayList<MatchPoolObject>();
        schedule_array = new ArrayList<com.dorvero.object.ScheduleObject>();
        // The trip and its position are stored before the status is checked, so clicking an
        // inactive row also overwrites pool_pos and pool_pos1.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                pool_pos = pool_array.get(position);
                pool_pos1 = position;
                // Only status "1" opens the matches screen. Every other status, including "2",
                // which the adapter labels Inactive, gets the alert instead.
                if(pool_pos.getStatus().equalsIgnoreCase("1")){
                    getFragmentManager().beginTransaction().replace(R.id.container, new TripMatchesFragment(), "tripmatches").commit();
                }else {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("This Work Commute is Inactive")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }

            }
        });
        // The payment bar starts hidden, so this listener matters only after the IsAPayTmevent
        // handler shows it.
        paymentbottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaytmFirstFragment firstFragment = new PaytmFirstFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, firstFragment);
                fragmentTransaction.commit();
            }
        });
        // bookcount becomes visible only after a FetchBookedEvent with at least one booking, so
        // this click is only reachable once bookings exist.
        bookcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.booked_rides));
                getFragmentManager().beginTransaction().replace(R.id.container, new BookedRide(), "bookrides").commit();
            }
        });
        System.out.println("pool of size is" + pool_array.size());
        addtripimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the host activity means Back from the new-trip screen does not return
                // to this list.
                Intent i = new Intent(getActivity(), NewTripActivity.class);
                startActivity(i);
                getActivity().finish();
            }
        });
        no_trip_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent new_intent = new Intent(getActivity(),
                        NewTripActivity.class);
                startActivity(new_intent);
                getActivity().finish();
            }
        });
        // A ride stop recorded while offline is kept as three strings in the "startstop"
        // preferences, and a replay is attempted only when offlinebooking is not blank.
        if (isDeviceOnline()) {
            // Send a ride stop that was recorded while the device was offline
            SharedPreferences pref = getActivity().getSharedPreferences("startstop", getActivity().MODE_PRIVATE);
            String bookingval = pref.getString("offlinebooking", "");
            String topcidval = pref.getString("offlinetopcid", "");
            String offlineobj = pref.getString("offlineobj", "");
            System.out.println("offlinebooking is " + bookingval + " offline obj " + offlineobj);
            if (bookingval.trim().length() != 0)
                try {
                    System.out.println("offlinebooking is inside" + bookingval + " offline obj " + offlineobj);
                    JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
                    String urlparameters = URLConstants.fromridesetup(bookingval, topcidval, "stop");
                    // The stop booking job is queued before the stored JSON is parsed. If
                    // offlineobj is not valid JSON, the exception lands in the catch with this job
                    // already queued, and the preferences are not cleared.
                    jobManager.addJobInBackground(new BookTripJob("2", urlparameters));

                    JSONObject obj = new JSONObject(offlineobj);
                    String stopurl = URLConstants.stopride(bookingval, topcidval, obj);
                    StopTripJob stopTrip = new StopTripJob(stopurl);
                    jobManager.addJobInBackground(stopTrip);
                    SharedPreferences.Editor editor = pref.edit();
                    // clear() removes every key in the "startstop" file, not only the three read
                    // above.
                    editor.clear().apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else {
            // While offline, the recorded stop is left in place and replayed on a later visit that
            // finds the device online.
            Toast.makeText(getActivity(), "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registering on the bus here, before onCreateView queues its first job, means no result can
     * arrive before the fragment is listening.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        EventBus.getDefault().register(this);
        // Hits sent from this tracker afterwards carry this screen name. No hit is sent in the
        // code shown here.
        t = ((DorveRoApplication) getActivity().getApplication()).getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
        t.setScreenName("Schedule fragment");
        try {
            String app_ver = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            System.out.println("");
            // The what's-new dialog appears only when the installed version name is exactly
            // "3.0.2" and the iswhatsnew flag is still true (unset counts as true). The flag is
            // then set false, so the dialog shows at most once. A failure in the package lookup is
            // only printed.
            if (app_ver.equalsIgnoreCase("3.0.2") && LocalPreferenceManager.INSTANCE.getBoolean("iswhatsnew", true)) {
                    DialogFragment newFragment = WhatsnewDialogfragment.newInstance();
                    newFragment.show(getFragmentManager(), "whatsnew");
                    AndroidUtils.setOverlay("whatsnew");
                    LocalPreferenceManager.INSTANCE.putBoolean("iswhatsnew",false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Queues a PaymentPayTmJob built from the pcid parameters with the code "6". It is called from
     * onCreateView before the view is inflated.
     */
    public  void showpin(){
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        String matchTripParams = URLConstants.formPcid();
        PaymentPayTmJob paytm = new PaymentPayTmJob(matchTripParams, "6");
        jobManager.addJobInBackground(paytm);
    }
    /**
     * Same pcid parameters as showpin, with the code "3". It is called from the FetchedTripEvents
     * handler when the ismINDTREE preference is false.
     */
    public void isPaytmUser(){
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        String ispaytmparam = URLConstants.formPcid();
        PaymentPayTmJob IsaPayTmevent = new PaymentPayTmJob(ispaytmparam,"3");
        jobManager.addJobInBackground(IsaPayTmevent);
    }
    /**
     * Also the refresh path for every adapter action. It must run after onCreateView has set pr.
     * The bar it shows is hidden again by adapter() or by the empty-list branch of the
     * FetchedTripEvents handler.
     */
    public void addFetchTripsJob() {
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();

        FetchTripsJob fetchTripsJob = new FetchTripsJob();
        jobManager.addJobInBackground(fetchTripsJob);
        pr.setVisibility(View.VISIBLE);
    }
    /**
     * Called only from the ShowPinEvent handler when no state comes back, so booked trips are not
     * fetched while a PIN is pending.
     */
    public void FethBookTripJob() {
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        FetchBookTripsJob fetchTripsJob = new FetchBookTripsJob();
        jobManager.addJobInBackground(fetchTripsJob);
    }
    /**
     * A non-empty state is saved under STATECODE for the PIN dialog to use. A null or empty state
     * skips the dialog and loads the booked-trip count instead.
     */
    public void onEventMainThread(ShowPinEvent instance) {
        if(instance.getState()!=null && !instance.getState().isEmpty()) {
            LocalPreferenceManager.INSTANCE.putString("STATECODE", instance.getState());
            DialogFragment newFragment = PaymentotpDialogfragment.newInstance();
            newFragment.show(getFragmentManager(), "showpinpopup");
        }
        else{
            FethBookTripJob();
        }
    }

    /**
     * Uses the application context, so it works even without a host activity. A connection that is
     * still being set up counts as online.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                DorveRoApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }
    /**
     * Only a true result shows the dialog. A false result changes nothing on screen.
     */
    public void onEventMainThread(IsFemaleEvent instance) {
        if(instance.isFemale()){
            DialogFragment newFragment = Genpactrestrict.newInstance();
            newFragment.show(getFragmentManager(), "ganpactfemale");
        }
    }
    /**
     * An empty booking list leaves bookcount hidden. Otherwise, if idbooked is true (unset counts
     * as true), the booked rides screen replaces this fragment at once, and the count text is
     * still set, for example "3 Bookings" for a list of three.
     */
    public void onEventMainThread(FetchBookedEvent instance) {
        if (!instance.getBooked_trip_list().isEmpty()) {
            if(LocalPreferenceManager.INSTANCE.getBoolean("idbooked",true)){
                getFragmentManager().beginTransaction().replace(R.id.container, new BookedRide(), "bookrides").commit();
            }
            bookcount.setVisibility(View.VISIBLE);
            bookcount.setText(String.valueOf(instance.getBooked_trip_list().size()) + " Bookings");
        }
    }

    /**
     * An empty list stores isri as "false" and shows the add-trip prompt. If newtrip is true
     * (unset counts as true), it goes straight to NewTripActivity and finishes the host.
     */
    public void onEventMainThread(FetchedTripEvents instance) {
        if (instance.getActive_trip_list().isEmpty()) {
            LocalPreferenceManager.INSTANCE.putString("isri", "false");
            no_trip_text.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            pr.setVisibility(View.GONE);
                if(LocalPreferenceManager.INSTANCE.getBoolean("newtrip", true)) {
                    Intent i = new Intent(getActivity(), NewTripActivity.class);
                    startActivity(i);
                    getActivity().finish();
                }
        } else {
            // This reads the preference fresh instead of using the mindtree field, so a value
            // written after this fragment was created still counts here.
            if(!LocalPreferenceManager.INSTANCE.getBoolean("ismINDTREE", true)) {
                isPaytmUser();
            }
            System.out.println("event called in else");
            // The old list is replaced, not merged, so the click handler and the new adapter both
            // see exactly the fetched trips.
            pool_array = instance.getActive_trip_list();

            adapter();
        }

    }

    /**
     * Each adapter registers itself on the bus when it is built. Unregistering the previous one
     * first keeps a single adapter subscribed; otherwise every old adapter would also answer
     * events such as DeleteTripEvents, each queuing its own refetch.
     */
    public void adapter() {
        System.out.println("event called in adapter");
        if (activeadapter != null) {
            EventBus.getDefault().unregister(activeadapter);
        }
        activeadapter = new RidesCustomAdapter(getActivity(),pool_array);
        list.setAdapter(activeadapter); // call the custom adapter
        pr.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
    }
    public void onEventMainThread(IsAPayTmevent instance) {
        // The trimmed-length test decides alone, so a number made only of spaces counts as
        // missing. A missing number shows the payment bar and stores paytm as false.
        if(instance.getNumber()!=null && !instance.getNumber().equalsIgnoreCase("") && instance.getNumber().trim().length()!=0){
            LocalPreferenceManager.INSTANCE.putBoolean("paytm",true);
        }else {
            paymentbottom.setVisibility(View.VISIBLE);
            LocalPreferenceManager.INSTANCE.putBoolean("paytm",false);
        }
    }

    /**
     * Binds each trip to a row and runs the row's popup actions. Because the constructor registers
     * the adapter on the bus, whoever replaces or drops it must unregister it, as adapter() and
     * onDestroy do. Most of its event handlers end in refreshTheFragment, which leads to this
     * adapter being replaced.
     */
    public class RidesCustomAdapter extends BaseAdapter implements ModifyTimeDialog.NoticeDialogListener {
        /**
         * text5, text8, text10, playorpause, progress, progress_delete and schedule_array here are
         * the adapter's own fields. They hide the fragment fields of the same names, which this
         * class never touches.
         */
        Context context;
        TextView text1,text2,text3,text5,text4,text6,text7, text10,text8,text11;
        DateTimeHelper2 dateTimeHelper;
        Calendar calendar;
        Date date;
        ArrayList<PoolObject> trip;
        /**
         * Set by the pause or resume action and read by the ScheduleWarningEvent handler to tell a
         * resume from a pause. It belongs to this adapter, so a refresh that replaces the adapter
         * drops it.
         */
        String playorpause = "";
        ModifyTimeDialog modifytimediag;
        View backcolor,sideview1;
        ProgressDialog progress, progress_delete;
        ArrayList<ScheduleObject> schedule_array;
        private Menu menuV;
        /**
         * Keeps the caller's list reference as is, so the rows show whatever that list holds when
         * the ListView asks for them.
         */
        public RidesCustomAdapter(Context context, ArrayList<PoolObject> trip) {
            this.context = context;
            this.trip = trip;
            EventBus.getDefault().register(this);
        }
        @Override
        public int getCount() {
            return trip.size();
        }
        @Override
        public Object getItem(int i) {
            return trip.get(i);
        }
        @Override
        public long getItemId(int i) {
            // indexOf returns the first index of an equal element, so two entries equal under
            // PoolObject.equals both get the lower index as their id.
            return trip.indexOf(getItem(i));
        }
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View v = null;
            pool = trip.get(position);
            if (v == null)
            {
                LayoutInflater mInflater = (LayoutInflater)                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = mInflater.inflate(R.layout.activity_trip,null);
            }
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.tablelinear);
            text1 = (TextView) v.findViewById(R.id.sourcetrip1);
            sideview1 = (View) v.findViewById(R.id.img_priority);
            backcolor = (View) v.findViewById(R.id.tablelinear);
            text2 = (TextView)v.findViewById(R.id.destinationtrip1);
            text3 = (TextView) v.findViewById(R.id.showtime);
            text4 = (TextView) v.findViewById(R.id.via);
            text5 = (TextView) v.findViewById(R.id.fuelshare);
            text6 = (TextView) v.findViewById(R.id.tripcategory);
            text7 = (TextView) v.findViewById(R.id.triptype);
            text8 = (TextView) v.findViewById(R.id.active);
            text10 = (TextView) v.findViewById(R.id.users);
            text11 = (TextView) v.findViewById(R.id.action_button);
            // Resource ids for the icon shown at the right of the role label, chosen by vehicle
            // type.
            final int bike = R.drawable.ic_motorcycle_black_24dp;
            final int car = R.drawable.ic_directions_car_black_24dp;
            // This hides the fuel share for every row, but the role branches below make it visible
            // again for category "2" rides given or shared.
            if(mindtree)
            {
                text5.setVisibility(View.GONE);
            }
            System.out.println("the menu category is out is "+pool.getCategory());
            pool.getCategory();
            pool.getFuelshare();
            text1.setText(pool.getFromLocation());
            text2.setText(pool.getToLocation());
            // A count of "-1" shows the searching text. Any other value is printed before "Users
            // found", for example "4 Users found".
            if(pool.getCount()!=null && pool.getCount().equalsIgnoreCase("-1"))
            {
                text10.setText("Finding matches..");
            }
            else{
                text10.setText(pool.getCount()+" Users found");
            }
            // Written on every row bind, so isri is "false" after any list is shown.
            LocalPreferenceManager.INSTANCE.putString("isri", "false");
            // The trip time is in seconds. The 1000L literal makes the product a long, so
            // converting to milliseconds cannot overflow int. For schedule rows the date part is
            // replaced below by day letters.
            text3.setText(Html.fromHtml(AndroidUtils.getFormattedTimeOnly(pool.getTime()*1000L))+ "      "+ Html.fromHtml(AndroidUtils.getFormattedYearMonth(pool.getTime()*1000L)));
            System.out.println("Rides activity" + pool.getTripId());
            // A null via or "0" hides the via line. Otherwise it reads, for example, "(Via: Ring
            // Road)".
            if(pool.getVia()!=null && !pool.getVia().equalsIgnoreCase("0")) {
                text4.setText("(Via: " + pool.getVia() + ")");
            }
            else {
                text4.setVisibility(View.GONE);
            }
            System.out.println("textt 4"+pool.getVia());
            // Status "2" marks the row Inactive and hides the fuel share and the user count. A
            // category "2" row whose role shows a fuel share makes it visible again below.
            if(pool.getStatus().equalsIgnoreCase("2"))
            {
                text8.setVisibility(View.VISIBLE);
                text8.setText("Inactive");
                text5.setVisibility(View.GONE);
                text10.setVisibility(View.GONE);
            }

            // Category "0" is a recurring schedule. scheduleDays is either "-1", meaning all seven
            // days, or a comma list of day numbers with 0 for Sunday through 6 for Saturday.
            // Tokens outside 0 to 6 are skipped, and letters keep the order of the string, so
            // "5,1" gives "FM".
            if(pool.getCategory().equalsIgnoreCase("0"))
            {
                sideview1.setBackgroundColor(Color.parseColor("#4285F4"));
                String daysOfWeek=pool.getScheduleDays();
                System.out.println("days of week"+daysOfWeek);
                int selected_days = 0;
                ArrayList<String> sc_days = new ArrayList<String>();
                // A blank scheduleDays adds no letters and leaves only the time on the line.
                if(!daysOfWeek.trim().equalsIgnoreCase("")) {
                    if (daysOfWeek.equalsIgnoreCase("-1")) {
                        sc_days.add("S");
                        sc_days.add("M");
                        sc_days.add("T");
                        sc_days.add("W");
                        sc_days.add("T");
                        sc_days.add("F");
                        sc_days.add("S");
                    } else if (!daysOfWeek.equalsIgnoreCase("")) {
                        String[] sch = daysOfWeek.split(",");
                        System.out.println("split days" + sch.length);
                        for (int i = 0; i < sch.length; i++) {
                            if (sch[i].trim().equalsIgnoreCase("0")) {
                                selected_days++;
                                sc_days.add("S");
                            }
                            if (sch[i].trim().equalsIgnoreCase("1")) {
                                selected_days++;
                                sc_days.add("M");
                            }
                            if (sch[i].trim().equalsIgnoreCase("2")) {
                                selected_days++;
                                sc_days.add("T");
                            }
                            if (sch[i].trim().equalsIgnoreCase("3")) {
                                selected_days++;
                                sc_days.add("W");
                            }
                            if (sch[i].trim().equalsIgnoreCase("4")) {
                                selected_days++;
                                sc_days.add("T");
                            }
                            if (sch[i].trim().equalsIgnoreCase("5")) {
                                selected_days++;
                                sc_days.add("F");
                            }
                            if (sch[i].trim().equalsIgnoreCase("6")) {
                                selected_days++;
                                sc_days.add("S");
                            }

                        }
                    }
                }
            // The list prints as "[M, T, W]". Removing commas, brackets and spaces leaves "MTW".
            String formatedString = sc_days.toString().replace(",", "").replace("[", "")
                    .replace("]", "").replace(" ", "").trim();
            // Only the exact sequence "MTWTF", for example from "1,2,3,4,5", becomes "Mon-Fri".
            // "0,1,2,3,4,5" stays "SMTWTF", and "-1" shows "SMTWTFS".
            if(formatedString.equalsIgnoreCase("MTWTF"))
            {
                text3.setText(Html.fromHtml(AndroidUtils.getFormattedTimeOnly(pool.getTime()*1000L))+
                        "      "+"Mon-Fri");
            }
            else {
                text3.setText(Html.fromHtml(AndroidUtils.getFormattedTimeOnly(pool.getTime()*1000L))+
                        "      "+formatedString);
            }
                text6.setText("Work Commute");
                text6.setTextColor(Color.parseColor("#51CF7C"));
            }
            else if(pool.getCategory().equalsIgnoreCase("1"))
            {
                sideview1.setBackgroundColor(Color.parseColor("#EA4436"));
                text6.setText("One Time    ");
                text6.setTextColor(Color.parseColor("#FE2E2E"));
            }
            else{
                text4.setVisibility(View.GONE);
                text6.setText("Intercity    ");
                text6.setTextColor(Color.parseColor("#2E2EFE"));
                sideview1.setBackgroundColor(Color.parseColor("#FBBC06"));
            }
             // Role 0 is giver, 1 is taker, and anything else is shown as both. A giver gets a car
             // icon for vehicle type 0 and a bike icon for any other type. A taker row leaves the
             // fuel share as set earlier.
             if(pool.getTripType()==0)
            {
                text7.setText("Ride Giver ");
                if(pool.getVehicle_type() ==0)
                {
                    text7.setCompoundDrawablesWithIntrinsicBounds(0,0,car,0);
                }
                else {
                    text7.setCompoundDrawablesWithIntrinsicBounds(0,0,bike,0);
                }
                // The fuel share is shown as "Rs." plus the stored value only on category "2"
                // rows. Every other category hides it for givers.
                if(pool.getCategory().equalsIgnoreCase("2")) {
                    text5.setVisibility(View.VISIBLE);
                    text5.setText("Rs."+ pool.getFuelshare());
                }
                else
                {
                    text5.setVisibility(View.GONE);
                }
            }
            else if (pool.getTripType()==1){
                text7.setText("Ride Taker");
            }
            else {
                text7.setText("Taking / Giving Ride");
                if(pool.getCategory().equalsIgnoreCase("2")) {
                    text5.setVisibility(View.VISIBLE);
                    text5.setText("Rs."+ pool.getFuelshare());
                }
                else
                {
                    text5.setVisibility(View.GONE);
                }
                text7.setTextSize(17);
            }
            // The listener keeps only the position, and menu looks the trip up when clicked, so it
            // acts on whatever the list holds at that position then.
            text11.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(final View v) {
                    menu(v,position);
                }});
            return v;
        }
        /**
         * Item visibility follows the row: category "0" gets Pause or Resume and no edit, and
         * every other category gets edit and no pause. The pause title is "Pause" for status "1"
         * and "Resume" otherwise. Change role is always shown, and fuel share editing is always
         * hidden.
         */
        public void menu(View v,final int position){
                final PoolObject pool = trip.get(position);
                PopupMenu popup = new PopupMenu(context,v);
                popup.getMenuInflater().inflate(R.menu.trip, popup.getMenu());
                menuV = popup.getMenu();
                System.out.println("the menu category is "+pool.getCategory());
                if(pool.getCategory().equalsIgnoreCase("0"))
                {
                    menuV.findItem(R.id.pause).setVisible(true);
                    menuV.findItem(R.id.action_edit).setVisible(false);
                }
                else {
                    menuV.findItem(R.id.action_edit).setVisible(true);
                    menuV.findItem(R.id.pause).setVisible(false);
                }
                if (pool.getStatus().equalsIgnoreCase("1")) {
                    menuV.findItem(R.id.pause).setTitle("Pause");
                } else {
                    menuV.findItem(R.id.pause).setTitle("Resume");
                }
                menuV.findItem(R.id.action_modify_fuel_share).setVisible(false);
                menuV.findItem(R.id.action_modify_type).setVisible(true);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        int item_id = item.getItemId();
                        switch(item_id)
                        {
                            case R.id.pause:
                                // Both titles set in menu pass this check, so in practice only a
                                // null trip skips the action.
                                if (pool != null && ((item.getTitle().toString().equalsIgnoreCase("Resume")) || item.getTitle().toString().equalsIgnoreCase("Pause"))) {
                                    progress = new ProgressDialog(context);
                                    progress.setCancelable(false);

                                    // Status "2" resumes with task "run", and any other status
                                    // pauses with task "pause". For a trip with id 42 and status
                                    // "2", the request is "sid=42&task=run".
                                    if (pool.getStatus().equalsIgnoreCase("2")) {
                                        progress.setMessage("Schedule Resumed");
                                        progress.show();
                                        Runnable progressRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                progress.cancel();
                                            }
                                        };
                                        playorpause = "run";
                                    } else {

                                        progress.setMessage("Schedule Pausing..");
                                        progress.show();
                                        // The paused toast appears right away, before the server
                                        // answers. The progress dialog stays until the
                                        // ScheduleWarningEvent handler dismisses it.
                                        Toast.makeText(context, "Schedule Paused", Toast.LENGTH_SHORT).show();
                                        playorpause = "pause";
                                    }

                                    String pcid = "sid=" + pool.getTripId() + "&task=" + playorpause;
                                    System.out.println("trip id resume" + pool.getTripId() + "task" + playorpause);
                                    JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
                                    // This menu sends code 11 to ScheduleJob for pause and resume,
                                    // and code 12 for deleting a schedule.
                                    jobManager.addJobInBackground(new ScheduleJob(pcid, 11));


                                }
                                break;
                            // The confirmation dialog warns that bookings will be cancelled. Only
                            // Yes creates progress_delete, which is why the DeleteTripEvents
                            // handler checks it for null.
                            case R.id.action_delete:
                                if (pool != null) {
                                    new AlertDialog.Builder(context)
                                            .setMessage("Any active booking for this trip will be cancelled and the users will be notified. Do you want to continue?")
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    progress_delete = new ProgressDialog(context);
                                                    progress_delete.setMessage("Deleting trips");
                                                    progress_delete.setCancelable(false);
                                                    progress_delete.show();
                                                    JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
                                                    if (pool != null) {
                                                        System.out.println("pool category is" + pool.getCategory());
                                                        // Schedules (category "0") are deleted through
                                                        // ScheduleJob with the id alone. Every other
                                                        // category goes through TripActionsJob on the
                                                        // DeleteTrip path with the trip id and role.
                                                        if (pool.getCategory().equalsIgnoreCase("0")) {
                                                            System.out.println("delete schedule");
                                                            try {
                                                                String pcid = "sid=" + pool.getTripId();
                                                                System.out.println("pool trip id" + pcid);
                                                                jobManager.addJobInBackground(new ScheduleJob(pcid, 12));
                                                                Toast.makeText(context, "Deleting Schedule..", Toast.LENGTH_SHORT).show();
                                                            }catch (Exception  e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            System.out.println("delete trip");
                                                            String authParams = URLConstants.formDeleteActiveTripParams(pool.getTripId(), pool.getTripType());
                                                            String deleteUrl = "/v2/application/DeleteTrip";
                                                            jobManager.addJobInBackground(new TripActionsJob(deleteUrl, authParams, 1, 0));
                                                        }
                                                    }
                                                }
                                            })
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                                break;
                            // Role 0 switches to 1, and any other role, including the shared role
                            // 2, switches to 0. The value goes in the fragment's modifytype field,
                            // where the Yes click picks it up.
                            case R.id.action_modify_type:
                                if (pool != null) {
                                    String message="";
                                    if (pool.getTripType()==0) {
                                        message="This will change your role to Ride Taker. Do you wish to continue?";
                                        modifytype=1;

                                    } else {
                                        message="This will change your role to Ride Giver. Do you wish to continue?";
                                        modifytype=0;
                                    }
                                    new AlertDialog.Builder(getActivity())
                                            .setMessage(message)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    System.out.println("trip id modify type" + pool.getTripId() + " tupe " + modifytype + " category " + pool.getCategory());
                                                    JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
                                                    // The category is parsed as an int here, so a
                                                    // non-numeric category throws NumberFormatException
                                                    // inside the click.
                                                    String param = URLConstants.modifytype(pool.getTripId(), modifytype, Integer.parseInt(pool.getCategory()));
                                                    jobManager.addJobInBackground(new ModifyTripTypejob(param));
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .show();
                                }
                                break;

                            // The stored time is split into hour, minute and day of month in the
                            // default time zone, then set on a calendar for now. Month, year and
                            // seconds therefore come from the current date. A trip at 14:30 on the
                            // 5th gives Hour 14 and "PM", so rout holds 2:30 PM on the 5th of this
                            // month.
                            case R.id.action_edit:
                                if (pool != null) {
                                    Long time = pool.getTime()*1000L;
                                    System.out.println("the time modify before "+time);

                                    SimpleDateFormat s_hour = new SimpleDateFormat("HH");
                                    String act_hour = s_hour.format(time);
                                    int Hour = Integer.parseInt(act_hour);
                                    SimpleDateFormat s_minuter = new SimpleDateFormat("mm");
                                    int Minute = Integer.parseInt(s_minuter.format(time));
                                    SimpleDateFormat s_date = new SimpleDateFormat("dd");
                                    int Date = Integer.parseInt(s_date.format(time));
                                    SimpleDateFormat s_am = new SimpleDateFormat("a");
                                    String act_am = s_am.format(time);
                                    System.out.println("the time modify value is "+Hour+" min "+Minute+" Date "+Date+" am "+act_am);

                                    Calendar rout = Calendar.getInstance();
                                    // Hour is 0–23 from "HH", so it goes into the 12-hour HOUR field
                                    // modulo 12. AM_PM is set afterwards from the "a" marker.
                                    rout.set(Calendar.HOUR, Hour % 12);
                                    rout.set(Calendar.MINUTE, Minute);
                                    rout.set(Calendar.DATE, Date);

                                    if (act_am.trim().equalsIgnoreCase("am"))
                                        rout.set(Calendar.AM_PM, Calendar.AM);
                                    else
                                        rout.set(Calendar.AM_PM, Calendar.PM);

                                    final Dialog dialog = new Dialog(context);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.modify_time);
                                    dialog.setTitle("Modify Time");


                                    // The helper is given the dialog and the starting calendar.
                                    // The button below reads its getStartTime result when clicked.
                                    dateTimeHelper = new DateTimeHelper2(context, dialog, rout);
                                    Button dialogButton = (Button) dialog.findViewById(R.id.modify_time_button);
                                    // if button is clicked, close the custom dialog
                                    dialogButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Calendar current_time = Calendar.getInstance();
                                            Long datetime = dateTimeHelper.getStartTime().getTimeInMillis();
                                            System.out.println("the time modify after--- " + datetime);

                                            // Only a time strictly after now is sent. It goes in
                                            // seconds, with the milliseconds cut off, so
                                            // 1700000000123 ms becomes 1700000000.
                                            if (current_time.getTimeInMillis() < datetime) {
                                                JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
                                                jobManager.addJobInBackground(new ModifyTripJob(pool.getTripId(), datetime/1000L, pool.getTripType()));
                                                dialog.dismiss();
                                            } else
                                                Toast.makeText(context, "Please enter a time greater than current time", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }
                                    });

                                    dialog.show();
                                }
                                break;
                        }
                        return true;

                    }

                });
                popup.show();
        }
        /**
         * Replaces the fragment's static match list, then writes the count into the text view the
         * event carries. A count of -1 leaves that text unchanged.
         */
        public void onEventMainThread(FetchTripMatchCountEvent instance) {
            match = instance.getNewMatchTrips();
            System.out.println("matchestrip called event");
            PoolObject pool_match = instance.getPoolobject();
            if (pool_match.getMatchescount() != -1) {
                instance.getTextfield().setText(pool_match.getMatchescount() + " User(s) Found");
            }
        }

        public void onEventMainThread(DeleteTripEvents instance) {
            if (progress_delete != null)
                progress_delete.dismiss();
            refreshTheFragment();
        }

        /**
         * mContext is the fragment's activity, set in onActivityCreated. Only "error" and
         * "success" are handled, and any other status is ignored.
         */
        public void onEventMainThread(StoprideEvent instance) {
                if(instance.getStatus().equalsIgnoreCase("error"))
                    Toast.makeText(mContext,instance.getMessage(),Toast.LENGTH_SHORT).show();
                else if (instance.getStatus().equalsIgnoreCase("success")) {
                    Toast.makeText(mContext, instance.getMessage(), Toast.LENGTH_SHORT).show();
                    // This compares strings, so only exactly "0.0" gets the no-transaction
                    // message. "0" or "0.00" falls through to the payment message.
                    if(instance.getDistance().equalsIgnoreCase("0.0")){
                        new AlertDialog.Builder(getActivity())
                                .setMessage("Ride distance was 0 Km. No transaction initiated")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }else {
                        new AlertDialog.Builder(getActivity())
                                .setMessage("The rider is notified to pay amount od Rs " + instance.getFueshare() + " of distance " + instance.getDistance() +" Km")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }

        }
        /**
         * Both modify events refetch the whole list instead of patching the changed row.
         */
        public void onEventMainThread(ModifiedTripEvent instance) {
            refreshTheFragment();
        }
        public void onEventMainThread(ModifiedFuelShareEvent instance) {
            refreshTheFragment();
        }

        private void addFetchScheduleJob() {

            JobManager jobManager = DorveRoApplication.getInstance().getJobManager();

            FetchScheduleJob fetchScheduleJob = new FetchScheduleJob();
            jobManager.addJobInBackground(fetchScheduleJob);
        }


        /**
         * Only stores the schedules on this adapter. Nothing in the row binding reads them.
         */
        public void onEventMainThread(FetchedScheduleEvents instance) {
            schedule_array = instance.getSchedules();
        }
        /**
         * A non-error status with playorpause "run" counts as a resume. Every other non-error
         * status takes the pause path. An error dismisses progress too; the other two paths
         * also refetch the trips.
         */
        public void onEventMainThread(ScheduleWarningEvent instance) {
            if (instance.getStatus().equalsIgnoreCase("error")) {
                progress.dismiss();
                new AlertDialog.Builder(getActivity())
                        .setMessage(instance.getMessage())
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            } else if (!instance.getStatus().equalsIgnoreCase("error") && (playorpause.equalsIgnoreCase("run"))) {
                System.out.println("resumed here");
                Toast.makeText(getActivity(), "Schedule Resumed", Toast.LENGTH_SHORT).show();
                progress.dismiss();
                refreshTheFragment();
            } else {
                System.out.println("pause here");
                progress.dismiss();
                refreshTheFragment();
            }
        }
        /**
         * Dismisses the dialog created by the delete confirmation. If no delete was started,
         * progress_delete is still null and this throws.
         */
        public void onEventMainThread(ScheduleEvent instance) {
            progress_delete.dismiss();
            refreshTheFragment();
        }
        /**
         * The fetch queued here ends in a FetchedTripEvents, whose adapter() call unregisters and
         * replaces this adapter.
         */
        public void refreshTheFragment() {
            addFetchTripsJob();
        }

    }
    /**
     * gcm.register blocks on the network, so it runs in doInBackground. The id is sent to the
     * backend and then stored. On an IOException nothing is stored, so the next onCreateView finds
     * no id and tries again.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // gcm is normally set in onCreateView before this is called. The check covers
                    // the case where it was not.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getActivity());
                    }
                    regid = gcm.register(SENDER_ID);
                    msg = "Device registered, registration ID=" + regid;

                    if (regid != null) {
                        sendRegistrationIdToBackend(regid);
                    }
                    storeRegistrationId(regid);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();

                }
                // The message is only logged in onPostExecute on the main thread. Neither outcome
                // is shown to the user.
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                Log.d("TripFragment", "onPostExecute " + msg);
            }

        }.execute(null, null, null);
    }

    /**
     * Called from the background thread in registerInBackground. The getActivity check covers a
     * fragment that was detached while registration was running. Reading the device id relies on
     * the phone-state permission.
     */
    public void sendRegistrationIdToBackend(String regid) {
        Log.d("TripFragment", "sending to regid to server " + regid);
        if (getActivity() != null && regid != null) {
            Konotor.getInstance(getActivity().getApplicationContext()).updateGcmRegistrationId(regid);
            TelephonyManager tManager = (TelephonyManager) getActivity().getSystemService(
                    Context.TELEPHONY_SERVICE);
            String uuid = tManager.getDeviceId();
            JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
            jobManager.addJobInBackground(new RegisterToGCMServer(uuid, regid));
        }

    }

    /**
     * getPreferences is private to the host activity's class, so an id stored here is visible only
     * to later instances of that same activity. The isgcmregistered flag is written along with it.
     */
    public void storeRegistrationId(String regId) {
        Log.d("TripFragment", "storing regid" + regid);
        if (getActivity() != null) {
            final SharedPreferences prefs = getActivity().getPreferences(
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PROPERTY_REG_ID, regId);
            editor.putBoolean("isgcmregistered", true);
            editor.commit();
            Log.d("Trip Fragment", "store registration id method");
        }

    }
    /**
     * Returns null when there is no host activity or no stored id, and an empty string only if the
     * preferences object is null. onCreateView treats both as not registered.
     */
    public String getRegistrationId() {
        String s = null;
        if (getActivity() != null) {
            SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
            if (prefs != null) {
                Log.d("Trip Fragment", "regid from shared prefs" + prefs.getString(PROPERTY_REG_ID, null));
                s = prefs.getString(PROPERTY_REG_ID, null);
            } else {
                s = "";
            }
        }
        return s;
    }

    /**
     * Returns true only on SUCCESS. A recoverable problem shows the Play Services dialog with
     * request code 9000, and any other problem is only logged. Both cases return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(),
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("Google play", "This device is not supported.");
            }
            return false;
        }
        return true;
    }
}
