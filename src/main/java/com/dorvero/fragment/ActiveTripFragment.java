/*
 * Shows the user's active trips in a list and lets each row be paused, resumed, retimed, given a
 * new role or deleted through a popup menu; each change is followed by a fresh getReport call that
 * redraws the list. onCreateView binds the views and starts GCM registration when no id is stored.
 * onActivityCreated starts the trip and fuel-share fetches and replays a ride stop left behind
 * while offline. That replay runs ridestopsertup, then sharestop, then stopRide or distacalulate
 * with stopRidewithdistance, and ends in clearRideData. onResume calls showPin, whose answer leads
 * either to a PIN popup or to a booked-trips job whose event starts the profile check. Job results
 * arrive as EventBus events, so registration in onCreate must be matched by unregistering this
 * fragment and its current adapter in onDestroy.
 */
package com.dorvero.fragment;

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
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.dorvero.BasicDetailsWithPhone;
import com.dorvero.HomeActivity;
import com.dorvero.NewTripActivity;
import com.dorvero.R;
import com.dorvero.event.FetchBookedEvent;
import com.dorvero.event.GetUserCommunityEvent;
import com.dorvero.event.IsFemaleEvent;
import com.dorvero.event.StoprideEvent;
import com.dorvero.helper.DateTimeHelper2;
import com.dorvero.job.DLFCheck;
import com.dorvero.job.FetchBookTripsJob;
import com.dorvero.job.IsFemaleJob;
import com.dorvero.job.RegisterToGCMServer;
import com.dorvero.object.Count;
import com.dorvero.object.FuelObject;
import com.dorvero.object.MatchPoolObject;
import com.dorvero.object.PaytmObject;
import com.dorvero.object.PoolObject;
import com.dorvero.object.ProfileObject;
import com.dorvero.object.ResponseObject;
import com.dorvero.object.RidesetupObject;
import com.dorvero.object.ScheduleObject;
import com.dorvero.object.ShowPinObject;
import com.dorvero.object.StopRideObject;
import com.dorvero.object.TripObject;
import com.dorvero.retro.ActiveTripAPI;
import com.dorvero.retro.GetTripCount;
import com.dorvero.retro.RetrofitAPIs;
import com.dorvero.retro.RideSetupAPI;
import com.dorvero.retro.ShowPinAPI;
import com.dorvero.retro.StopRideAPI;
import com.dorvero.retro.StopRideDistanceAPI;
import com.dorvero.server.Communicator;
import com.dorvero.service.LocationService;
import com.dorvero.sqlite.LocationDB;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Hosts the trip list, its adapter and every network call the rows trigger; all Retrofit calls are
 * enqueued, so their callbacks run later on the main thread and touch views that must still be
 * bound.
 */
public class ActiveTripFragment extends Fragment {
    
    /**
     * Fields of this block are assigned in some methods below but are not all read in this class.
     */
    String count;
    /**
     * Editor and startstop preferences are reassigned in onActivityCreated and clearRideData, so
     * each use works on the copy last fetched there.
     */
    SharedPreferences.Editor editor;
    int i;
    String playorpause = "";
    /**
     * Holds the last profile response, set by getProfileDetails before the photo-id checks read
     * it.
     */
    ProfileObject profileObj;
    SharedPreferences sharedPreferences;
    TextView text10;
    TextView text5;
    TextView text8;
    ArrayList al;
    /**
     * Current list adapter. The adapter registers itself with EventBus in its constructor, so the
     * old instance has to be unregistered whenever adapter() builds a new one and again in
     * onDestroy.
     */
    RidesCustomAdapter activeadapter;
    ListView list;
    TextView no_trip_text;
    PoolObject poolobject;
    private TextView emptyText;
    private Context mContext;
    Tracker t;
    ModifyFuelShareScheduleDialog modifyschedulesharediag;
    ProgressDialog progress_delete;
    ProgressDialog progress;
    /**
     * Progress dialog for the offline ride-stop chain. It is created in onActivityCreated only
     * when an offline booking id is found, and each callback of ridestopsertup, stopRide and
     * stopRidewithdistance dismisses it.
     */
    ProgressDialog stopprogress;

    /**
     * Trips from the last getReport response. The row click handler indexes it by list position,
     * so it must be the same list the adapter was built from; getReport replaces it and then calls
     * adapter().
     */
    public static ArrayList<TripObject> pool_array;
    public static ArrayList<MatchPoolObject> match;
    /**
     * Position and trip of the last tapped row, written just before TripMatchesFragment replaces
     * this fragment.
     */
    public static int pool_pos1;
    public static TripObject pool_pos;

    ArrayList<ScheduleObject> schedule_array;
    public static ArrayList<PoolObject> trip_array;
    /**
     * Trip of the row most recently drawn by getView; it is overwritten for each row bound, so
     * after a redraw it holds whichever row was drawn last.
     */
    TripObject pool;
    GoogleCloudMessaging gcm;
    /**
     * Starts empty, is filled from preferences in onCreateView and is overwritten on the worker
     * thread by registerInBackground.
     */
    String regid = "";
    /**
     * Request code handed to the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Key for the GCM id in the activity's private preferences; storeRegistrationId writes it and
     * getRegistrationId reads it.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Sender id passed to gcm.register in registerInBackground.
     */
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    TextView paymentbottom;
    TextView bookcount;
    String bookedcount = "";
    /**
     * These flags are read from LocalPreferenceManager once, when the fragment object is
     * constructed. Later writes to the same keys, such as those made by the GetUserCommunityEvent
     * handler, are seen only by a new instance, which is why that handler restarts HomeActivity.
     */
    boolean payments = LocalPreferenceManager.INSTANCE.getBoolean("paymenttab", false);
    boolean viacom = LocalPreferenceManager.INSTANCE.getBoolean("isviacom", false);
    boolean fuelshare = LocalPreferenceManager.INSTANCE.getBoolean("fuelshare", true);
    boolean mindtree = LocalPreferenceManager.INSTANCE.getBoolean("ismINDTREE", false);
    boolean genpact = LocalPreferenceManager.INSTANCE.getBoolean("isGENPACT", false);
    boolean tatasteel = LocalPreferenceManager.INSTANCE.getBoolean("istatasteel", false);
    boolean iscorporate = LocalPreferenceManager.INSTANCE.getBoolean("iscorporate", false);
    boolean isemailreg = LocalPreferenceManager.INSTANCE.getBoolean("isemail", false);
    boolean isapartment = LocalPreferenceManager.INSTANCE.getBoolean("isApartment", false);
    /**
     * Role the change-role dialog will send. The menu sets it to the opposite of the trip's
     * current type (0 shown as Ride Giver, 1 as Ride Taker) before showing the dialog, and the Yes
     * button reads it.
     */
    int modifytype = 0;
    ImageView addtripimage;
    TextView mcount;
    /**
     * Spinner and status text shared by every action; each network callback hides them again, on
     * success or failure.
     */
    TextView loadingtxt;
    ProgressBar loading;


