package com.dorvero.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.path.android.jobqueue.JobManager;
import com.dorvero.HomeActivity;
import com.dorvero.NewChatActivity;
import com.dorvero.ProfileBook;
import com.dorvero.R;
import com.dorvero.event.FetchBookedEvent;
import com.dorvero.helper.DateTimeHelperDialog;
import com.dorvero.helper.DistanceCalculator;
import com.dorvero.job.FetchBookTripsJob;
import com.dorvero.job.UserSmsorCallJob;
import com.dorvero.object.BookedObject;
import com.dorvero.object.BookedPoolObject;
import com.dorvero.object.BookedRideBookingsObject;
import com.dorvero.object.BookedRideUpCommingObject;
import com.dorvero.object.PoolObject;
import com.dorvero.object.ResponseObject;
import com.dorvero.object.RidesetupObject;
import com.dorvero.object.StopRideObject;
import com.dorvero.retro.BookRideAPI;
import com.dorvero.retro.BookedRideAPI;
import com.dorvero.retro.RetrofitAPIs;
import com.dorvero.retro.RideSetupAPI;
import com.dorvero.retro.StopRideAPI;
import com.dorvero.retro.StopRideDistanceAPI;
import com.dorvero.server.Communicator;
import com.dorvero.service.LocationService;
import com.dorvero.sqlite.LocationDB;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.Bookedcomparator;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class BookedRide extends Fragment {
	
	
	static int book_position;
	static Context context;
	static ArrayList<PoolObject> pool_array;
	static ArrayList<BookedPoolObject> book_rides;
	static ArrayList<BookedRideUpCommingObject> book_rides2;
	static PoolObject poollist;
	static BookedPoolObject bookedrides;
	BookAdapter book;
	ListView lv;
	public int i;
	final int INTERVAL = 30000;
	final int LOCATION_TIME = 5000; 
	final float DISTANCE_PERCENTAGE=20.0f;
	final double DISTANCE_LIMIT=0.020;
	TextView no_trip_text; 
	ProgressBar loading;
	String uname = "";
	Tracker t;
	private TextView completed;
	private TextView upcomming;
	ProgressDialog progress,progress2,stopprogress;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
    /**
     * Preference flags are read once, when the fragment instance is created. Later changes are
     * seen only by a new instance.
     */
    boolean mindtree=LocalPreferenceManager.INSTANCE.getBoolean("ismINDTREE", true);
    boolean viacom=LocalPreferenceManager.INSTANCE.getBoolean("isviacom", true);
    boolean genpact=LocalPreferenceManager.INSTANCE.getBoolean("isGENPACT", true);
    boolean fuelshareshow = LocalPreferenceManager.INSTANCE.getBoolean("fuelshare", true);
    boolean payments = LocalPreferenceManager.INSTANCE.getBoolean("paymenttab", true);
    Timer timer;
    boolean tatasteel = LocalPreferenceManager.INSTANCE.getBoolean("istatasteel", false);
    boolean iscorporate = LocalPreferenceManager.INSTANCE.getBoolean("iscorporate", false);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.bookride_tab, container,
				false);

		lv = (ListView) rootView.findViewById(R.id.tablistview);
		no_trip_text = (TextView) rootView.findViewById(R.id.no_book_trip);
		loading = (ProgressBar) rootView.findViewById(R.id.progProf);
		completed = (TextView) rootView.findViewById(R.id.completed);
		upcomming = (TextView) rootView.findViewById(R.id.upcomming);
		return rootView;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is what lets onEventMainThread receive FetchBookedEvent.
		EventBus.getDefault().register(this);
		DorveRoApplication application = (DorveRoApplication)getActivity().getApplication();
	    t = application.getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
	    t.setScreenName("Booked Rides");
	    // These keys are stored as strings, not booleans, so readers must use getString.
	    LocalPreferenceManager.INSTANCE.putString("isri", "true");
	    LocalPreferenceManager.INSTANCE.putString("isbook", "false");
		 // The host must be HomeActivity. A missing action bar only logs, and the title is left as
		 // is.
		 try {
			((HomeActivity) getActivity()).getSupportActionBar().setTitle(
							R.string.booked_rides);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// "idbooked" is reset to false on every resume, on activity creation and after each fetch.
		LocalPreferenceManager.INSTANCE.putBoolean("idbooked", false);
		 ((HomeActivity)getActivity()).showDrawerToggle();
          if(!isDeviceOnline()){
      		 Toast.makeText(getActivity(), "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
      	 }
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		book_rides = new ArrayList<>();
		LocalPreferenceManager.INSTANCE.putBoolean("idbooked", false);
		upcomming.setBackgroundColor(getResources().getColor(R.color.white));
		upcomming.setTextColor(getResources().getColor(R.color.colorPrimary));
		// For one account type, the highlight colour changes and the completed tab is reset to
		// white with black text.
		if (viacom) {
			upcomming.setBackgroundColor(getResources().getColor(
					R.color.colorvicomsupporting1));
			completed.setBackgroundColor(getResources().getColor(R.color.white));
			completed.setTextColor(getResources().getColor(R.color.black));
		}
		completed.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {

				// Replaces this fragment without adding a back-stack entry, so Back does not
				// return here.
				getActivity()
				.getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.container, new BookRidesCompleted()).commit();	 			}
		});
		loading.setVisibility(View.VISIBLE);
		// Looked up again here because onActivityCreated runs after onCreateView has returned the
		// root.
		lv = (ListView) getView().findViewById(R.id.tablistview);
		
		// Offline, no fetch starts and the spinner stays visible.
		if (isDeviceOnline()) {
			getReport();
		}
	}
	
	private void addbookedtrips() {

		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();
		jobManager.addJobInBackground(new FetchBookTripsJob());
	}
	

	/**
	 * Fetches "upcoming" bookings for the current PCID. The callbacks run on the main thread.
	 */
	public void getReport() {
		
		Retrofit retrofit1 = new Retrofit.Builder()
	    .baseUrl("https://www.rideshare.example")
	    .addConverterFactory(GsonConverterFactory.create())
	    .build();
		 BookedRideAPI service = retrofit1.create(BookedRideAPI.class);
		 Call<BookedObject> call = service.getBookedTrip(Communicator.getPCID(), "upcoming");
		 call.enqueue(new Callback<BookedObject>() {
             
            public void onResponse(Response<BookedObject> response, Retrofit retrofit1) {

            	// The spinner and progress2 are cleared before parsing, so a null body, caught
            	// below, still unblocks the UI.
            	loading.setVisibility(View.GONE);
            	if (progress2 != null) {
    				progress2.dismiss();
    			}
            	try {
                if(!response.body().getUpcoming().isEmpty()){
                	book_rides2=new ArrayList<BookedRideUpCommingObject>();
                	book_rides2=response.body().getUpcoming();
                	// Sorted in place with Bookedcomparator before binding.
                	Collections.sort(book_rides2,new Bookedcomparator());
                	no_trip_text.setVisibility(View.GONE);
                	lv.setVisibility(View.VISIBLE);
                	 adapter();
                }else{
                	no_trip_text.setVisibility(View.VISIBLE);
         			lv.setVisibility(View.GONE);
                }
           LocalPreferenceManager.INSTANCE.putBoolean("idbooked", false);
            	}catch(NullPointerException e){
            		e.printStackTrace();
            	}

         }

         public void onFailure(Throwable t) {
            
        	 loading.setVisibility(View.GONE);
        		
        		// A failure triggers an immediate new request while the device reports a
        		// connection. There is no delay or attempt limit.
        		recall();

         }
         

         });

		
	}
	
	/**
	 * Retries only when online. Offline, the spinner stays hidden and the list stays as it was.
	 */
	void recall(){
		if(isDeviceOnline()){
			getReport();
		}
		
	}
	

	/**
	 * Delivered by EventBus on the main thread, because this fragment registered in onCreate.
	 */
	public void onEventMainThread(FetchBookedEvent instance) {
		if (instance.getBooked_trip_list().isEmpty()) {
			no_trip_text.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);

		} else {

			book_rides = instance.getBooked_trip_list();
			no_trip_text.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			adapter();
			if (progress2 != null) {
				progress2.dismiss();
			}

		}
		LocalPreferenceManager.INSTANCE.putBoolean("idbooked", false);

	}

	/**
	 * Always binds book_rides2, the list filled by getReport.
	 */
	public void adapter() {

		book = new BookAdapter(getActivity(), book_rides2);
		lv.setAdapter(book);
	}

	/**
	 * Row views are kept in adapter fields that each getView call overwrites. Values a listener
	 * needs for its own row come from the final locals book and bookval captured in that call.
	 */
	public class BookAdapter extends BaseAdapter {
		
		ArrayList<BookedRideUpCommingObject> booked;
		ArrayList<BookedRideBookingsObject> bookings;
		TextView start,decline, accept,photoid, stop, loctext;
		Context context;
		ImageView call, chat , info,cancel;
		TextView st_sp_text, ridestatus;
		RelativeLayout ridesetup;
		LinearLayout lin;
		LocationDB locationDB;

		/**
		 * Request code for the location-settings resolution.
		 */
		protected static final int REQUEST_CHECK_SETTINGS = 0x1;
		boolean paytm=false;
		
		
		public BookAdapter(Context context, ArrayList<BookedRideUpCommingObject> al) {
			super();
			this.context = context;
			this.booked = al;
					}

		@Override
		public int getCount() {
			
			return booked.size();
			
		}

		@Override
		public Object getItem(int position) {
			
			return booked.get(position);
					}

		@Override
		public long getItemId(int position) {
			
			// Equals position unless an earlier element is equal under equals().
			return booked.indexOf(getItem(position));
		}
		
		String roletype="";
	    View img_priority;
	    View view;
	    TextView source, destination; 
	    int value=0;
	    boolean mockSetting=false,mockapps=false;
	    boolean stopbutton=false;
	    

		/**
		 * A fresh row is inflated on every call and convertView is not reused, so no state carries
		 * over between rows. The mock-location checks run on every bind, and the package check
		 * scans all installed packages each time.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = mInflater.inflate(R.layout.bookrides, parent, false);
			 ridesetup=(RelativeLayout) rowView.findViewById(R.id.setupride);
		        lin=(LinearLayout) rowView.findViewById(R.id.lin);
			     ridestatus=(TextView) rowView.findViewById(R.id.confirmrides);
			     info= (ImageView) rowView.findViewById(R.id.info);
			     cancel= (ImageView) rowView.findViewById(R.id.cancel);
			     accept= (TextView) rowView.findViewById(R.id.accept);
			     decline= (TextView) rowView.findViewById(R.id.decline);
			     loctext= (TextView) rowView.findViewById(R.id.loctext);
			     TextView time = (TextView) rowView.findViewById(R.id.time);
			     TextView name = (TextView) rowView.findViewById(R.id.name);
		         final BookedRideUpCommingObject book =booked.get(position);
		         source = (TextView) rowView.findViewById(R.id.source);
		         destination = (TextView) rowView.findViewById(R.id.destination);
		         img_priority = rowView.findViewById(R.id.img_priority);
		         final TextView vehicle = (TextView) rowView.findViewById(R.id.vehicletype);
		         start = (TextView) rowView.findViewById(R.id.start);
		         stop = (TextView) rowView.findViewById(R.id.stop);
		         chat = (ImageView) rowView.findViewById(R.id.chat);
		         call = (ImageView) rowView.findViewById(R.id.call);
		         photoid = (TextView) rowView.findViewById(R.id.photoid);
		        view=rowView.findViewById(R.id.view);
		        st_sp_text=(TextView) rowView.findViewById(R.id.start_stop_txt);
	            int bike=R.drawable.ic_motorcycle_black_24dp;
		         // These only ever set mockSetting and mockapps to true. Both values are sent with
		         // every stop upload from this adapter.
		         isMockSettingsON(context);
		         areThereMockPermissionApps(context);
		         source.setText(book.getSource());
		         destination.setText(book.getDestination());
		         // Booking times are in seconds and are scaled to milliseconds here. For example,
		         // 3,600 s becomes 3,600,000 ms.
		         time.setText(Html.fromHtml(AndroidUtils.getFormattedDateTimeWithTodayCheck(book.getTime()*1000L)));
				bookings=new ArrayList<BookedRideBookingsObject>();
				bookings = book.getBookings();
				// Only the first booking of the trip drives this row.
				final BookedRideBookingsObject bookval= bookings.get(0);
				// The call icon is shown only when at least one account-type flag is set.
				if(!mindtree && !genpact && !tatasteel && !iscorporate){
					call.setVisibility(View.GONE);
				}else{
					call.setVisibility(View.VISIBLE);
				}

		        // the current user is the one who made the booking
		        if(Communicator.getPCID().equalsIgnoreCase(book.getFrompcid())){
		        	if(book.getType() == 0){
						roletype = "(Ride Taker)";
					}else if(book.getType() == 1){
						roletype = "(Ride Giver)";
						
					}
		        
		        // Without an account-type flag, a verified ID (status 2) shows the document line
		        // for types 1 to 3. Any other case falls back to the corporate-email lookup in
		        // getCorp.
		        if(!mindtree && !genpact&& !tatasteel && !iscorporate){
		        	if(bookval.getTophotoid()!=null){
	    				
	   					if(bookval.getToidStatus()==2){
	   						photoid.setVisibility(View.VISIBLE);
	   						if(bookval.getToidType()==1){
	   							photoid.setText("Has a Verified Driving Licence");
	   						}else if(bookval.getToidType()==2){
	   							photoid.setText("Has a Verified Voter ID");
	   						}else if(bookval.getToidType()==3){
	   							photoid.setText("Has a Verified Aadhar Card");
	   						}
	   					}else{
	   						getCorp(photoid,bookval.getTopcid());
	   					}
	    			}else{
	    				getCorp(photoid,bookval.getTopcid());
	    			}
		        }else{
		        	photoid.setVisibility(View.GONE);
		        }
		         
		         
		      }else{
		    	  if(book.getType() == 1){
						roletype = "(Ride Taker)";
					}else if(book.getType() == 0){
						roletype = "(Ride Giver)";
					}
		    	  
		    	  if(!mindtree && !genpact && !tatasteel && !iscorporate){
		    		  if(book.getFromphotoid()!=null){
		      				
		     					if(book.getFromidStatus()==2){
		     						photoid.setVisibility(View.VISIBLE);
		     						if(book.getFromidType()==1){
		     							photoid.setText("Has a Verified Driving Licence");
		     						}else if(book.getFromidType()==2){
		     							photoid.setText("Has a Verified Voter ID");
		     						}else if(book.getFromidType()==3){
		     							photoid.setText("Has a Verified Aadhar Card");
		     						}
		     					}else{
		     						getCorp(photoid,book.getFrompcid());
		     					}
		      			}else{
		      				getCorp(photoid,book.getFrompcid());
		      			}
		    	  }else{
		    		  photoid.setVisibility(View.GONE);
		    	  }
		    	  
			         
		    	  
		      }
		     
		         try {
		   			
		   			if(!bookings.isEmpty()){
		   				// one side has accepted: the ride is confirmed
		   				if((bookval.getFromstatus().equalsIgnoreCase("0")&& bookval.getTostatus().equalsIgnoreCase("1")||(bookval.getFromstatus().equalsIgnoreCase("1") && bookval.getTostatus().equalsIgnoreCase("0")))){
		   					
		   					img_priority.setBackgroundColor(android.graphics.Color.parseColor("#51CF7C"));
		   					lin.setBackgroundColor(android.graphics.Color.parseColor("#ffffff"));
		   					if(Communicator.getPCID().equalsIgnoreCase(book.getFrompcid())){
		                     if(book.getType() == 0){
		                    	 ridestatus.setText("Confirmed Ride:");
		   					  start.setVisibility(View.VISIBLE);
		   					  view.setVisibility(View.VISIBLE);
		                         st_sp_text.setText("Tap Start Ride when\n "+"you pick up "+bookval.getToname());
		                         st_sp_text.setVisibility(View.VISIBLE);
		                         
		                     }else if(book.getType() == 1){
		                    	 ridestatus.setText("Confirmed Ride:");
		   					 view.setVisibility(View.VISIBLE);
		                        // Countdown until pickup. 5,400,000 ms left gives 1 hour and 30
		                        // minutes, shown as "1:30". Minutes are taken mod 60 and hours are
		                        // not capped, so 90,060,000 ms shows "25:01". It is shown only
		                        // while the ride time is still ahead.
		                        Long currtime=Calendar.getInstance().getTimeInMillis();
		                        Long booktime=book.getTime()*1000L;
		                        Long starttime=booktime - currtime;
		                        long diffMinutes = (starttime / (60 * 1000)) % 60;
		                        long diffHours = starttime / (60 * 60 * 1000);
		                        if(currtime<booktime){
		                        	st_sp_text.setText("Your ride starts in "+diffHours+":"+String.format("%02d", diffMinutes) + " Hours");
		                             st_sp_text.setVisibility(View.VISIBLE);
		                        }
		                     }
		   					
		   				}else{
		   					
		   					if(book.getType() == 1){
		                    	ridestatus.setText("Confirmed Ride:");
		   					  start.setVisibility(View.VISIBLE);
		   					  view.setVisibility(View.VISIBLE);
		                         st_sp_text.setVisibility(View.VISIBLE);
		                         st_sp_text.setText("Tap Start Ride when\n "+"you pick up "+book.getName());
		                         
		                     }else if(book.getType() == 0){
		                    	 ridestatus.setText("Confirmed Ride:");
		   					 view.setVisibility(View.VISIBLE);
		                        Calendar c = Calendar.getInstance();
		                        Long currtime=c.getTimeInMillis();
		                        Long booktime=book.getTime()*1000L;
		                        Long starttime=booktime - currtime;
		                        // Same countdown as above, for the side that did not create the
		                        // booking.
		                        long diffMinutes = (starttime / (60 * 1000)) % 60;
		                        long diffHours = starttime / (60 * 60 * 1000);
		                        if(currtime<booktime){
		                        	st_sp_text.setText("Your ride starts in "+diffHours+":"+String.format("%02d", diffMinutes) + " Hours");
		                        	st_sp_text.setVisibility(View.VISIBLE);
		                        }
		                     }
		   							
		   					}
		   				}else if(!bookval.getFromstatus().equalsIgnoreCase("4") && !bookval.getTostatus().equalsIgnoreCase("4")){
		   					if(!bookval.getFromstatus().equalsIgnoreCase("3") && !bookval.getTostatus().equalsIgnoreCase("3")){
		   						if(bookval.getFromstatus().equalsIgnoreCase("2")||bookval.getTostatus().equalsIgnoreCase("2")){
		   							ridestatus.setText("Ride Cancelled");
		   						}else if(bookval.getShowaccept()!=null){
		                        	if(bookval.getFromstatus().equalsIgnoreCase("2") || bookval.getTostatus().equalsIgnoreCase("2")){
		                        		ridestatus.setText("Request Sent");
		                        	}else{
		                        		ridestatus.setText("Request Received");
		                        		accept.setVisibility(View.VISIBLE);
		  	   							decline.setVisibility(View.VISIBLE);
		  	   							view.setVisibility(View.VISIBLE);
		  	   							cancel.setVisibility(View.GONE);
		                        	}
		                        }else{
		                        	ridestatus.setText("Request Sent");
		                        }
		                        
		   					}else{
		   						ridestatus.setText("In Progress");
		   						if(Communicator.getPCID().equalsIgnoreCase(book.getFrompcid())){
			                        if(book.getType() == 0){
			                        	ridestatus.setText("In Progress:");
			     					   stop.setVisibility(View.VISIBLE);
			     					  view.setVisibility(View.VISIBLE);
			                           st_sp_text.setVisibility(View.VISIBLE);
			                           st_sp_text.setText("Tap Stop Ride when\n "+"you drop "+ bookval.getToname()+" off");
			                           
			                         }else if(book.getType() == 1){
			                        	 ridestatus.setText("In Progress");
			                        	 
			                         }
			     				}else{
			     					if(book.getType() == 1){
			                        	ridestatus.setText("In Progress:");
			     					  stop.setVisibility(View.VISIBLE);
			     					 view.setVisibility(View.VISIBLE);
			                           st_sp_text.setVisibility(View.VISIBLE);
			                           st_sp_text.setText("Tap Stop Ride when\n "+"you drop "+ book.getName()+" off");
			                           
			                         }else if(book.getType() == 0){
			                        	 ridestatus.setText("In Progress");
			                        	
			                         }
			     					
			     				}
		   						img_priority.setBackgroundColor(android.graphics.Color.parseColor("#51CF7C"));
			   					lin.setBackgroundColor(android.graphics.Color.parseColor("#ffffff"));
			   					cancel.setVisibility(View.GONE);
			   					
		   					}
		   					
		   		        }else{
		   		        	ridestatus.setText("Ride Completed");
		   		        	
		   		        }
		   			  // The name shown is always the other party's. Names longer than 15
		   			  // characters after trimming are cut to their first 13 characters plus "..".
		   			  // A 20-character name shows 13 characters.
		   			  if(Communicator.getPCID()==null || !Communicator.getPCID().equalsIgnoreCase(bookval.getTopcid())){
		   		        	if(bookval.getToname().trim().length()>15)
		   		           name.setText(bookval.getToname().substring(0, 13)+".. "+roletype);
		   		           else
		   		           name.setText(bookval.getToname()+" "+roletype);
		    			} else{
		    				if(book.getName().trim().length()>15)
		     		           name.setText(book.getName().substring(0, 13)+".. "+roletype);
		     		           else
		     		           name.setText(book.getName()+" "+roletype);
		    			}
		   		     
		   		    // Per-km fees are shown only when the first account-type flag is off and fuel
		   		    // share is enabled. One account type uses the trip's own rate; the others use
		   		    // the stored "isbike" and "iscar" rates. A vehicle type of 1 is a bike, and
		   		    // any other value is a car.
		   		    if(!mindtree && fuelshareshow){
		   		    	 if(viacom){
							 if(book.getVehicleType() == 1){
				                    	vehicle.setText("Bike Pooling"+" (Rs. "+book.getFuelshare()+"/Km)");
				                    	vehicle.setCompoundDrawablesWithIntrinsicBounds(bike, 0, 0, 0);
				                    }else{
				                    	vehicle.setText("Car Pooling" +" (Rs. "+book.getFuelshare()+"/Km)");
				                    }
						 }else{
							 if(book.getVehicleType() == 1){
				                    	vehicle.setText("Bike Pooling"+" (Rs. "+LocalPreferenceManager.INSTANCE.getString("isbike","")+"/Km)");
				                    	vehicle.setCompoundDrawablesWithIntrinsicBounds(bike, 0, 0, 0);
				                    }else{
				                    	vehicle.setText("Car Pooling"+" (Rs. "+LocalPreferenceManager.INSTANCE.getString("iscar","")+"/Km)");
				                    }
						 }
		   		    	
		   		    }else{
		   		    	if(book.getVehicleType() == 1){
	                    	vehicle.setText("Bike Pooling");
	                    	vehicle.setCompoundDrawablesWithIntrinsicBounds(bike, 0, 0, 0);
	                    }else{
	                    	vehicle.setText("Car Pooling");
	                    }
		   		    }
		   		   
		   			
						// When the current user is the "to" side of the booking, the peer and
						// number switch to the booker's. A call job with code 5 is queued before
						// the dialer opens. ACTION_DIAL only prefills the number, so no call
						// permission is used. A null or empty number shows a toast instead.
						call.setOnClickListener(new View.OnClickListener() {

							
							@Override
							public void onClick(View view) {
								String mobile="";
								
								try {
									
									 mobile=bookval.getMobile();
									String topcid=bookval.getTopcid();
									if(topcid.equalsIgnoreCase(Communicator.getPCID())){
										topcid=book.getFrompcid();
										
										 mobile=bookval.getFrommobile();
										
									}
									if (mobile != null && !mobile.isEmpty()) {

										JobManager jobManager = DorveRoApplication
												.getInstance().getJobManager();
										jobManager
												.addJobInBackground(new UserSmsorCallJob(
														Communicator.getPCID(),
														topcid, 5, null));
										Intent callIntent = new Intent(
												Intent.ACTION_DIAL);
										callIntent.setData(Uri.parse("tel:"
												+ mobile));
										startActivity(callIntent);
									} else {
										Toast.makeText(context,
												"No Mobile Number Available",
												Toast.LENGTH_SHORT).show();
									}
									
									
									
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});

						// Applies the same peer swap as the call icon. A job with code 0 is
						// queued, then the chat opens with the "topcid" and "name" extras.
						chat.setOnClickListener(new View.OnClickListener() {

							
							@Override
							public void onClick(View view) {
								String tocpid="";
								String name="";
								try {
									
									 Log.d("chat called--> ", bookval.getTopcid());
									tocpid=bookval.getTopcid();
									name=bookval.getToname();
									
									if(tocpid.equalsIgnoreCase(Communicator.getPCID())){
										tocpid=book.getFrompcid();
										name=book.getName();
									}
									JobManager jobManager = DorveRoApplication
											.getInstance().getJobManager();
									jobManager.addJobInBackground(new UserSmsorCallJob(
											Communicator.getPCID(), tocpid,
											0, null));
									
									Intent new_intent = new Intent(getActivity(),
											NewChatActivity.class);
									new_intent.putExtra("topcid", tocpid);
									new_intent.putExtra("name", name);
									startActivity(new_intent);
									
									
									
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
						// GPS must be enabled. If it is not, the settings prompt is shown and the
						// tap ends there, so the user has to tap again. The trip category is the
						// booker's by default and the receiver's when the current user is the
						// receiver.
						start.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
						          final LocationManager manager = (LocationManager) getActivity().getApplicationContext().getSystemService( Context.LOCATION_SERVICE );
						          if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
						        	  displayLocationSettingsRequest(context);
						        	  
						          }
						          else{
						          if(isDeviceOnline()){
								   try {
									      String topcid=bookval.getTopcid();
									      int category=book.getFromtripcategory();
									      if(topcid.equalsIgnoreCase(Communicator.getPCID())){
									    	  topcid=book.getFrompcid();
									    	  category=bookval.getTotripcategory();
											}
									      start(topcid,book.getBookingid(),book.getRtdstlat(),book.getRtdstlng(),category);
										}catch (Exception e) {
										e.printStackTrace();
									}
							         
									}else{
										Toast.makeText(context, R.string.map_no_internet,
												Toast.LENGTH_SHORT).show();
								}
						          }
								
							}
						});
						
						

						// The "stopping..." dialog appears before the confirmation. Choosing
						// Cancel in stop() dismisses it.
						stop.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
								
								 
								 final LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService( Context.LOCATION_SERVICE );
						          if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
						        	  displayLocationSettingsRequest(context);
						        	  
						          }else{
						        
								try {
									stopprogress=new ProgressDialog(context);
									stopprogress.setMessage("stopping...");
									stopprogress.show();
									
								     String topcid=bookval.getTopcid();
								     String totripid=bookval.getToripid();
								     int tocategory=bookval.getTotripcategory();
								     String toname=bookval.getToname();
								     String fromtripid=book.getFromtripid();
								     int fromtype=book.getType();
								     long time=book.getTime();
								     int fromtripcategoty=book.getFromtripcategory();
									// When the current user is the receiver, the "to" and "from"
									// trip fields are swapped, but fromtype stays the booker's
									// type.
									if(topcid.equalsIgnoreCase(Communicator.getPCID())){
										 topcid=book.getFrompcid();
										 totripid=book.getFromtripid();
										tocategory=book.getFromtripcategory();
										 toname=book.getName();
										 
										 fromtripid=bookval.getToripid();
										fromtripcategoty=bookval.getTotripcategory();
									}
									stop(topcid,book.getBookingid(),totripid,tocategory,fromtripid,fromtype,fromtripcategoty,time,toname);
									
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								
						        }
						}
						});
						// When either of the two flags is set, accepting goes through a
						// confirmation. Otherwise the payment dialog opens instead of accepting.
						accept.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if(paytm || mindtree){
								   new AlertDialog.Builder(getActivity())
							    .setMessage("Are you sure you want to Accept this booking?")
							    
							    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
							    { 
							        public void onClick(DialogInterface dialog, int which)
							        {
							        	// Disabling stops a second accept while the first request
							        	// is in flight.
							        	accept.setEnabled(false);
							        	try {
										     String status="accept";
										     String topcid=bookval.getTopcid();
										     if(topcid.equalsIgnoreCase(Communicator.getPCID())){
												 topcid=book.getFrompcid();
												 
											}
							        		ridesetup(book.getBookingid(), topcid, status);
							        		// Creating progress2 after the call is enqueued is
							        		// fine: Retrofit posts the callback to the main
							        		// thread, so it cannot run before this handler
							        		// returns.
							        		progress2 = new ProgressDialog(getActivity());
											progress2.setMessage("Accepting...");
											progress2.show();
											} catch (Exception e) {
												e.printStackTrace();
										}
							            
							        }
							    })
							    .setNegativeButton("No", new DialogInterface.OnClickListener()
							    { 
							        public void onClick(DialogInterface dialog, int which)
							        {
							            dialog.dismiss();
							        }
							    })
							    .setIcon(android.R.drawable.ic_dialog_alert)
							     .show();
								}else{
									paytm();
								}
							}
						});
						// Declining sends the status "cancel" through the same ridesetup call used
						// for accepting.
						decline.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								 new AlertDialog.Builder(getActivity())
							    .setMessage("Are you sure you want to Decline this booking?")
							    
							    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
							    { 
							        public void onClick(DialogInterface dialog, int which)
							        {
							            try {
										     String status="cancel";
										     String topcid=bookval.getTopcid();
											 if(topcid.equalsIgnoreCase(Communicator.getPCID())){
													 topcid=book.getFrompcid();
											 }
										     
							        	    ridesetup(book.getBookingid(), topcid, status);
											progress2 = new ProgressDialog(getActivity());
											progress2.setMessage("Declining...");
											progress2.show();
										      
											} catch (Exception e) {
												e.printStackTrace();
											}
							            
							        }
							    })
							    .setNegativeButton("No", new DialogInterface.OnClickListener()
							    { 
							        public void onClick(DialogInterface dialog, int which)
							        {
							            dialog.dismiss();
							        }
							    })
							    .setIcon(android.R.drawable.ic_dialog_alert)
							     .show();
							}
						});
						// Cancelling sends only the booking id and the current user's PCID.
						cancel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
								new AlertDialog.Builder(getActivity())
							    .setMessage("Are you sure you want to Cancel this booking?")
							    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
							    { 
							        public void onClick(DialogInterface dialog, int which)
							        {
							            try {
										     String topcid=bookval.getTopcid();
											 if(Communicator.getPCID().equalsIgnoreCase(topcid)){
													 topcid=book.getFrompcid();
											 }
											 CancelRide(book.getBookingid());
											  progress2 = new ProgressDialog(getActivity());
											  progress2.setMessage("Canceling...");
											  progress2.show();
											  dialog.dismiss();
											} catch (Exception e) {
												e.printStackTrace();
										}
							            
							        }
							    })
							    .setNegativeButton("No", new DialogInterface.OnClickListener()
							    { 
							        public void onClick(DialogInterface dialog, int which)
							        {
							            dialog.dismiss();
							        }
							    })
							    .setIcon(android.R.drawable.ic_dialog_alert)
							     .show();
							}
						});
				

						
							lin.setOnClickListener(new View.OnClickListener() {
							
								public void onClick(View view) {
									
									Intent i = new Intent(context, ProfileBook.class);
									 try {
											String mobile = bookval.getMobile();
											String pcid = bookval.getTopcid();
											String name = bookval.getToname();
											if(pcid.equalsIgnoreCase(Communicator.getPCID())){
												pcid=book.getFrompcid();
												name=book.getName();
												mobile=bookval.getFrommobile();
											}
											// hide the number until the request is accepted
											if(!(bookval.getShowaccept() !=null && bookval.getShowaccept().equalsIgnoreCase("true")) && bookval.getTostatus().equalsIgnoreCase("0")){
												System.out.println("the mobile is sent0 "+mobile);
											    mobile="-1";
											}
											
											i.putExtra("pcid", pcid);
											i.putExtra("name", name);
											i.putExtra("mobile", mobile);
											i.putExtra("source", book.getSource());
											i.putExtra("dest", book.getDestination());
											i.putExtra("time", ""+bookval.getTriptime());
											i.putExtra("role", bookval.getTotriptype());
									 
									 }catch (Exception e) {
										e.printStackTrace();
									 }
									// This call is outside the try block, so the profile opens
									// even if building the extras failed part way.
									context.startActivity(i);
								}
							});
							info.setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View view) {
									Intent i = new Intent(context, ProfileBook.class);
									 try {
											String mobile = bookval.getMobile();
											String pcid = bookval.getTopcid();
											String name = bookval.getToname();
											if(pcid.equalsIgnoreCase(Communicator.getPCID())){
												pcid=book.getFrompcid();
												name=book.getName();
												mobile=bookval.getFrommobile();
											}
											// Passes the same extras as a tap on the row itself.
											if(!(bookval.getShowaccept() !=null && bookval.getShowaccept().equalsIgnoreCase("true")) && bookval.getTostatus().equalsIgnoreCase("0")){
											    mobile="-1";
											}
											i.putExtra("pcid", pcid);
											i.putExtra("name", name);
											i.putExtra("mobile", mobile);
											i.putExtra("source", book.getSource());
											i.putExtra("dest", book.getDestination());
											i.putExtra("time", ""+bookval.getTriptime());
											i.putExtra("role", bookval.getTotriptype());
									 }catch (Exception e) {
										e.printStackTrace();
									 }
									context.startActivity(i);
								}
							});
						
	            	}
				
	         	} catch(Exception e){
			        e.printStackTrace();
			     }
		         
		         
	           // This flag is refreshed only after a row is bound. It affects accept taps and rows
	           // bound later.
	           if(payments || !mindtree){
	        	   paytm=LocalPreferenceManager.INSTANCE.getBoolean("paytm", true);
	           }
		         
		         return rowView;
		         
		    
		}
		
		public void getCorp(final TextView corp,String pcid){
			 Retrofit retrofit1 = new Retrofit.Builder()
			    .baseUrl("https://www.rideshare.example")
			    .addConverterFactory(GsonConverterFactory.create())
			    .build();
			 RetrofitAPIs.getCotpValue service = retrofit1.create(RetrofitAPIs.getCotpValue.class);
			 Call<ResponseObject> call = service.getcorp(pcid);
			 call.enqueue(new Callback<ResponseObject>() {

				@Override
				public void onFailure(Throwable t) {
					corp.setVisibility(View.GONE);

				}

				@Override
				public void onResponse(Response<ResponseObject> response,
						Retrofit arg1) {
					
					try {
						if(response.body().getCorporateEmail()!=null){
							String email=response.body().getCorporateEmail();
							if(email.contains("@")){
								String[] corpmemail=email.split("@");
								corp.setVisibility(View.VISIBLE);
								corp.setText("(Has a verified "+corpmemail[1]+" email address)");
							}else{
								corp.setText("(Has a verified corporate email address)");
							}
							
							
						 }else{
							 corp.setVisibility(View.GONE);
							 
						 }
					} catch(Exception e){
				        e.printStackTrace();
				     }
					
					
				}
			        
			      });
		 }
		
		/**
		 * Any response, whatever its status, dismisses the progress dialog and reloads the list. A
		 * failure only shows a toast.
		 */
		public void CancelRide(String bookingid){
			 Retrofit retrofit1 = new Retrofit.Builder()
			    .baseUrl("https://www.rideshare.example")
			    .addConverterFactory(GsonConverterFactory.create())
			    .build();
			 RetrofitAPIs.CancelBooking service = retrofit1.create(RetrofitAPIs.CancelBooking.class);
			 Call<ResponseObject> call = service.cancelride(bookingid, Communicator.getPCID());
			 call.enqueue(new Callback<ResponseObject>() {

				@Override
				public void onFailure(Throwable t) {
					Toast.makeText(context, "Please Try Again", Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onResponse(Response<ResponseObject> response,
						Retrofit arg1) {
					
					try {
						progress2.dismiss();
						getReport();
					} catch(Exception e){
				        e.printStackTrace();
				     }
					
					
				}
			        
			      });
		 }
		
		// next occurrence of the booking's time of day, for rebooking
		private void book_date(Long time){
			 
			time=time*1000L;
			 SimpleDateFormat df = new SimpleDateFormat("HH");
			 String act=df.format(time);
			 int Hour=Integer.parseInt(act);
			 SimpleDateFormat mint = new SimpleDateFormat("mm");
			 String actm=mint.format(time);
			 int Minute=Integer.parseInt(actm);
			 Calendar rout=Calendar.getInstance();
	            rout.set(Calendar.HOUR_OF_DAY,Hour);
	            rout.set(Calendar.MINUTE,Minute);
	            if(rout.after(Calendar.getInstance())){
	            	  rout.set(Calendar.DAY_OF_YEAR,rout.get(Calendar.DAY_OF_YEAR));
	    		}else{
	    			  rout.set(Calendar.DAY_OF_YEAR,rout.get(Calendar.DAY_OF_YEAR)+1);
	    		}
	            // booktrip reads the chosen start time from this helper, so the helper must exist
	            // before Book is tapped.
	            dateTimeHelper=new DateTimeHelperDialog(context,dialogtime,4,rout);
	            
				
		}
		
		DateTimeHelperDialog dateTimeHelper;
		Dialog dialogtime;
		TextView name, btn_goforride;
		RadioButton btn_offering, btn_ridetaking;
		int book_role;
		/**
		 * Builds the rebook dialog and queues a job with code 9 and "10". The Book button disables
		 * itself and then validates the chosen time.
		 */
		private void book_values(final String fromtripid, final int fromcategory, final int fromtype,final String topcid,
				final int totripid, final int tocategory, final int totype, final long time, final String toname){
			
			
			
			dialogtime = new Dialog(getActivity());
			dialogtime.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialogtime.setContentView(R.layout.book_ride);
	        name = (TextView) dialogtime.findViewById(R.id.name);
	        TextView rideconform = (TextView) dialogtime.findViewById(R.id.rideconform);
	        btn_offering = (RadioButton) dialogtime.findViewById(R.id.offerbutton);
	        btn_ridetaking = (RadioButton) dialogtime.findViewById(R.id.lookbutton);
			// One day later in seconds: 86,400 = 24 × 60 × 60.
			final long time1=time+86400;
			
			
			name.setText(toname);
			rideconform.setText("The ride will be confirmed after "+toname+" accepts.");
			JobManager jobManager = DorveRoApplication.getInstance()
					.getJobManager();
			jobManager.addJobInBackground(new UserSmsorCallJob(
					Communicator.getPCID(), topcid, 9, "10"));
			
			// The default role is the opposite of the other party's: totype 1 selects offering
			// (0), and anything else selects taking (1).
			if(totype==1){
				btn_ridetaking.setChecked(false);
        		btn_offering.setChecked(true);
        		book_role=0;
        	}else{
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

			btn_goforride = (TextView) dialogtime.findViewById(R.id.btn_goforride);
			btn_goforride.setOnClickListener(new View.OnClickListener() {
				
					public void onClick(View v) {
						bookonactive();
						
						booktrip(fromtripid, fromcategory, book_role, topcid, totripid, tocategory, totype, time1, toname);
					  
					}
				});

		dialogtime.show();		
 
		}
		/**
		 * Rejects times in the past and times beyond the window. Only a valid time reaches
		 * RideBook, using book_role as the role.
		 */
		private void booktrip(String fromtripid, int fromcategory,
				int fromtype, String topcid, int totripid, int tocategory,
				int totype, long timeinlong, String toname) {
			 Calendar now = Calendar.getInstance();
		        // The upper bound is 5,259,492,000 ms, which is 60.87 days (two average months of
		        // 30.436875 days). A date just past day 60 is therefore still accepted.
		        long maxtime=now.getTimeInMillis()+5259492000L;
		        // The time sent to the server is in seconds, while the two checks below compare
		        // milliseconds.
		        long time=dateTimeHelper.getStartTime().getTimeInMillis()/1000;
		        if(dateTimeHelper.getStartTime().getTimeInMillis()<now.getTimeInMillis()){
		        	bookinactive();
		        	AlertDialog alert = new AlertDialog.Builder(getActivity())
					   .setMessage("Your time should be greater than the current time")
					   .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
					    { 
					        public void onClick(DialogInterface dialog, int which)
					        {	
					        	 dialog.dismiss();
					        }
					    })
					   .setIcon(android.R.drawable.ic_dialog_alert)
					   .show();
		        }else if(dateTimeHelper.getStartTime().getTimeInMillis()>maxtime){
					bookinactive();
					
					AlertDialog alert = new AlertDialog.Builder(getActivity())
					   .setMessage("Invalid Date. Rides can only be booked for the next 60 days")
					   .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
					    { 
					        public void onClick(DialogInterface dialog, int which)
					        {	
					        	 dialog.dismiss();
					        }
					    })
					   .setIcon(android.R.drawable.ic_dialog_alert)
					   .show();
		        }else{
		        	 RideBook(fromtripid, fromcategory, book_role, topcid, totripid, tocategory, totype, time, toname);
		        }
		}
		 /**
		  * On "error" the server message is shown and the dialog stays open. On "success" the
		  * dialog closes, and acknowledging the confirmation reloads the list and offers the
		  * invite prompt. A failure gives no feedback.
		  */
		 public void RideBook(String tripid,final int category,final int type,String pcid,int totripid, int tocategory, int totriptype,Long time,final String toname){
			 Retrofit retrofit1 = new Retrofit.Builder()
			    .baseUrl("https://www.rideshare.example")
			    .addConverterFactory(GsonConverterFactory.create())
			    .build();
			 BookRideAPI service = retrofit1.create(BookRideAPI.class);
			 Call<ResponseObject> call = service.bookRide(Communicator.getPCID(),tripid,category, type,pcid,totripid,tocategory, totriptype,time);
			 call.enqueue(new Callback<ResponseObject>() {

				@Override
				public void onFailure(Throwable t) {
					

				}

				@Override
				public void onResponse(Response<ResponseObject> response,
						Retrofit arg1) {
					
					try {
						bookinactive();
						if(response.body().getStatus().equalsIgnoreCase("error")){
							AlertDialog alert = new AlertDialog.Builder(getActivity())
							   .setMessage(response.body().getMessage())
							   .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
							    { 
							        public void onClick(DialogInterface dialog, int which)
							        {	
							        	 dialog.dismiss();
							        }
							    })
							   .setIcon(android.R.drawable.ic_dialog_alert)
							   .show();
						}
						else if(response.body().getStatus().equalsIgnoreCase("success")){
							 dialogtime.dismiss();
							 String message="Booking sent to "+toname+". You will receive a response, typically 2 hours before the ride.";
						        AlertDialog alert = new AlertDialog.Builder(getActivity())
						         .setMessage(message)
						         .setCancelable(false)
								 .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
								   { 
								        public void onClick(DialogInterface dialog, int which)
								        {	
									        	getReport();
									        	 AlertDialog alert = new AlertDialog.Builder(getActivity())
												   .setTitle("Spread Some Green")
												   .setMessage("As a self funded startup trying to make an impact, we rely on positive word of mouth from our users to grow the RideShare network. Please let your friends know")
												   .setPositiveButton("Yes", new DialogInterface.OnClickListener()
												    { 
												        public void onClick(DialogInterface dialog, int which)
												        {   
												        	 invite();
												        }
												    }) 
												 .setNegativeButton("No", new DialogInterface.OnClickListener()
												     { 
												         public void onClick(DialogInterface dialog, int which)
												         {  
												        	 dialog.dismiss();
												         }
												     })
												   .setIcon(android.R.drawable.ic_dialog_alert)
												   .show();
								        	 dialog.dismiss();
								        }
								    })
								  
								   .setIcon(android.R.drawable.ic_dialog_alert)
								   .show();
							
						}
						
						
						
					} catch(Exception e){
				        e.printStackTrace();
				     }
					
					
				}
			        
			      });
		 }
		 
		public void bookonactive() {
			  btn_goforride.setEnabled(false);
			  btn_goforride.setText("Booking...");
			  btn_goforride.setTextColor(Color.parseColor("#ffffff"));
		}
		public void bookinactive() {
			  btn_goforride.setEnabled(true);
			  btn_goforride.setText("Book");

		}
		/**
		 * Shown through the fragment manager with the tag "firsttime". An overlay key is set as it
		 * opens.
		 */
		public void paytm(){
			
			DialogFragment newFragment = PaytmDialigfragment.newInstance();
		    newFragment.show(getFragmentManager(), "firsttime");
		    AndroidUtils.setOverlay("EarnTrust");

		}
		

	    /**
	     * Asks Play services for high-accuracy location, with a 10 s interval and 5 s fastest
	     * interval. setAlwaysShow leaves out the "never" choice in the system dialog. The
	     * resolution result goes to the host activity's onActivityResult with
	     * REQUEST_CHECK_SETTINGS.
	     */
	    private void displayLocationSettingsRequest(Context context) {
		     final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
		             .addApi(LocationServices.API).build();
		     googleApiClient.connect();

		     LocationRequest locationRequest = LocationRequest.create();
		     locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		     locationRequest.setInterval(10000);
		     locationRequest.setFastestInterval(5000);
		     LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

		     builder.setAlwaysShow(true);

		     PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
		     result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
		         @Override
		         public void onResult(LocationSettingsResult result) {
		             googleApiClient.disconnect();

		             final Status status = result.getStatus();
		             switch (status.getStatusCode()) {

		                 case LocationSettingsStatusCodes.SUCCESS:

		                  Log.i("TAG", "All location settings are satisfied.");
		                     break;

		                 case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

		                     // Location settings are not satisfied, but can be fixed by showing the user
		                     // a dialog.

		                     Log.i("Tag", "Location settings are not satisfied. Show the user a dialog to " +
		                             "upgrade location settings ");

		                     try {
		                         status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
		                     } catch (IntentSender.SendIntentException e) {

		                         Log.i("TAG", "PendingIntent unable to execute request.");
		                     }
		                     break;

		                 case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

		                  Log.i("TAG", "Location settings are inadequate, and cannot be fixed here. Dialog " +
		                             "not created.");

		                     break;
		             }
		         }
		     });

		}
		
		public boolean isdbexist() {
			File database = context.getDatabasePath("locationmarkersqlite");
	            return  database.exists();
	     }


		/**
		 * The confirmation has no negative button, so it can only be left by tapping Start Ride,
		 * Back or outside the dialog.
		 */
		private void start(String topcid, String bookingid,double dlat,double dlng,int category) {
				new AlertDialog.Builder(getActivity())
			    .setMessage("The meter starts now. Please hit the Stop when the Ride Taker gets off. Happy Carpooling")
			    .setPositiveButton("Start Ride", new DialogInterface.OnClickListener()
			    { 
			        public void onClick(DialogInterface dialog, int which)
			        {
						try {
							
							String statuss="start";
	                        ridesetupstart(bookingid, topcid, statuss,dlat,dlng,category);
							  progress2 = new ProgressDialog(context);
							  progress2.setMessage("Starting...");
							  progress2.show();

							} catch (Exception e) {
								e.printStackTrace();
						}
			            
			        }
			    })
			     .setIcon(android.R.drawable.ic_dialog_alert)
			     .show();
		}
		
		
		/**
		 * Online, the server is told to stop first and the local distance work follows on success.
		 * Offline, it goes straight to the local fix and sharestop, which parks the stop for
		 * later.
		 */
		private void stop(final String topcid, final String bookingid,final String totripid,final int tocategory,final String fromtripid,final int fromtype,final int fromcategory,final long time,final String toname) {

			String message="Hope you enjoyed the ride. User will be notified to make the payment.";
			if(mindtree || !fuelshareshow){
				message="Hope you enjoyed the ride.";
			}
			
			new AlertDialog.Builder(getActivity())
			    .setMessage(message)
			    .setCancelable(false)
			    .setPositiveButton("Stop Ride", new DialogInterface.OnClickListener()
			    { 
			        public void onClick(DialogInterface dialog, int which)
			        {
			    		try {
			    	    		String statuss="stop";
			    		         if(isDeviceOnline()){
		                        	ridestopsertup(bookingid, topcid, statuss,totripid,tocategory,fromtripid,fromtype,fromcategory,time,toname);
			    		        }else{
		                        	getlocationstop(bookingid,topcid,totripid,tocategory,fromtripid,fromtype,fromcategory,time,toname);
		                        }
			    			} catch (Exception e) {
			    				e.printStackTrace();
			    		}
			            
			        }
			    })
			    .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			    { 
			        public void onClick(DialogInterface dialog, int which)
			        {
			            stopprogress.dismiss();
			        	dialog.dismiss();
			        }
			    })
			     .setIcon(android.R.drawable.ic_dialog_alert)
			     .show();
		}
	    
		
		/**
		 * Records the first fix of a ride with distance 0.0. It starts LocationService only while
		 * ride_int is below 1, so several rides running at once share one service. Each start
		 * increments ride_int, and each successful stop in ridestopsertup decrements it. When no
		 * fix is available, no point is stored, but the counter and the live-ride set are still
		 * updated.
		 */
		public void getLocationstart(String bookingid,int category) {
		     
		     
		     // start the tracking service only for the first running ride
		     int startcount=LocalPreferenceManager.INSTANCE.getInt("ride_int", 0);
		     if(startcount<1){
		    	     Intent locationintent=new Intent(getActivity(),LocationService.class);
	                 // The action string must match what LocationService checks, spelling
	                 // included.
	                 locationintent.setAction("startforefround");
	                 locationintent.putExtra("category",category);
	                 getActivity().startService(locationintent);
	             }
		        
		     
		     startcount++;
		     LocalPreferenceManager.INSTANCE.putInt("ride_int", startcount);
		
		     Set<String> myset = new HashSet<String>();
		     sharedPreferences = context.getSharedPreferences("startstop",Context.MODE_PRIVATE);
		     editor=sharedPreferences.edit();
		     // liveRides in the "startstop" preferences holds the booking ids of rides started on
		     // this device. clearRideData removes them again and relies on this set existing.
		     Set<String> liveRides = sharedPreferences.getStringSet("liveRides",null);
		     if(liveRides!=null){
		        liveRides = new HashSet<String>(liveRides);
		        if (liveRides != null) {
					    Iterator<String> iter = liveRides.iterator();
					    while (iter.hasNext()) {
					    	liveRides.add(iter.next());
					    }
			    }
		        liveRides.add(bookingid);
			    editor.putStringSet("liveRides", liveRides) ;
			    editor.commit();
		     }else{
		        Set<String> liveRide = new HashSet<>();
		        liveRide.add(bookingid);
		     	editor.putStringSet("liveRides",liveRide) ;
		     	editor.commit();
		     }
		     // stored once the booking is live: insertloc writes one row per live ride
		     Location latlng = new GPS(getActivity()).getLocation();
		     if(latlng!=null){
		       double latitude = latlng.getLatitude();
		       double longitude = latlng.getLongitude();
		       long time=Calendar.getInstance().getTimeInMillis();
		       long id=new LocationDB(context).insertloc(latitude, longitude,time,0.0);
		       System.out.println("the sharestop in location start called in success "+latitude+","+longitude+" id "+id);
		     }
		     
	}
		
		/**
		 * Stores the final fix. With an earlier point, the leg distance from that point is
		 * computed and stored with it. Without one, the fix is stored with distance 0.0. Either
		 * path continues into sharestop. When no fix is available, the stop progress dialog is
		 * dismissed and nothing further happens.
		 */
		private void getlocationstop(final String bookingid, final String topcid, final String totripid, final int tocategory, final String fromtripid, final int fromtype, final int fromcategory,final long time,final String toname) {
			 Location latlng = new GPS(getActivity()).getLocation();
		   if(latlng==null){
		      stopprogress.dismiss();
		   }
		   if(latlng!=null){
		      	       double latitude = latlng.getLatitude();
				       double longitude = latlng.getLongitude();
				       long time1=Calendar.getInstance().getTimeInMillis();
				       ArrayList<Double> latvalue=new LocationDB(context).getLastValue();
				       if(!latvalue.isEmpty()){
					       double lastlat=latvalue.get(0);
					       double lastlng=latvalue.get(1);
					       getDistanceFromLatLonInKm(lastlat,lastlng,latitude,longitude,topcid,bookingid,totripid,tocategory,fromtripid,fromtype,fromcategory,time,toname);

				       }else{
		        	     long id=new LocationDB(context).insertloc(latitude, longitude,time1,0.0);
		        	     System.out.println("the sharestop in location stop called in success "+latitude+","+longitude+" id "+id);
		        	     sharestop(topcid,bookingid,totripid,tocategory,fromtripid,fromtype,fromcategory,time,toname);
				    }
			       
			   }
		  }
	
	    /**
	     * Sends the recorded route for a booking. Start is the first stored point, stop is the
	     * last, and "intermediate" is sent empty in routes. The full point list goes into the
	     * second object only, for local summing. The booking id must be numeric, since it is
	     * parsed as an int for the database lookup.
	     */
	    public void sharestop(final String topcid, final String bookingid,final String totripid,final int tocategory,final String fromtripid,final int fromtype,final int fromcategory,final long time,final String toname) {
		         LinkedHashMap routes=new LinkedHashMap();
		         LinkedHashMap intermidiate=new LinkedHashMap();
		         ArrayList<HashMap> start=new ArrayList<>();
		         ArrayList<HashMap> stop=new ArrayList<HashMap>();
		         ArrayList<HashMap> inter=new ArrayList<HashMap>();
		         ArrayList<HashMap> values=new ArrayList<HashMap>();
		        values=new LocationDB(context).getallvalues(Integer.parseInt(bookingid));
		        System.out.println("the sharestop value is "+values.toString());
		        if(!values.isEmpty()){
		           start.add(values.get(0));
		           stop.add(values.get(values.size()-1));
		           routes.put("start", start);
		           routes.put("stop", stop);
		           routes.put("intermediate", inter);
		           intermidiate.put("intermediate",values);
		        }
		        // JSONObject(Map) wraps the ArrayList values into JSONArrays. That is why
		        // getJSONArray on "intermediate" succeeds below.
		        JSONObject obj= new JSONObject(routes);
		        JSONObject obj1= new JSONObject(intermidiate);
		        JSONArray json =new JSONArray();
		        if(obj1.has("intermediate")){
		        	try {
		        		json=obj1.getJSONArray("intermediate");
		        	}  catch (JSONException e) {
						e.printStackTrace();
					}
		        	
		        }
		        System.out.println("the sharestop object is ntermediate "+obj1+" size "+json.length());
	      if(isDeviceOnline()){
	    	  if(start.isEmpty()){
	    		  Toast.makeText(context, "The Ride is not Taken properly", Toast.LENGTH_SHORT).show();
	    		  stopprogress.dismiss();
	    		  LocalPreferenceManager.INSTANCE.removeKey("ride_int");
	    	  }else if(stop.isEmpty()){
	    		  Toast.makeText(context, "The Ride is not Taken properly", Toast.LENGTH_SHORT).show();
	    		  LocalPreferenceManager.INSTANCE.removeKey("ride_int");
	    	  }else{
	    		  // few points: let the server compute the distance
	    		  if(json.length()<=10){
			    	   stopRide(bookingid,topcid,obj,totripid,tocategory,fromtripid,fromtype,fromcategory,time,toname);
			    	}else{
			    		try {
							distacalulate(obj1,bookingid,topcid,obj,totripid,tocategory,fromtripid,fromtype,fromcategory,time,toname);
						} catch (JSONException e) {
							e.printStackTrace();
						}
			    	}
	    	  }
	     }else{
	        	// When offline, the stop is parked in the "startstop" preferences under the
	        	// offline* keys for a later sync. The user is then sent back to HomeActivity.
	        	stopprogress.dismiss();
				 sharedPreferences = context.getSharedPreferences("startstop",Context.MODE_PRIVATE);
				 editor = sharedPreferences.edit();
				 editor.putString("offlinebooking", bookingid);
				 editor.putString("offlinetopcid", topcid);
				 editor.putInt("offlinecategory", fromcategory);
				 editor.commit();
		     	AlertDialog alert = new AlertDialog.Builder(getActivity())
				   .setMessage("You appear to be offline. Your Stop Ride has been recorded now and the Ride Taker will be notified to make the payment when you are online again")
				   .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
				    { 
				        public void onClick(DialogInterface dialog, int which)
				        {
				        	Intent i = new Intent(getActivity(), HomeActivity.class);
				        	startActivity(i);
				        	 dialog.dismiss();
				        }
				    })
				   .setIcon(android.R.drawable.ic_dialog_alert)
				   .show();
		     } 
	    }

	
	/**
	 * Sums the per-point "distance" values, in km, stored by getDistanceFromLatLonInKm. The first
	 * point always contributes 0.0. The total is rounded to two decimals, for example 3.456
	 * becomes 3.46.
	 */
	void distacalulate(JSONObject values,final String bookingid, final String topcid,final JSONObject obj,final String totripid,final int tocategory,final String fromtripid,final int fromtype,final int fromcategory,final long time,final String toname) throws JSONException {
		 float distance=0;
		   if(values.has("intermediate")){
			   JSONArray json=values.getJSONArray("intermediate");
			   for(int i=0;i<json.length();i++){
				   double dis=json.getJSONObject(i).getDouble("distance");
				   distance += dis;
			   }
		         DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
		         String df1 = df.format((distance));
		         distance=Float.parseFloat(df1);
		 
			     	
		       System.out.println("the route start distance final "+distance);
		       stopRidewithdistance(bookingid,topcid,obj,totripid,tocategory,fromtripid,fromtype,fromcategory,time,toname,distance);
		       Toast.makeText(context, "The distance is "+distance+"\n"+"synchronizing the Details", Toast.LENGTH_LONG).show();
		
		   }
		 
	 
	}
	
	public void getDistanceFromLatLonInKm(double lat1,double lon1,final double lat2,final double lon2,final String topcid,final String bookingid,final String totripid,final int tocategory,final String fromtripid,final int fromtype,final int fromcategory,final long time,final String toname) {
		 double distance = distFrom(lat1, lon1, lat2, lon2);
		 // "#.###" keeps three decimals, so a leg of 0.12345 km is stored as 0.123.
		 DecimalFormat df = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
	     String df1 = df.format(distance);
	     distance=Double.parseDouble(df1);
	     long id=new LocationDB(context).insertloc(lat2, lon2,Calendar.getInstance().getTimeInMillis(),distance);
	     System.out.println("the sharestop in location stop called  latlng "+lat2+","+lat2+" id "+id);
	     sharestop(topcid,bookingid,totripid,tocategory,fromtripid,fromtype,fromcategory,time,toname);
	}

	
	public double distFrom(double lat1, double lng1, double lat2, double lng2) {
	    return DistanceCalculator.distance(lat1, lng1, lat2, lng2, "K");
	}
	
	
	// falls back to the planned route distance when the tracked one differs by more than 20%
	public float finaldistance(float distance, String bookingid) {
		     sharedPreferences = context.getSharedPreferences("startstop",Context.MODE_PRIVATE);
		     // The route distance is stored as an int in metres under "distance" plus the booking
		     // id in the "startstop" preferences. It is read into a float so that dividing by 1000
		     // keeps the fraction.
		     float routedistance =(sharedPreferences.getInt("distance"+bookingid, 0));
	      	 float value=Math.abs(distance-routedistance/1000);
		     double percent=(value/ ((routedistance/1000 + distance) / 2)) * 100f;
		     System.out.println("the route start distance in cal "+routedistance+" value "+value+" percent "+percent);
		     if(percent>20){
		    	   return  routedistance/1000;
		     }
		     return distance;
	}
	
	
	/**
	 * Removes one booking's points and its live-ride entry. When ride_int has dropped below 1, it
	 * also stops the foreground service and deletes every stored point. It then clears the whole
	 * "startstop" file, including route distances, offline stop entries and liveRides.
	 */
	public void clearRideData(String bookingid){
		new LocationDB(context).delbybooking(Integer.parseInt(bookingid));
		Set<String> myset = new HashSet<String>();
        sharedPreferences = context.getSharedPreferences("startstop",Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
        Set<String> liveRides = new HashSet<String>(sharedPreferences.getStringSet("liveRides",null));
		System.out.println("the sharestop liverides "+liveRides.toString());
		liveRides.remove(bookingid);
		editor.putStringSet("liveRides", liveRides) ;
        editor.commit();
     
        System.out.println("the sharestop liverides after removing "+liveRides.size());
        int startint=LocalPreferenceManager.INSTANCE.getInt("ride_int", 0);
         System.out.println("the sharestop startcount "+startint);
		 if(startint<1)
		 {
		        Intent locationintent=new Intent(getActivity(),LocationService.class);
	            locationintent.setAction("stopforeground");
	            getActivity().startService(locationintent);
	            LocalPreferenceManager.INSTANCE.removeKey("ride_int");
				 new LocationDB(context).delall();
				 editor.clear().commit();
				 System.out.println("the sharestop db deleted fully ");
				 
		   }
	}
			

	/**
	 * A non-cancelable fee summary. dtime is a seconds string. "Complete" offers to rebook the
	 * same trip for tomorrow, and declining that offers the invite. The fee text is replaced by
	 * the distance alone under the same flags as the stop message. It also dismisses the stop
	 * progress dialog.
	 */
	public void driverpopup(String dname, String dsource, String ddest, String dtime, String ddistance, String dfuelshare,
			final String bookingid, final String topcid, final String totripid, final int tocategory,final String fromtripid,final int fromtype,final int fromcategory,final long btime,final String toname) {
		final Dialog driverdialog = new Dialog(getActivity());
		
		driverdialog.setCancelable(false);
		driverdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		driverdialog.setContentView(R.layout.payment_otp);
		final TextView name=(TextView) driverdialog.findViewById(R.id.toname);
		final TextView time=(TextView) driverdialog.findViewById(R.id.time);
		final TextView source=(TextView) driverdialog.findViewById(R.id.source);
		final TextView destination=(TextView) driverdialog.findViewById(R.id.destination);
		final TextView fuelshare=(TextView) driverdialog.findViewById(R.id.fuelshare);
		final TextView entertext=(TextView) driverdialog.findViewById(R.id.enterpin);
		final TextView contact=(TextView) driverdialog.findViewById(R.id.contact);
		final EditText otp=(EditText) driverdialog.findViewById(R.id.otp);
		final TextView resendpin=(TextView) driverdialog.findViewById(R.id.resendpin);
		final TextView verify=(TextView) driverdialog.findViewById(R.id.otp_pay_verify);
		verify.setText("Close");

		final ProgressBar progressbar=(ProgressBar) driverdialog.findViewById(R.id.progress_in_otp);
		TextView close=(TextView) driverdialog.findViewById(R.id.close);
		progressbar.setVisibility(View.VISIBLE);
		
		if(mindtree || !fuelshareshow){
			contact.setVisibility(View.GONE);
		}
		
		
		
		close.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				
				driverdialog.dismiss();
				
			}
		});
		
		verify.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				
				driverdialog.dismiss();
			
				new AlertDialog.Builder(getActivity())
			    .setMessage("Do you want to create the same booking for tomorrow")
			    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
			    { 
			        public void onClick(DialogInterface dialog, int which)
			        {
			        	// Rebooking always passes fromtype 0 and totype 1, which preselects
			        	// "offering" (book_role 0) in the dialog. book_date must follow
			        	// book_values, because book_date needs dialogtime.
			        	book_values(fromtripid, fromcategory, 0, topcid, Integer.parseInt(totripid), tocategory, 1, btime, toname);
			        	book_date(btime);
			        	dialog.dismiss();
			        
			        	
			        }
			    })
			    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
			    { 
			        public void onClick(DialogInterface dialog, int which)
			        {
			        	new AlertDialog.Builder(getActivity())
					    .setTitle("Spread Some Green")
					    .setCancelable(false)
					    .setMessage("As a self funded startup trying to make an impact, we rely on positive word of mouth from our users to grow the RideShare network. Please let your friends know")
					    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
					    { 
					        public void onClick(DialogInterface dialog, int which)
					        {   
					        	 invite();
					        }
					    })
					 .setNegativeButton("No", new DialogInterface.OnClickListener()
					     { 
					         public void onClick(DialogInterface dialog, int which)
					         {  
					        	 dialog.dismiss();
					         }
					     })
					   .setIcon(android.R.drawable.ic_dialog_alert)
					   .show();
			        	dialog.dismiss();
			        	
			        }
			    })
			     .setIcon(android.R.drawable.ic_dialog_alert)
			     .show();
				
		}
	});
		name.setVisibility(View.GONE);
		otp.setVisibility(View.GONE);
		resendpin.setVisibility(View.GONE);
		time.setText(Html.fromHtml(AndroidUtils.getFormattedDateTimeWithTodayCheck((Long.parseLong(dtime))*1000L)));
		source.setText(dsource);
		destination.setText(ddest);
		fuelshare.setText("Ride Fee: "+dfuelshare+"/- ("+ddistance+" Km )");
		entertext.setText("The Ride taker will be notified to pay Rs."+dfuelshare);
		
		if(mindtree || !fuelshareshow){
			fuelshare.setText("Ride distance: "+ddistance+" Km");
			entertext.setVisibility(View.GONE);
		}
		// The label set at the top is overwritten here before the dialog is shown, so the button
		// always reads "Complete".
		verify.setText("Complete");
		progressbar.setVisibility(View.GONE);
		driverdialog.show();
		stopprogress.dismiss();
	
		
	}
	
	
	/**
	 * Used for accept and decline. On success, getReport reloads the list and dismisses progress2.
	 * On failure the list is reloaded as well. On any other status the server message is shown.
	 */
	public void ridesetup(String bookingid,String topcid,String status) {
		Retrofit retrofit1 = new Retrofit.Builder()
	    .baseUrl("https://www.rideshare.example")
	    .addConverterFactory(GsonConverterFactory.create())
	    .build();
		 RideSetupAPI service = retrofit1.create(RideSetupAPI.class);
		 Call<RidesetupObject> call = service.getSetup(bookingid, Communicator.getPCID(),topcid,status);
		 call.enqueue(new Callback<RidesetupObject>() {

			@Override
			public void onFailure(Throwable t) {
				
				getReport();

			}

			@Override
			public void onResponse(Response<RidesetupObject> response,
					Retrofit arg1) {
				
				try {
					if(response.body().getStatus().equalsIgnoreCase("success")){
						getReport();
					}else{
						progress2.dismiss();
						AlertDialog alert = new AlertDialog.Builder(getActivity())
						   .setMessage(response.body().getMessage())
						   .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
						    { 
						        public void onClick(DialogInterface dialog, int which)
						        {	
						        }
						    })
						   .setIcon(android.R.drawable.ic_dialog_alert)
						   .show();
					}
					 
				} catch(Exception e){
			        e.printStackTrace();
			     }
				
				
			}
		        
		      });
	 }
	
	/**
	 * Only after the server accepts the start is the first point stored and the tracking service
	 * started. Any other outcome asks the user to start again.
	 */
	public void ridesetupstart(String bookingid,final String topcid,String status, double dlat, double dlng, final int category) {
		System.out.println("the topcids is--> "+topcid +"frompcid "+Communicator.getPCID() +" topcid  status "+status +" bookingid "+bookingid);
		Retrofit retrofit1 = new Retrofit.Builder()
	    .baseUrl("https://www.rideshare.example")
	    .addConverterFactory(GsonConverterFactory.create())
	    .build();
		 RideSetupAPI service = retrofit1.create(RideSetupAPI.class);
		 Call<RidesetupObject> call = service.getSetup(bookingid, Communicator.getPCID(),topcid,status);
		 call.enqueue(new Callback<RidesetupObject>() {

			@Override
			public void onFailure(Throwable t) {
				Toast.makeText(context, "Please start again", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onResponse(Response<RidesetupObject> response,
					Retrofit arg1) {
				
				try {
					if(response.body().getStatus().equalsIgnoreCase("success")){
						locationDB=new LocationDB(context);
						getLocationstart(bookingid,category);
						getReport();
					}else{
						Toast.makeText(context, "Please start again", Toast.LENGTH_SHORT).show();
					}
					 
				} catch(Exception e){
			        e.printStackTrace();
			     }
				
				
			}
		        
		      });
	 }
	
	/**
	 * Runs when a started ride is stopped online. On success, ride_int is decremented before
	 * getlocationstop, so that clearRideData, which runs later after the stop upload, sees the
	 * reduced count and stops the tracking service once no started rides remain. On failure
	 * nothing is shown.
	 */
	public void ridestopsertup(final String bookingid, final String topcid, final String status, final String totripid, final int tocategory, final String fromtripid, final int fromtype, final int fromcategory,final long time,final String toname) {
		System.out.println("the topcids stop is--> "+topcid +"frompcid "+Communicator.getPCID() +" topcid  status "+status +" bookingid "+bookingid);
		Retrofit retrofit1 = new Retrofit.Builder()
	    .baseUrl("https://www.rideshare.example")
	    .addConverterFactory(GsonConverterFactory.create())
	    .build();
		 RideSetupAPI service = retrofit1.create(RideSetupAPI.class);
		 Call<RidesetupObject> call = service.getSetup(bookingid, Communicator.getPCID(),topcid,status);
		 call.enqueue(new Callback<RidesetupObject>() {

			@Override
			public void onFailure(Throwable t) {

			}

			@Override
			public void onResponse(Response<RidesetupObject> response,
					Retrofit arg1) {
				
				try {
					if(response.body().getStatus().equalsIgnoreCase("success")){
						stopprogress.setMessage("Calculating Distance..");
						stopprogress.setCancelable(false);
						int startcount=LocalPreferenceManager.INSTANCE.getInt("ride_int", 0);
				        startcount--;
				        LocalPreferenceManager.INSTANCE.putInt("ride_int", startcount);
						getlocationstop(bookingid,topcid,totripid,tocategory,fromtripid,fromtype,fromcategory,time,toname);
						getReport();
					}else{
						Toast.makeText(context, "Please stop again", Toast.LENGTH_SHORT).show();
					}
					 
				} catch(Exception e){
			        e.printStackTrace();
			     }
				
				
			}
		        
		      });
	 }

	/**
	 * Server-computed distance. On success the local ride data is cleared first. A distance equal
	 * to the exact string "0.0" skips the fee dialog, while any other text, "0" included, opens
	 * it.
	 */
	public void stopRide(final String bookingid,String topcid, JSONObject obj, final String totripid, final int tocategory, final String fromtripid, final int fromtype, final int fromcategory,final long time,final String toname) {
		 
		 
		 Retrofit retrofit1 = new Retrofit.Builder()
		    .baseUrl("https://www.rideshare.example")
		    .addConverterFactory(GsonConverterFactory.create())
		    .build();
			 StopRideAPI service = retrofit1.create(StopRideAPI.class);
			 Call<StopRideObject> call = service.stopRide(bookingid, Communicator.getPCID(),topcid,Uri.encode(obj.toString()),mockSetting,mockapps,fromcategory);
			 call.enqueue(new Callback<StopRideObject>() {

				@Override
				public void onFailure(Throwable t) {
					stopprogress.dismiss();

				}

				@Override
				public void onResponse(Response<StopRideObject> response,
						Retrofit arg1) {
					
					
					try {
						stopprogress.dismiss();
						
						if(response.body().getStatus().equalsIgnoreCase("error")){
							Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
						}else if(response.body().getStatus().equalsIgnoreCase("success")){
							clearRideData(bookingid);
							Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
							if(response.body().getDistance().equalsIgnoreCase("0.0")){
								new AlertDialog.Builder(getActivity())
							    .setMessage("Ride distance was 0 Km. No transaction initiated")
							    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
							    { 
							        public void onClick(DialogInterface dialog, int which)
							        {
							        }
							    })
							     .setIcon(android.R.drawable.ic_dialog_alert)
							     .show();
							}else{
								driverpopup(response.body().getName(),response.body().getSource(),response.body().getDestination(),response.body().getTime(),response.body().getDistance(),response.body().getAmount(), bookingid, topcid, totripid, tocategory, fromtripid, fromtype, fromcategory , time,toname);
							}
							
						}
						
					} catch(Exception e){
				        e.printStackTrace();
				     }
					
					
				}
			        
			      });
	 }
	
	
	/**
	 * Same flow as stopRide, with the client-summed distance sent as well.
	 */
	public void stopRidewithdistance(final String bookingid,String topcid, JSONObject obj, final String totripid, final int tocategory, final String fromtripid, final int fromtype, final int fromcategory,final long time,final String toname,double distance) {
		 
		 
		 Retrofit retrofit1 = new Retrofit.Builder()
		    .baseUrl("https://www.rideshare.example")
		    .addConverterFactory(GsonConverterFactory.create())
		    .build();
			 StopRideDistanceAPI service = retrofit1.create(StopRideDistanceAPI.class);
			 Call<StopRideObject> call = service.stopRide(bookingid, Communicator.getPCID(),topcid,Uri.encode(obj.toString()),mockSetting,mockapps,distance,fromcategory);
			 call.enqueue(new Callback<StopRideObject>() {

				@Override
				public void onFailure(Throwable t) {
					stopprogress.dismiss();

				}

				@Override
				public void onResponse(Response<StopRideObject> response,
						Retrofit arg1) {
					
					
					try {
						stopprogress.dismiss();
						
						if(response.body().getStatus().equalsIgnoreCase("error")){
							Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
						}else if(response.body().getStatus().equalsIgnoreCase("success")){
							clearRideData(bookingid);
							Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
							if(response.body().getDistance().equalsIgnoreCase("0.0")){
								new AlertDialog.Builder(getActivity())
							    .setMessage("Ride distance was 0 Km. No transaction initiated")
							    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
							    { 
							        public void onClick(DialogInterface dialog, int which)
							        {
							        }
							    })
							     .setIcon(android.R.drawable.ic_dialog_alert)
							     .show();
							}else{
								driverpopup(response.body().getName(),response.body().getSource(),response.body().getDestination(),response.body().getTime(),response.body().getDistance(),response.body().getAmount(), bookingid, topcid, totripid, tocategory, fromtripid, fromtype, fromcategory , time,toname);
							}
							
						}
						
					} catch(Exception e){
				        e.printStackTrace();
				     }
					
					
				}
			        
			      });
	 }
	
	
	 public void invite() {
         String offertrue="I just completed a carpool on RideShare and did my bit to reduce traffic... and so should you! Ride Takers pay the Ride Giver Rs 5/Km. Get 100% Cashback on your first ride. Check out http://www.rideshare.example/app";

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(
                    android.content.Intent.EXTRA_SUBJECT,"http://www.rideshare.example");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,offertrue);
            Intent chooserIntent = Intent.createChooser(shareIntent, "Share with");
            // NEW_TASK lets the chooser start without depending on the caller's task.
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(chooserIntent);
    }

	 
	 /**
	  * An ALLOW_MOCK_LOCATION value of "0" means mock locations are off. Any other value marks
	  * mockSetting.
	  */
	 public boolean isMockSettingsON(Context context) {
		  	  if(Settings.Secure.getString(context.getContentResolver(),
		            Settings.Secure.ALLOW_MOCK_LOCATION).equals("0")) 
		        return false;
		    else
		      mockSetting=true;
		        return true;
		}

		/**
		 * Counts other packages that request ACCESS_MOCK_LOCATION; this app itself is excluded.
		 * Any count above 0 sets mockapps.
		 */
		public boolean areThereMockPermissionApps(Context context) {
		    int count = 0;
		    PackageManager pm = context.getPackageManager();
		    List<ApplicationInfo> packages = 
		            pm.getInstalledApplications(PackageManager.GET_META_DATA);

		    for (ApplicationInfo applicationInfo : packages) {
		        try {
		            PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName,
		                    PackageManager.GET_PERMISSIONS);

		            // Get Permissions
		            String[] requestedPermissions = packageInfo.requestedPermissions;

		            if(requestedPermissions != null) {
		                for (int i = 0; i < requestedPermissions.length; i++) {
		                    if (requestedPermissions[i]
		                            .equals("android.permission.ACCESS_MOCK_LOCATION")
		                            && !applicationInfo.packageName.equals(context.getPackageName())) {
		                        count++;
		                    }
		                }
		            }
		        } catch (PackageManager.NameNotFoundException e) {
		            Log.e("Got exception ", e.getMessage());
		        }
		    }

		    if (count > 0)
		    {
		       mockapps=true;
		       return true;
		    }
		       
		    return false;
		}
		 

	}
	
	

	 /**
	  * "Connected or connecting" counts as online. The application context is used, so this works
	  * even when the fragment is not attached.
	  */
	 private boolean isDeviceOnline() {

			ConnectivityManager connMgr = (ConnectivityManager) DorveRoApplication.getInstance()
					.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			return (networkInfo != null && networkInfo.isConnectedOrConnecting());
		}
		
		

}
