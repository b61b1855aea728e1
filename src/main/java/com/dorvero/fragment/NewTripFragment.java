/*
 * Builds and submits a new or edited carpool trip in one of three modes, chosen by the "trip_type"
 * argument: a weekly schedule, a one-time trip or an intercity trip. Each place field is filled
 * from an autocomplete pick, and each pick is geocoded in the background into the shared
 * fromLatLng and toLatLng strings. Once both fields hold text, a distance job is queued, and its
 * FetchDistanceEvent sets the distance and the fee limits. The Find button checks the fee and
 * calls addThisTrip, which copies the form into the PoolObject singleton and then either queues an
 * AddTrip job or opens DriverActivity. Job results arrive as EventBus events on the main thread,
 * so the fragment registers in onCreate and unregisters in onDestroy.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.path.android.jobqueue.JobManager;
import com.dorvero.DriverActivity;
import com.dorvero.FirstScreenActivity;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.adapters.PlacePredictionAdapter;
import com.dorvero.event.CountEvent;
import com.dorvero.event.CountryCodeEvent;
import com.dorvero.event.CreatedTripEvents;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.FetchDistanceEvent;
import com.dorvero.event.GateEvent;
import com.dorvero.event.NoInternetError;
import com.dorvero.event.SuccessfullyTripCreated;
import com.dorvero.event.TimeOutEvent;
import com.dorvero.helper.DateTimeHelper1;
import com.dorvero.job.FetchDistanceFromServerJob;
import com.dorvero.job.GetCountryCodeJob;
import com.dorvero.job.GetGateJob;
import com.dorvero.job.NewMatchJob;
import com.dorvero.job.TripActionsJob;
import com.dorvero.location.LocationHelper;
import com.dorvero.object.PlacePredictionObject;
import com.dorvero.object.PoolObject;
import com.dorvero.server.Communicator;
import com.dorvero.task.SimpleBackgroundTask;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.JsonParser;
import com.dorvero.util.LocalConstants;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the seven weekday circles, which enableOnDayClick wires to this
 * object, and as a location listener whose callback does nothing.
 */
public class NewTripFragment extends Fragment implements View.OnClickListener, LocationHelper.OnLocationObtainedListener {

	/**
	 * Written by newInstance, but onCreate never reads it. A fragment built that way finds the
	 * other argument keys absent and gets 0 or null for each of them.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";

	/**
	 * Argument key for the mode: 0 schedule, 1 one time, 2 intercity, as dispatched by the switch
	 * in onCreateView.
	 */
	public static final String ARG_TRIP_TYPE = "trip_type";

	/**
	 * View references filled once by setViewHolder. Every method that touches vh needs
	 * onCreateView to have run first.
	 */
	private ViewHolder vh;

	public static final String ARG_POSITION = "position";

	/**
	 * Kept across onCreateView calls, so the layout is inflated and its listeners are attached
	 * only on the first call. A later call returns the same view but still reruns the mode setup
	 * switch.
	 */
	private View rootView;

	/**
	 * Static, so every instance shares it and it holds whichever context newInstance or onCreate
	 * set last. The background geocoding tasks cast it to Activity.
	 */
	private static Context mContext;

	/**
	 * Public no-argument constructor, which the framework needs to recreate the fragment before it
	 * restores the arguments bundle.
	 */
	public NewTripFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("called in oncreate new trip");

		super.onCreate(savedInstanceState);
		// Set before loadTypeFace, which reads mContext to load the fonts.
		mContext = getActivity();

		// getArguments() must not return null here. A missing key yields 0, which selects schedule
		// mode.
		trip_master_type = getArguments().getInt(ARG_TRIP_TYPE);

		// A missing "from" key leaves mfrom null, which marks a new trip. A non-null value marks
		// the editing of an existing trip and changes the paths taken in routineTrip, publishRide,
		// findrider and the CountEvent handler.
		mfrom = getArguments().getString("from");
		mto = getArguments().getString("to");
		mtripid = getArguments().getString("tripid");
		mtype = getArguments().getInt("type");
		mvehicletype=getArguments().getInt("vtype");
		// Trip start in seconds since the epoch. routineTrip multiplies it by 1000 before
		// formatting it.
		mtime =getArguments().getLong("time");
		via = getArguments().getString("via");
		// When a schedule trip is edited with the fee-choice flag set, 0 preselects the zero-fee
		// radio and any other value preselects the per-km fee.
		fuel = getArguments().getInt("fuelshare");

		System.out.println("modifyintent frag "+mfrom+","+mto+","+mtripid+","+mtype+","+mvehicletype+","+mtime);
		// Registration comes before the jobs queued later in onCreateView and onActivityCreated,
		// so their result events can reach the onEventMainThread handlers.
		EventBus.getDefault().register(this);

		loadTypeFace();
        // Fills citiess from the bundled CSV before any view exists. The city suggestion adapter
        // reads that array.
        loadCities();