    /**
     * Inflates the list layout and binds the widgets used by every later step; onActivityCreated
     * looks some of them up again from getView(). GCM setup happens here, before any data is
     * fetched.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_list, container, false);
        list = (ListView) rootView.findViewById(R.id.listview);
        addtripimage = (ImageView) rootView.findViewById(R.id.fabbutton);
        paymentbottom = (TextView) rootView.findViewById(R.id.payment);
        bookcount = (TextView) rootView.findViewById(R.id.bookedcount);
        no_trip_text = (TextView) rootView.findViewById(R.id.no_trip_text);
        loading = (ProgressBar) rootView.findViewById(R.id.progProf);
        loadingtxt = (TextView) rootView.findViewById(R.id.loadingtext);
        // With the viacom flag set, the empty-state text gets a different circle background.
        if (viacom)
        {
            // API levels above JELLY_BEAN use setBackground with a Drawable; JELLY_BEAN and below
            // take the setBackgroundResource path.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                //enable for higher version
                no_trip_text.setBackground(getResources().getDrawable
                        (R.drawable.vicomcircle));}
            else {
                no_trip_text.setBackgroundResource(R.drawable.vicomcircle);
            }
        }

        // The list stays hidden until adapter() sets it VISIBLE, so rows appear only once a trip
        // response has been turned into an adapter.
        list.setVisibility(View.INVISIBLE);
        // Check device for Play Services APK. If check succeeds, proceed with
        // GCM registration.
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(getActivity());
            // getRegistrationId gives null when the activity is gone or no id is stored;
            // registration runs for a null or blank id, and a stored id skips the network round
            // trip.
            regid = getRegistrationId();
            if (regid == null || regid.trim().isEmpty()) {
                registerInBackground();
            }
        } else {
            // Without Play Services no GCM client is created, and checkPlayServices has already
            // shown the recovery dialog when the error allows one.
            Log.i("Checking google play", "No valid Google Play Services APK found.");
        }
        return rootView;
    }



    /**
     * Runs each time the screen returns to the foreground. When online, showPin asks the server
     * whether the PIN popup must be shown; its answer also decides whether the booked-trips fetch
     * and the profile check run.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity)getActivity()).showDrawerToggle();
        if(isDeviceOnline())
        {
            showPin();
        }
        else
        {
            Toast.makeText(getActivity(),"Please check your internet connectivity",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The PIN popup is added under the tag showpinpopup by showPin. Dismissing it on pause
        // leaves the next onResume's showPin call to decide afresh whether it appears.
        DialogFragment myFragment = (DialogFragment)getFragmentManager().findFragmentByTag("showpinpopup");

        if (myFragment != null && myFragment.isVisible()) {
            myFragment.dismiss();
        }
    }

    /**
     * Second stage of setup, run once the view exists: starts the fetches, wires the click
     * handlers and replays a pending offline ride stop. mContext is set here, and the toasts and
     * dialogs in later callbacks rely on it, so this has to run before any of them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mContext = getActivity();
        emptyText = (TextView) getView().findViewById(android.R.id.empty);
        list = (ListView) getView().findViewById(R.id.listview);
        // Lets the fragment take part in the options menu of the host activity.
        setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);
        // When online, getReport loads the trips while the spinner and Fetching text stay visible
        // until its callback hides them. Fuel-share rates are fetched only while the isfuel
        // preference is true, which is also its default; getfuelshare sets it false on success, so
        // the fetch runs once until that key is reset.
        if(isDeviceOnline())
        {
            getReport();
            loading.setVisibility(View.VISIBLE);
            loadingtxt.setText("Fetching Active Trips...");
            loadingtxt.setVisibility(View.VISIBLE);
            if(LocalPreferenceManager.INSTANCE.getBoolean("isfuel",true)) {
                getfuelshare();}
        }
        // The female-count job is queued only when the genpact flag is set and the hour is after
        // 19 or before 7. At 19:45 HOUR_OF_DAY is 19 and nothing is queued; at 20:10 it is 20 and
        // the job starts; at 06:59 it is 6 and the job starts. The result comes back as
        // IsFemaleEvent.
        Calendar c = Calendar.getInstance();
        al = new ArrayList<>();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if (((hour > 19) || (hour < 7)) && (genpact)) {
            JobManager jobManager = DorveRoApplication.getInstance().getJobManager();

            // Forms the request parameters in URLConstants ahead of queuing the job.
            URLConstants.formFemaleCountParams();
            jobManager.addJobInBackground(new IsFemaleJob());
        }


        // Fresh lists replace whatever an earlier instance left in the static fields; pool_array
        // is swapped for the server list when getReport succeeds.
        pool_array = new ArrayList<TripObject>();
        match = new ArrayList<MatchPoolObject>();
        schedule_array = new ArrayList<ScheduleObject>();
        // A tap opens the matches screen only for a trip with status 1; any other status,
        // including the 2 that the adapter labels Inactive, shows an alert instead. The tapped
        // trip and its index go into the static fields before the replace. The
        // IndexOutOfBoundsException catch covers a tap on a position beyond the end of pool_array.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Sets the ischeck preference on each tap, before the status test.
                LocalPreferenceManager.INSTANCE.putBoolean("ischeck", true);
                try {
                    pool_pos = pool_array.get(position);
                    pool_pos1 = position;
                    if (pool_pos.getStatus() == 1) {
                        getFragmentManager().beginTransaction().replace(R.id.container,new TripMatchesFragment(),"tripmatches").commit();
                    } else {
                        new AlertDialog.Builder(getActivity())
                                .setMessage("This Work Commute is Inactive")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }


            }
        });
        // Opens PaytmFirstFragment in the container. The transaction is not added to the back
        // stack, so Back does not bring this fragment back through the fragment manager.
        paymentbottom.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                PaytmFirstFragment fragment2 = new PaytmFirstFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, fragment2);
                fragmentTransaction.commit();
            }
        });

        // bookcount becomes visible only after a FetchBookedEvent reports at least one booking;
        // tapping it opens BookedRide under the tag bookrides.
        bookcount.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {


                getFragmentManager().beginTransaction().replace(R.id.container, new BookedRide(), "bookrides").commit();
            }
        });
        // The add button and the empty-state text both start NewTripActivity and finish the host
        // activity, so this screen is not left under the new-trip form.
        addtripimage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent i = new Intent(getActivity(), NewTripActivity.class);
                                                startActivity(i);
                                                getActivity().finish();

                                            }
                                        }
        );

        no_trip_text.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent new_intent = new Intent(getActivity(), NewTripActivity.class);
                                                startActivity(new_intent);
                                                getActivity().finish();
                                            }
                                        }
        );

        // A ride stopped while offline leaves offlinebooking, offlinetopcid and offlinecategory in
        // the startstop preferences. When online and the booking id is not blank, the stop is
        // replayed with status stop; category falls back to 0 if its key is missing. clearRideData
        // removes these keys once the server answers the stop call with success or error, so the
        // replay is not repeated after that.
        if (isDeviceOnline())
        {
            sharedPreferences = getActivity().getSharedPreferences("startstop",Context.MODE_PRIVATE);
            String bookingval = sharedPreferences.getString("offlinebooking", "");
            String topcidval = sharedPreferences.getString("offlinetopcid","");
            int category=sharedPreferences.getInt("offlinecategory",0);
            System.out.println("offlinebooking is " + bookingval);
            if (bookingval.trim().length() != 0) {
                try {
                    // stopprogress must exist before ridestopsertup runs, because every callback
                    // of the chain dismisses it.
                    stopprogress = new ProgressDialog(mContext);
                    stopprogress.setMessage("stopping the Ride which Stopped when you where in offline");
                    stopprogress.show();
                    System.out.println("offlinebooking is inside" + bookingval);
                    ridestopsertup(bookingval, topcidval, "stop",category);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            Toast.makeText(getActivity(),"Please check your internet connectivity",Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Builds the route payload from the GPS points stored in LocationDB for this booking. routes
     * holds start (the first point), stop (the last point) and an empty intermediate list, while
     * the full point list goes into intermidiate. With no stored points both maps stay empty, so
     * obj is {} and json has length 0, which takes the stopRide path. bookingid must be a decimal
     * integer, or Integer.parseInt throws NumberFormatException.
     */
    public void sharestop(String topcid, String bookingid,int category) {
        LinkedHashMap routes = new LinkedHashMap();
        LinkedHashMap intermidiate = new LinkedHashMap();
        ArrayList start = new ArrayList();
        ArrayList stop = new ArrayList();
        ArrayList inter = new ArrayList();
        ArrayList<HashMap> values = new LocationDB(mContext).getallvalues(Integer.parseInt(bookingid));
        System.out.println("the sharestop value is " + values.toString());
        if (!values.isEmpty()) {
            start.add(values.get(0));
            stop.add(values.get(values.size() - 1));
            routes.put("start", start);
            routes.put("stop", stop);
            routes.put("intermediate", inter);
            intermidiate.put("intermediate", values);
        }
        // The JSONObject map constructor turns nested lists and maps into JSON arrays and objects,
        // which is what lets obj1.getJSONArray read the point list back.
        JSONObject obj = new JSONObject(routes);
        JSONObject obj1 = new JSONObject(intermidiate);
        System.out.println("the sharestop object is " + obj);
        JSONArray json = new JSONArray();
        if (obj1.has("intermediate")) {
            try {
                json = obj1.getJSONArray("intermediate");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        System.out.println("the sharestop object is ntermediate " + obj1 + " size" + " " + json.length());

        // With few recorded points the server works out the distance; otherwise it is summed here
        if (json.length() <= 10) {
            // For example, 8 stored points go to stopRide without a distance, exactly 10 still do,
            // and 11 points go through distacalulate, which sends the summed distance.
            stopRide(bookingid, topcid, obj,category);
        } else {
            try {
                distacalulate(obj1, bookingid, topcid, obj,category);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Adds up the distance field of every stored point and rounds the total to two decimals before
     * sending it with stopRidewithdistance. With points of 0.5, 1.25 and 2.004 the sum is about
     * 3.754, which formats to 3.75. A point without a numeric distance makes getDouble throw
     * JSONException, which reaches the catch in sharestop.
     */
    void distacalulate(JSONObject values, String bookingid, String topcid, JSONObject obj,int category) throws JSONException
    {
        float distance = 0;
        if (values.has("intermediate")) {
            System.out.println("the sharestop object enterd discal " + values);
            JSONArray json = values.getJSONArray("intermediate");
            for (int i = 0; i < json.length(); i++) {
                double dis = json.getJSONObject(i).getDouble("distance");
                distance += dis;
            }
            // US symbols keep a dot as the decimal separator, so Float.parseFloat can read the
            // formatted text back whatever the device locale.
            DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
            distance = Float.parseFloat(df.format(distance));
            stopRidewithdistance(bookingid, topcid, obj, distance,category);
            // The toast appears as soon as the request is queued, before the server answers.
            Toast.makeText(mContext, "The distance is " + distance + "\nsynchronizing the Details", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Sends the stop without a client-side distance: the route JSON goes URL-encoded, together
     * with the PCID, topcid, the two false flags as they stand, and the category. Error and
     * success answers both clear the stored ride data. Success then shows one of two alerts: a
     * zero-distance notice when the returned distance is the text 0.0, or the amount and distance
     * the rider is asked to pay. Any other status only dismisses the progress dialog.
     */
    public void stopRide(String bookingid, String topcid, JSONObject obj,int categoty) {

        final Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl("https://www.rideshare.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        StopRideAPI service = retrofit1.create(StopRideAPI.class);
        Call<StopRideObject> call = service.stopRide(bookingid, Communicator.getPCID
                (), topcid, android.net.Uri.encode(obj.toString()),false,false,categoty);
        call.enqueue(new Callback<StopRideObject>() {
            @Override
            public void onResponse(Response<StopRideObject> response, Retrofit retrofit) {
                try {
                    // Dismissed first so the dialog closes even if the body is null and the next
                    // line throws into the catch.
                    stopprogress.dismiss();
                    System.out.println("the retro ridesetup is " + response.body().getStatus());
                    if(response.body().getStatus().equalsIgnoreCase("error"))
                    {
                        Toast.makeText(mContext,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                        clearRideData(bookingid);
                    }
                    else if(response.body().getStatus().equalsIgnoreCase("success"))
                    {
                        Toast.makeText(mContext,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                        clearRideData(bookingid);
                        // The zero test compares text, so only a distance sent exactly as 0.0
                        // takes the no-transaction branch.
                        if(response.body().getDistance().equalsIgnoreCase("0.0"))
                        {
                            new AlertDialog.Builder(getActivity())
                                    .setMessage("Ride distance was 0 Km. No transaction initiated")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                        else
                        {
                            new AlertDialog.Builder(getActivity())
                                    .setMessage("The rider is notified to pay amount of Rs "+response.body().getAmount()+" of distance "+response.body().getDistance()+" Km" )
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                stopprogress.dismiss();
            }
        });

    }

    /**
     * Handles the same request and the same responses as stopRide, but through
     * StopRideDistanceAPI, adding the distance summed on the device before the category. It is
     * reached only from distacalulate, that is when more than 10 points were stored.
     */
    public void stopRidewithdistance(String bookingid, String topcid, JSONObject obj, double distance,int category) {

        final Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl("https://www.rideshare.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        StopRideDistanceAPI service = retrofit1.create(StopRideDistanceAPI.class);
        Call<StopRideObject> call = service.stopRide(bookingid, Communicator.getPCID
                (), topcid, android.net.Uri.encode(obj.toString()),false,false,distance,category);
        call.enqueue(new Callback<StopRideObject>() {
            @Override
            public void onResponse(Response<StopRideObject> response, Retrofit retrofit) {
                try {

                    stopprogress.dismiss();
                    if(response.body().getStatus().equalsIgnoreCase("error"))
                    {
                        Toast.makeText(mContext,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                        clearRideData(bookingid);
                    }
                    else if(response.body().getStatus().equalsIgnoreCase("success"))
                    {
                        Toast.makeText(mContext,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                        clearRideData(bookingid);
                        if(response.body().getDistance().equalsIgnoreCase("0.0"))
                        {
                            new AlertDialog.Builder(getActivity())
                                    .setMessage("Ride distance was 0 Km. No transaction initiated")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                        else
                        {
                            new AlertDialog.Builder(getActivity())
                                    .setMessage("The rider is notified to pay amount of Rs "+response.body().getAmount()+" of distance "+response.body().getDistance()+" Km" )
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                stopprogress.dismiss();
            }
        });

    }

    /**
     * First step of replaying a stop: reports status stop for the booking. On success the ride_int
     * counter of running rides drops by one and sharestop sends the route; on error sharestop
     * still runs but the counter is left alone. Any other status or a thrown exception dismisses
     * the dialog; any other status and a network failure also show a retry toast. In these cases
     * clearRideData is not reached, so the offline keys stay for the next onActivityCreated.
     */
    public void ridestopsertup(String bookingid, String topcid, String status,int category) {
        final Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl("https://www.rideshare.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RideSetupAPI service = retrofit1.create(RideSetupAPI.class);
        Call<RidesetupObject> call = service.getSetup(bookingid, Communicator.getPCID
                (), topcid, status);
        call.enqueue(new Callback<RidesetupObject>() {
            @Override
            public void onResponse(Response<RidesetupObject> response, Retrofit retrofit) {
                try {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        stopprogress.setMessage("Calculating Distance..");
                        // The dialog can no longer be cancelled, so it stays up while the route
                        // and distance are sent.
                        stopprogress.setCancelable(false);
                        int startcount = LocalPreferenceManager.INSTANCE.getInt("ride_int", 0);
                        // For example, ride_int 2 becomes 1, so clearRideData will keep the
                        // location service running; 1 becomes 0, and the full cleanup will run.
                        startcount =  startcount-1;
                        LocalPreferenceManager.INSTANCE.putInt("ride_int", startcount);
                        sharestop(topcid, bookingid,category);

                    } else if (response.body().getStatus().equalsIgnoreCase("error")) {
                        sharestop(topcid, bookingid,category);
                    } else {
                        stopprogress.dismiss();
                        Toast.makeText(mContext, "Please try After some time", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stopprogress.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                stopprogress.dismiss();
                Toast.makeText(mContext, "Please try After some time", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes what one finished ride left behind: its GPS points, its id in the liveRides set and
     * the three offline-stop keys. When ride_int is below 1 no ride is counted as running, so the
     * location service gets the stopforeground action, the counter key is removed, all stored
     * points are deleted and the whole startstop file is cleared. On the error path of
     * ridestopsertup the counter was not decremented, so the full cleanup runs there only if it
     * was already below 1.
     */
    public void clearRideData(String bookingid){
        new LocationDB(mContext).delbybooking(Integer.parseInt(bookingid));
        sharedPreferences = getActivity().getSharedPreferences("startstop", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        Set<String> liveRides = sharedPreferences.getStringSet("liveRides", null);
        liveRides.remove(bookingid);
        editor.putStringSet("liveRides", liveRides);
        editor.remove("offlinebooking").remove("offlinetopcid").remove("offlinecategory");
        editor.commit();
        int startint = LocalPreferenceManager.INSTANCE.getInt("ride_int", 0);
        System.out.println("the sharestop startcount " + startint);
        if (startint < 1) {
            // The service is told to leave the foreground through an intent action rather than
            // being stopped directly.
            Intent locationintent = new Intent(getActivity(),
                    LocationService.class);
            locationintent.setAction("stopforeground");
            getActivity().startService(locationintent);
            LocalPreferenceManager.INSTANCE.removeKey("ride_int");
            new LocationDB(mContext).delall();
            editor.clear().commit();
            System.out.println("the sharestop db deleted fully ");
        }

    }

    /**
     * Registers with EventBus before any job is queued, so the onEventMainThread handlers of this
     * class receive FetchBookedEvent, GetUserCommunityEvent and IsFemaleEvent. It also sets the
     * analytics screen name on the application tracker.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        t = ((DorveRoApplication) getActivity().getApplication())
                .getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
        t.setScreenName("Schedule fragment");
    }

    /**
     * The adapter is unregistered first because it registered itself independently; otherwise the
     * discarded adapter would stay registered and keep receiving StoprideEvent after this fragment
     * is gone.
     */
    @Override
    public void onDestroy() {
        if (activeadapter != null) {
            EventBus.getDefault().unregister(activeadapter);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Queues a DLFCheck job with the PCID parameters, tagged active; the other arguments are
     * passed as they stand. The handler below reacts only to results whose from value is active.
     */
    public void getcommunity() {

        JobManager jobManager1 = DorveRoApplication.getInstance().getJobManager();
        String params = URLConstants.formPcid();
        jobManager1.addJobInBackground(new DLFCheck(params,"3","","active"));

    }

    /**
     * Handles the community-check result. When from is active and status is 0, it sets
     * isapartcalled, so showPin stops calling getcommunity, along with ismINDTREE and isApartment,
     * sets login to false, and restarts HomeActivity so that new fragments read the changed flags.
     * Any other status is ignored.
     */
    public void onEventMainThread(GetUserCommunityEvent instance) {

        if (instance.getFrom().equalsIgnoreCase("active")) {
            if (instance.getStatus().equalsIgnoreCase("0")) {
                String s = instance.getEmail() + " - " + "Verified";
                Toast.makeText(getActivity(), "You are currently part of your community carpool group", Toast.LENGTH_LONG).show();
                LocalPreferenceManager.INSTANCE.putBoolean("isapartcalled", true);
                LocalPreferenceManager.INSTANCE.putBoolean("ismINDTREE", true);
                LocalPreferenceManager.INSTANCE.putBoolean("isApartment", true);
                LocalPreferenceManager.INSTANCE.putBoolean("login",false);
                Intent landingPage = new Intent(getActivity(), HomeActivity.class);
                startActivity(landingPage);
                getActivity().finish();
            }
        }

    }


    /**
     * Fetches the profile and enforces the photo-id rule only when none of the four organisation
     * flags tested on the first line is set. When the profile requires a photo id and the user did
     * not register by email: a stored photo id with status 3 leads to idnotapproved, a missing
     * photo id leads to noid, and in both cases a corporate mail status of 2 exempts the user. For
     * example, a photo id with status 3 and mail status 1 shows the rejection dialog; the same
     * with mail status 2 shows nothing.
     */
    public void getProfileDetails() {
        final Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl("https://www.rideshare.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitAPIs.getProfileAPI service = retrofit1.create(RetrofitAPIs.getProfileAPI.class);
        Call<ProfileObject> call = service.getProfile(Communicator.getPCID());
        call.enqueue(new Callback<ProfileObject>() {
            @Override
            public void onResponse(Response<ProfileObject> response, Retrofit retrofit) {
                try {
                    profileObj = response.body();

                    if (!mindtree&&!genpact&&!tatasteel&&!iscorporate){
                    if (profileObj.isPhotoidmandate()&&(!isemailreg)){
                        if (profileObj.getPhotoid() != null) {
                            if (profileObj.getIsStatus() == 3) {
                                if(profileObj.getCorporatemailStatus() == null || !profileObj.getCorporatemailStatus().equalsIgnoreCase("2")) {
                                    idnotapproved();
                                }
                            }

                        } else {
                            if(profileObj.getCorporatemailStatus() == null ||
                                    !profileObj.getCorporatemailStatus().equalsIgnoreCase("2")) {
                                noid();
                            }
                        }
                    }}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed call only logs and shows a retry toast; no dialog is shown, so the user
                // stays on this screen.
                System.out.println("the retro delete responce is failure " + t.getMessage());
                Toast.makeText(mContext, "Please try After some time", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both this dialog and idnotapproved set profile_completed to true when Ok is tapped, then
     * open BasicDetailsWithPhone with postlogin true and finish the host activity.
     */
    public void noid() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Your Security is Important to us. Please add your Government id or Corporate Email Address")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        LocalPreferenceManager.INSTANCE.putBoolean("profile_completed", true);

                        Intent landingPage = new Intent(getActivity(), BasicDetailsWithPhone.class);
                        landingPage.putExtra("postlogin", true);
                        startActivity(landingPage);
                        getActivity().finish();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void idnotapproved() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Sorry, your Photo ID has not been approved. Please update a clear picture")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        LocalPreferenceManager.INSTANCE.putBoolean("profile_completed", true);

                        Intent landingPage = new Intent(getActivity(), BasicDetailsWithPhone.class);
                        landingPage.putExtra("postlogin", true);
                        startActivity(landingPage);
                        getActivity().finish();
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }
    /**
     * Sets ispaid to true, then asks the server for the PIN state. A non-empty state is saved as
     * STATECODE and the PIN dialog fragment is shown under showpinpopup. Otherwise the community
     * check runs if the user has joined an apartment group and no check has yet reported success,
     * and the booked-trips job is queued. A failed call does nothing, so neither the popup nor the
     * booked-trips fetch happens until the next onResume.
     */
    public void showPin() {
        LocalPreferenceManager.INSTANCE.putBoolean("ispaid",true);
        final Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl("https://www.rideshare.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ShowPinAPI service = retrofit1.create(ShowPinAPI.class);
        Call<ShowPinObject> call = service.getShowPin(Communicator.getPCID());
        call.enqueue(new Callback<ShowPinObject>() {
            @Override
            public void onResponse(Response<ShowPinObject> response, Retrofit retrofit) {
                try {
                    if(response.body().getState() != null&&!response.body().getState().isEmpty())
                    {
                    LocalPreferenceManager.INSTANCE.putString("STATECODE",response.body().getState());
                    DialogFragment newFragment = PaymentotpDialogfragment.newInstance();
                    newFragment.show(getFragmentManager(), "showpinpopup");
                }else
                    {
                        if(LocalPreferenceManager.INSTANCE.getBoolean("isApartjoined",false)) {
                            if(!LocalPreferenceManager.INSTANCE.getBoolean("isapartcalled",false)) {
                                getcommunity();
                            }
                        }
                        addbookedtrips();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * The job's result arrives as FetchBookedEvent, handled below.
     */
    private void addbookedtrips() {
        JobManager jm = DorveRoApplication.getInstance().getJobManager();
        jm.addJobInBackground(new FetchBookTripsJob());
    }

    /**
     * Shows the booking count as a clickable label: a list of 3 gives 3 Bookings. An empty list
     * leaves the label as it was. Either way the profile check follows, so getProfileDetails runs
     * once after each booked-trips fetch.
     */
    public void onEventMainThread(FetchBookedEvent instance) {
        if(!instance.getBooked_trip_list().isEmpty())
        {
            bookcount.setVisibility(View.VISIBLE);
            bookcount.setText(String.valueOf(instance.getBooked_trip_list().size())+" Bookings");
        }
        getProfileDetails();
    }

    /**
     * Records whether the user has a wallet number. A non-null, non-blank mwnumber sets the paytm
     * preference to true; anything else sets it to false and shows the payment prompt at the
     * bottom of the screen. A failed call leaves both the preference and the prompt unchanged.
     */
    public void isPaytmUser(){
        final Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl("https://www.rideshare.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitAPIs.isPaytmAPI service = retrofit1.create(RetrofitAPIs.isPaytmAPI.class);
        Call<PaytmObject> call = service.getPaytm(Communicator.getPCID());
        call.enqueue(new Callback<PaytmObject>() {
            @Override
            public void onResponse(Response<PaytmObject> response, Retrofit retrofit) {
                try {
                    if(response.body().getMwnumber() != null&&!response.body().getMwnumber().equalsIgnoreCase("")&&
                            response.body().getMwnumber().trim().length() != 0)
                    {
                        LocalPreferenceManager.INSTANCE.putBoolean("paytm",true);
                    }else
                    {
                        paymentbottom.setVisibility(View.VISIBLE);
                        LocalPreferenceManager.INSTANCE.putBoolean("paytm",false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Loads the active trips, and is also called after each delete, role change, time change and
     * pause or resume to redraw the list. An empty list stores isri as false and shows the
     * empty-state text; while newtrip is true, which is also its default, it opens NewTripActivity
     * and finishes the host. A non-empty list becomes pool_array, runs the wallet check and
     * rebuilds the adapter.
     */
    public void getReport() {
        final Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl("https://www.rideshare.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ActiveTripAPI service = retrofit1.create(ActiveTripAPI.class);
        Call<ArrayList<TripObject>> call = service.getReport(Communicator.getPCID());
        call.enqueue(new Callback<ArrayList<TripObject>>() {
            @Override
            public void onResponse(Response<ArrayList<TripObject>> response, Retrofit retrofit) {
                try {
                    loadingtxt.setVisibility(View.GONE);

                    if (response.body().isEmpty()) {

                        LocalPreferenceManager.INSTANCE.putString("isri","false");
                        no_trip_text.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                        loading.setVisibility(View.GONE);
                        if(LocalPreferenceManager.INSTANCE.getBoolean("newtrip",true))
                        {
                            Intent i = new Intent(getActivity(), NewTripActivity.class);
                            startActivity(i);
                            getActivity().finish();
                        }


                    } else {
                        pool_array = response.body();
                        // The wallet check runs when payments is set or mindtree is clear, and
                        // isapartment is clear. The viacom test is separate, so with payments
                        // false, mindtree false, isapartment false and viacom true, isPaytmUser is
                        // called twice.
                        if ((payments || !mindtree)&&!isapartment) {
                            isPaytmUser();
                        }
                        if (viacom) {
                            isPaytmUser();
                        }
                       adapter();


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                loading.setVisibility(View.GONE);
                loadingtxt.setVisibility(View.GONE);
                Toast.makeText(mContext, "Please try After some time", Toast.LENGTH_SHORT).show();

            }
        });
    }




    /**
     * Fetches the match count for one row and writes it into that row's TextView, which the
     * callback captures. A count of -1 shows Finding Matches...; any other value, for example 4,
     * shows 4 Users found. getView calls this on every bind, so each redraw of a row sends another
     * request. A failure leaves the text as it was.
     */
    public void getcount(String tripid, final int type, int category, Long time, final TextView text10, final int position) {
        final Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl("https://www.rideshare.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GetTripCount service = retrofit1.create(GetTripCount.class);
        Call<Count> call = service.getCount(Communicator.getPCID(), tripid, time, type, category);
        call.enqueue(new Callback<Count>() {
            @Override
            public void onResponse(Response<Count> response, Retrofit retrofit) {
                try {
                    if (response.body().getMatchcount().equalsIgnoreCase("-1")) {
                        text10.setText("Finding Matches...");
                    } else {
                        text10.setText(response.body().getMatchcount() + " Users found");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Sends the count request again with the same arguments by forwarding to getcount.
     */
    void recall(final String tripid, final int type, final int category, final long time, final TextView text10, final int position) {
        getcount(tripid, type, category, time, text10, position);
    }



    /**
     * Saves the car and bike share values under iscar and isbike and sets isfuel to false, so
     * onActivityCreated skips this fetch from then on. A failure leaves isfuel true, so the next
     * creation of the fragment tries again.
     */
    public void getfuelshare() {
        final Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl("https://www.rideshare.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitAPIs.FuelShareAPI service = retrofit1.create(RetrofitAPIs.FuelShareAPI.class);
        Call<FuelObject> call = service.getfuel();
        call.enqueue(new Callback<FuelObject>() {
            @Override
            public void onResponse(Response<FuelObject> response, Retrofit retrofit) {
                try {
                    LocalPreferenceManager.INSTANCE.putString("iscar", response.body().getCarpoolshare());
                    LocalPreferenceManager.INSTANCE.putString("isbike", response.body().getBikepoolshare());
                    LocalPreferenceManager.INSTANCE.putBoolean("isfuel", false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }


    /**
     * Deletes a work-commute schedule by its id. Any parsed response, error status included, hides
     * the loading widgets and reloads the list; a failed call only hides them and shows a retry
     * toast.
     */
    public void DeleteSchedule(String sid) {
        final Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl("https://www.rideshare.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitAPIs.ScheduleDeleteAPI service = retrofit1.create(RetrofitAPIs.ScheduleDeleteAPI.class);
        Call<ResponseObject> call = service.deleteRide(sid);
        call.enqueue(new Callback<ResponseObject>() {
            @Override
            public void onResponse(Response<ResponseObject> response, Retrofit retrofit) {
                try {
                    loading.setVisibility(View.GONE);
                    loadingtxt.setVisibility(View.GONE);
                    getReport();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                loading.setVisibility(View.GONE);
                loadingtxt.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Please try After some time", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Deletes a one-time or intercity trip, sending the trip's type along with its id. The
     * response is handled the same way as in DeleteSchedule.
     */
    public void DeleteTrip(String tripid, int triptype) {
        final Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl("https://www.rideshare.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitAPIs.TripDeleteAPI service = retrofit1.create(RetrofitAPIs.TripDeleteAPI.class);
        Call<ResponseObject> call = service.deleteRide(Communicator.getPCID(), tripid, triptype);
        call.enqueue(new Callback<ResponseObject>() {
            @Override
            public void onResponse(Response<ResponseObject> response, Retrofit retrofit) {
                try {
                    loading.setVisibility(View.GONE);
                    loadingtxt.setVisibility(View.GONE);
                    getReport();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                loading.setVisibility(View.GONE);
                loadingtxt.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Please try After some time", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Sends task run or pause for a schedule. An error status shows the server's message in an
     * alert. After any parsed response the loading widgets are hidden and the list is reloaded, so
     * the row's Pause or Resume title follows the server's new status.
     */
    public void runPauseSchdule(String sid, String task) {
        final Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl("https://www.rideshare.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitAPIs.SchedulePauseAPI service = retrofit1.create(RetrofitAPIs.SchedulePauseAPI.class);
        Call<ResponseObject> call = service.pauseSchedule(sid, task);
        call.enqueue(new Callback<ResponseObject>() {
            @Override
            public void onResponse(Response<ResponseObject> response, Retrofit retrofit) {
                try {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        getReport();
                    } else if (response.body().getStatus().equalsIgnoreCase("error")) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage(response.body().getMessage())
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                    loading.setVisibility(View.GONE);
                    loadingtxt.setVisibility(View.GONE);
                    getReport();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                loading.setVisibility(View.GONE);
                loadingtxt.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Please try After some time", Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Sends the new role from modifytype, 0 or 1, with the trip's category, then reloads the list
     * so the row label and the menu reflect the change.
     */
    public void modifyRole(String tripid, int type, int categoty) {
        final Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl("https://www.rideshare.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitAPIs.ModifyRoleAPI service = retrofit1.create(RetrofitAPIs.ModifyRoleAPI.class);
        Call<ResponseObject> call = service.modifyRole(tripid, type, categoty);
        call.enqueue(new Callback<ResponseObject>() {
            @Override
            public void onResponse(Response<ResponseObject> response, Retrofit retrofit) {
                try {
                    loading.setVisibility(View.GONE);
                    loadingtxt.setVisibility(View.GONE);
                    getReport();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                loading.setVisibility(View.GONE);
                loadingtxt.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Please try After some time", Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * time is in seconds, as menu passes the chosen milliseconds divided by 1000. Success hides
     * the spinner and reloads the list.
     */
    public void modifyTripTime(String tripid, int type, long time, int categoty) {
        final Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl("https://www.rideshare.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitAPIs.ModifyTripTimeAPI service = retrofit1.create(RetrofitAPIs.ModifyTripTimeAPI.class);
        Call<ResponseObject> call = service.modifyTime(tripid, type, time, categoty);
        call.enqueue(new Callback<ResponseObject>() {
            @Override
            public void onResponse(Response<ResponseObject> response, Retrofit retrofit) {
                try {
                    loading.setVisibility(View.GONE);
                    getReport();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                loading.setVisibility(View.GONE);
                loadingtxt.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Please try After some time", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * True when an active network is connected or still connecting, so the calls made after this
     * check can still fail and end up in their onFailure callbacks.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) DorveRoApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Draws one row per trip, starts a match-count request for each row bound, and opens the row's
     * action menu, whose handlers call back into the fragment's network methods. It registers
     * itself with EventBus in its constructor to receive StoprideEvent, so whoever replaces or
     * discards it must unregister it, as adapter() and onDestroy do.
     */
    public class RidesCustomAdapter extends BaseAdapter implements ModifyTimeDialog.NoticeDialogListener {
        Context context;
        ArrayList<TripObject> trip;
        /**
         * Shadows the fragment's field of the same name; the pause handler in menu writes this
         * one.
         */
        String playorpause = "";
        View backcolor;
        Calendar calendar;
        Date parsedDate;
        /**
         * Row widgets are adapter fields reassigned on each getView; the row's click listener
         * captures position rather than these fields.
         */
        TextView text1, text2, text3, text4, text5, text6, text7, text8, text10,text11;
        ProgressDialog progress;
        ProgressDialog progress_delete;
        ModifyTimeDialog modifytimediag;
        ArrayList<ScheduleObject> schedule_array;
        DateTimeHelper2 dateTimeHelper;
        private Menu menuV;
        View sideview1;

        public RidesCustomAdapter(Context context, ArrayList<TripObject> trip) {
            this.context = context;
            // The list is kept by reference, so it is the same object as pool_array at
            // construction; a new response replaces pool_array and builds a new adapter rather
            // than changing this one.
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
            // Returns the index of the first element equal to item i, which is i unless
            // TripObject.equals matches an earlier element.
            return trip.indexOf(getItem(i));
        }

        /**
         * Inflates a new row on each call and fills it from the trip at position. Status 2 marks
         * the row Inactive and hides the fuel share and count. Category 0 is drawn as a work
         * commute with a blue bar and a days summary, 1 as one time with a red bar, and any other
         * value as intercity with a yellow bar and no via text. Type 0 is Ride Giver with a car or
         * bike icon, 1 is Ride Taker.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View v = null;
            // Writes the fragment's shared pool field; menu reads its own trip by position
            // instead.
            pool = trip.get(position);
            if (v == null) {
                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = mInflater.inflate(R.layout.activity_trip, null);}

            LinearLayout layout = (LinearLayout) v.findViewById(R.id.tablelinear);
            text1 = (TextView) v.findViewById(R.id.sourcetrip1);
            sideview1 = v.findViewById(R.id.img_priority);
            backcolor = v.findViewById(R.id.tablelinear);
            text2 = (TextView) v.findViewById(R.id.destinationtrip1);
            text3 = (TextView) v.findViewById(R.id.showtime);
            text4 = (TextView) v.findViewById(R.id.via);
            text5 = (TextView) v.findViewById(R.id.fuelshare);
            text6 = (TextView) v.findViewById(R.id.tripcategory);
            text7 = (TextView) v.findViewById(R.id.triptype);
            text8 = (TextView) v.findViewById(R.id.active);
            text10 = (TextView) v.findViewById(R.id.users);
            text11 = (TextView) v.findViewById(R.id.action_button);
            int bike = R.drawable.ic_motorcycle_black_24dp;
            int car = R.drawable.ic_directions_car_black_24dp;
            int category = pool.getCategory();
            String fuelshare = pool.getFuelshare();
            text1.setText(pool.getFrom());
            text2.setText(pool.getTo());
            // Starts an asynchronous count request for this row. The reply updates the TextView
            // captured here, which belongs to the row being bound.
            getcount(pool.getTripid(), pool.getType(), pool.getCategory(), pool.getTime(), text10, position);
            LocalPreferenceManager.INSTANCE.putString("isri","false");
            // Server times are in seconds, so they are multiplied by 1000 before being formatted
            // as milliseconds.
            text3.setText(Html.fromHtml(AndroidUtils.getFormattedTimeOnly(pool.getTime() * 1000)) + "      " +
                    Html.fromHtml(AndroidUtils.getFormattedYearMonth(pool.getTime() * 1000)));
            // The via text is hidden when via is null, 0 or empty.
            if (pool.getVia() == null || pool.getVia().equalsIgnoreCase("0") || pool.getVia().equalsIgnoreCase("")) {
                text4.setVisibility(View.GONE);
                } else {
                    text4.setText("(" + "Via: " + pool.getVia() + ")");
            }
            if (pool.getStatus() == 2) {
                text8.setVisibility(View.VISIBLE);
                text8.setText("Inactive");
                text5.setVisibility(View.GONE);
                text10.setVisibility(View.GONE);
            }

            if(pool.getCategory() == 0) {
                sideview1.setBackgroundColor(Color.parseColor("#4285F4"));
                // daysOfWeek is a comma list of day indexes, each turned into one letter: 1 to 5
                // give M T W T F, and 0 and 6 both give S. The value -1 stands for every day and
                // gives SMTWTFS. An empty string adds no letters, so only the time is shown.
                String daysOfWeek = pool.getDaysOfSchedule();
                ArrayList sc_days = new ArrayList();
                if (!daysOfWeek.trim().equalsIgnoreCase("")) {
                    if (daysOfWeek.equalsIgnoreCase("-1")) {
                        sc_days.add("S");
                        sc_days.add("M");
                        sc_days.add("T");
                        sc_days.add("W");
                        sc_days.add("T");
                        sc_days.add("F");
                        sc_days.add("S");
                    } else {
                        if (!daysOfWeek.equalsIgnoreCase("")) {
                            // Entries are trimmed before matching, so 1, 2 and 1,2 produce the
                            // same letters; anything outside 0 to 6 adds nothing.
                            String[] sch = daysOfWeek.split(",");
                            int selected_days = 0;
                            for (int i = 0; i < sch.length; i++) {
                                if (sch[i].trim().equalsIgnoreCase("0")) {
                                    ++selected_days;
                                    sc_days.add("S");
                                }
                                if (sch[i].trim().equalsIgnoreCase("1")) {
                                    ++selected_days;
                                    sc_days.add("M");
                                }
                                if (sch[i].trim().equalsIgnoreCase("2")) {
                                    ++selected_days;
                                    sc_days.add("T");
                                }
                                if (sch[i].trim().equalsIgnoreCase("3")) {
                                    ++selected_days;
                                    sc_days.add("W");
                                }
                                if (sch[i].trim().equalsIgnoreCase("4")) {
                                    ++selected_days;
                                    sc_days.add("T");
                                }
                                if (sch[i].trim().equalsIgnoreCase("5")) {
                                    ++selected_days;
                                    sc_days.add("F");
                                }
                                if (sch[i].trim().equalsIgnoreCase("6")) {
                                    ++selected_days;
                                    sc_days.add("S");
                                }
                            }
                        }

                    }
                }


                // ArrayList.toString gives [M, T, W, T, F]; removing the brackets, commas and
                // spaces leaves MTWTF.
                String formatedString =sc_days.toString().replace(",", "") //remove the commas
                        .replace("[", "")  //remove the left bracket
                        .replace("]", "") //remove the right bracket
                        .replace(" ", "")
                        .trim();
                // Only the exact string MTWTF, that is days 1 to 5 listed in order, becomes
                // Mon-Fri; the same days listed in another order keep their letters.
                if(formatedString.equalsIgnoreCase("MTWTF"))
                {
                    text3.setText(Html.fromHtml(AndroidUtils.getFormattedTimeOnly(pool.getTime() * 1000)) + "      " + "Mon-Fri");
                }else{

                    text3.setText(Html.fromHtml(AndroidUtils.getFormattedTimeOnly(pool.getTime() * 1000)) + "      " + formatedString);}
                text6.setText("Work Commute");
                text6.setTextColor(Color.parseColor("#51CF7C"));
            } else if (category == 1) {
                sideview1.setBackgroundColor(Color.parseColor("#EA4436"));
                text6.setText("One Time    ");
                text6.setTextColor(Color.parseColor("#FE2E2E"));
            } else {
                text4.setVisibility(View.GONE);
                text6.setText("Intercity    ");
                text6.setTextColor(Color.parseColor("#2E2EFE"));
                sideview1.setBackgroundColor(Color.parseColor("#FBBC06"));
            }
            // For a ride giver, vehicle type 0 shows the car icon and any other value shows the
            // bike. The fuel share appears only on intercity trips, category 2, and only when
            // neither mindtree nor iscorporate is set.
            if (pool.getType() == 0) {
                text7.setText("Ride Giver ");
                int vehicletype = pool.getVehicleType();
                if (vehicletype == 0) {
                    text7.setCompoundDrawablesWithIntrinsicBounds(0, 0, car, 0);
                } else {
                    text7.setCompoundDrawablesWithIntrinsicBounds(0, 0, bike, 0);
                }
                if (pool.getCategory() == 2) {
                    if (mindtree || iscorporate) {
                        text5.setVisibility(View.GONE);
                    } else {
                        text5.setVisibility(View.VISIBLE);
                        text5.setText("Rs." + pool.getFuelshare());
                    }
                } else {
                    text5.setVisibility(View.GONE);
                }
            } else if (pool.getType() == 1) {
                text7.setText("Ride Taker");
            }

            // position is final and captured here, so the menu opens for this row's trip even
            // after later rows have overwritten the adapter fields.
            text11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                menu(view,position);
                }
            });

                return v;


    }

    /**
     * Builds the popup for the trip at position. Work commutes (category 0) show Pause or Resume
     * and Modify Schedule, the latter hidden when tatasteel is set, but not Edit; other categories
     * show Edit only. Every row hides the fuel-share item and shows the role change.
     */
    public void menu(final View view, final int position)
    {
        final TripObject pool = trip.get(position);
        PopupMenu popup = new PopupMenu(context, view);

        //Inflating the Popup using xml file
        popup.getMenuInflater()
                .inflate(R.menu.trip, popup.getMenu());
        menuV = popup.getMenu();
        if(pool.getCategory() == 0) {
            menuV.findItem(R.id.pause).setVisible(true);
            menuV.findItem(R.id.action_edit).setVisible(false);
            if (tatasteel) {
                menuV.findItem(R.id.modify_schedule).setVisible(false);
            }
        }else
        {
            menuV.findItem(R.id.action_edit).setVisible(true);
            menuV.findItem(R.id.pause).setVisible(false);
            menuV.findItem(R.id.modify_schedule).setVisible(false);
        }
        // The pause item's title reads Pause for status 1 and Resume for any other status; its
        // click handler acts only on one of these two titles.
        if(pool.getStatus() == 1 )
        {
            menuV.findItem(R.id.pause).setTitle("Pause");
        }
        else
        {
            menuV.findItem(R.id.pause).setTitle("Resume");
        }
        menuV.findItem(R.id.action_modify_fuel_share).setVisible(false);
        menuV.findItem(R.id.action_modify_type).setVisible(true);

        //registering popup with OnMenuItemClickListener

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        int item_id = item.getItemId();
                        switch (item_id) {

                            // Only work commutes act here: the schedule's fields go as extras to
                            // NewTripActivity, and the host activity finishes if the fragment is
                            // still attached.
                            case R.id.modify_schedule:
                                Intent modifyintent = new Intent(getActivity(), NewTripActivity.class);
                                if (pool.getCategory() == 0) {
                                    loadingtxt.setVisibility(View.VISIBLE);
                                    loadingtxt.setText("Loading..");
                                    modifyintent.putExtra("sid", pool.getTripid());
                                    modifyintent.putExtra("from", pool.getFrom());
                                    modifyintent.putExtra("to", pool.getTo());
                                    modifyintent.putExtra("via", pool.getVia());
                                    modifyintent.putExtra("type", pool.getType());
                                    modifyintent.putExtra("vehicle", pool.getVehicleType());
                                    modifyintent.putExtra("time", pool.getTime());
                                    modifyintent.putExtra("fuelshare", pool.getFuelshare());
                                    if(getActivity() != null) {
                                        getActivity().startActivity(modifyintent);
                                        getActivity().finish();
                                    }


                                }

                                break;
                            // Status 2 sends run; any other status sends pause, and the Schedule
                            // Paused toast shows before the server answers. An error answer is
                            // shown by runPauseSchdule's alert.
                            case R.id.pause:
                                if (pool != null) {

                                    if (item.getTitle().toString().equalsIgnoreCase("Resume") ||
                                            item.getTitle().toString().equalsIgnoreCase("Pause")) {
                                        loading.setVisibility(View.VISIBLE);
                                        loadingtxt.setVisibility(View.VISIBLE);
                                        if (pool.getStatus() == 2) {
                                            loadingtxt.setText("Resuming..");
                                            playorpause = "run";
                                        } else {


                                            loadingtxt.setText("pausing..");
                                            Toast.makeText(context, "Schedule Paused", Toast.LENGTH_SHORT).show();
                                            playorpause = "pause";
                                        }
                                        runPauseSchdule(pool.getTripid(), playorpause);

                                    }
                                }
                                break;

                            // modifytype is set to the opposite role before the dialog shows; only
                            // Yes sends it, together with the spinner and the Modifying role text.
                            case R.id.action_modify_type:
                                if (pool != null) {
                                    String message = "";
                                    if (pool.getType() == 0) {
                                        message = "This will change your role to Ride Taker. Do you wish to continue?";
                                        modifytype = 1;
                                    } else {
                                        modifytype = 0;
                                        message = "This will change your role to Ride Giver. Do you wish to continue?";
                                    }
                                    new AlertDialog.Builder(getActivity())
                                            .setMessage(message)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {

                                                    loading.setVisibility(View.VISIBLE);
                                                    loadingtxt.setVisibility(View.VISIBLE);
                                                    loadingtxt.setText("Modifying role..");
                                                    modifyRole(pool.getTripid(), modifytype, pool.getCategory());
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                                }
                                break;

                            // Rebuilds a Calendar for the trip's time by formatting the hour with
                            // KK (0 to 11), the minute, the day and the am or pm marker, then
                            // setting them back. A trip at 18:30 formats as hour 06, minute 30 and
                            // PM; setting HOUR 6 with PM gives back 18:30. The resulting Calendar
                            // seeds DateTimeHelper2 in the time dialog.
                            case R.id.action_edit:
                                if (pool != null) {
                                    Long time = pool.getTime() * 1000L;

                                    SimpleDateFormat hour = new SimpleDateFormat("KK");
                                    String act = hour.format(time);
                                    int Hour = Integer.parseInt(act);
                                    SimpleDateFormat minute = new SimpleDateFormat("mm");
                                    String actmin = minute.format(time);
                                    int Minute = Integer.parseInt(actmin);
                                    SimpleDateFormat date = new SimpleDateFormat("dd");
                                    String actdate = date.format(time);
                                    int Date = Integer.parseInt(actdate);
                                    SimpleDateFormat am = new SimpleDateFormat("a");
                                    String actam = am.format(time);

                                    Calendar rout = Calendar.getInstance();
                                    rout.setTimeInMillis(time);
                                    rout.set(Calendar.HOUR, Hour);
                                    rout.set(Calendar.MINUTE, Minute);
                                    rout.set(Calendar.DATE, Date);
                                    if (actam.trim().equalsIgnoreCase("am")) {

                                        rout.set(Calendar.AM_PM, Calendar.AM);

                                    } else {

                                        rout.set(Calendar.AM_PM, Calendar.PM);

                                    }
                                    //now modify the time
                                    final Dialog dialog = new Dialog(context);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.modify_time);
                                    dialog.setTitle("Modify Time");
                                    dateTimeHelper = new DateTimeHelper2(context, dialog, rout);

                                    Button dialogButton = (Button) dialog.findViewById(R.id.modify_time_button);
                                    // if button is clicked, close the custom dialog
                                    dialogButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loading.setVisibility(View.VISIBLE);
                                            Calendar current_time = Calendar.getInstance();
                                            Long datetime = dateTimeHelper.getStartTime().getTimeInMillis();
                                            if (current_time.getTimeInMillis() < datetime) {
                                                modifyTripTime(pool.getTripid(), pool.getType(), datetime / 1000L, pool.getCategory());
                                                dialog.dismiss();
                                            } else {

                                                Toast.makeText(context, "Please enter a time greater than current time", Toast.LENGTH_SHORT).show();
                                            }
                                            dialog.dismiss();
                                        }
                                    });

                                    dialog.show();
                                }
                                break;
                            // After confirmation, a work commute (category 0) is removed with
                            // DeleteSchedule using its trip id; any other category goes to
                            // DeleteTrip with the trip id and type.
                            case R.id.action_delete:
                                if (pool != null) {

                                    new AlertDialog.Builder(context)
                                            .setMessage("Any active booking for this trip will be cancelled and the users will be notified. Do you want to continue?")
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (pool != null) {
                                                        loading.setVisibility(View.VISIBLE);
                                                        loadingtxt.setVisibility(View.VISIBLE);
                                                        loadingtxt.setText("Deleting..");
                                                        if (pool.getCategory() == 0) {
                                                            try {
                                                                String s = "sid" + "=" + pool.getTripid();
                                                                DeleteSchedule(pool.getTripid());
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                        } else {
                                                            DeleteTrip(pool.getTripid(), pool.getType());
                                                        }
                                                    }
                                                }
                                            })
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                                break;

                        }
                        return true;
                    }
                }

        );

        popup.show();
    }

    /**
     * Receives StoprideEvent through the adapter's own EventBus registration and shows the same
     * toast and alerts as stopRide's callback, taking the amount from getFueshare. Unlike
     * stopRide, it does not clear the stored ride data.
     */
    public void onEventMainThread(StoprideEvent instance) {
            if(instance.getStatus().equalsIgnoreCase("error"))
            {
                Toast.makeText(mContext,instance.getMessage(),Toast.LENGTH_SHORT).show();
            }
            else if(instance.getStatus().equalsIgnoreCase("success"))
            {
                Toast.makeText(mContext,instance.getMessage(),Toast.LENGTH_SHORT).show();
                if(instance.getDistance().equalsIgnoreCase("0.0"))
                {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("Ride distance was 0 Km. No transaction initiated")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                }
                else
                {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("The rider is notified to pay amount of Rs "+instance.getFueshare()+" of distance "+instance.getDistance()+" Km" )
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                }

            }
        }

    }


    /**
     * A female result shows the restriction dialog fragment under its tag; any other result does
     * nothing.
     */
    public void onEventMainThread(IsFemaleEvent instance){
        if(instance.isFemale()){
            DialogFragment newFragment = Genpactrestrict.newInstance();
            newFragment.show(getFragmentManager(), "ganpactfemale");
        }
    }

    /**
     * Replaces the adapter. The old one is unregistered first, so a discarded adapter does not go
     * on handling StoprideEvent. After that the list is shown and the spinner hidden.
     */
    public void adapter(){
        if (activeadapter != null) {
            EventBus.getDefault().unregister(activeadapter);
        }
        activeadapter = new RidesCustomAdapter(getActivity(), pool_array);
        list.setAdapter(activeadapter);
        loading.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
    }

    /**
     * Registers with GCM on an AsyncTask worker thread, because gcm.register blocks on the
     * network. On success the id is sent to the backend and stored. An IOException only produces
     * the logged message; nothing is stored, so the next onCreateView tries again.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            public String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getActivity());
                    }
                    regid = gcm.register(SENDER_ID);
                    msg = "Device registered, registration ID=" + regid;

                    // Send the registration ID to the server so it can push messages to this device.
                    if (regid != null) {
                        sendRegistrationIdToBackend(regid);
                    }

                    // Persist the regID - no need to register again.
                    storeRegistrationId(regid);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }


            protected void onPostExecute(String msg) {
                Log.d("TripFragment", "onPostExecute " + msg);
            }
        }.execute(null, null, null);
    }


    /**
     * Does nothing once the fragment is detached. Otherwise the id goes to Konotor and a
     * RegisterToGCMServer job is queued with the telephony device id. getDeviceId needs the
     * READ_PHONE_STATE permission; without it the exception is caught and printed, and no job is
     * queued.
     */
    public void sendRegistrationIdToBackend(String regid) {
        try {
            Log.d("TripFragment", "sending to regid to server " + regid);
            if (getActivity() != null && regid != null) {
                Konotor.getInstance(getActivity().getApplicationContext()).updateGcmRegistrationId(regid);
                TelephonyManager tManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                String uuid = tManager.getDeviceId();
                JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
                jobManager.addJobInBackground(new RegisterToGCMServer(uuid, regid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes to getActivity().getPreferences, the private file of the host activity, which is also
     * where getRegistrationId reads; an id stored from a different activity would not be found
     * there.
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
     * Gets the current registration id for application on GCM service.
     *
     * @return registration id, or null if none has been stored yet.
     */
    public String getRegistrationId() {
        // Also returns null when the fragment is detached; the empty string is returned only if
        // getPreferences gives null.
        String registrationId = null;
        if (getActivity() != null) {
            final SharedPreferences prefs = getActivity().getPreferences(
                    Context.MODE_PRIVATE);
            if (prefs != null) {
                Log.d("Trip Fragment", "regid from shared prefs" + prefs.getString(PROPERTY_REG_ID, null));
                registrationId = prefs.getString(PROPERTY_REG_ID, null);

            } else {
                registrationId = "";
            }
        }
        return registrationId;
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If it
     * doesn't, display a dialog that allows users to download the APK from the
     * Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        // Any code other than SUCCESS returns false, which skips GCM setup in onCreateView; a
        // recoverable error shows the Play Services dialog first, with
        // PLAY_SERVICES_RESOLUTION_REQUEST as its request code.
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
