/*
 * Shows the ride matches for one of the user's trips and lets the user book, call, message or
 * inspect a matched rider. onActivityCreated picks a trip id from ActiveTripFragment's or
 * NotificationFragment's current selection, and getReport loads that trip. trips() then fills the
 * header and calls getmatches, which splits the server's matches into top and in-route lists by
 * overlap percentage, and populateNewPoolAdapter binds the chosen list to PoolAdapterNew. Booking
 * runs from a row's Book button through book_values, book_date, booktrip and RideBook, with the
 * result handled in the Retrofit callback or in the BookTripsEvent handler. The fragment and its
 * inner adapter share state in fragment fields (dialogtime, btn_goforride, position1, book_role,
 * paytm, picture), and background job results arrive through EventBus between register in onCreate
 * and unregister in onDestroy.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.HomeActivity;
import com.dorvero.NewChatActivity;
import com.dorvero.ProfileMatch;
import com.dorvero.R;
import com.dorvero.event.BookTripsEvent;
import com.dorvero.event.FetchBookedEvent;
import com.dorvero.event.FetchedProfileEvents;
import com.dorvero.event.ImageEvent;
import com.dorvero.event.IsAPayTmevent;
import com.dorvero.helper.DateTimeHelperDialog;
import com.dorvero.job.AddLocationJob;
import com.dorvero.job.FetchProfileInfo;
import com.dorvero.job.FetchTripMatchesJob;
import com.dorvero.job.ImageDownloadJob;
import com.dorvero.job.PaymentPayTmJob;
import com.dorvero.job.UserSmsorCallJob;
import com.dorvero.object.BookedObject;
import com.dorvero.object.PaytmObject;
import com.dorvero.object.PoolObject;
import com.dorvero.object.Profile;
import com.dorvero.object.ResponseObject;
import com.dorvero.object.TripMatchObject;
import com.dorvero.object.TripObject;
import com.dorvero.retro.BookRideAPI;
import com.dorvero.retro.BookedRideAPI;
import com.dorvero.retro.RetrofitAPIs;
import com.dorvero.retro.TripMatchAPI;
import com.dorvero.retro.TripMatchListAPI;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * ListFragment whose default list area is swapped for a trip header in onCreateView. Each network
 * method builds its own Retrofit instance with a Gson converter and enqueues the call, so results
 * come back later through callbacks that update the header, the adapter and the shared fields.
 */
public class TripMatchesFragment extends ListFragment {

	private Context mContext;
	/**
	 * Header views found in onCreateView; the tab click listeners and the match result handlers
	 * both write to them.
	 */
	TextView source,destination,dateView,status_of_matches,status_txt,typeTripView,status_of_matches_inroure;
	TextView bookedcount;
	private Profile profileObj;
	/**
	 * role is the match type sent to getmatches, set by trips() from the trip type and by the
	 * filter menu. filter_role picks the list to show, 0 for top matches and 10 for in-route.
	 * book_role is the type sent to RideBook, 0 when the user offers the ride and 1 when taking
	 * it.
	 */
	int role,filter_role,book_role;
	ProgressDialog progress;
	/**
	 * Both lists are replaced by every getmatches response and stay null until the first response
	 * arrives; populateNewPoolAdapter checks for that null before binding.
	 */
	ArrayList<TripMatchObject> newMatchesObjectArray,newMatchesObjectArrayinroute;
	/**
	 * The user's own trip as returned by getReport; index position, or 0 in the adapter, is read
	 * as the trip whose matches are shown.
	 */
	ArrayList<TripObject> trip_details;
	ListView lv;
	private PoolAdapterNew  new_pool_adapter;
	DateTimeHelperDialog dateTimeHelper;
	 /**
	  * Booking dialog built by book_values for each Book tap; book_date hands it to
	  * DateTimeHelperDialog, and RideBook and the BookTripsEvent handler dismiss it.
	  */
	 Dialog dialogtime;
	/**
	 * Recomputed for every row in populateView from the user's trip distance and that row's
	 * overlap percentage.
	 */
	float distanceOverlap;
	/**
	 * Confirm button of the most recent booking dialog; bookonactive and bookinactive toggle it
	 * while a request is pending.
	 */
	TextView btn_goforride;
	/**
	 * position1 holds the adapter index of the row whose Book button was tapped last, and booktrip
	 * reads it when the dialog is confirmed.
	 */
	int position1,incount;
	int count;
	View drawerlayout;
	ViewGroup header;
	private ViewHolder holder;
	private Menu menuV;
	 /**
	  * Index into trip_details; nothing in this class assigns it after this initializer, so the
	  * first trip is always the one used.
	  */
	 int position = 0;
	 public boolean isSpinnerUpdated = false;
	 boolean block=false;
	 /**
	  * Set to true by checkPaytmUser or IsAPayTmevent once a wallet number is known, and never
	  * reset here; the Book click reads it to decide between booking and the wallet-link dialog.
	  */
	 boolean paytm = false;
	 /**
	  * Name of the match the user last tried to book, put into the confirmation message after a
	  * successful booking.
	  */
	 String uname="";
	 ImageView filter;
	RadioButton btn_offering,btn_ridetaking;
	
	

  /**
   * These flags are read from preferences once, when the fragment instance is constructed, with
   * the defaults given here; later preference changes are not seen by this instance. They control
   * the booking gate, the call icon, the fuel share text and the verification line in
   * populateView.
   */
  boolean mindtree=LocalPreferenceManager.INSTANCE.getBoolean("ismINDTREE",true);
  boolean viacom=LocalPreferenceManager.INSTANCE.getBoolean("isviacom",true);
  boolean genpact=LocalPreferenceManager.INSTANCE.getBoolean("isGENPACT",true);
  boolean tatasteel=LocalPreferenceManager.INSTANCE.getBoolean("istatasteel",true);
  boolean fuelshare=LocalPreferenceManager.INSTANCE.getBoolean("fuelshare",true);

	/**
	 * payments and iscorporate are read the same way; payments also decides in trips() whether the
	 * wallet check runs.
	 */
	boolean payments=LocalPreferenceManager.INSTANCE.getBoolean("paymenttab",true);
  boolean iscorporate = LocalPreferenceManager.INSTANCE.getBoolean("iscorporate",false);

	/**
	 * Drawable ids shown next to a trip or fuel share: car for vehicle type 0, bike for any other
	 * value.
	 */
	int bike= R.drawable.ic_motorcycle_black_24dp;
	int car=R.drawable.ic_directions_car_black_24dp;
	/**
	 * picture becomes true when FetchedProfileEvents reports a profile picture; while it is false,
	 * a successful booking shows PictureDialogFragment instead of the confirmation message.
	 */
	boolean picture=false;
	boolean flag = false;
	Tracker tracker;
 String paytmstatus="";




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // ListFragment builds its default layout first, so the list and its parent exist before
		 // the list is removed and replaced.
		 View layout=super.onCreateView(inflater, container, savedInstanceState);
		ListView lv=(ListView) layout.findViewById(android.R.id.list);
		ViewGroup parent=(ViewGroup) lv.getParent();

		// Replace the list with the trip header at the same position
		int lvIndex=parent.indexOfChild(lv);
		parent.removeViewAt(lvIndex);
		// Looked up in the hosting activity, not in this fragment's layout.
		drawerlayout=getActivity().findViewById(R.id.drawer_layout);

		// The container is passed only so layout params can be resolved; attachToRoot is false
		// because the header is inserted by hand at the list's index further down.
		RelativeLayout mLinearLayout=(RelativeLayout) inflater.inflate(R.layout.trip_header, container, false);
		source= (TextView)mLinearLayout.findViewById(R.id.textView1);
		destination = (TextView)mLinearLayout.findViewById(R.id.textView2);
		typeTripView = (TextView)mLinearLayout.findViewById(R.id.typeTripView);
		dateView = (TextView)mLinearLayout.findViewById(R.id.date_time);
		status_of_matches= (TextView) mLinearLayout.findViewById(R.id.status_of_matches);
		status_of_matches_inroure=(TextView)mLinearLayout.findViewById(R.id.status_of_matches_inroute);
		status_txt=(TextView)mLinearLayout.findViewById(R.id.status_txt);
		filter=(ImageView)mLinearLayout.findViewById(R.id.filter);
		bookedcount=(TextView)mLinearLayout.findViewById(R.id.bookedcount);

		// The same Toast object is reused by the timer below, so repeated show calls keep a single
		// message on screen instead of queuing copies.
		final Toast myToast = Toast.makeText(getActivity(), "Ride Matches are based on the routes taken. The Source or Destination may differ from yours.", Toast.LENGTH_LONG);

		myToast.show();