		// The support dialog opens when the "register" preference equals "true" (ignoring case)
		// and at least one of the two preference flags tested here is false. The preference is
		// then rewritten to "false", so later creations skip the dialog.
		if((!corprate || !mindtree)&&LocalPreferenceManager.INSTANCE.getString("register","").equalsIgnoreCase("true"))
		{
			DialogFragment newFragment = SupportDialog.newInstance();
			newFragment.show(getFragmentManager(), "support");
			AndroidUtils.setOverlay("support");
			LocalPreferenceManager.INSTANCE.putString("register","false");

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		setHasOptionsMenu(true);

		// All view lookups and listeners inside this block run only on the first call. The fields
		// they fill last for the life of the fragment.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.new_trip, container, false);

			vh = new ViewHolder();

            // One progress dialog serves both the distance lookup and publishing. Each event
            // handler dismisses it if it is showing.
            progress = new ProgressDialog(getActivity());

			setViewHolder(vh, rootView);
			enableButtonListener();

			// Puts the saved location into both fields and its saved coordinates into fromLatLng.
			// The mode setup below then clears one field or both.
			loadLocationDataFromMemory(vh.from, vh.to);

			cb = (CheckBox) rootView.findViewById(R.id.cb);

			final AutoCompleteTextView currloctext = (AutoCompleteTextView) rootView.findViewById(R.id.from);
			final AutoCompleteTextView desttext = (AutoCompleteTextView) rootView.findViewById(R.id.to);

			final View fromdeletetext_icon = (View) rootView.findViewById(R.id.fromdeletetext_icon);
			final View todeletetext_icon = (View) rootView.findViewById(R.id.todeletetext_icon);

			linear = (LinearLayout) rootView.findViewById(R.id.linear);
			Warning = (RelativeLayout) rootView.findViewById(R.id.schedulewarning);
			warningText = (TextView) rootView.findViewById(R.id.schedulewarningText);

			fuel_lay = (LinearLayout) rootView.findViewById(R.id.fuel_lay);
			standard_fuel_lay = (LinearLayout) rootView.findViewById(R.id.standard_fuel_lay);
			fuelchoose = (RadioGroup) rootView.findViewById(R.id.zero_five_fuel);
			choosefuel = (LinearLayout) rootView.findViewById(R.id.fuelchooselay);
			todatelayout = (View) rootView.findViewById(R.id.date_to_layout);

			final EditText at_fuelshare_txt = (EditText) rootView.findViewById(R.id.at_fuelshare_txt);

			JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
			String params = URLConstants.formGetUserLocation(Communicator.getPCID());
			System.out.println("params is "+Communicator.getPCID());
			// Queues, off the main thread, a job for the user's location data, built from the
			// current PCID.
			jobManager.addJobInBackground(new NewMatchJob(params, 13));

			// Every edit of the fee field reruns weeklyFuelBill.
			at_fuelshare_txt.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					weeklyFuelBill();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});

			// Both clear icons start hidden. Each appears only when its field is clicked while it
			// holds text.
			fromdeletetext_icon.setVisibility(View.GONE);
			todeletetext_icon.setVisibility(View.GONE);
			// The return checkbox toggles the end-time layout. INVISIBLE is used rather than GONE,
			// so the layout keeps its space and the views below do not shift.
			cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String currloc = currloctext.getText().toString();


					if (cb.isChecked()) {
						todatelayout.setVisibility(View.VISIBLE);
					} else {
						todatelayout.setVisibility(View.INVISIBLE);
					}
					weeklyFuelBill();
				}
			});
			// Shows a fixed explanation of the standard per-km fee. Nothing in the form changes.
			standard_fuel_lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());


					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();

						}
					});

					alert.setTitle("Standard Ride Fee");
					alert.setMessage(
                                    " Ride Fee is Rs 6/Km for Carpools and Rs 2/Km for Bike-pools. The bill will be calculated based on GPS tracking. RideLink takes a 10% Commission and Ride Giver gets 5.40/Km or 1.80/Km");
					android.app.AlertDialog alertDialog = alert.create();
					alertDialog.show();
				}
			});

			currloctext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("from", "clicked");
					// Stores the field text in the shared text field, which loaddata later
					// overwrites. The clear icon is shown only for non-empty text.
					text = currloctext.getText().toString();
					if (text.length() > 0)
						fromdeletetext_icon.setVisibility(View.VISIBLE);
				}
			});

			desttext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Log.d("to", "clicked");
					dest = desttext.getText().toString();
					if (dest.length() > 0)
						todeletetext_icon.setVisibility(View.VISIBLE);
				}
			});
			// Clearing empties only the text. fromselected and fromLatLng keep their earlier
			// values.
			fromdeletetext_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					currloctext.setText("");
					fromdeletetext_icon.setVisibility(View.GONE);

				}
			});
			todeletetext_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					desttext.setText("");
					todeletetext_icon.setVisibility(View.GONE);

				}
			});

			// Wires the weekday circles and paints Monday to Friday green, which matches the
			// default day flags and the initial "1,2,3,4,5".
			enableOnDayClick();
		}

		// Runs on every onCreateView, including calls that reuse rootView, so the mode setup is
		// applied again each time. tripMasterType mirrors trip_master_type for the CountEvent
		// handler and the DriverActivity extras. An unknown value leaves both unchanged.
		switch (trip_master_type) {
		case 0:
			System.out.println("schedule");
			routineTrip();
			tripMasterType = 0;
			System.out.println("new trip fragment 0"+tripMasterType);
			break;
		case 1:
			System.out.println("one time");
			onDemandTrip();
			tripMasterType = 1;
			System.out.println("new trip fragment 1"+tripMasterType);
			break;
		case 2:
			System.out.println("intercity");
			interCityTrip();
			tripMasterType = 2;
			System.out.println("new trip fragment 2"+tripMasterType);
			break;
		default:
			break;
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d("", "onActivityCreated");
		// Hidden first. It is shown only when none of the three account flags is set and the
		// stored country code is "91".
		vh.expected_fuel_layout.setVisibility(View.GONE);

		// With no flag set and no stored code, GetCountryCodeJob fetches the code, and the
		// CountryCodeEvent handler decides visibility later. Any flag, or a stored code other than
		// "91", keeps the layout hidden.
		if(!LocalPreferenceManager.INSTANCE.getBoolean("isGE",false) && !LocalPreferenceManager.INSTANCE.getBoolean("isAMAT",false) && !LocalPreferenceManager.INSTANCE.getBoolean("isCONTRACTORAMAT",false) && LocalPreferenceManager.INSTANCE.getString("country_code","").equalsIgnoreCase("")) {
			Log.d("Is_ge", "false");
			JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
			jobManager.addJobInBackground(new GetCountryCodeJob(Communicator.getPCID()));
		}
		else if(!LocalPreferenceManager.INSTANCE.getBoolean("isGE",false) && !LocalPreferenceManager.INSTANCE.getBoolean("isAMAT",false)&& !LocalPreferenceManager.INSTANCE.getBoolean("isCONTRACTORAMAT",false) && LocalPreferenceManager.INSTANCE.getString("country_code","").equalsIgnoreCase("91"))
		{
			vh.expected_fuel_layout.setVisibility(View.VISIBLE);
		}
		else
		{
			vh.expected_fuel_layout.setVisibility(View.GONE);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any Throwable from unregistering is swallowed, so destruction always completes.
		try {
			EventBus.getDefault().unregister(this);
		} catch (Throwable ignore) {
		}
	}

	/**
	 * Whole kilometres: FetchDistanceEvent's metres divided by 1000 with integer division, so
	 * 84500 gives 84. It drives the 80 km check on Find and the intercity fee bounds, and it stays
	 * 0 until a distance arrives.
	 */
	int distance = 0;
	private void weeklyFuelBill(){
		// Counts the selected weekdays. With the default Monday to Friday the count is 5.
		int week_count = 0;
		if(sun){ week_count ++; Log.d("week_count", week_count + "");}
		if(mon){ week_count ++; Log.d("week_count", week_count + "");}
		if(tue){ week_count ++; Log.d("week_count", week_count + "");}
		if(wed){ week_count ++; Log.d("week_count", week_count + "");}

		if(thu){ week_count ++; Log.d("week_count", week_count + "");}
		if(fri){ week_count ++; Log.d("week_count", week_count + "");}
		if(sat){ week_count ++; Log.d("week_count", week_count + "");}

		Log.d("week_count", week_count + "");


		// Looks the return checkbox up again from rootView. This is the same view that the cb
		// field holds.
		CheckBox cb = (CheckBox) rootView.findViewById(R.id.cb);
		if(cb.isChecked()) {

			if(!vh.at_fuelshare_txt.getText().toString().trim().equalsIgnoreCase("")) {
			}
		} else {
			if(!vh.at_fuelshare_txt.getText().toString().trim().equalsIgnoreCase("")) {
			}

		}
	}

	/**
	 * Distance in metres after distanceset is rounded. It is copied from the PoolObject and passed
	 * to DriverActivity.
	 */
	long Distance;
	/**
	 * Sets up schedule mode; which field is kept depends on the current day and hour. On Sunday or
	 * Saturday (Calendar values 1 and 7), and on weekdays outside 10:00 to 17:59, the from field
	 * is kept and to is cleared; on weekdays from 10:00 to 17:59 it is the reverse. Example: on
	 * Tuesday at 14:00, from is cleared and to is kept, marked selected and geocoded. When
	 * editing, the passed places and time then override this.
	 */
	private void routineTrip() {

		vh.to.setHint("Office");
		vh.from.setHint("Home");
		c = Calendar.getInstance();
		hours = c.get(Calendar.HOUR_OF_DAY);
		int day = c.get(Calendar.DAY_OF_WEEK);

		System.out.println("the day is"+day);

		if (day == 1 || day == 7) {

			vh.to.setText("");
			fromselected=true;
			// The kept field counts as picked from suggestions. Its coordinates come from
			// getLocationFromAddress, which runs the Geocoder synchronously on the main thread.
			fromLatLng = getLocationFromAddress(vh.from
					.getText().toString());
		} else {
			System.out.println("entered day");

			if (hours >= 10 && hours < 18) {
				System.out.println("entered day 1");
				vh.from.setText("");
				tooselected =true;
				toLatLng = getLocationFromAddress(vh.to
						.getText().toString());
			} else {
				vh.to.setText("");
				fromselected=true;
				System.out.println("entered day 2");
				fromLatLng = getLocationFromAddress(vh.from
						.getText().toString());
			}

		}


		// Edit path: both places come from the arguments, and the return option is unchecked and
		// hidden.
		if (mfrom != null) {

			vh.from.setText(mfrom);
			vh.to.setText(mto);
			cb.setChecked(false);
			cb.setVisibility(View.INVISIBLE);
			todatelayout.setVisibility(View.GONE);


			// mtype 0 edits an offered ride: it selects the rider radio and the "Find Ride Taker"
			// label. Any other value only sets trip_type to 1.
			if (mtype == 0) {
				vh.rider_view.setChecked(true);
				vh.find_btn.setText("Find Ride Taker");
				trip_type=0;
				if (trip_master_type==2&&fuelshareshow && !mindtree) {
					fuel_lay.setVisibility(View.VISIBLE);

				}

				LocalPreferenceManager.INSTANCE.putInt(
						"CATEGORY", trip_type);

				// Asks the server for the distance only when both fields hold non-blank text.
				if(vh.from.getText().toString()!=null&&!vh.from.getText().toString().trim().equalsIgnoreCase("")&& vh.to.getText().toString() != null && !vh.to.getText().toString().trim().equalsIgnoreCase("")){
					Log.d("onlcick", "not null");
					getDistance(vh.from.getText().toString(),vh.to.getText().toString());
				}

				vh.vehicle.setVisibility(View.VISIBLE);
				// 0 selects car; any other value selects bike.
				if(mvehicletype==0){
					vh.by_car.setChecked(true);
					vehicle_type = 0;
				}else {
					vh.by_bike.setChecked(true);
					vehicle_type = 1;
				}

				// With the fee-choice preference flag set, the passed fuel value preselects either
				// a zero fee (free ride) or the per-km fee.
				if (viacom){
					choosefuel.setVisibility(View.VISIBLE);
					fuelchoose.setVisibility(View.VISIBLE);
					if(fuel==0){

						vh.zerofuel.setChecked(true);
						freeride = true;
					}
					else{
						vh.fivefuel.setChecked(true);
						freeride = false;
					}

				}

			} else {

				trip_type=1;

			}

			// Only the time of day is kept. It is split into a 12-hour hour ("KK", 00 to 11), the
			// minutes and the AM/PM marker, then set on today's date. Example: a start at 18:45
			// formats as "06", "45", "PM" and becomes 18:45 today. The marker text varies with the
			// default locale, so both "am" and "a.m." are accepted; any other text means PM.
			long starttime = mtime*1000;
			SimpleDateFormat hour = new SimpleDateFormat("KK");
			String act = hour.format(starttime);
			int Hour = Integer.parseInt(act);

			SimpleDateFormat minute = new SimpleDateFormat("mm");
			String actm = minute.format(starttime);
			int Minute = Integer.parseInt(actm);

			SimpleDateFormat am = new SimpleDateFormat("a");
			String actam = am.format(starttime);

			Calendar rout = Calendar.getInstance();
			rout.set(Calendar.HOUR, Hour);
			rout.set(Calendar.MINUTE, Minute);
			if (actam.trim().equalsIgnoreCase("am")||actam.trim().equalsIgnoreCase("a.m.")) {
				rout.set(Calendar.AM_PM, Calendar.AM);
			} else {
				rout.set(Calendar.AM_PM, Calendar.PM);
			}
			// Mode value 4 is used for schedule trips; one-time setup passes 5 and intercity setup
			// passes 6.
			dateTimeHelper = new DateTimeHelper1(getActivity(), rootView, 4,
					rout);

			fromLatLng = getLocationFromAddress(mfrom);
			toLatLng = getLocationFromAddress(mto);


		} else {
			// A new schedule trip defaults to 8:30 AM today.
			Calendar rout = Calendar.getInstance();
			rout.set(Calendar.HOUR, 8);
			rout.set(Calendar.MINUTE, 30);
			rout.set(Calendar.AM_PM, Calendar.AM);

			dateTimeHelper = new DateTimeHelper1(getActivity(), rootView, 4,
					rout);
		}

		vh.weeks_layout.setVisibility(View.VISIBLE);
		// fuelshare stays 0 until a FetchDistanceEvent supplies the server's suggested fee.
		vh.at_fuelshare_txt.setText(""+fuelshare);
		vh.distance.setText("");
		IsCity = false;
		// Under this preference flag the alternate suggestion adapter is used, which sets per-end
		// flags that can open the gate dialog. Both fields are emptied and the selected flags are
		// reset, so the user must pick both ends again.
		if(tatasteel){
			fromselected=false;
			tooselected=false;
			populateSuggesttataPlacesAdapter(vh.to, IsCity);
			populateSuggesttataPlacesAdapter(vh.from, IsCity);
			vh.to.setText("");
			vh.from.setText("");
		}else {
			populateSuggestPlacesAdapter(vh.to, IsCity);
			populateSuggestPlacesAdapter(vh.from, IsCity);
		}

		// The fee layout is always hidden in schedule mode. The standard fee panel is hidden too
		// when either preference flag tested here is set.
		fuel_lay.setVisibility(View.GONE);
		System.out.println("the coporate is check "+corprate+","+fuelshareshow);
		if(mindtree ||corprate) {
			standard_fuel_lay.setVisibility(View.GONE);
		}

	}

	/**
	 * Sets the fee to "0". This fires the fee field's watcher, which reruns weeklyFuelBill.
	 */
	public void  setFuelTexZero(){
		vh.at_fuelshare_txt.setText("0");
	}

	/**
	 * c and hours hold the clock reading taken in routineTrip. IsCity is true only in intercity
	 * mode and is handed to the suggestion adapters.
	 */
	Calendar c;
	int hours;
	boolean IsCity;

	/**
	 * Sets up one-time mode. from is kept as the picked start, with geocoded coordinates, while to
	 * is cleared, the weekday row is hidden and the return option is unchecked.
	 */
	private void onDemandTrip() {




		vh.to.setText("");
		fromselected=true;
		fromLatLng = getLocationFromAddress(vh.from.getText().toString());
		vh.at_fuelshare_txt.setText(""+fuelshare);
		vh.distance.setText("");


		vh.weeks_layout.setVisibility(View.GONE);

		// cal was created when the fragment object was built, so the helper starts from that
		// moment, not from this call.
		dateTimeHelper = new DateTimeHelper1(getActivity(), rootView, 5, cal);



		IsCity = false;
		cb.setChecked(false);
		todatelayout.setVisibility(View.INVISIBLE);

		if(tatasteel){
			fromselected=false;
			tooselected=false;
			populateSuggesttataPlacesAdapter(vh.to, IsCity);
			populateSuggesttataPlacesAdapter(vh.from, IsCity);
			vh.to.setText("");
			vh.from.setText("");
		}else {
			populateSuggestPlacesAdapter(vh.to, IsCity);
			populateSuggestPlacesAdapter(vh.from, IsCity);
		}

		fuel_lay.setVisibility(View.GONE);

		System.out.println("the free check fuelshare is "+mindtree+","+corprate);
		if(mindtree || corprate) {
			standard_fuel_lay.setVisibility(View.GONE);
		}

	}

	/**
	 * Sets up intercity mode. Both fields are emptied, the weekday row, vehicle choice and
	 * standard fee panel are hidden, and the suggestion adapters get IsCity true.
	 */
	private void interCityTrip() {

		vh.weeks_layout.setVisibility(View.GONE);

		vh.from.setText("");
		vh.to.setText("");

		// The default start is 6:00 AM tomorrow. Calendar is lenient by default, so adding one to
		// the day of year on 31 December rolls over to 1 January of the next year.
		Calendar rout1 = Calendar.getInstance();
		rout1.set(Calendar.HOUR, 6);
		rout1.set(Calendar.MINUTE, 0);
		rout1.set(Calendar.AM_PM, Calendar.AM);
		rout1.set(Calendar.DAY_OF_YEAR,
				rout1.get(Calendar.DAY_OF_YEAR) + 1);
		dateTimeHelper = new DateTimeHelper1(getActivity(), rootView, 6,
				rout1);

		// Three per km. On first setup distance is still 0, so the field shows "0"; a kept
		// distance of 250 km would show 750.
		int inFuelShare = distance * 3;
		vh.at_fuelshare_txt.setText(String.valueOf(inFuelShare));




		IsCity = true;
		populateSuggestPlacesAdapter(vh.to, IsCity);
		populateSuggestPlacesAdapter(vh.from, IsCity);

		standard_fuel_lay.setVisibility(View.GONE);

		vh.vehicle.setVisibility(View.GONE);
		System.out.println("the free check fuelshare is "+mindtree+","+corprate);
		if(mindtree || corprate) {
			fuel_lay.setVisibility(View.GONE);
		}

	}

	/**
	 * One flag per weekday, indexed by the circle tags from 0 (Sunday) to 6 (Saturday). The
	 * defaults match the string below and the green circles.
	 */
	private boolean sun = false, mon = true, tue = true, wed = true, thu= true, fri= true, sat= false;
	/**
	 * Comma-separated indexes of the selected days, rebuilt by onClick. "" means no day and "-1"
	 * means all seven.
	 */
	String schedules_days = "1,2,3,4,5";

	/**
	 * "1.0,1.0" marks an unset coordinate pair, and addThisTrip copies coordinates into the
	 * PoolObject only when neither string equals it. A failed geocode stores "" instead; that
	 * splits into one part, so it is skipped too.
	 */
	private String fromLatLng = "1.0,1.0", toLatLng = "1.0,1.0";
	private String destString = "";

    /**
     * Recreated by each gatedialog call. GateEvent fills the radios of the latest one.
     */
    Dialog dialoggate;
    RadioButton gate1,gate2,gate3,gate4,gate5,gate6,gate7;

	/**
	 * Edit arguments: the trip id is passed on as "sid", and mtype, mvehicletype and mtime carry
	 * the role, vehicle and start time.
	 */
	String mtripid;
	int mtype = 0;
	int mvehicletype = 0;
	long mtime = 0;

	/**
	 * Builds a gate dialog that cannot be cancelled, queues GetGateJob and shows the dialog.
	 * addJob, unlike addJobInBackground, inserts the job on the calling thread. Clicking a radio
	 * stores its label in gatestr. Save only dismisses, so the last label clicked, or the default,
	 * becomes the via value in addThisTrip.
	 */
	private void gatedialog(){
		dialoggate = new Dialog(getActivity());
		dialoggate.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialoggate.setContentView(R.layout.tatasteelgatedialog);
		dialoggate.setCancelable(false);
		gate1 = (RadioButton) dialoggate.findViewById(R.id.gate1);
		gate2 = (RadioButton) dialoggate.findViewById(R.id.gate2);
		gate3 = (RadioButton) dialoggate.findViewById(R.id.gate3);
		gate4 = (RadioButton) dialoggate.findViewById(R.id.gate4);
		gate5 = (RadioButton) dialoggate.findViewById(R.id.gate5);
		gate6 = (RadioButton) dialoggate.findViewById(R.id.gate6);
		TextView save = (TextView) dialoggate.findViewById(R.id.tata_save);

		JobManager j = DorveRoApplication.getInstance().getJobManager();
		String matchTripParams = URLConstants.formPcid();
		j.addJob(new GetGateJob(matchTripParams));



	    gate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gatestr = gate1.getText().toString();
            }
        });
		gate2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gatestr = gate2.getText().toString();
			}
		});
		gate3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gatestr = gate3.getText().toString();
			}
		});
		gate4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gatestr = gate4.getText().toString();
			}
		});
		gate5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gatestr = gate5.getText().toString();
			}
		});
		gate6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gatestr = gate6.getText().toString();
			}
		});

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				dialoggate.dismiss();
			}
		});
		dialoggate.show();


	}
	/**
	 * Used as the via value when no gate radio was clicked. GateEvent replaces it with the first
	 * gate name it receives.
	 */
	String gatestr = "4";
	/**
	 * Set from the alternate suggestion adapter's prediction id. When exactly one of the pair is
	 * true, getDistance and the city adapter open the gate dialog. When either is true and that
	 * adapter's flag is on, addThisTrip publishes through publishRide.
	 */
	boolean tatafromloc = false;
	boolean tatatoloc = false;
	boolean tataloc = true;
	/**
	 * Reads indexes 0 to 5 with no size check, so it needs at least six entries. gatedialog must
	 * also have run, so that the radios exist. An entry that is null or empty hides its radio, and
	 * the first non-empty name also becomes the default gatestr. Skipped while this fragment is
	 * not the visible one.
	 */
	public void onEventMainThread(GateEvent instance) {
		if (!getUserVisibleHint()) return;
		ArrayList gate = instance.getGate();
		System.out.println("the gate is "+gate+" instance "+instance.getGate());
		if (gate.get(0) == null || gate.get(0).toString().equals("") ) {
			gate1.setVisibility(View.GONE);
		} else {
			gate1.setText(gate.get(0).toString());
            gatestr = gate.get(0).toString();
		}
		if (gate.get(1) == null || gate.get(1).toString().equals("") ) {
			gate2.setVisibility(View.GONE);
		} else {
			gate2.setText(gate.get(1).toString());
		}
		if (gate.get(2) == null || gate.get(2).toString().equals("") ) {
			gate3.setVisibility(View.GONE);
		} else {
			gate3.setText(gate.get(2).toString());
		}
		if (gate.get(3) == null || gate.get(3).toString().equals("") ) {
			gate4.setVisibility(View.GONE);
		} else {
			gate4.setText(gate.get(3).toString());
		}
		if (gate.get(4) == null || gate.get(4).toString().equals("") ) {
			gate5.setVisibility(View.GONE);
		} else {
			gate5.setText(gate.get(4).toString());
		}
		if (gate.get(5) == null || gate.get(5).toString().equals("") ) {
			gate6.setVisibility(View.GONE);
		} else {
			gate6.setText(gate.get(5).toString());
		}

	}


	/**
	 * Sunday and Saturday get listeners but keep their plain background, which matches their false
	 * defaults.
	 */
	public void enableOnDayClick() {

		vh.weeks_layout.findViewById(R.id.sunday)
				.setOnClickListener(this);

		vh.weeks_layout.findViewById(R.id.monday)
				.setOnClickListener(this);
		vh.weeks_layout.findViewById(R.id.monday).setBackgroundResource(R.drawable.green_circle);

		vh.weeks_layout.findViewById(R.id.tuesday)
				.setOnClickListener(this);
		vh.weeks_layout.findViewById(R.id.tuesday).setBackgroundResource(R.drawable.green_circle);

		vh.weeks_layout.findViewById(R.id.wednesday)
				.setOnClickListener(this);
		vh.weeks_layout.findViewById(R.id.wednesday).setBackgroundResource(R.drawable.green_circle);

		vh.weeks_layout.findViewById(R.id.thursday)
				.setOnClickListener(this);
		vh.weeks_layout.findViewById(R.id.thursday).setBackgroundResource(R.drawable.green_circle);

		vh.weeks_layout.findViewById(R.id.friday)
				.setOnClickListener(this);
		vh.weeks_layout.findViewById(R.id.friday).setBackgroundResource(R.drawable.green_circle);

		vh.weeks_layout.findViewById(R.id.saturday)
				.setOnClickListener(this);

	}

	/**
	 * Each circle's tag must parse as an integer. 0 to 6 toggle that day; any other number changes
	 * nothing but still rebuilds the string.
	 */
	@Override
	public void onClick(View v) {

		boolean common_help = false;
		switch (Integer.parseInt(v.getTag().toString())) {
		case 0:
			// The toggled value also goes into common_help, which picks the circle's background at
			// the end.
			sun = common_help = sun ? false : true;
			break;

		case 1:
			mon = common_help = mon ? false : true;
			break;

		case 2:
			tue = common_help = tue ? false : true;
			break;

		case 3:
			wed = common_help = wed ? false : true;
			break;

		case 4:
			thu = common_help = thu ? false : true;
			break;

		case 5:
			fri = common_help = fri ? false : true;
			break;

		case 6:
			sat = common_help = sat ? false : true;
			break;
		default:
			break;
		}

		weeklyFuelBill();

		// Rebuilds the string from all seven flags in order. Example: Monday, Wednesday and
		// Saturday give "1,3,6", while Monday and Wednesday give "1,3,", which loses its trailing
		// comma below and becomes "1,3".
		schedules_days = "";

		if (sun)
			schedules_days += "0,";

		if (mon)
			schedules_days += "1,";

		if (tue)
			schedules_days += "2,";

		if (wed)
			schedules_days += "3,";

		if (thu)
			schedules_days += "4,";

		if (fri)
			schedules_days += "5,";

		if (sat)
			schedules_days += "6";

		int length = schedules_days.length();
		char a = '0';

		// A string of two or more characters loses its trailing comma, so the lone "0," (Sunday
		// only) becomes "0" as well. An empty selection stays "".
		if (length >= 2)
			a = schedules_days.charAt(length - 1);
		else if (schedules_days.equals("0,")){
			schedules_days= "0";
		}
		Log.d("Schedule_days", "char a is " + a +"length is " + length + "schedule_days is"+schedules_days);
		if (a == ',')
		{
			schedules_days = schedules_days.substring(0, length - 1);
		}

		Log.d("Schedule_days", "char a is " + a +"length is " + length + "schedule_days is"+schedules_days);
		// Selecting all seven days collapses the list to "-1".
		if (schedules_days.equalsIgnoreCase("0,1,2,3,4,5,6"))
			schedules_days = "-1";

		if (common_help)
			v.setBackgroundResource(R.drawable.green_circle);
		else
			v.setBackgroundResource(R.drawable.circle);
	}

	/**
	 * Checks the fee for schedule and one-time trips that offer a ride or both. Blank text counts
	 * as 0; non-numeric text throws NumberFormatException. A value above max_ceil opens a dialog
	 * whose OK resets the field to max_ceil, and the trip is not added. Any other value reaches
	 * addThisTrip. max_ceil is 20000 until a FetchDistanceEvent replaces it.
	 */
	public void valFuelShare() {
		String fstext = vh.at_fuelshare_txt.getText().toString();
		if (fstext == null || fstext.trim().isEmpty()) {
			fstext = "0";
		}

		int fuel_txt = Integer.parseInt(fstext);
		System.out.println("thr fuel share restrict value is"+fuel_txt);
		if (fuel_txt > max_ceil) {
			Log.d("Fuel Share Check", String.valueOf(fuel_txt));

			android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());

			alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
					vh.at_fuelshare_txt.setText(String.valueOf(max_ceil));
				}
			});

			alert.setTitle("Expected Fuel Share");
			alert.setMessage("Please Enter Fuel Share Below Rs." + max_ceil);
			android.app.AlertDialog alertDialog = alert.create();
			alertDialog.show();
		} else if ( fuel_txt==min_ceil || fuel_txt <= max_ceil) {
			addThisTrip();
		}
	}

	/**
	 * Intercity fee check based on the distance in km: the default is 3 per km and the allowed
	 * range is 2 to 4 per km. Example: 250 km gives a default of 750 and a range of 500 to 1000,
	 * so 1200 or 400 opens a dialog whose OK resets the field to 750, while 800 is accepted. Zero
	 * passes directly when the fee-choice flag is set. With no distance yet, every bound is 0, so
	 * only 0 passes.
	 */
	public void InFuelshare() {
		final int def = distance* 3;
		int max = distance* 4;
		int min = distance* 2;
		String fstext = vh.at_fuelshare_txt.getText().toString();
		if (fstext == null || fstext.trim().isEmpty())
			fstext= "0";

		int fuel_txt = Integer.parseInt(fstext);

		if((fuel_txt==0) && viacom){
			addThisTrip();
		}
		else if (fuel_txt > max) {
			Log.d("Fuel Share Check", String.valueOf(fuel_txt));

            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());

			String message = "Please enter Ride Fee below Rs."+max;
			if(viacom)
				message = "Please enter Ride Fee below Rs."+max+". Alternately you may set it to Rs 0/-";

			alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
					vh.at_fuelshare_txt.setText(String.valueOf(def));
				}
			});

			alert.setTitle("Expected Fuel Share");
			alert.setMessage(message);
            android.app.AlertDialog alertDialog = alert.create();
			alertDialog.show();
		} else if(fuel_txt<min){
            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());

			String message = "Please enter Ride Fee above Rs."+min;
			if(viacom)
				message = "Please enter Ride Fee above Rs."+min+". Alternately you may set it to Rs 0/-";

			alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
					vh.at_fuelshare_txt.setText(String.valueOf(def));
				}
			});

			alert.setTitle("Expected Fuel Share");
			alert.setMessage(message);
            android.app.AlertDialog alertDialog = alert.create();
			alertDialog.show();
		} else {
			addThisTrip();
		}
	}
	/**
	 * Copies of PoolObject values that findrider sends to DriverActivity. time is static, so every
	 * instance shares it.
	 */
	String source, destination, latlng;
	int tripType;
	static long time;
	long endTime;
	int distanceset;

	int fuel;
	String fuelShare;
	/**
	 * Copies the form into the PoolObject singleton, with times in seconds, then validates by
	 * mode. Both places need at least three characters; "Ab", for example, gets a toast. Schedule
	 * mode needs a day. One-time and intercity trips need a start no earlier than the current
	 * minute and, with a return, an end after the start. Schedule and one-time trips go to
	 * publishRide when the alternate adapter flagged either end, otherwise to findrider; intercity
	 * always uses findrider.
	 */
	public void addThisTrip() {
		System.out.println("addthistrip called");

		PoolObject poolObj = PoolObject.getInstance();
		poolObj.setFromLocation(vh.from.getText().toString());
		source = poolObj.getFromLocation();
		poolObj.setToLocation(vh.to.getText().toString());
		destination = poolObj.getToLocation();
		poolObj.setTripType(trip_type);
		poolObj.setVehicle_type(vehicle_type);
		tripType = poolObj.getTripType();
		System.out.println("triptype value for offering/looking "+tripType);
		poolObj.setTime(dateTimeHelper.getStartTime().getTimeInMillis() / 1000);
		time = poolObj.getTime();
		poolObj.setEndTime(dateTimeHelper.getEndTime().getTimeInMillis() / 1000);
		endTime = poolObj.getEndTime();
		poolObj.setFreeRide(freeride);

		if(trip_type==0 ||trip_type==2) {
			poolObj.setDistance(Math.round(distanceset));
			Distance = poolObj.getDistance();
		}else{
			poolObj.setDistance(Math.round(distanceset));
			Distance = poolObj.getDistance();
		}
		Log.d("Start time", fromLatLng+" "+toLatLng);
		if (fromLatLng != null && toLatLng != null&&!fromLatLng.equalsIgnoreCase("1.0,1.0")&&!toLatLng.equalsIgnoreCase("1.0,1.0")) {
			String[] srcLatLng = fromLatLng.split(",");
			String[] dstLatLng = toLatLng.split(",");
			// Coordinates are copied only when both strings split into exactly two parts.
			if (srcLatLng.length == 2 && dstLatLng.length == 2) {
				System.out.println("entered is done");
				poolObj.setSrcLat(srcLatLng[0]);
				poolObj.setSrcLng(srcLatLng[1]);
				poolObj.setDstLat(dstLatLng[0]);
				poolObj.setDstLng(dstLatLng[1]);
				latlng = poolObj.getlatLng();
				Log.d("Start time 1", poolObj.getDstLat());

			}
		}

		poolObj.setScheduleDays(schedules_days);
		daysOfSchedule =poolObj.getScheduleDays();
		System.out.println("schedule days is"+daysOfSchedule);

		CheckBox cb = (CheckBox) rootView.findViewById(R.id.cb);
		// The return flag is the string "1" when the box is checked and "0" otherwise; the later
		// branches compare against "1".
		if (cb.isChecked()) {
			poolObj.setReturnTrip("1");
			roundTrip = poolObj.getReturnTrip();
		} else {
			poolObj.setReturnTrip("0");
			roundTrip = poolObj.getReturnTrip();
		}
		Calendar a = dateTimeHelper.getStartTime();
		Log.d("Start time ", ""+a.get(Calendar.MONTH));
		if (poolObj.getFromLocation() == null
				|| poolObj.getToLocation() == null
				|| poolObj.getFromLocation().length() < 3
				|| poolObj.getToLocation().length() < 3) {

			Toast.makeText(getActivity(),
					"Please enter valid source and destination",
					Toast.LENGTH_SHORT).show();

		} else {

			if (trip_master_type == 0) {

				if (poolObj.getReturnTrip().equalsIgnoreCase("1")) {
					// Both times are moved to day 1 of year 1, so only the time of day is
					// compared. A 09:00 start and an 18:00 return compare with the return later,
					// whatever their dates.
					Calendar returnTime = Calendar.getInstance();
					returnTime.setTimeInMillis(poolObj.getEndTime() * 1000);
					Calendar startTime = Calendar.getInstance();
					startTime.setTimeInMillis(poolObj.getTime() * 1000);
					returnTime.set(Calendar.YEAR, 1);
					startTime.set(Calendar.YEAR, 1);
					returnTime.set(Calendar.DAY_OF_YEAR, 1);
					startTime.set(Calendar.DAY_OF_YEAR, 1);

					Log.d("Start time and end time", returnTime.getTime().toString()+
							"end time "+startTime.getTime().toString()+returnTime.get(Calendar.HOUR_OF_DAY)+startTime.get(Calendar.HOUR_OF_DAY));
					// Both paths require at least one schedule day. A return time of day that is
					// not later is still accepted.
					if (returnTime.getTimeInMillis() > startTime.getTimeInMillis()) {
						if (!schedules_days.equalsIgnoreCase("")) {
							if(tatasteel && (tatafromloc||tatatoloc)){
								poolObj.setVia(gatestr);
								publishRide(poolObj);
							}else {
								findrider();
							}
						} else {
							Toast.makeText(getActivity(),
									"Please select atleast 1 day",
									Toast.LENGTH_SHORT).show();
						}
						}else {
						if (schedules_days.equalsIgnoreCase("")) {
							Toast.makeText(getActivity(),
									"Please select atleast 1 day",
									Toast.LENGTH_SHORT).show();
						} else if(tatasteel && (tatafromloc||tatatoloc)){
							poolObj.setVia(gatestr);
							publishRide(poolObj);
						}else {
							findrider();
						}
					}

				} else {
					if (schedules_days != "") {
						if (tatasteel && (tatafromloc||tatatoloc)) {
							poolObj.setVia(gatestr);
							publishRide(poolObj);
						} else {
							findrider();
						}
					} else {
						Toast.makeText(getActivity(),
								"Please select atleast 1 day",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (trip_master_type == 1) {
				System.out.println("new trip fragment"+tripMasterType);
				Calendar endtime = Calendar.getInstance();
				endtime.setTimeInMillis(poolObj.getEndTime() * 1000);
				Calendar startime = Calendar.getInstance();
				startime.setTimeInMillis(poolObj.getTime() * 1000);
				Log.d("Start time and end time", startime.getTime().toString() +
						"end time "+endtime.getTime().toString());
				Calendar now = Calendar.getInstance();
				// Seconds on now are zeroed before the comparison. Example: at 10:15:42, a 10:16
				// start passes and a 10:14 start gets the toast.
				now.set(Calendar.SECOND, 0);
				Calendar start = Calendar.getInstance();
				start.setTimeInMillis(poolObj.getTime() * 1000);
				now.set(Calendar.SECOND, 0);
				Log.d("Time", "now"+now.getTime().toString()+"start"+start.getTime().toString());
				if (start.getTimeInMillis() >= now.getTimeInMillis()) {

					if (poolObj.getReturnTrip().equalsIgnoreCase("1")) {

						// Both values are seconds since the epoch here, so dates count as well as
						// times, unlike the schedule-mode comparison.
						if (poolObj.getEndTime() > poolObj.getTime()) {

							if (tatasteel && (tatafromloc||tatatoloc)) {
								poolObj.setVia(gatestr);
								publishRide(poolObj);
							} else {
								findrider();
							}
						} else {
							Log.d("Time", "sec if");
							Toast.makeText(
									getActivity(),
									"Please enter end time greater than start time",
									Toast.LENGTH_SHORT).show();
						}
					}else {
						if (tatasteel && (tatafromloc||tatatoloc)) {
							poolObj.setVia(gatestr);
							publishRide(poolObj);
						} else {
							findrider();
						}
					}

				} else {
					Log.d("Time", "first if");
					Toast.makeText(
							getActivity(),
							"Please enter a time greater than current time",
							Toast.LENGTH_SHORT).show();
				}
			} else if (trip_master_type == 2) {
				System.out.println("new trip fragment intercity "+tripMasterType);
				// Copies the fee text into the PoolObject. A non-blank fee is parsed into
				// fuelcost, and 0 makes the trip a free ride. Blank text leaves fuelcost at its
				// earlier value: 5, 2 or 0, from the role and vehicle buttons. Non-numeric text
				// throws.
				if(vh.at_fuelshare_txt.getText().toString()!=null) {
					poolObj.setFuelshare(vh.at_fuelshare_txt.getText().toString());
					System.out.println("fuel share text "+vh.at_fuelshare_txt.getText().toString());
					fuelShare = poolObj.getFuelshare();

					if (poolObj.getFuelshare() != null
							&& !poolObj.getFuelshare().trim()
							.equalsIgnoreCase(""))
						fuelcost = Integer.parseInt(poolObj.getFuelshare());

					System.out.println("the fuel");
					System.out.println("the intercirty fuel share is "+freeride);
					if (fuelcost == 0) {
						freeride = true;
						poolObj.setFreeRide(freeride);
						System.out.println("the intercirty fuel share is "+freeride);
					}
					poolObj.setDistance(Math.round(distanceset));
					Distance = poolObj.getDistance();
				}else {
					if (fuelcost == 0) {
						freeride = true;
						poolObj.setFreeRide(freeride);

					}
					System.out.println("the intercirty fuel share is 2 "+fuelcost);
					poolObj.setFuelshare( "0");
					fuelShare = poolObj.getFuelshare();
					fuelcost = Integer.parseInt(poolObj.getFuelshare());
					poolObj.setDistance(Math.round(distanceset));
					Distance = poolObj.getDistance();
				}
				Calendar endtime = Calendar.getInstance();
				endtime.setTimeInMillis(poolObj.getEndTime() * 1000);
				Calendar startime = Calendar.getInstance();
				startime.setTimeInMillis(poolObj.getTime() * 1000);
				Log.d("Start time and end time", startime.getTime().toString() +
						"end time "+endtime.getTime().toString());
				Calendar now = Calendar.getInstance();
				now.set(Calendar.SECOND, 0);
				Calendar start = Calendar.getInstance();
				start.setTimeInMillis(poolObj.getTime() * 1000);
				now.set(Calendar.SECOND, 0);
				Log.d("Time", "now"+now.getTime().toString()+"start"+start.getTime().toString());
				// The same past-time and return checks as one-time mode, but every passing trip
				// goes to findrider.
				if (start.getTimeInMillis() >= now.getTimeInMillis()) {
					if (poolObj.getReturnTrip().equalsIgnoreCase("1")) {
						if (poolObj.getEndTime() > poolObj.getTime()) {
							findrider();
						} else {
							Log.d("Time", "sec if");
							Toast.makeText(
									getActivity(),
									"Please enter end time greater than start time",
									Toast.LENGTH_SHORT).show();
						}
					}else {
						findrider();
					}

				} else {
					Log.d("Time", "first if");
					Toast.makeText(
							getActivity(),
							"Please enter a time greater than current time",
							Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/**
	 * Publishes through the server job instead of opening DriverActivity. It needs a network and
	 * both places picked from suggestions, unless mfrom is non-null (an edit rather than a new trip).
	 * The progress dialog shown here is dismissed by CreatedTripEvents or one of the error events.
	 */
	private void publishRide(PoolObject poolObj) {

        if(isDeviceOnline()) {
            // && binds tighter than ||, so this means "both ends picked, or editing". An edited
            // trip skips the suggestion requirement.
            if(fromselected && tooselected || mfrom != null) {
                JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
                // Parameters are built from the filled PoolObject and the mode, and the job is
                // added without blocking the main thread.
                String params = URLConstants.formCreateActiveTripsParams(poolObj, trip_master_type);
                jobManager.addJobInBackground(new TripActionsJob("/v2/application/AddTrip", params, 0, trip_type));
                progress.setMessage("Publishing ride..");
                progress.show();
            } else {
                Toast.makeText(getActivity(),
                        "Please select your source and destination fom suggestion",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(),
                    "Please check your internet connectivity",
                    Toast.LENGTH_SHORT).show();
        }
	}

	/**
	 * Per-km fee sent to DriverActivity as "fuelShare": 5 for car or the rider role, 2 for bike, 0
	 * for passenger, or the intercity fee text.
	 */
	int fuelcost = 5;
	/**
	 * Bounds used by valFuelShare. Only max_ceil changes, when a FetchDistanceEvent arrives.
	 */
	int min_ceil = 0;
	long max_ceil = 20000;
	DateTimeHelper1 dateTimeHelper;
	private int trip_master_type;
	/**
	 * Created together with the fragment object. onDemandTrip passes it to the date helper as the
	 * starting time.
	 */
	private Calendar cal = Calendar.getInstance();
	/**
	 * 0 offers a ride ("Find Ride Taker"), 1 takes one ("Find Ride Giver"), 2 does both ("Find
	 * Rides"). Starts at 1.
	 */
	public int trip_type = 1;
	int tripMasterType;
	int vehicle_type = 0;
	String daysOfSchedule, returnTime, roundTrip;
	/**
	 * The server's suggested fee from the last FetchDistanceEvent.
	 */
	long fuelshare = 0;

	/**
	 * Only the section number goes into the arguments, so onCreate reads 0 or null for every other
	 * key: schedule mode for a new trip. The static context is replaced for every instance.
	 */
	public static Fragment newInstance(int sectionNumber, Context mContext) {
		NewTripFragment fragment = new NewTripFragment();
		Bundle args = new Bundle();

		NewTripFragment.mContext = mContext;

		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onLocationObtained(String location, String lat, String lng) {
	}
	/**
	 * Needs loadTypeFace to have run, since the fonts are applied here. Also stores the current
	 * trip_type (1 on the first call) under "CATEGORY".
	 */
	private void setViewHolder(ViewHolder vh, View rootView) {
		vh.from = (AutoCompleteTextView) rootView.findViewById(R.id.from);
		vh.to = (AutoCompleteTextView) rootView.findViewById(R.id.to);
		vh.weeks_layout = (View) rootView.findViewById(R.id.weeks_layout);
		vh.cb = (CheckBox) rootView.findViewById(R.id.cb);
		vh.from_title = (TextView) rootView.findViewById(R.id.from_title);
		vh.to_title = (TextView) rootView.findViewById(R.id.to_title);
		vh.rider_view = (RadioButton) rootView.findViewById(R.id.rider);
		vh.passenger_view = (RadioButton) rootView.findViewById(R.id.passenger);
		vh.both = (RadioButton) rootView.findViewById(R.id.both);
		vh.expected_fuel_layout = (LinearLayout) rootView.findViewById(R.id.expected_fuel_layout);
		vh.at_fuelshare_txt = (EditText) rootView.findViewById(R.id.at_fuelshare_txt);
		vh.distance = (TextView) rootView.findViewById(R.id.distance);
		vh.find_btn = (Button) rootView.findViewById(R.id.find);
		vh.from.setTypeface(roboto_light);
		vh.to.setTypeface(roboto_light);
		vh.from_title.setTypeface(roboto_regular);
		vh.to_title.setTypeface(roboto_regular);
		vh.vehicle = (RadioGroup) rootView.findViewById(R.id.vehicle);
		vh.by_car = (RadioButton) rootView.findViewById(R.id.by_car);
		vh.by_bike = (RadioButton) rootView.findViewById(R.id.by_bike);
		vh.fixedfuel = (TextView) rootView.findViewById(R.id.fixedfuel);
		vh.zerofuel = (RadioButton) rootView.findViewById(R.id.zero_fuel);
		vh.fivefuel = (RadioButton) rootView.findViewById(R.id.five_fuel);

		LocalPreferenceManager.INSTANCE.putInt("CATEGORY",
				trip_type);

		// Rider role: trip_type 0 and fuelcost 5. Intercity may show the fee layout; other modes
		// show the vehicle choice. The distance is requested when both fields hold text.
		vh.rider_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				trip_type = 0;

				if (trip_master_type==2 && viacom) {
					fuel_lay.setVisibility(View.VISIBLE);
				} else if (trip_master_type==2 && !corprate && !mindtree){
					fuel_lay.setVisibility(View.VISIBLE);
				}

				LocalPreferenceManager.INSTANCE.putInt(
						"CATEGORY", trip_type);

				if (trip_master_type != 2) {
					vh.vehicle.setVisibility(View.VISIBLE);
					if(viacom){
						fuelchoose.setVisibility(View.VISIBLE);
						choosefuel.setVisibility(View.VISIBLE);
					}

				}

				fuelcost = 5;

				vh.find_btn.setText("Find Ride Taker");

				// For the rider and both roles, the expected fee row is hidden when any of the
				// three account flags is set and the stored code is "91", and shown otherwise.
				// This can differ from what onActivityCreated chose.
				if(LocalPreferenceManager.INSTANCE.getBoolean("isGE",false) && LocalPreferenceManager.INSTANCE.getString("country_code","").equalsIgnoreCase("91")) {

					vh.expected_fuel_layout.setVisibility(View.GONE);
				}
				else if(LocalPreferenceManager.INSTANCE.getBoolean("isAMAT",false) && LocalPreferenceManager.INSTANCE.getString("country_code","").equalsIgnoreCase("91")){

					vh.expected_fuel_layout.setVisibility(View.GONE);
				}
				else if(LocalPreferenceManager.INSTANCE.getBoolean("isCONTRACTORAMAT",false) && LocalPreferenceManager.INSTANCE.getString("country_code","").equalsIgnoreCase("91")){

					vh.expected_fuel_layout.setVisibility(View.GONE);
				}
				else {
					System.out.println("phone us");

					vh.expected_fuel_layout.setVisibility(View.VISIBLE);
				}

				if(vh.from.getText().toString()!=null && !vh.from.getText().toString().trim().equalsIgnoreCase("") && vh.to.getText().toString() != null && !vh.to.getText().toString().trim().equalsIgnoreCase("")) {
					Log.d("onlcick", "not null");
					getDistance(vh.from.getText().toString(), vh.to.getText().toString());
				}
			}
		});

		// Passenger role: resets the vehicle to car and the fee to 0, and hides the vehicle,
		// fee-choice and fee layouts. No distance is requested.
		vh.passenger_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				trip_type = 1;
				vehicle_type = 0;

				fuelchoose.setVisibility(View.GONE);
				choosefuel.setVisibility(View.GONE);
				LocalPreferenceManager.INSTANCE.putInt(
						"CATEGORY", trip_type);

				vh.find_btn.setText("Find Ride Giver");
				vh.vehicle.setVisibility(View.GONE);
				fuel_lay.setVisibility(View.GONE);

				fuelcost = 0;


			}
		});

		vh.by_car.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vehicle_type = 0;


				// The shown fee text comes from the stored "iscar" preference. fuelcost is set to
				// 5 whatever that text says.
				vh.fixedfuel.setText(
							"Ride Taker pays Ride Giver a Fee of Rs "+
							LocalPreferenceManager.INSTANCE.getString("iscar","") + "/Km");

				vh.fivefuel.setText("RS. " + LocalPreferenceManager.INSTANCE.getString("iscar","")+"/Km");
				fuelcost = 5;

			}
		});

		vh.by_bike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Bike: the text comes from the "isbike" preference, and fuelcost becomes 2.
				vehicle_type = 1;


				vh.fixedfuel.setText(
						"Ride Taker pays Ride Giver a Fee of Rs "+
								LocalPreferenceManager.INSTANCE.getString("isbike","") + "/Km");

				vh.fivefuel.setText("Rs. " + LocalPreferenceManager.INSTANCE.getString("isbike","") + "/Km");
				fuelcost = 2;

			}
		});

		vh.zerofuel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The two fee radios only flip freeride, which goes into the PoolObject and the
				// DriverActivity extras.
				freeride = true;
			}
		});

		vh.fivefuel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				freeride = false;
			}
		});
		vh.both.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both roles: trip_type 2. Vehicle choice and fuelcost are left unchanged. The
				// expected fee row is adjusted as for the rider role, and the distance is
				// requested when both fields hold text.
				trip_type = 2;
				LocalPreferenceManager.INSTANCE.putInt(
						"TRIP_CATEGOY", trip_type);
				vh.find_btn.setText("Find Rides");
				if(LocalPreferenceManager.INSTANCE.getBoolean("isGE",false) && LocalPreferenceManager.INSTANCE.getString("country_code","").equalsIgnoreCase("91")) {

					System.out.println("contoso user");

					vh.expected_fuel_layout.setVisibility(View.GONE);
				}
				else if(LocalPreferenceManager.INSTANCE.getBoolean("isAMAT",false) && LocalPreferenceManager.INSTANCE.getString("country_code","").equalsIgnoreCase("91")){

					System.out.println("fabrikam user");
					vh.expected_fuel_layout.setVisibility(View.GONE);
				}
				else if(LocalPreferenceManager.INSTANCE.getBoolean("isCONTRACTORAMAT",false) && LocalPreferenceManager.INSTANCE.getString("country_code","").equalsIgnoreCase("91")){

					System.out.println("fabrikam user");
					vh.expected_fuel_layout.setVisibility(View.GONE);
				}
				else {
					System.out.println("phone us");

					vh.expected_fuel_layout.setVisibility(View.VISIBLE);
				}

				if(vh.from.getText().toString()!=null && !vh.from.getText().toString().trim().equalsIgnoreCase("") && vh.to.getText().toString() != null && !vh.to.getText().toString().trim().equalsIgnoreCase("")) {
					Log.d("onlcick", "not null");
					getDistance(vh.from.getText().toString(), vh.to.getText().toString());
				}
			}
		});

	}

    boolean freeride = false;
	String mfrom="";
    String via="";
	String mto="";
	/**
	 * Each flag is read once, when the fragment object is constructed, and defaults to true when
	 * its preference is missing. Later preference changes do not reach this instance.
	 */
	boolean mindtree = LocalPreferenceManager.INSTANCE.getBoolean("ismINDTREE", true);
	boolean viacom = LocalPreferenceManager.INSTANCE.getBoolean("isviacom", true);
	boolean fuelshareshow = LocalPreferenceManager.INSTANCE.getBoolean("fuelshare", true);
	boolean tatasteel = LocalPreferenceManager.INSTANCE.getBoolean("istatasteel", true);
	boolean corprate = LocalPreferenceManager.INSTANCE.getBoolean("iscorporate", true);
	/**
	 * More than 80 km outside intercity mode only shows a dialog: 84 km in schedule mode is
	 * refused, while 80 passes. Intercity goes to InFuelshare, offering or both roles go to
	 * valFuelShare, and taking a ride goes straight to addThisTrip with no fee check.
	 */
	private void enableButtonListener() {

		rootView.findViewById(R.id.find).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                System.out.println("the distace above 80 is"+distance+"tripmastertype"+trip_master_type);
                if (distance > 80 &&  trip_master_type != 2) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(
                                    "Your distance is more than 80KM. Please choose ride distance within 80KM OR choose Intercity"
                            )
                            .setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else
                if(trip_master_type == 2) {
					System.out.println("new trip fragment intercity click find "+tripMasterType);
					InFuelshare();
				}else if (trip_type == 2 || trip_type == 0) {
					System.out.println("triptype for one time is"+trip_type);
                    valFuelShare();
                } else {
					System.out.println("triptype for one time is  222"+trip_type);
                    addThisTrip();
                }
            }
		});
	}

	/**
	 * Marks the first view checked and the second unchecked by swapping their left drawables. Both
	 * views must be TextViews.
	 */
	private void setSelectAndUnSelect(View active_view, View inactive_view) {
		((TextView) active_view).setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.checkmark, 0, 0, 0);

		((TextView) inactive_view).setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.uncheckmark, 0, 0, 0);
	}

	/**
	 * With nothing saved, both fields become empty and fromLatLng becomes ",". That splits into
	 * zero parts, so addThisTrip leaves the PoolObject coordinates unset.
	 */
	private void loadLocationDataFromMemory(TextView fromText, TextView toText) {
		String mylocation = LocalPreferenceManager.INSTANCE
				.getString("key_mylocation", "");
		String mylat = LocalPreferenceManager.INSTANCE.getString(
				"key_mylat", "");
		String mylng = LocalPreferenceManager.INSTANCE.getString(
				"key_mylng", "");

		fromText.setText(mylocation);
		toText.setText(mylocation);

		fromLatLng = mylat + "," + mylng;
	}

    /**
     * Offers the fixed city list from citiess. A pick is URL-encoded ("New York" becomes
     * "New+York"), geocoded through getGeoCodeforCity and marked selected. Once both fields hold
     * text, the distance is requested; under the alternate flag, the gate dialog opens instead
     * when exactly one end is a gate location.
     */
    private void populateSuggestCityAdapter(AutoCompleteTextView city, boolean IsCity)
    {
        final AutoCompleteTextView autoCompleteTextView = city;
        ArrayAdapter<String> adapter =new  ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, citiess);
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayAdapter<String> adapter = (ArrayAdapter<String>) parent.getAdapter();
                String src_dest = adapter.getItem(position);
                try {
                    if (autoCompleteTextView.getId() == R.id.from) {
                        getGeoCodeforCity(URLEncoder.encode(src_dest, "UTF-8"), true);
                        fromselected = true;
                    } else {
                        getGeoCodeforCity(URLEncoder.encode(src_dest, "UTF-8"), false);
                        tooselected = true;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Log.d("onlcick", "true");
                if(vh.from.getText().toString() != null && !vh.from.getText().toString().trim().equalsIgnoreCase("") && vh.to.getText().toString() != null && !vh.to.getText().toString().trim().equalsIgnoreCase("")) {
                    Log.d("onlcick", "not null");
                    System.out.println("both enters here 1 ");

					if(!tatasteel){
						getDistance(vh.from.getText().toString(), vh.to.getText().toString());
					}else {
						if((tatafromloc && !tatatoloc) || (!tatafromloc && tatatoloc)){
						gatedialog();
					}
					}
                }
            }
        });
    }

	/**
	 * Geocodes with the platform Geocoder on a background task and takes the first match. An
	 * IOException yields "", which then replaces the stored coordinates. The name differs only in
	 * letter case from getGeoCodeforCity, which is the one the city adapter calls.
	 */
	private void getGeoCodeForCity(final String src_dest, final boolean is_start_addr) {

        new SimpleBackgroundTask<String>((Activity) mContext) {

			@Override
			protected String onRun() {

				String latlng = "";

				Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());

				try {
					Address location = geocoder.getFromLocationName(
							src_dest, 1).get(0);

					double longitude = location.getLongitude();
					double latitude = location.getLatitude();
					Log.d("Long", ""+longitude);
					Log.d("Lat", "" + latitude);
					latlng = latitude + "," + longitude;

				} catch (IOException e) {
					e.printStackTrace();
				}
				return latlng;
			}

			@Override
			protected void onSuccess(String latLng) {
				Log.d("", "latLng----- ::" + latLng);

				if (is_start_addr) {
					fromLatLng = latLng;
					Log.d("from", "" + fromLatLng);
				} else {
					toLatLng = latLng;
					Log.d("to", "" + toLatLng);

				}

			}
		}.execute();
	}

	/**
	 * Each call adds another text watcher and replaces the item listener. Once the text is longer
	 * than two characters ("Kor" but not "Ko"), LocationHelper is asked for predictions. A pick
	 * writes the description, geocodes its reference in the background, marks that end selected
	 * and requests the distance when both fields hold text. Setting the text fires the watcher
	 * again.
	 */
	private void populateSuggestPlacesAdapter(AutoCompleteTextView autoCompleteTextView, boolean IsCity) {
		final AutoCompleteTextView autoCompleteTextView1 = autoCompleteTextView;
		autoCompleteTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 2) {
					LocationHelper.getInstance(mContext, null).getPlaces(
							autoCompleteTextView1, IsCity);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				PlacePredictionAdapter adapter = (PlacePredictionAdapter) adapterView.getAdapter();
				PlacePredictionObject placePredicationObj = adapter.getItem(position);
				autoCompleteTextView1.setText(placePredicationObj.getDescription());
				Log.d("Desc", placePredicationObj.getDescription());
				destString = placePredicationObj.getDescription();
				Log.d("Ref", placePredicationObj.getReference());

				if (autoCompleteTextView1.getId() == R.id.from) {
					LocalConstants.from_set = true;
					String reference = placePredicationObj.getId();
					getGeoCode(placePredicationObj.getReference(), true);
					fromselected = true;


				} else {
					LocalConstants.to_set = true;

					getGeoCode(placePredicationObj.getReference(), false);
					tooselected = true;
				}

				Log.d("onlcick", "true");

				if(vh.from.getText().toString() != null && !vh.from.getText().toString().trim().equalsIgnoreCase("") && vh.to.getText().toString() != null && !vh.to.getText().toString().trim().equalsIgnoreCase("")) {
					System.out.println("both enters here 2ddd ");
					Log.d("onlcick", "not null");
					getDistance(vh.from.getText().toString(),vh.to.getText().toString());
				}

			}
		});

	}

	/**
	 * Same flow through getPlacestata, except that each pick's id is parsed as a boolean ("true"
	 * in any case gives true, anything else false) into the per-end gate flags.
	 */
	private void populateSuggesttataPlacesAdapter(AutoCompleteTextView autoCompleteTextView, boolean IsCity) {
		final AutoCompleteTextView autoCompleteTextView1 = autoCompleteTextView;
		autoCompleteTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (s.length() > 2) {
					LocationHelper.getInstance(mContext, null).getPlacestata(
							autoCompleteTextView1, IsCity,tatasteel);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				PlacePredictionAdapter adapter = (PlacePredictionAdapter) adapterView.getAdapter();
				PlacePredictionObject placePredicationObj = adapter.getItem(position);
				autoCompleteTextView1.setText(placePredicationObj.getDescription());
				Log.d("Desc", placePredicationObj.getDescription());
				destString = placePredicationObj.getDescription();
				Log.d("Ref", placePredicationObj.getReference());

				if (autoCompleteTextView1.getId() == R.id.from) {
					LocalConstants.from_set = true;
					tatafromloc = Boolean.parseBoolean(placePredicationObj.getId());
					tataloc = Boolean.parseBoolean(placePredicationObj.getId());
					fromselected = true;
					getGeoCode(placePredicationObj.getReference(), true);

				} else {
					tatatoloc = Boolean.parseBoolean(placePredicationObj.getId());
					LocalConstants.to_set = true;

					tooselected = true;
					tataloc = Boolean.parseBoolean(placePredicationObj.getId());
					getGeoCode(placePredicationObj.getReference(), false);

				}

				Log.d("onlcick", "true");

				if(vh.from.getText().toString() != null && !vh.from.getText().toString().trim().equalsIgnoreCase("") && vh.to.getText().toString() != null && !vh.to.getText().toString().trim().equalsIgnoreCase("")) {
					System.out.println("both enters here 2ddd ");
					Log.d("onlcick", "not null");
					getDistance(vh.from.getText().toString(),vh.to.getText().toString());
				}

			}
		});

	}
	/**
	 * Opens the gate dialog when exactly one end is a gate location. Then shows a progress dialog
	 * that cannot be cancelled until FetchDistanceEvent or an error event dismisses it. The job is
	 * added with addJob on the calling thread.
	 */
	public void getDistance(String source, String dest) {


		if((tatafromloc && !tatatoloc) || (!tatafromloc && tatatoloc)){
			gatedialog();
		}
		System.out.println("get distance called");
		progress.setMessage("Calculating Distance...");
		progress.setCancelable(false);
		progress.show();
		JobManager j = DorveRoApplication.getInstance().getJobManager();
		String matchTripParams = URLConstants.formDistancePramsForServer(source, dest);
		j.addJob(new FetchDistanceFromServerJob(matchTripParams));

	}

	/**
	 * Asks the Google Places details service for the reference's coordinates off the main thread,
	 * then stores "lat,lng" in the matching field. JSON errors yield "". The call is asynchronous,
	 * so a Find tap before it completes uses the earlier coordinates.
	 */
	private void getGeoCode(final String reference, final boolean is_start_addr) {
		Log.d("-@-", "getgeocode");
		new SimpleBackgroundTask<String>((Activity) mContext) {

			@Override
			protected String onRun() {
				String latLng = "";

				try {

					String placesUrl = "https://maps.googleapis.com/maps/api/place/details/json?sensor=false&key=YOUR_API_KEY&reference=" + reference;
					Log.d("-@-", "places url " + placesUrl + " reference " + reference);
					Log.d("", "The places details url ::: " + placesUrl);
					JSONObject jsonObj = JsonParser.getJSONfromURL(placesUrl);

					if (jsonObj != null) {

						double lat = (Double)jsonObj.getJSONObject("result").getJSONObject("geometry").getJSONObject("location").get("lat");
						double lng = (Double)jsonObj.getJSONObject("result").getJSONObject("geometry").getJSONObject("location").get("lng");


						System.out.println("result for geocode lati"+(Double)jsonObj.getJSONObject("result").getJSONObject("geometry").getJSONObject("location").get("lat"));
						System.out.println("result for geocode longitud"+(Double)jsonObj.getJSONObject("result").getJSONObject("geometry").getJSONObject("location").get("lng"));
						latLng = lat + "," + lng;
						Log.d("-@-", "places latlng" + latLng);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				return latLng;
			}

			@Override
			protected void onSuccess(String latLng) {
				Log.d("", "latLngdhfhfhfhfhf ::" + latLng);
				if (is_start_addr) {
					fromLatLng = latLng;
					System.out.println("latitude is"+fromLatLng);
				} else {
					toLatLng = latLng;
					System.out.println("latitude is s"+toLatLng);
				}
			}
		}.execute();
	}

	/**
	 * On creation, clears "idbooked" and returns to HomeActivity; a refused trip stays with its
	 * message. SuccessfullyTripCreated lets other subscribers react. Each tab is subscribed, so
	 * only the one shown takes this reply, the distance and the gates.
	 */
	public void onEventMainThread(CreatedTripEvents instance) {
		if (!getUserVisibleHint()) return;
		System.out.println("the northwind called in event");
		Log.d("", "OnSuccess");
		if(progress.isShowing())
			progress.dismiss();
		// An "error" result, in any case, keeps the user on the form and shows the server's
		// message.
		if ("error".equalsIgnoreCase(instance.getResult())) {
			Toast.makeText(getActivity(), instance.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}

		getActivity().finish();
		LocalPreferenceManager.INSTANCE.putBoolean("idbooked", false);
		EventBus.getDefault().post(new SuccessfullyTripCreated());
		Intent i = new Intent(getActivity(), HomeActivity.class);
		startActivity(i);
		getActivity().finish();

	}
	/**
	 * Runs in every registered instance, visible or not. Only the first account flag and the code
	 * "91" decide visibility here.
	 */
	public void onEventMainThread(CountryCodeEvent instance) {
		Log.d("", "OnSuccess");

		if(!LocalPreferenceManager.INSTANCE.getBoolean("isGE",false) && LocalPreferenceManager.INSTANCE.getString("country_code","").equalsIgnoreCase("91"))
		{
			vh.expected_fuel_layout.setVisibility(View.VISIBLE);
		}
		else
		{
			vh.expected_fuel_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * Expects whole metres: "84500" gives distanceset 84500 and distance 84, and a decimal string
	 * would throw. An empty value still dismisses the progress dialog but changes nothing else.
	 * Intercity gets 3 per km (252 here); other modes get the server's suggested fee. That fee is
	 * saved under "fuel_share", and max_ceil takes the server's ceiling.
	 */
	public void onEventMainThread(FetchDistanceEvent instance) {
		if (!getUserVisibleHint()) return;
		Log.d("", "OnDistanceReceived");
		if(progress.isShowing())
			progress.dismiss();

		if(instance.getDistance() != null && !instance.getDistance().trim().equalsIgnoreCase(""))
		{
			Log.d("Distance", instance.getDistance());
		}
		else
		{
			return;
		}
		distanceset = Integer.parseInt(instance.getDistance());
		distance = Integer.parseInt(instance.getDistance())/1000;
		System.out.println("tripmastertype"+tripMasterType);
		fuelshare = instance.getFuelshare();
		max_ceil = instance.getMaxCeiling();
		Log.d("New Distance", ""+distance);
		Log.d("max_ceil", ""+max_ceil);
		if(trip_master_type == 2){
			vh.at_fuelshare_txt.setText(""+distance * 3);
		}else{
			vh.at_fuelshare_txt.setText(""+fuelshare);
		}
		vh.distance.setText("(" + distance + " km)");
		LocalPreferenceManager.INSTANCE.putString("fuel_share", ""+fuelshare);
		weeklyFuelBill();
	}


	private Typeface roboto_light;
	private Typeface roboto_regular;

	/**
	 * Both fonts are loaded through mContext, so onCreate sets mContext before this runs.
	 */
	private void loadTypeFace() {

		roboto_light = AndroidUtils.get(mContext, "Roboto-Light");
		roboto_regular = AndroidUtils.get(mContext, "Roboto-Regular");

	}

    /**
     * One entry per line of the CSV asset, kept whole with any commas. Stays null if reading
     * fails.
     */
    String[] citiess;

	/**
	 * The stream is closed in finally even when reading fails. An IOException is only printed,
	 * leaving citiess null.
	 */
	private void loadCities() {

			try {
				InputStream is = getActivity().getResources().getAssets().open("CityVsCountry.csv");
				try {
                InputStreamReader reader = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(reader);
				String line = "";
                ArrayList<String> cities = new ArrayList<>();
				while ((line = br.readLine()) != null) {
                    String line2 = line;
                    cities.add(line2);

				}
                citiess = new String[cities.size()];
                citiess = cities.toArray(citiess);
				} finally {
					is.close();
				}
			} catch (IOException e) {

				e.printStackTrace();
			}

	}

	/**
	 * These three error handlers have no visibility check, so every registered instance dismisses
	 * its dialog and shows its toast.
	 */
	public void onEventMainThread(NoInternetError instance) {
		Log.d("", "No ineternet");
		if(progress.isShowing())
			progress.dismiss();
		Toast.makeText(getActivity(), "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
	}

    public void onEventMainThread(TimeOutEvent instance) {
        Log.d("", "Timeout");
        if(progress.isShowing())
            progress.dismiss();

        Toast.makeText(getActivity(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
    }
    public void onEventMainThread(ErrorEvents instance) {

        Log.d("", "Error event");
        if(progress.isShowing())
            progress.dismiss();
        Toast.makeText(getActivity(), instance.getError() , Toast.LENGTH_SHORT).show();
    }

    /**
     * True when there is an active network that is connected or connecting. Uses the application
     * context, so it does not depend on the activity.
     */
    private boolean isDeviceOnline() {

        ConnectivityManager connMgr = (ConnectivityManager) DorveRoApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return((networkInfo != null) && networkInfo.isConnectedOrConnecting());

    }

	/**
	 * Error dialog whose text comes from the "message" argument, so arguments must be set before
	 * it is shown. OK dismisses it.
	 */
	public static class ScheduleAlreadyPresent extends android.support.v4.app.DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Bundle bundle = getArguments();
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Error");
			builder.setMessage(bundle.getString("message"))
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dismiss();
				}
			});
			return builder.create();
		}
	}

    /**
     * Runs the Geocoder on the calling thread, asks for up to five matches and uses the first. Any
     * exception, including one from an empty result list, is caught and yields "".
     */
    public String getLocationFromAddress(String straddress) {

		Geocoder coder = new Geocoder(getActivity());
		List<Address> address;
		String latlng = "";

		try {
			address = coder.getFromLocationName(straddress, 5);
			if (address != null) {
				Address location = address.get(0);

				location.getLatitude();
				location.getLongitude();
				double lat = location.getLatitude();
				double lng = location.getLongitude();
				latlng = String.valueOf(lat) + "," + String.valueOf(lng);
				System.out.println("the geo location is -- > "+latlng);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return latlng;
	}

    /**
     * Calls the Google Geocoding web service with an address that is already URL-encoded and takes
     * results[0]. Stores "lat,lng", or "" after a JSON error, in the matching field.
     */
    private void getGeoCodeforCity(final String reference, final boolean is_start_addr) {

        new SimpleBackgroundTask<String>((Activity) mContext) {

			@Override
			protected String onRun() {
				String latLng = "";

				try {
					String placesUrl = "https://maps.google.com/maps/api/geocode/json?&key=YOUR_API_KEY&address="+reference+"&ka&sensor=false";
					Log.d("", "The places details url ::: " + placesUrl);
					JSONObject jsonObj = JsonParser.getJSONfromURL(placesUrl);
					if (jsonObj != null) {
					double  lat = (Double) jsonObj.getJSONArray("results").getJSONObject(0).getJSONObject("geometry")
							.getJSONObject("location").get("lat");
					double lng = (Double) jsonObj.getJSONArray("results").getJSONObject(0).getJSONObject("geometry")
							.getJSONObject("location").get("lng");
					latLng = lat + "," + lng;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return latLng;
			}

			@Override
			protected void onSuccess(String latLng) {
				Log.d("", "latLng ::" + latLng);

				if (is_start_addr) {
					fromLatLng = latLng;
				} else {
					toLatLng = latLng;

				}

			}
		}.execute();
	}


    ProgressDialog progress;


	/**
	 * True after a suggestion pick, or when mode setup keeps a prefilled field. The alternate-flag
	 * setup resets both to false.
	 */
	boolean fromselected = false;
	boolean tooselected = false;

/**
 * Needs both ends picked, or an edit. The previous active trip id comes from activeridesMap when
 * it has entries, otherwise from the activity's private preferences.
 */
private void findrider() {
	System.out.println(" the from is "+fromselected+" the to is "+tooselected);

	if(fromselected && tooselected || mfrom != null){

		loaddata(rootView);

        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        String tripid , type;
        if(FirstScreenActivity.activeridesMap != null && FirstScreenActivity.activeridesMap.size() != 0) {
            tripid = (String) FirstScreenActivity.activeridesMap.get("tripid");
            type = (String) FirstScreenActivity.activeridesMap.get("type");
        } else {
            tripid = prefs.getString("activeridestripid", "");
            type = prefs.getString("activeridestype", "");
        }

        Log.d("RideSetUpFragment","activeridesMap tripid "+ tripid + " type "+ type);


		// Only the next statement depends on this test. The ismodifytrip reset and the launch
		// below run whether or not an active trip was found.
		if(tripid != null && !tripid.equalsIgnoreCase(""))
                FirstScreenActivity.clearActiveRides(getActivity());
            FirstScreenActivity.ismodifytrip = false;
            System.out.println("current prtiofragment"+FirstScreenActivity.currentRunningActivity);
            // DriverActivity opens only when currentRunningActivity is 1. Otherwise the method
            // ends without any message.
            if(FirstScreenActivity.currentRunningActivity==1) {
                Intent driverintent = new Intent(getActivity(), DriverActivity.class);
                Log.d("RideSetupFragment", "pcid " + FirstScreenActivity.pcid);
                PoolObject poolObj = PoolObject.getInstance();
                driverintent.putExtra("pcid", FirstScreenActivity.pcid);
                driverintent.putExtra("source", vh.from.getText().toString());
                driverintent.putExtra("destination", destination);
                driverintent.putExtra("destinationstr", vh.to.getText().toString());
                driverintent.putExtra("tripType", tripType);
                driverintent.putExtra("time", time);
                driverintent.putExtra("latLng", fromLatLng + "," + toLatLng);
                driverintent.putExtra("origin", fromLatLng);
                // Putting toLatLng under "destination" replaces the destination text put earlier
                // under the same key.
                driverintent.putExtra("destination", toLatLng);
                driverintent.putExtra("roundtrip", roundTrip);
                driverintent.putExtra("returnTripTime", endTime);
                driverintent.putExtra("daysOfSchedule", daysOfSchedule);
                driverintent.putExtra("fuelShare", String.valueOf(fuelcost));
                driverintent.putExtra("distance", Distance);
                driverintent.putExtra("tripmastertype", tripMasterType);
                driverintent.putExtra("vehicletype", vehicle_type);
                driverintent.putExtra("freeride", freeride);
                // "sid" is added only when an existing trip is being edited.
                if (mtripid != null){
                    driverintent.putExtra("sid", mtripid);
                }

                System.out.println("the master is " + tripMasterType);
                System.out.println("the distance is " + Distance);
                System.out.println("the trip type is-- " + tripType);
                System.out.println("days od scehdule is " + poolObj.getScheduleDays() + "2nd is " + daysOfSchedule);
                System.out.println("the fuel share is " + poolObj.getFuelshare() + "fule share  2nd is " + fuelcost);
                System.out.println("latLng is" + fromLatLng + "," + toLatLng);
                System.out.println("return trip" + poolObj.getReturnTrip() + "2nd is " + roundTrip);
                System.out.println("end time--" + endTime);
                System.out.println("the time is " + time);
                System.out.println("triptype is" + PoolObject.getInstance().getTripType());
                // Started through the hosting activity, so the result goes there; the activity is
                // finished right after.
                if(getActivity()!=null)
                    getActivity().startActivityForResult(driverintent, 10);
                getActivity().finish();
            }

	}
	else{
		Toast.makeText(getActivity(),
			"Please select your source and destination from suggestion",
			Toast.LENGTH_SHORT).show();
	}

}

	String text;
	String dest;

/**
 * Copies the field texts into text and dest. The lookup lowercases, so typed "Home" matches the
 * key "home"; without a match the typed text stays. Map values must be Strings.
 */
private void loaddata(View view) {
	if (view != null) {

		final AutoCompleteTextView currloctext = (AutoCompleteTextView) rootView.findViewById(R.id.from);
		final AutoCompleteTextView desttext = (AutoCompleteTextView) rootView.findViewById(R.id.to);

		text = currloctext.getText().toString();
		dest = desttext.getText().toString();

		// replace typed text with its saved location tag, if one exists
		HashMap loctagMap = LocationFragment.getLocationTagMap();
		if (loctagMap != null && loctagMap.size() != 0) {
			Object val = loctagMap.get(text.toLowerCase());
			Object val1 = loctagMap.get(dest.toLowerCase());
		if (val == null) {
                val = text;
			}
            text = (String) val;

		if (val1 == null) {
                val1 = dest;
			}
            dest = (String) val1;
		}
	}

}
    TextView warningText;
    LinearLayout linear;
    RelativeLayout Warning;

/**
 * Acts only in schedule mode, in every instance, visible or not. A count of "2" on a new trip
 * hides the form and shows the warning, and "1" hides the return option with a toast. Any other
 * count changes nothing.
 */
public void onEventMainThread(CountEvent instance) {
	System.out.println("the count enterd");

	if(tripMasterType == 0){
		System.out.println("the count is"+instance.getCount());

		if(instance.getCount().equalsIgnoreCase("2") && mfrom == null){
			linear.setVisibility(View.GONE);
			Warning.setVisibility(View.VISIBLE);
			warningText.setVisibility(View.VISIBLE);
		}else if(instance.getCount().equalsIgnoreCase("1")){
			cb.setChecked(false);
			cb.setVisibility(View.INVISIBLE);
			todatelayout.setVisibility(View.GONE);
			Toast.makeText(getActivity(),"You can Choose Only One Schedule",Toast.LENGTH_SHORT).show();
		}
	}

}


	RadioGroup fuelchoose;

	/**
	 * Fee panels: the fee layout is shown for offered intercity rides, the standard fee panel
	 * explains the fixed fee, and choosefuel with fuelchoose holds the zero or per-km choice.
	 */
	LinearLayout standard_fuel_lay, fuel_lay, choosefuel;
	CheckBox cb;


	View todatelayout;
	/**
	 * View references filled by setViewHolder. Its cb and the fragment's cb field refer to the
	 * same view.
	 */
	private class ViewHolder {
		public EditText at_fuelshare_txt;
		public RadioButton both;
		public RadioButton by_bike;
		public RadioButton by_car;
		public CheckBox cb;
		public TextView distance;
		public LinearLayout expected_fuel_layout;
		public Button find_btn;
		public RadioButton fivefuel;
		public TextView fixedfuel;
		public AutoCompleteTextView from;
		public TextView from_title;
		public RadioButton passenger_view;
		public RadioButton rider_view;
		public AutoCompleteTextView to;
		public TextView to_title;
		public RadioGroup vehicle;
		public View weeks_layout;
		public RadioButton zerofuel;

	}
}