		// Re-show the toast so it stays visible longer
		new CountDownTimer(1000, 600 /*Tick duration*/) {
			public void onTick(long millisUntilFinished) {
				myToast.show();
			}
			public void onFinish() {
				myToast.show();
			}
		}.start();

		// Using the list's index and layout params makes the header take exactly the slot the list
		// had in the parent.
		parent.addView(mLinearLayout,lvIndex,lv.getLayoutParams());

		// Starts empty and is replaced by the body of a successful getReport response.
		trip_details=new ArrayList<>();

		status_of_matches.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 0 selects the top matches tab; populateNewPoolAdapter rebinds from the lists
				// already fetched, so switching tabs makes no network call. The nonclickable
				// drawable with white text then marks the selected tab.
				filter_role=0;
				populateNewPoolAdapter();

				status_of_matches.setBackgroundDrawable(getResources().getDrawable(R.drawable.nonclickable));
				status_of_matches.setTextColor(getResources().getColor(R.color.white));
				status_of_matches_inroure.setBackgroundDrawable(getResources().getDrawable(R.drawable.clickable));
				status_of_matches_inroure.setTextColor(getResources().getColor(R.color.black));
			}
		});
		status_of_matches_inroure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 10 selects the in-route tab; the highlight swap below is the mirror image of the
				// top-tab listener.
				filter_role=10;
				populateNewPoolAdapter();

				status_of_matches.setBackgroundDrawable(getResources().getDrawable(R.drawable.clickable));
				status_of_matches.setTextColor(getResources().getColor(R.color.black));
				status_of_matches_inroure.setBackgroundDrawable(getResources().getDrawable(R.drawable.nonclickable));
				status_of_matches_inroure.setTextColor(getResources().getColor(R.color.white));
			}
		});
		bookedcount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Replaces the whole container with BookedRide under the tag "bookrides";
				// addToBackStack is not called on this transaction.
				getFragmentManager().beginTransaction().replace(R.id.container,new BookedRide(),"bookrides").commit();


			}
		});
		filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is anchored to the filter icon, and its menu is kept in menuV while it
				// is open.
				PopupMenu popup = new PopupMenu(mContext, v);

				popup.getMenuInflater().inflate(R.menu.trip_filter, popup.getMenu());

				menuV = popup.getMenu();


				menuV.findItem(R.id.action_carowner).setVisible(true);
				menuV.findItem(R.id.action_passenger).setVisible(true);



				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
				{
					@Override
					public boolean onMenuItemClick(MenuItem item)
					{
						final int item_id = item.getItemId();

						switch (item_id)
						{
							case R.id.action_carowner :

								// Car owner sets role 1 and passenger sets role 0. Both reset the
								// tab to top matches and refetch through refreshTheMatchFragment,
								// because role is a request parameter and not a local filter.
								filter_role=0;
								role=1;
								refreshTheMatchFragment();
								break;
							case R.id.action_passenger :

								filter_role=0;
								role=0;
								refreshTheMatchFragment();
								break;



						}
						// Returning true marks every item click as handled, including ids with no
						// case.
						return true;

					}
				});
				popup.show();
			}
		});
		return layout;
	}


	@Override
	public void onResume() {
		super.onResume();
		// tracker is assigned in onCreate, which the lifecycle runs before onResume, so a screen
		// view hit goes out under the screen name set there each time the fragment resumes.
		tracker.send(new HitBuilders.AppViewBuilder().build());

	}

	@Override
	public void onDestroy() {
		// Pairs with register in onCreate; without it the bus would keep delivering events to a
		// destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration lets the onEventMainThread handlers receive BookTripsEvent, IsAPayTmevent,
		// FetchBookedEvent and FetchedProfileEvents on the main thread.
		EventBus.getDefault().register(this);


		// Obtain the shared Tracker instance.
		DorveRoApplication application = (DorveRoApplication) getActivity().getApplication();
		tracker = application.getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
		tracker.setScreenName("ActiveTrips fragment");



	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Adapter creation, toasts and popups all use mContext, so it has to be set before any of
		// them can run.
		mContext = getActivity();



		((HomeActivity) getActivity()).hideDrawerToggle();
		// Order matters: initListView sets lv, which initHeaderView adds to, and setViewIdToHolder
		// looks up views that must already be attached to the activity.
		initListView(getView());
		initHeaderView(getView());
		setViewIdToHolder((Activity) mContext);
		// Stores the string "true" under "isri" in shared preferences; nothing in this class reads
		// it back.
		LocalPreferenceManager.INSTANCE.putString("isri","true");



		try {

			// When the "ischeck" flag is set, the trip comes from ActiveTripFragment's selected
			// pool and the flag is cleared, so the next open falls back to NotificationFragment's
			// selection. Any exception, such as an index out of range in those static lists, is
			// only printed and leaves the screen without trip data.
			if(LocalPreferenceManager.INSTANCE.getBoolean("ischeck", false) == true
					&& (ActiveTripFragment.pool_array.get(ActiveTripFragment.pool_pos1).getTripid()) != null) {
				LocalPreferenceManager.INSTANCE.putBoolean("ischeck",false);
				getReport(ActiveTripFragment.pool_array.get(ActiveTripFragment.pool_pos1).getTripid());
			}
			else if (NotificationFragment.notification_objects.get(NotificationFragment.position).getTripid() != null) {
				getReport(NotificationFragment.notification_objects.get(NotificationFragment.position).getTripid());

			}
		}
		catch (Exception e)
		{e.printStackTrace();}


	}

	public void getReport(final String tripid){


		// Same base URL and Gson converter as every other request in this class; a new Retrofit is
		// built per call.
		final Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("http://www.ridemate.example")
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		TripMatchAPI service = retrofit.create(TripMatchAPI.class);
		Call<ArrayList<TripObject>> call = service.getReport(tripid);
		call.enqueue(new retrofit.Callback<ArrayList<TripObject>>() {
			@Override
			public void onResponse(Response<ArrayList<TripObject>> response, Retrofit retrofit) {
				try {
					// An empty trip list starts a fresh HomeActivity and finishes this one, so no
					// match screen is left behind with an empty header. A null body throws inside
					// the try and is only printed.
					if(response.body().isEmpty()){
						Intent i = new Intent(getActivity(),HomeActivity.class);
						startActivity(i);
						getActivity().finish();
					}
					else{
						// The list is stored before trips() runs, because trips() and
						// refreshTheMatchFragment read trip_details.
						trip_details=response.body();
						trips();
					}

				}
				catch (Exception e) {

                    e.printStackTrace();                }
			}

			@Override
			public void onFailure(Throwable t) {
				// Failure only shows a toast; the header stays blank and no retry is scheduled.
				Toast.makeText(mContext,"Please try again",Toast.LENGTH_SHORT).show();

			}
		});

	}


	private void trips(){
		// Every header value comes from trip_details at index position.
		source.setText(trip_details.get(position).getFrom());
		destination.setText(trip_details.get(position).getTo());
		// Type 0 is shown as giving a ride, with the car icon for vehicle type 0 and the bike icon
		// otherwise; type 1 is taking a ride; any other type is shown as both.
		if(trip_details.get(position).getType()==0){
			typeTripView.setText("Giving Ride  ");
			if (trip_details.get(position).getVehicleType()==0)
				typeTripView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, car, 0);
			else {
				typeTripView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, bike, 0);
			}
		}
		else if(trip_details.get(position).getType() == 1){
			typeTripView.setText("Taking Ride");
		}
		else{
			typeTripView.setText("Taking / Giving Ride");
		}

		// Category 0 shows the time of day plus the scheduled day letters; every other category
		// shows a full date and time through getFormattedDateTimeWithTodayCheck.
		if(trip_details.get(position).getCategory() == 0){

			// A blank schedule adds no letters, "-1" adds all seven days, and anything else is
			// read as a comma list of day numbers 0 to 6 starting from Sunday, skipping entries it
			// does not recognise. For example "1, 3" gives M and W.
			String daysOfWeek= trip_details.get(position).getDaysOfSchedule();
			ArrayList<String> sc_days = new ArrayList<String>();
			if (daysOfWeek.trim().equalsIgnoreCase("")) {

			} else if (daysOfWeek.equalsIgnoreCase("-1")) {

				sc_days.add("S");
				sc_days.add("M");
				sc_days.add("T");
				sc_days.add("W");
				sc_days.add("T");
				sc_days.add("F");
				sc_days.add("S");
			} else {
				if (!daysOfWeek.equalsIgnoreCase("")) {
					String[] sch = daysOfWeek.split(",");
					int selected_days = 0;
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

			// The list's toString, for example "[M, T, W, T, F]", is stripped of brackets, commas
			// and spaces to "MTWTF". Only that exact string is shown as "( Mon-Fri )"; "0,6" would
			// show "(SS )", and a blank schedule shows "( )".
			String formatedString = sc_days.toString().replace(",", "").replace("[", "").replace("]", "").replace(" ", "").trim();
			if (formatedString.equalsIgnoreCase("MTWTF")) {
				// Trip times arrive in seconds and the formatter takes milliseconds, hence the
				// multiplication by 1000.
				dateView.setText(Html.fromHtml(AndroidUtils.getFormattedTimeOnly(trip_details.get(position).getTime() * 1000)) + " ( Mon-Fri )");

			} else {
				dateView.setText(Html.fromHtml(AndroidUtils.getFormattedTimeOnly(trip_details.get(position).getTime() * 1000)) + " (" + formatedString + " )");
			}
		}
		else{
			dateView.setText(Html.fromHtml(AndroidUtils.getFormattedDateTimeWithTodayCheck(trip_details.get(position).getTime() * 1000)));
		}

		// Saves the current trip id under "TRIPID" in shared preferences.
		LocalPreferenceManager.INSTANCE.putString("TRIPID",trip_details.get(position).getTripid());
		// A trip of type 1 sends role 1 to getmatches; types 0 and 2 send role 0.
		if(trip_details.get(position).getType() == 1){
			role=1;
		}
		else{
			role=0;
		}
		// Runs when the payments flag is on or mindtree is off. The reply sets paytm
		// asynchronously, so a Book tap made before it arrives still sees false.
		if(payments || !mindtree ) {
			checkPaytmUser();

		}
		// The profile job's result comes back through FetchedProfileEvents, where it sets picture
		// for the post-booking prompt.
		addFetchProfileInfoJob();
		refreshTheMatchFragment();
		isSpinnerUpdated=false;


	}

	private void refreshTheMatchFragment(){


		// Closes any "Fetching matches..." dialog left from a booking before a new request starts;
		// getmatches' callbacks dismiss whichever dialog is current.
		if (progress != null)
			progress.dismiss();

		if (trip_details != null) {
			// Matches are requested for the current trip's id, category and time in seconds, using
			// the current role as the type.
			getmatches(trip_details.get(position).getTripid(), role, trip_details.get(position).getCategory(),trip_details.get(position).getTime());
		}


	}

	private void addFetchMatchTripsJob(ArrayList<TripObject> poolObject) {
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();

		String matchTripParams = URLConstants.formMatchTripsParams(poolObject);
		jobManager.addJobInBackground(new FetchTripMatchesJob(matchTripParams, "1"));

	}



	public void getmatches(String tripid, final int type, int category,Long time ){


		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("http://www.ridemate.example")
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		TripMatchListAPI service = retrofit.create(TripMatchListAPI.class);
		// Communicator.getPCID() identifies the requesting user; the remaining arguments describe
		// the trip the matches are for.
		Call<ArrayList<TripMatchObject>> call = service.getReport(Communicator.getPCID(), tripid, time,  type,  category);
		// Prints the request parameters to standard output.
		System.out.println("the matches res res "+Communicator.getPCID()+","+tripid+","+time+","+type+","+category);
		call.enqueue(new retrofit.Callback<ArrayList<TripMatchObject>>() {
			@Override
			public void onResponse(Response<ArrayList<TripMatchObject>> response, Retrofit retrofit) {

				// Dismissed in both the success and the failure path, so the progress dialog never
				// outlives the request.
				if (progress != null)
					progress.dismiss();
				// Fresh lists on every response, so tab switches made later rebind from the latest
				// results only.
				newMatchesObjectArray= new ArrayList<>();
				newMatchesObjectArrayinroute= new ArrayList<>();
				try {
					// Matches overlapping at least 80% on both ends are top matches, the rest are in-route
					for(int i=0;i<response.body().size();i++){
						// For example mp1 92 and mp2 80 is a top match, while mp1 95 and mp2 60
						// goes to in-route, because both values must reach the threshold.
						if (response.body().get(i).getMp1() >= 80.0 && response.body().get(i).getMp2() >= 80.0 ){
							newMatchesObjectArray.add(response.body().get(i));
						}
						else{
							newMatchesObjectArrayinroute.add(response.body().get(i));
						}
					}

					// A null body throws inside the loop; the exception is printed, the new lists
					// stay empty and the adapter is not rebuilt.
					populateNewPoolAdapter();
				} catch (Exception e) {

                    e.printStackTrace();                }
			}

			@Override
			public void onFailure(Throwable t) {
				if (progress != null)
					progress.dismiss();
				Toast.makeText(mContext,"Please try again",Toast.LENGTH_SHORT).show();

			}
		});
	}

	private void onLoadingMatchTripsStarted(int role)
	{
		status_of_matches.setText("Finding Users...");
		status_of_matches.setBackgroundDrawable(getResources().getDrawable(R.drawable.clickable));

		status_of_matches_inroure.setVisibility(View.GONE);

	}

	/**
	 * Populates Match Trip Pool Items list view according to role
	 */
	private void populateNewPoolAdapter() {
		// With filter 0 and no top matches, the in-route list is bound instead, so the top tab
		// shows in-route entries. Both counts are still passed for the labels.
		if (newMatchesObjectArray != null && filter_role==0) {
			if (newMatchesObjectArray.size() == 0) {
				onLoadingMatchTripsCompleted(newMatchesObjectArray.size(),newMatchesObjectArrayinroute.size());
				new_pool_adapter = new PoolAdapterNew(mContext, newMatchesObjectArrayinroute);
			} else {
				onLoadingMatchTripsCompleted(newMatchesObjectArray.size(),newMatchesObjectArrayinroute.size());
				new_pool_adapter = new PoolAdapterNew(mContext, newMatchesObjectArray);
			}
			// Each call builds a new adapter, and its constructor also re-requests the booked
			// count.
			setListAdapter(new_pool_adapter);
			new_pool_adapter.notifyDataSetChanged();
		}
		else if(newMatchesObjectArrayinroute != null && filter_role==10){

			{	onLoadingMatchTripsCompleted(newMatchesObjectArray.size(),newMatchesObjectArrayinroute.size());
				new_pool_adapter = new PoolAdapterNew(mContext, newMatchesObjectArrayinroute);
			}
			setListAdapter(new_pool_adapter);
			new_pool_adapter.notifyDataSetChanged();

		}
		// The footer count check keeps the blank footer to one. Its height is 88 dp converted to
		// pixels, for example 176 px at density 2.0, which leaves empty space under the last row.
		if (lv.getFooterViewsCount() == 0){
			// Adding View to ListView at runtime
			View footer = new View(getActivity());
			int fabheightpx = (int) (88 * Resources.getSystem().getDisplayMetrics().density);
			footer.setMinimumHeight(fabheightpx);
			lv.addFooterView(footer);
		}

	}

	/**
	 * Updates the fields of Match Trip fragment when finished loading
	 * matchpools based on filter.
	 */
	private void onLoadingMatchTripsCompleted(int size,int inroutesize)
	{   status_of_matches.setText(""+size+" Top Matches");
		status_of_matches_inroure.setText(""+inroutesize+" In-Route");
		// With at least one non-empty list, both tabs and the list are shown first, then the
		// branch below hides whichever side is empty.
		if(size>0 || inroutesize>0){
			holder.status_txt.setText("Book Ride to set up your carpool");
			holder.status_txt.setVisibility(View.VISIBLE);
			status_of_matches.setBackgroundDrawable(getResources().getDrawable(R.drawable.nonclickable));
			status_of_matches.setTextColor(getResources().getColor(R.color.white));
			status_of_matches_inroure.setVisibility(View.VISIBLE);
			status_of_matches.setEnabled(true);
			lv.setVisibility(View.VISIBLE);
			// With no in-route matches the top list must be non-empty here, so the status text
			// hidden on the next line is shown again by the final block.
			if(inroutesize==0){
				holder.status_txt.setVisibility(View.GONE);
				status_of_matches_inroure.setVisibility(View.GONE);
			}
			else if (size==0){
				status_of_matches.setVisibility(View.GONE);
				status_of_matches_inroure.setBackgroundDrawable(getResources().getDrawable(R.drawable.nonclickable));
				status_of_matches_inroure.setTextColor(getResources().getColor(R.color.white));

			}

		}
		else if(size==0 && inroutesize==0){
			status_of_matches_inroure.setVisibility(View.GONE);
			status_of_matches.setText("0 Users Found");
			status_of_matches.setTextColor(getResources().getColor(R.color.black));
			status_of_matches.setBackgroundDrawable(null);
			status_of_matches.setEnabled(false);
			lv.setVisibility(View.INVISIBLE);



		}

		if (size > 0) {
			holder.status_txt.setText("Book Ride to set up your carpool");
			holder.status_txt.setVisibility(View.VISIBLE);
			lv.setVisibility(View.VISIBLE);
		}

	}



	/**
	 * Initializes the listview
	 */

	private void initListView(View rootView)
	{

		// setItemsCanFocus(true) lets the buttons inside each row take focus and receive their own
		// clicks instead of the whole row handling them.
		lv = (ListView) rootView.findViewById(android.R.id.list);
		lv.setItemsCanFocus(true);


	}



	/**
	 * Initializes the header view
	 */
	private void initHeaderView(View rootView)
	{

		// A second trip_header is added as a list header that cannot be selected. The row tags set
		// in populateView hold adapter positions, so this header offset does not shift them.
		header = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
				R.layout.trip_header, lv, false);
		lv.addHeaderView(header, null, false);


	}

	/**
	 * Reads current location from local memory and starts AddLocationJob if
	 * the location exists.
	 */
	private void populateMyLocationFromLocalMemory()
	{
		String mylocation = LocalPreferenceManager.INSTANCE.getString(
				"key_mylocation", "");
		if (!mylocation.equals(""))
		{
			String mylat = LocalPreferenceManager.INSTANCE.getString(
					"key_mylat", "");
			String mylng = LocalPreferenceManager.INSTANCE.getString(
					"key_mylng", "");
			String pcid = Communicator.getPCID();
			JobManager jobManager = DorveRoApplication.getInstance()
					.getJobManager();
			jobManager.addJobInBackground(new AddLocationJob(pcid, mylat,
					mylng));
			com.dorvero.util.Log.d("Lat long", mylat + mylng);
		}

	}

	/**
	 * Sets view ids to current ViewHolder, so that they can be used to update
	 * views later
	 */
	private void setViewIdToHolder(Activity mActivity)
	{
		// The views are looked up through the activity's hierarchy, not this fragment's root, so
		// they resolve to the first view with each id found there.
		holder = new ViewHolder();
		holder.status_of_matches = (TextView) mActivity.findViewById(R.id.status_of_matches);
		holder.filter = (ImageView)mActivity.findViewById(R.id.filter);
		holder.status_txt=(TextView)mActivity.findViewById(R.id.status_txt);
		holder.payment_txt=(TextView)mActivity.findViewById(R.id.pamenttxt);
		holder.paymenttxt2=(TextView)mActivity.findViewById(R.id.paymenttxt2);
		holder.payhelptxt=(ImageView)mActivity.findViewById(R.id.payhelptxt);

		// payment_txt and payhelptxt open identical info dialogs; each click builds a new Dialog,
		// and its OK button only dismisses it.
		holder.payment_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog  dialogtime = new Dialog(getActivity());
				// The no-title feature has to be requested before setContentView, as Android
				// requires for window features.
				dialogtime.requestWindowFeature(dialogtime.getWindow().FEATURE_NO_TITLE);
				dialogtime.setContentView(R.layout.paymentdialog);
				TextView text1=(TextView)dialogtime.findViewById(R.id.text1);
				TextView text2=(TextView)dialogtime.findViewById(R.id.text2);
				TextView paymentok=(TextView)dialogtime.findViewById(R.id.paymentok);
				text1.setText("Ride Takers get upto x% cashback on\n Fuel Share payments to Ride Giver, \nMax cashback limit of Rs 200/- ");
				text2.setText("Ride Givers will receive the entire amount.\n RideMate does not take a commission");
				paymentok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						dialogtime.dismiss();

					}
				});
				dialogtime.show();
			}
		});

		holder.payhelptxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog  dialogtime = new Dialog(getActivity());
				dialogtime.requestWindowFeature(dialogtime.getWindow().FEATURE_NO_TITLE);
				dialogtime.setContentView(R.layout.paymentdialog);
				TextView text1=(TextView)dialogtime.findViewById(R.id.text1);
				TextView text2=(TextView)dialogtime.findViewById(R.id.text2);
				TextView paymentok=(TextView)dialogtime.findViewById(R.id.paymentok);
				text1.setText("Ride Takers get upto x% cashback on\n Fuel Share payments to Ride Giver, \nMax cashback limit of Rs 200/- ");
				text2.setText("Ride Givers will receive the entire amount.\n RideMate does not take a commission");
				paymentok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						dialogtime.dismiss();

					}
				});
				dialogtime.show();
			}
		});
		holder.paymenttxt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replaces the container with PaytmFirstFragment; the transaction is committed
				// without addToBackStack.
				PaytmFirstFragment fragment2 = new PaytmFirstFragment();
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.container, fragment2);
				fragmentTransaction.commit();
			}
		});

	}

	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflator)
	{
		// Hides HomeActivity's main menu group, held in a static field, while this screen builds
		// its options menu.
		HomeActivity.menuV.setGroupVisible(R.id.main_menu_group, false);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean handled;
		switch(item.getItemId()) {

			// The home or up button behaves like the back button.
			case android.R.id.home:
				getActivity().onBackPressed();
				handled=true;
				break;


			default:
				handled=super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}


	/**
	 * Holds the header views that setViewIdToHolder finds through the activity, so the result
	 * handlers can update them later.
	 */
	class ViewHolder {
		TextView status_of_matches;
		ImageView filter;
		TextView status_txt,payment_txt,paymenttxt2;
		ImageView payhelptxt;



}

	/**
	 * Event-bus counterpart of the RideBook callback. It requires dialogtime to already exist,
	 * which book_values ensures, and it restores the Book button before acting on the status. An
	 * error shows the server's message; a success refetches matches and then shows the picture
	 * prompt or the confirmation.
	 */
	public void onEventMainThread(BookTripsEvent instance)
	{
			dialogtime.dismiss();
			bookinactive();
			if(instance.getStatus().equalsIgnoreCase("error")){
				new AlertDialog.Builder(getActivity())
						.setMessage(instance.getMessage())
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setIcon(android.R.drawable.ic_dialog_alert).show();
			}


			else if(instance.getStatus().equalsIgnoreCase("success")){
				refreshTheMatchFragment();


				if(!picture) {
					FragmentManager fm = getFragmentManager();
					DialogFragment newFragment = PictureDialogFragment.newInstance();
					newFragment.show(fm, "picturedialog");
					AndroidUtils.setOverlay("picturedialog");
				}
				else{
					String message = "Booking sent to "+uname+". You will receive a response, typically 2 hours before the ride.";
					new AlertDialog.Builder(getActivity())
							.setMessage(message)
							.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.setIcon(android.R.drawable.ic_dialog_alert).show();
				}
			}


	}
	public void isPaytmUser(){
		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();
		String ispaytmparam= URLConstants.formPcid();
		jobManager.addJobInBackground(new PaymentPayTmJob(ispaytmparam,"3"));
	}
	/**
	 * Asks the server for the user's wallet details and sets paytm when a number is returned. A
	 * failure or an empty number leaves paytm unchanged.
	 */
	public void checkPaytmUser(){


		final Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("http://www.ridemate.example")
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		RetrofitAPIs.isPaytmAPI service = retrofit.create(RetrofitAPIs.isPaytmAPI.class);
		Call<PaytmObject> call = service.getPaytm(Communicator.getPCID());
		call.enqueue(new retrofit.Callback<PaytmObject>() {
			@Override
			public void onResponse(Response<PaytmObject> response, Retrofit retrofit) {

				try {

					// The number counts only when it is non-null, non-empty and not all
					// whitespace.
					if(response.body().getMwnumber()!=null && !response.body().getMwnumber().equalsIgnoreCase("")&& response.body().getMwnumber().trim().length()!=0){
						paytm=true;
					}
				}
				catch (Exception e) {

                    e.printStackTrace();                }

			}

			@Override
			public void onFailure(Throwable t) {


			}
		});
	}

	/**
	 * Called after a failed booking. It rechecks the wallet link: an "error" or "token expired"
	 * status stores "tokenn" as "true" and offers to relink through PaytmFirstFragment; any other
	 * status shows the booking's own message. The status argument is not read.
	 */
	public void checkPaytmBalance(String status,final String message){


		final Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("http://www.ridemate.example")
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		RetrofitAPIs.isPaytmbalanceAPI service = retrofit.create(RetrofitAPIs.isPaytmbalanceAPI.class);
		Call<PaytmObject> call = service.getPaytmBalance(Communicator.getPCID());
		call.enqueue(new retrofit.Callback<PaytmObject>() {
			@Override
			public void onResponse(Response<PaytmObject> response, Retrofit retrofit2) {

				try {
					if(response.body().getStatus().equalsIgnoreCase("error") || response.body().getStatus().equalsIgnoreCase("token expired")) {
						LocalPreferenceManager.INSTANCE.putString("tokenn","true");
						new AlertDialog.Builder(mContext)
								.setMessage("Your Link to PayTM wallet is expired, please associate again")
								.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										getFragmentManager().beginTransaction().replace(R.id.container,	new PaytmFirstFragment(),"payments").commit();
										dialog.dismiss();
									}
								})
								.setIcon(android.R.drawable.ic_dialog_alert).show();
					}
					else {
						new AlertDialog.Builder(getActivity())
					.setMessage(message)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {


							dialog.dismiss();
						}
					})
					.setIcon(android.R.drawable.ic_dialog_alert).show();
					}
				}
				catch (Exception e) {

                    e.printStackTrace();                }
			}

			@Override
			public void onFailure(Throwable t) {


			}
		});}

	/**
	 * Same rule as checkPaytmUser, fed by a background job instead of a direct request.
	 */
	public void onEventMainThread(IsAPayTmevent instance) {
		if(instance.getNumber()!=null && !instance.getNumber().equalsIgnoreCase("") && instance.getNumber().trim().length()!=0){

			paytm=true;

		}

	}

	/**
	 * The job's result is delivered through FetchedProfileEvents.
	 */
	private void addFetchProfileInfoJob() {
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		jobManager.addJobInBackground(new FetchProfileInfo(Communicator.getPCID(), "1"));
	}

	/**
	 * Shows the number of upcoming bookings on the header label, for example "2 Bookings". This
	 * method and the FetchBookedEvent handler only ever show the label and never hide it.
	 */
	public void getBookedride(){

		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("http://www.ridemate.example")
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		BookedRideAPI service = retrofit.create(BookedRideAPI.class);
		Call<BookedObject> call = service.getBookedTrip(Communicator.getPCID(),"upcoming");
		call.enqueue(new retrofit.Callback<BookedObject>() {
			@Override
			public void onResponse(Response<BookedObject> response, Retrofit retrofit) {

				try {
					if(!response.body().getUpcoming().isEmpty()){
						bookedcount.setVisibility(View.VISIBLE);
						bookedcount.setText(String.valueOf(response.body().getUpcoming().size())+" Bookings");

					}
				}
				catch (NullPointerException e) {

                    e.printStackTrace();                }
			}

			@Override
			public void onFailure(Throwable t) {


			}
		});}

	/**
	 * Same label update as getBookedride, driven by a background job's result.
	 */
	public void onEventMainThread(FetchBookedEvent instance)
	{

		if(!instance.getBooked_trip_list().isEmpty()){
			bookedcount.setVisibility(View.VISIBLE);
			bookedcount.setText(String.valueOf(instance.getBooked_trip_list().size())+" Bookings");

		}

	}

	public void onEventMainThread(FetchedProfileEvents instance )
	{
		com.dorvero.util.Log.d("", "Reached profile event thread ");
		// A profile picture counts only when the value is non-null and is not the text "null"
		// compared case-insensitively.
		profileObj = instance.getProfile();
		if(profileObj.getPicture()!=null && !profileObj.getPicture().equalsIgnoreCase("null"))
			picture=true;

	}
	/**
	 * Disables the confirm button while the booking request runs so it cannot be sent twice;
	 * bookinactive re-enables it on every outcome.
	 */
	public void bookonactive(){
		btn_goforride.setEnabled(false);
		btn_goforride.setText("Booking...");
		btn_goforride.setTextColor(Color.parseColor("#ffffff"));
	}
	public void bookinactive(){
		btn_goforride.setEnabled(true);
		btn_goforride.setText("Book");
	}

	/**
	 * Non-static inner adapter, so its rows read and write the fragment's fields (position1,
	 * dialogtime, book_role, uname, paytm) and call the fragment's methods directly.
	 */
	public class PoolAdapterNew extends ArrayAdapter<TripMatchObject>
	{

		List<TripMatchObject> mPoolsArray;
		private Context mContext;
		 /**
		  * Points at the holder of the most recently inflated row only; populateView reads each
		  * row's own holder from its tag instead.
		  */
		 ViewHolder holder;
		private PoolObject current_poolObject;
		private Typeface roboto_regular;
		String name,pcid,mobileno;
		int role;

		/**
		 * Each adapter also loads its typeface and requests the booked count, so every rebind
		 * refreshes the bookings label.
		 */
		public PoolAdapterNew(Context mContext, List<TripMatchObject> mPoolsArray) {
			super(mContext, R.layout.match_pool_row ,mPoolsArray);
			this.mContext = mContext;
			this.mPoolsArray = mPoolsArray;
			loadTypeFace();
			getBookedride();
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent)
		{
			// Only new rows are inflated and wired; reused rows keep their listeners, and
			// populateView rebinds the data on every call.
			if (convertView == null)
			{
				convertView = setViewIdToHolder(convertView, parent);

			}
			populateView(position, convertView);

			TripMatchObject matchPoolObj = getItem(position);
			pcid = matchPoolObj.getRpcid();

			return convertView;
		}

		/**
		 * Listeners are attached once per inflated row and read the position from the clicked
		 * view's tag at click time, so a reused row always acts on the item currently bound to it.
		 */
		private View setViewIdToHolder(View rowView, ViewGroup parent) {
			LayoutInflater inflaterMatch = ((Activity) getContext())
					.getLayoutInflater();
			rowView = inflaterMatch.inflate(R.layout.match_pool_row, parent,
					false);

			holder = new ViewHolder();

			holder.name = (TextView) rowView.findViewById(R.id.user_name);
			holder.location_from = (TextView) rowView.findViewById(R.id.loc_from);
			holder.location_to = (TextView) rowView.findViewById(R.id.loc_to);
			holder.message = (ImageView) rowView.findViewById(R.id.message);
			holder.call = (ImageView) rowView.findViewById(R.id.call);
			holder.fuelshare = (TextView) rowView.findViewById(R.id.fuelshare);
			holder.time = (TextView) rowView.findViewById(R.id.time);
			holder.distance = (TextView) rowView.findViewById(R.id.distance);
			holder.distancetxt = (TextView) rowView.findViewById(R.id.distancetxt);
			holder.btn_book = (Button) rowView.findViewById(R.id.btn_book);
			holder.btn_bookv=(TextView)rowView.findViewById(R.id.btn_bookv);
			holder.usr_img = (ImageView) rowView.findViewById(R.id.profile_img);
			holder.list=(RelativeLayout)rowView.findViewById(R.id.listlay);
			holder.user_role=(TextView)rowView.findViewById(R.id.user_role);
			holder.dailycommute=(TextView)rowView.findViewById(R.id.daily_commute);
			 holder.corp_email=(TextView)rowView.findViewById(R.id.corp_mail);
			holder.distance_help=(ImageView)rowView.findViewById(R.id.distance_help);

			holder.name.setTypeface(roboto_regular);
			holder.location_from.setTypeface(roboto_regular);
			holder.location_to.setTypeface(roboto_regular);

			holder.message.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					int position = (Integer) v.getTag();
					message(position);

				}
			});
			holder.call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					int position = (Integer) v.getTag();
					call(position);

				}
			});
			holder.list.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					int position = (Integer) v.getTag();
					popup(position);


				}
			});

			holder.distancetxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					int position = (Integer) v.getTag();
					routemap(position);

				}
			});
			holder.distance_help.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					int position = (Integer) v.getTag();
					routemap(position);


				}
			});

			holder.btn_book.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Without a known wallet number, and with mindtree off, the wallet dialog is
					// shown instead of booking. Otherwise book_values must run before book_date,
					// because book_date passes the dialogtime that book_values creates to
					// DateTimeHelperDialog.
					position1 = (Integer) v.getTag();
					String book = holder.btn_book.getText().toString();
					if (!paytm && !mindtree) {
						FragmentManager fm = getFragmentManager();
						DialogFragment newFragment = PaytmDialigfragment.newInstance();
						newFragment.show(fm, "firsttime");
						AndroidUtils.setOverlay("EarnTrust");

					}
					else {

						book_values(position1);
						book_date(position1);

					}

				}
			});

			// The row's holder is stored as its tag so populateView can fetch it.
			rowView.setTag(holder);

			return rowView;
		}

		/**
		 * Opens ProfileMatch for the tapped match; time, category and fuel share are sent as
		 * strings, the other extras in their own types.
		 */
		private void popup(int pos) {

			TripMatchObject matchPoolObj = getItem(pos);
			Intent i=new Intent(mContext,ProfileMatch.class);
			i.putExtra("pcid",matchPoolObj.getRpcid());
			i.putExtra("source",matchPoolObj.getFrom());
			i.putExtra("dest",matchPoolObj.getTo());
			i.putExtra("time",matchPoolObj.getTime()+"");
			i.putExtra("role",matchPoolObj.getRtype());
			i.putExtra("category",matchPoolObj.getCategory()+"");
			i.putExtra("trust",matchPoolObj.getTrustscore());
			i.putExtra("pp_fuelshare",matchPoolObj.getFuelShare()+"");
			i.putExtra("mobile_no",matchPoolObj.getMobile());
			i.putExtra("name",matchPoolObj.getName());
			i.putExtra("vehicletype",matchPoolObj.getVehicleType());
			mContext.startActivity(i);


		}

		/**
		 * Shows the server-rendered route map for the match's trip id and category inside a
		 * dialog's WebView; JavaScript is turned on for that page.
		 */
		public void routemap(int position) {


			TripMatchObject matchPoolObj = getItem(position);
			final int tripid = matchPoolObj.getTripid();
			final int category = matchPoolObj.getCategory();

			final Dialog  routedialog = new Dialog(getActivity());
			routedialog.requestWindowFeature(routedialog.getWindow().FEATURE_NO_TITLE);
			routedialog.setContentView(R.layout.routemapwebview);
			WebView routemap =(WebView)routedialog.findViewById(R.id.route_map_webview);
			TextView close = (TextView)routedialog.findViewById(R.id.close);

		routemap.getSettings().setLoadsImagesAutomatically(true);
		routemap.getSettings().setJavaScriptEnabled(true);
		routemap.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);


			routemap.loadUrl("http://www.ridemate.example/v2/application/GetRouteMap?category="+category+"&tripid="+tripid);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					routedialog.dismiss();

				}
			});
			routedialog.show();

		}
		private void book_date(int position){
			TripMatchObject matchPoolObj = getItem(position);
			// Match time converted from seconds to milliseconds.
			Long time = matchPoolObj.getTime()*1000;
			Calendar now=Calendar.getInstance();
			int nowtime = now.get(Calendar.HOUR_OF_DAY);
			SimpleDateFormat hour = new SimpleDateFormat("HH");
			String act = hour.format(time);
			// Hour is read on the 24-hour scale and Minute separately, both in the device time
			// zone; the am or pm marker is formatted in the default locale.
			int Hour = Integer.parseInt(act);
			SimpleDateFormat minute = new SimpleDateFormat("mm");
			String actm = minute.format(time);
			int Minute = Integer.parseInt(actm);
			SimpleDateFormat am = new SimpleDateFormat("a");
			String actam = am.format(time);
			Calendar rout=Calendar.getInstance();
			// Starts from the current date, then sets the hour field, the minute and, below, AM_PM
			// from the match time.
			rout.set(Calendar.HOUR, Hour);
			rout.set(Calendar.MINUTE, Minute);
			rout.set(Calendar.DAY_OF_YEAR, rout.get(Calendar.DAY_OF_YEAR));
			System.out.println("the match book time is " + "hour: " + Hour + " nowtime: " + nowtime);
			// Picks the day of year. When the match hour is before the current hour, an hour of 12
			// or less moves the date forward one day; an hour over 12 moves it back one day if the
			// current hour is before noon. For example, a current hour of 9 and a match hour of 7
			// advance the date by one. When the match hour is not earlier, the date stays the same
			// before noon and moves back one day from noon on.
			if (Hour < nowtime) {
				if (Hour > 12) {
					if (nowtime < 12) {
						rout.set(Calendar.DAY_OF_YEAR, rout.get(Calendar.DAY_OF_YEAR) - 1);
					} else {
						rout.set(Calendar.DAY_OF_YEAR, rout.get(Calendar.DAY_OF_YEAR));
					}
				} else {
					rout.set(Calendar.DAY_OF_YEAR, rout.get(Calendar.DAY_OF_YEAR) + 1);
				}
			} else {
				if (nowtime < 12) {
					rout.set(Calendar.DAY_OF_YEAR, rout.get(Calendar.DAY_OF_YEAR));
				} else {
					rout.set(Calendar.DAY_OF_YEAR, rout.get(Calendar.DAY_OF_YEAR) - 1);
				}
			}
			// Markers "am" or "a.m." set AM; any other text sets PM.
			if (actam.trim().equalsIgnoreCase("am") || actam.trim().equalsIgnoreCase("a.m.")) {
				rout.set(Calendar.AM_PM, Calendar.AM);
			} else {
				rout.set(Calendar.AM_PM, Calendar.PM);
			}

			// Mode 4 of DateTimeHelperDialog works on dialogtime with the calendar seeded here;
			// booktrip later reads the chosen time from it.
			dateTimeHelper=new DateTimeHelperDialog(mContext,dialogtime,4,rout);
		}



		private void book_values (int position){
			TripMatchObject matchPoolObj = getItem(position);
			// A new booking dialog on every tap, stored in the shared field so the result handlers
			// can dismiss it.
			dialogtime = new Dialog(getActivity());
			dialogtime.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogtime.setContentView(R.layout.book_ride);
			TextView name=(TextView)dialogtime.findViewById(R.id.name);
			TextView rideconform=(TextView)dialogtime.findViewById(R.id.rideconform);
			btn_offering = (RadioButton) dialogtime.findViewById(R.id.offerbutton);
			btn_ridetaking = (RadioButton) dialogtime.findViewById(R.id.lookbutton);
			name.setText(matchPoolObj.getName());
			rideconform.setText("The ride will be confirmed after "+matchPoolObj.getName() + " accepts.");
			JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
			String topcid= matchPoolObj.getRpcid();
			// Records the booking attempt for the target user through a background job with code 9
			// and "6".
			jobManager.addJobInBackground(new UserSmsorCallJob(Communicator.getPCID(), topcid, 9 ,"6"));

			// The role is preselected as the opposite of the match: a match of type 1 checks
			// offering (book_role 0), any other type checks taking (book_role 1). The radio
			// listeners below keep book_role and the checks in sync.
			if(matchPoolObj.getRtype()==1){
				btn_ridetaking.setChecked(false);
				btn_offering.setChecked(true);
				book_role=0;
			}
			else{
				btn_offering.setChecked(false);
				btn_ridetaking.setChecked(true);
				book_role=1;
			}
			btn_offering.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					book_role=0;
					btn_offering.setChecked(true);
					btn_ridetaking.setChecked(false);
				}
			});
			btn_ridetaking.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					book_role=1;
					btn_offering.setChecked(false);
					btn_ridetaking.setChecked(true);
				}
			});



			btn_goforride= (TextView) dialogtime.findViewById(R.id.btn_goforride);
			btn_goforride.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bookonactive();
					// Uses position1, the row whose Book was tapped, not a position captured when
					// the dialog was built.
					booktrip(position1);
				}
			});



			dialogtime.show();


		}
		private int getRatings(String trust_score)
		{
			if (trust_score == null || trust_score.equalsIgnoreCase(""))
			{
				return 0;
			}
			else
			{
				double rating = Double.parseDouble(trust_score);
				if (rating >= 20.0 && rating < 50.0)
				{
					return 1;
				}
				else if (rating >= 50.0 && rating < 100.0)
				{
					return 2;
				}
				else if (rating >= 100.0 && rating < 250.0)
				{
					return 3;
				}
				else if (rating >= 250.0 && rating < 1000.0)
				{
					return 4;
				}
				else if (rating >= 1000.0)
				{
					return 5;
				}
			}
			return 0;

		}

		/**
		 * Logs a contact through a background job with code 0, then opens NewChatActivity with
		 * both users' names and the user's own trip from trip_details index 0, its time converted
		 * to milliseconds.
		 */
		private void message(int position)
		{
			TripMatchObject matchPoolObj = getItem(position);
			mobileno = matchPoolObj.getMobile();
			String messageid  = matchPoolObj.getRpcid();
			JobManager jobManager = DorveRoApplication.getInstance()
					.getJobManager();
			jobManager.addJobInBackground(new UserSmsorCallJob(Communicator.getPCID(),messageid,0,null));
			Intent new_intent = new Intent(mContext, NewChatActivity.class);
			new_intent.putExtra("from_trips", true);
			new_intent.putExtra("topcid", matchPoolObj.getRpcid());
			new_intent.putExtra("name", matchPoolObj.getName());
			new_intent.putExtra("my_name",LocalPreferenceManager.INSTANCE.getString("name", ""));
			new_intent.putExtra("my_src",trip_details.get(0).getFrom());
			new_intent.putExtra("my_dest",trip_details.get(0).getTo());
			new_intent.putExtra("my_time", trip_details.get(0).getTime() * 1000);
			mContext.startActivity(new_intent);

		}

		private void call(int position)
		{
			TripMatchObject matchPoolObj = getItem(position);
			String mobile = matchPoolObj.getMobile();

			// With no number only a toast is shown; otherwise the contact is logged with code 5
			// before the dialer opens.
			if(mobile==null || mobile.isEmpty()){
				Toast.makeText(mContext, "No Mobile Number Available", Toast.LENGTH_SHORT).show();

			}
			else{
				JobManager jobManager = DorveRoApplication.getInstance()
						.getJobManager();
				jobManager.addJobInBackground(new UserSmsorCallJob(Communicator.getPCID(),matchPoolObj.getRpcid(),5,null));
				// ACTION_DIAL opens the dialer with the number filled in and places no call, so no
				// call permission is needed.
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + mobile));
				startActivity(callIntent);
			}


		}

		private void booktrip(int position)
		{

			TripMatchObject matchPoolObj = getItem(position);

			int trip_id = matchPoolObj.getTripid();
			int trip_type = matchPoolObj.getRtype();
			int category = matchPoolObj.getCategory();
			String pcid = matchPoolObj.getRpcid();
			Long time = matchPoolObj.getTime();


			final Calendar now = Calendar.getInstance();
			// maxtime is now plus a fixed offset in milliseconds; the alert below states this
			// limit as the next 60 days.
			long maxtime = now.getTimeInMillis() + 5259492000L;
			// The chosen start time, converted to seconds for the booking request.
			long time1=dateTimeHelper.getStartTime().getTimeInMillis()/ 1000 ;
			// A time earlier than now, or later than maxtime, re-enables the button and shows an
			// alert; the request is sent only when the time falls between the two.
			if (dateTimeHelper.getStartTime().getTimeInMillis()<now.getTimeInMillis()) {
				bookinactive();
				new AlertDialog.Builder(getActivity())
						.setMessage("Your time should be greater than the current time")
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {


								dialog.dismiss();
							}
						})

						.setIcon(android.R.drawable.ic_dialog_alert).show();
			}
			else if(dateTimeHelper.getStartTime().getTimeInMillis()  > maxtime ){
				bookinactive();
				new AlertDialog.Builder(getActivity())
						.setMessage("Invalid Date. Rides can only be booked for the next 60 days")
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {


								dialog.dismiss();
							}
						})

						.setIcon(android.R.drawable.ic_dialog_alert).show();

			}
			else{
				uname = matchPoolObj.getName();
				// Sends the user's own trip from index 0 with book_role, together with the match's
				// pcid, trip id, category, type and the chosen time.
				RideBook(trip_details.get(0).getTripid(), trip_details.get(0).getCategory(), book_role, pcid, trip_id, category, trip_type, time1);
			}




		}


		public void RideBook(String tripid, int category, int type,String pcid,int totripid, int tocategory, int totriptype, final Long time) {


			final Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("http://www.ridemate.example")
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		BookRideAPI service = retrofit.create(BookRideAPI.class);
		Call<ResponseObject> call = service.bookRide(Communicator.getPCID(), tripid, category, type,pcid,totripid,tocategory,totriptype,time);
		call.enqueue(new retrofit.Callback<ResponseObject>() {
			@Override
			public void onResponse(Response<ResponseObject> response, Retrofit retrofit2) {

				try {
					// The dialog closes and the button resets before the status is read, so this
					// happens for any response; a null body then throws and is only printed.
					dialogtime.dismiss();
					bookinactive();
					// Both failure statuses go through checkPaytmBalance, which decides between
					// the wallet relink prompt and showing the server's message.
					if(response.body().getStatus().equalsIgnoreCase("error") || response.body().getStatus().equalsIgnoreCase("token expired")){
						checkPaytmBalance(response.body().getStatus(),response.body().getMessage());
					}
					else if(response.body().getStatus().equalsIgnoreCase("success")){
							// refreshTheMatchFragment dismisses any old progress dialog and
							// enqueues the request; the new dialog shown next is dismissed by that
							// request's callback, which runs later.
							refreshTheMatchFragment();
						 progress=new ProgressDialog(getActivity());
												progress.setMessage("Fetching matches...");
												progress.show();


						// Users without a profile picture are asked for one instead of seeing the
						// booking confirmation.
						if(!picture) {
							FragmentManager fm = getFragmentManager();
							DialogFragment newFragment = PictureDialogFragment.newInstance();
							newFragment.show(fm, "picturedialog");
							AndroidUtils.setOverlay("picturedialog");
						}
						else{
							String message = "Booking sent to "+uname+". You will receive a response, typically 2 hours before the ride.";
						new AlertDialog.Builder(getActivity())
								.setMessage(message)
								.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.setIcon(android.R.drawable.ic_dialog_alert).show();
						}
					}


				}
				catch (Exception e) {

                    e.printStackTrace();                }

			}

			@Override
			public void onFailure(Throwable t) {

				// On failure the booking dialog stays open and the button is re-enabled so the
				// user can retry.
				bookinactive();
				Toast.makeText(getActivity(),"Please try again",Toast.LENGTH_SHORT).show();


			}

		});

	}

	private void rate(int position)
		{
		}

		private void pay(int position)
		{
		}

		private void track(int position)
		{

		}

		private void populateView(int position, View rowView)
		{

			ViewHolder holder = (ViewHolder) rowView.getTag();
			TripMatchObject pool_obj = getItem(position);
			holder.name.setText(pool_obj.getName());
			// Set once here, then overwritten below by category: category 0 shows time only with
			// the daily-commute tag, other categories show date and time.
			holder.time.setText(AndroidUtils
					.getFormattedTimeOnlyWithAmPm(pool_obj.getTime() * 1000));
			if(pool_obj.getCategory()==0) {
				holder.time.setText(AndroidUtils
						.getFormattedTimeOnlyWithAmPm(pool_obj.getTime() * 1000));
				holder.dailycommute.setVisibility(View.VISIBLE);
			}
			else {
				holder.time.setText(Html.fromHtml(AndroidUtils.getFormattedDateTimeWithTodayCheck(pool_obj.getTime() * 1000)));
				holder.dailycommute.setVisibility(View.GONE);
			}
			holder.location_from.setText(pool_obj.getFrom());
			holder.location_to.setText(pool_obj.getTo());

			Calendar calendar = Calendar.getInstance();

			long currtime=calendar.getTimeInMillis();

			// When the from-status is present and not "true", a future match first hides Book in
			// favour of btn_bookv. The status check that follows sets the same views again, so it
			// decides the final state.
			if(pool_obj.getFromstatus() != null && !pool_obj.getFromstatus().equalsIgnoreCase("true")){
				if(currtime < pool_obj.getTime()*1000){
					holder.btn_book.setVisibility(View.GONE);
					holder.btn_bookv.setVisibility(View.VISIBLE);
					if(mindtree || genpact || tatasteel || iscorporate) {
					holder.call.setVisibility(View.VISIBLE);}
				}
				else {holder.btn_book.setVisibility(View.VISIBLE);
				holder.btn_bookv.setVisibility(View.GONE);
					if(mindtree || genpact || tatasteel || iscorporate) {
						holder.call.setVisibility(View.GONE);
					}
				}
				// Any from- or to-status of "2", "3" or "4" shows Book; any other pair shows
				// btn_bookv instead. The call icon follows btn_bookv only when one of the
				// corporate flags is on.
				if (pool_obj.getFromstatus().equalsIgnoreCase("2") || pool_obj.getTostatus().equalsIgnoreCase("2") || pool_obj.getFromstatus().equalsIgnoreCase("4") || pool_obj.getTostatus().equalsIgnoreCase("4") || pool_obj.getFromstatus().equalsIgnoreCase("3") || pool_obj.getTostatus().equalsIgnoreCase("3")) {
					holder.btn_book.setVisibility(View.VISIBLE);
					holder.btn_bookv.setVisibility(View.GONE);
					if(mindtree || genpact || tatasteel || iscorporate) {
					holder.call.setVisibility(View.GONE);}

				} else {
					holder.btn_book.setVisibility(View.GONE);
					holder.btn_bookv.setVisibility(View.VISIBLE);
					if(mindtree || genpact || tatasteel || iscorporate) {
						holder.call.setVisibility(View.VISIBLE);
					}
				}
			}
			else {
				// A null or "true" from-status always shows Book; the call icon is hidden only
				// when all four corporate flags are set.
				holder.btn_book.setVisibility(View.VISIBLE);
				holder.btn_bookv.setVisibility(View.GONE);
				if (mindtree && genpact && tatasteel && iscorporate) {
					holder.call.setVisibility(View.GONE);
				} else {
					holder.call.setVisibility(View.VISIBLE);
				}

			}


				
				// Overlap is the user's trip distance times mp1 percent. For example 20 km with
				// mp1 75 gives 15.0, shown as "Route overlap:15.0 Kms".
				distanceOverlap= trip_details.get(0).getDistance()*pool_obj.getMp1()/100;

			// Category 2 on the user's own trip hides both the overlap text and its help icon.
			if(trip_details.get(0).getCategory()==2){
				holder.distancetxt.setVisibility(View.GONE);
				holder.distance_help.setVisibility(View.GONE);
			}
			else {
				// Without tatasteel the overlap is shown underlined as a link to the route map;
				// with it, a non-empty via value replaces it as "Via: ..." and the help icon is
				// hidden.
				if (!tatasteel) {
					holder.distancetxt.setText(String.format("Route overlap:%.1f", distanceOverlap) + " Kms");
					holder.distancetxt.setPaintFlags(holder.distancetxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}
				else{
					if(pool_obj.getVia() != null && !pool_obj.getVia().equals("") && !pool_obj.getVia().isEmpty()){
						holder.distancetxt.setText("Via: "+pool_obj.getVia());
						holder.distance_help.setVisibility(View.GONE);
					}
				}
			}

			holder.fuelshare.setVisibility(View.VISIBLE);
            // A ride giver first gets either the match's fixed share (category 2) or the per-km
            // rate stored under "iscar" or "isbike". With mindtree off and fuelshare on, viacom
            // replaces that with the match's own share; with mindtree on or fuelshare off, the
            // text is cleared. For example category 1, bike, viacom off gives "Rs." plus the
            // "isbike" value plus "/Km |".
            if(pool_obj.getRtype()==0){
				holder.user_role.setText("Ride Giver");
				if(pool_obj.getCategory()==2){
					holder.fuelshare.setText("Rs."+pool_obj.getFuelShare()+"|");
				}

				else if(pool_obj.getVehicleType()==0) {
					holder.fuelshare.setText("Rs."+LocalPreferenceManager.INSTANCE.getString("iscar","")+"/Km |");
					holder.fuelshare.setCompoundDrawablesWithIntrinsicBounds(0, 0, car, 0);
				}
				 else {
					holder.fuelshare.setText("Rs."+LocalPreferenceManager.INSTANCE.getString("isbike","")+"/Km |");
					holder.fuelshare.setCompoundDrawablesWithIntrinsicBounds(0, 0, bike, 0);
				}

				if(!mindtree && fuelshare ){
					if (viacom) {
						if(pool_obj.getCategory() == 2 ){
							holder.fuelshare.setText("Rs."+pool_obj.getFuelShare()+"|");
						}
						else {
							if (pool_obj.getVehicleType() == 0) {
								holder.fuelshare.setText("Rs." + pool_obj.getFuelShare() + "/Km |");
								holder.fuelshare.setCompoundDrawablesWithIntrinsicBounds(0, 0, car, 0);
							} else {
								holder.fuelshare.setText("Rs." + pool_obj.getFuelShare() + "/Km |");
								holder.fuelshare.setCompoundDrawablesWithIntrinsicBounds(0, 0, bike, 0);
							}
						}
					}
				}
				else {holder.fuelshare.setText("");}

			}
            else if(pool_obj.getRtype()==1){
				// Ride takers get no fuel share text; the view is hidden.
				holder.user_role.setText("Ride Taker");
				holder.fuelshare.setVisibility(View.GONE);
                if(mindtree || !fuelshare){
					holder.fuelshare.setText("");}

			}
            else if(pool_obj.getRtype()==2){
				holder.user_role.setText("Taking / Giving Ride");

				if(mindtree || !fuelshare){
					holder.fuelshare.setText("");}

			}


            // Verification text appears only when all four corporate flags are off. A photo ID
            // with idStatus 2 shows the ID type; otherwise getCorp fetches the corporate email.
            if (!   mindtree && !genpact && !tatasteel && !iscorporate  ) {
                if(pool_obj.getPhotoid() != null) {
                    if (pool_obj.getIdStatus() == 2) {
                        holder.corp_email.setVisibility(View.VISIBLE);
                        // Clearing the tag makes any getCorp reply still pending for this reused
                        // view fail its tag check, so it cannot overwrite the ID text.
                        holder.corp_email.setTag(null);
                        if (pool_obj.getIdType()==1)
                            holder.corp_email.setText("(Has a Verified Driving Licence)");
                        else if(pool_obj.getIdType()==2)
                            holder.corp_email.setText("(Has a Verified Voter ID)");
                        else if(pool_obj.getIdType()==3)
                            holder.corp_email.setText("(Has a Verified Aadhar Card)");
                       }
						else {
						getCorp(holder.corp_email, pool_obj.getRpcid());
                    }
                }
                else{
                    getCorp(holder.corp_email, pool_obj.getRpcid());
                }
                }

			// Set tag values from model position
			holder.message.setTag(position);
			// Tags are refreshed on every bind because rows are recycled and the click listeners
			// read them.
			holder.call.setTag(position);
			holder.list.setTag(position);
			holder.btn_book.setTag(position);
			holder.btn_bookv.setTag(position);
			holder.distancetxt.setTag(position);
			holder.distance_help.setTag(position);

		}


	/**
	 * Tags the TextView with pcid before enqueuing, and applies the reply only if the tag still
	 * matches, because the row may have been rebound to another match meanwhile. An email
	 * containing "@" shows its second "@"-separated piece as the domain; an email without one
	 * shows generic text.
	 */
	public void getCorp(final TextView corp,final String pcid){

			final Retrofit retrofit = new Retrofit.Builder()
					.baseUrl("http://www.ridemate.example")
					.addConverterFactory(GsonConverterFactory.create())
					.build();

			RetrofitAPIs.getCotpValue service = retrofit.create(RetrofitAPIs.getCotpValue.class);
			Call<ResponseObject> call = service.getcorp(pcid);
			corp.setTag(pcid);
			call.enqueue(new Callback<ResponseObject>() {
				@Override
				public void onResponse(Response<ResponseObject> response, Retrofit retrofit) {
					try {
						if (!pcid.equals(corp.getTag()))
							return;
						if (response.body().getCorporateEmail()!=null) {
                            String email = response.body().getCorporateEmail();
                            if(email.contains("@")) {
                                String[] corpmemail =email.split("@");
                                corp.setVisibility(View.VISIBLE);
                                corp.setText("(Has a verified @" + corpmemail[1] + " email address)");
                            }
                            else{corp.setText("(Has a verified corporate email address)");}


						}
					} catch (Exception e) {

                        e.printStackTrace();                    }
					}

				@Override
				public void onFailure(Throwable t) {


				}
			});
		}
		private void initImages(String pcid, ImageView img) {
			JobManager jobManager = DorveRoApplication.getInstance()
					.getJobManager();

			File f = AndroidUtils.getFileFromStorage(
					getActivity(),
					"DORVERO_PROFILE_IMAGE.jpg", false);

			jobManager.addJobInBackground(new ImageDownloadJob(f
					.getAbsolutePath(),
					"http://www.ridemate.example/v2/application/DownloadImage?"
							+ URLConstants.formuserImageDownloadParams(
							"profile", pcid), "profile", 0, 400,
					400));

		}

		public void onEventMainThread(ImageEvent instance) {

			if (instance != null && instance.isSuccess()) {

				if (instance.getCatogery().equals("profile")
						&& instance.getType().equals("download")) {

					if (holder.usr_img != null) {
						Bitmap bitmap = AndroidUtils
								.decodeSampledBitmapFromResource(
										instance.getFileName(), 400, 400);

						if (bitmap != null) {
							holder.usr_img.setImageBitmap(BitmapFactory
									.decodeFile(instance.getFileName()));
						}

					}
				}

			} else {
				Log.d("Profile", "Failed download:Images");
			}

		}

		/**
		 * Loaded once per adapter; setViewIdToHolder applies it to the name and location views of
		 * each new row.
		 */
		private void loadTypeFace() {
			roboto_regular = AndroidUtils.get(mContext, "Roboto-Regular");
		}

		/**
		 * Only the fields assigned in the adapter's setViewIdToHolder are filled; the others stay
		 * null.
		 */
		class ViewHolder {
			TextView via;
			TextView date;
			TextView name;
			TextView time;
			ImageView message;
			ImageView call;
			TextView distancetxt;
			TextView btn_bookv;
			Button btn_book;
			TextView location_from;
			TextView location_to;
			TextView distance;
			ImageView usr_img;
			TextView rides;
			TextView showkm;
			ProgressBar progProf;
			TextView fuelshare,user_role,dailycommute,corp_email;
			RelativeLayout list;
			ImageView distance_help;


		}
	}
}
