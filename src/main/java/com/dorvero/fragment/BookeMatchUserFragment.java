/*
 * Shows the riders matched to one booked ride, the entry at BookedRide.book_position in
 * BookedRide.book_rides, and lets the user start, stop, message, call or view each of them.
 * onActivityCreated fills the trip header and queues a FetchUserlist job; a FetchUserEvent then
 * builds BookUserAdapter, whose rows carry the per-rider actions. Confirming Start or Stop queues
 * a BookTripJob and records GPS points in the "startstop" SharedPreferences file, while a Handler
 * task stores an intermediate point every 30 seconds under keys numbered by the "cal" counter.
 * After a stop, sharestop packs the start, stop and intermediate points into JSON and queues a
 * StopTripJob, or keeps it in preferences when offline. Server results come back as StoprideEvent
 * and BookTripsEvent through EventBus, so the fragment must be registered (onCreate to onDestroy)
 * to see them.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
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
import com.dorvero.event.BookTripsEvent;
import com.dorvero.event.FetchUserEvent;
import com.dorvero.event.StoprideEvent;
import com.dorvero.job.BookTripJob;
import com.dorvero.job.FetchUserlist;
import com.dorvero.job.StopTripJob;
import com.dorvero.object.BookedPoolObject;
import com.dorvero.object.BookedUserObject;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * A ListFragment whose default list container is swapped for the match_booked_rides layout; it
 * listens on EventBus from onCreate until onDestroy.
 */
public class BookeMatchUserFragment extends ListFragment {

	String pcid, name;
	String key;
	/**
	 * Running number of intermediate location samples; getloc advances it by one per stored
	 * sample, and start and stop use it as the default when reading "cal".
	 */
	public int i;
	ProgressDialog progress;
	private Context mContext;

	private ViewHolder holder;

	// Tracker
	Tracker t;
	/**
	 * Request code handed to startResolutionForResult when the location settings dialog has to be
	 * shown.
	 */
	protected static final int REQUEST_CHECK_SETTINGS = 1;

	TextView source, destination, via, typeTripView, dateView, status;

	ArrayList<BookedPoolObject> trip_details;

	Context mcontext;

	View drawerlayout;

	/**
	 * Rows currently bound to the adapter; replaced by the list carried in each non-empty
	 * FetchUserEvent.
	 */
	ArrayList<BookedUserObject> book_user;

	ListView lv;

	BookUserAdapter adapter;

	// sharedpreferences
	SharedPreferences sharedPreferences;

	/**
	 * Shared by start, stop, the location recorders, getloc and sharestop; puts made through it
	 * are written only when one of those methods commits or applies.
	 */
	SharedPreferences.Editor editor;

	int position = 0;

	/**
	 * Delay between location samples: 1000 * 30 = 30 000 ms.
	 */
	final int INTERVAL = 1000 * 30;// 1000 = 1sec

	/**
	 * Name of the other party, last written by populateView or stop, and reused in the "Tap Stop
	 * Ride" hint and the stop message.
	 */
	String uname = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The default ListFragment hierarchy is built first, then its list is taken out and the
		// custom layout put in its slot; initListView later finds android.R.id.list inside
		// getView(), so that id has to come from match_booked_rides.
		View layout = super.onCreateView(inflater, container, savedInstanceState);
		ListView lv = (ListView) layout.findViewById(android.R.id.list);
		ViewGroup parent = (ViewGroup) lv.getParent();
		int lvIndex = parent.indexOfChild(lv);
		parent.removeViewAt(lvIndex);
		drawerlayout = getActivity().findViewById(R.id.drawer_layout);
		RelativeLayout mLinearLayout = (RelativeLayout) inflater.inflate(
				R.layout.match_booked_rides, container, false);
		source = (TextView) mLinearLayout.findViewById(R.id.source);
		destination = (TextView) mLinearLayout.findViewById(R.id.destination);
		via = (TextView) mLinearLayout.findViewById(R.id.via);
		typeTripView = (TextView) mLinearLayout.findViewById(R.id.Role);
		dateView = (TextView) mLinearLayout.findViewById(R.id.time);
		status = (TextView) mLinearLayout.findViewById(R.id.status);
		// New, empty lists each time the view is built, so nothing carries over from an earlier
		// view.
		trip_details = new ArrayList<BookedPoolObject>();
		book_user = new ArrayList<BookedUserObject>();
		// Inserting at the old index with the old layout params gives the custom layout exactly
		// the place the default list had.
		parent.addView(mLinearLayout, lvIndex, lv.getLayoutParams());
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sends a screen-view hit under the screen name set on the tracker in onCreate.
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus calls the onEventMainThread methods on the main thread, picking one by event
		// type; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		t = ((DorveRoApplication) getActivity().getApplication())
				.getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
		t.setScreenName("ActiveTrips fragment");

		setHasOptionsMenu(true);

		// Stored as the strings "false" and "true", not as booleans.
		LocalPreferenceManager.INSTANCE.putString("isri", "false");
		LocalPreferenceManager.INSTANCE.putString("isbook", "true");

	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Without this the 30-second sampling task would keep posting itself after the fragment is
		// destroyed.
		stopRepeatingTask();
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflator) {

		// Hides the main menu group through the activity's static menu reference; the menu and
		// inflater passed in are not used.
		HomeActivity.menuV.setGroupVisible(R.id.main_menu_group, false);
		ActionBar mActionBar = ((AppCompatActivity) getActivity())
				.getSupportActionBar();
		mActionBar.setTitle("Booked Matches");

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter, dialogs and event handlers all use mContext, so they depend on this method
		// having run.
		mContext = getActivity();

		((HomeActivity) getActivity()).hideDrawerToggle();
		// Must run before any FetchUserEvent arrives, since newadapter reads lv to add its footer.
		initListView(getView());
		
		setViewIdToHolder((Activity) mContext);

		ActionBar actionbar = ((AppCompatActivity) getActivity())
				.getSupportActionBar();
		actionbar.setDisplayHomeAsUpEnabled(false);

		// Any exception in the header setup, such as a bad book_position, is only printed; the
		// header then stays blank and no user fetch is queued.
		try {
			System.out.println("the trip id for matchestrip is "
					+ BookedRide.book_rides.get(BookedRide.book_position)
							.getBookingid());
			// A null booking id shows a dialog instead of the header, and no users are fetched.
			if (BookedRide.book_rides.get(BookedRide.book_position)
					.getBookingid() != null) {

				System.out.println("stop start bookmatcging "
						+ BookedRide.book_rides.get(BookedRide.book_position)
								.getBookingid());
				source.setText(BookedRide.book_rides
						.get(BookedRide.book_position).getSource());
				destination.setText(BookedRide.book_rides
						.get(BookedRide.book_position).getDestination());
				via.setText(BookedRide.book_rides.get(BookedRide.book_position)
						.getVia());
				// The trip time is held in seconds; multiplying by 1000L turns it into
				// milliseconds with long arithmetic, e.g. 1 500 000 000 s becomes 1 500 000 000
				// 000 ms.
				dateView.setText(Html.fromHtml(AndroidUtils
						.getFormattedTimeHtml(BookedRide.book_rides
								.get(BookedRide.book_position).getTimel() * 1000L)));

				// The label depends on who created the trip: if the current user is the trip's
				// from-pcid, type "0" reads Offering and "1" Taking; for anyone else the meaning
				// flips, so type "1" reads Offering. Any other type leaves the label unchanged.
				if (Communicator.getPCID().equalsIgnoreCase(
						BookedRide.book_rides.get(BookedRide.book_position)
								.getFrompcid())) {

					if (BookedRide.book_rides.get(BookedRide.book_position)
							.getTriptype().equalsIgnoreCase("0")) {
						typeTripView.setText("Offering Ride");
					} else if (BookedRide.book_rides
							.get(BookedRide.book_position).getTriptype()
							.equalsIgnoreCase("1")) {
						typeTripView.setText("Taking Ride");
					}
				} else {
					if (BookedRide.book_rides.get(BookedRide.book_position)
							.getTriptype().equalsIgnoreCase("1")) {
						typeTripView.setText("Offering Ride");
					} else if (BookedRide.book_rides
							.get(BookedRide.book_position).getTriptype()
							.equalsIgnoreCase("0")) {
						typeTripView.setText("Taking Ride");
					}
				}

				// The fetch is queued only once the booking id is known to be non-null.
				getuserslist();
			}

			else {
				new AlertDialog.Builder(getActivity())
						.setMessage("no booking available")
						.setPositiveButton(android.R.string.yes,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setIcon(android.R.drawable.ic_dialog_alert).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	// Fetches the users of the selected booking from the server
	private void getuserslist() {
		System.out.println("getuser is printing");
		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();

		String matchTripParams = URLConstants
				.getuserlist(BookedRide.book_rides
						.get(BookedRide.book_position).getBookingid());

		// Runs off the main thread; the list is built later, when a FetchUserEvent is delivered to
		// onEventMainThread.
		jobManager.addJobInBackground(new FetchUserlist(matchTripParams));
	}

	// Sets up the list once the booked users have been fetched
	public void onEventMainThread(FetchUserEvent instance) {
		// An empty result only shows a toast and leaves the current adapter and rows as they were.
		if (instance.getbookedtrip().isEmpty()) {
			Toast.makeText(mContext, "No booked Trips available",
					Toast.LENGTH_SHORT).show();
		} else {
			book_user = instance.getbookedtrip();
			String bookingid = instance.getBookingid();
			newadapter(book_user, bookingid);
		}
	}

	private void newadapter(ArrayList<BookedUserObject> book_user,
			String bookingid) {
		// Shows the count with the literal suffix, e.g. 3 users gives "3Users Found".
		status.setText(String.valueOf(book_user.size()) + "Users Found");

		// A new adapter is built for every non-empty event, replacing the old one.
		adapter = new BookUserAdapter(mContext, book_user);
		setListAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The ListView keeps its footer across adapter changes, so this check stops a second
		// spacer being added when another event arrives.
		if (lv.getFooterViewsCount() == 0) {

			View footer = new View(getActivity());

			// Converts 88 dp to pixels with the system display density, e.g. density 2.0 gives 176
			// px of blank space below the last row.
			int fabheightpx = (int) (88 * android.content.res.Resources
					.getSystem().getDisplayMetrics().density);

			footer.setMinimumHeight(fabheightpx);

			lv.addFooterView(footer);

		}
	}

	/**
	 * Counts a connecting network as online; a null active network, e.g. airplane mode, gives
	 * false.
	 */
	private boolean isDeviceOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) DorveRoApplication
				.getInstance().getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnectedOrConnecting());
	}

	private void initListView(View rootView) {
		lv = (ListView) rootView.findViewById(android.R.id.list);
		lv.setItemsCanFocus(true);
	}

	/**
	 * Looks up R.id.status in the activity's whole view tree, not in this fragment's row layouts.
	 */
	private void setViewIdToHolder(Activity mActivity) {
		System.out.println("tripfragment 8");
		holder = new ViewHolder();
		holder.status = (TextView) mActivity.findViewById(R.id.status);



	}

	class ViewHolder {
		TextView status;
	}

	/**
	 * Binds each matched rider to a match_booked_user_list row; each row's views are cached in the
	 * inner ViewHolder stored as the row's tag.
	 */
	public class BookUserAdapter extends ArrayAdapter<BookedUserObject> {
		ViewHolder holder;
		private Context mContext;
		ArrayList<BookedUserObject> book;

		public BookUserAdapter(Context context,
				ArrayList<BookedUserObject> resource) {
			super(context, R.layout.match_booked_user_list, resource);
			mContext = context;
			book = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A non-null convertView is reused as is, keeping the holder and click listeners
			// attached when it was first inflated.
			if (convertView == null) {
				// inflate a new row only when there is no view to reuse
				convertView = setViewIdToHolder(convertView, parent, position);
			}
			populateView(position, convertView);

			BookedUserObject item = getItem(position);

			// Animation
			Animation animation = new ScaleAnimation(1f, 1f, 0.5f, 1f);
			// Scales the row vertically from half to full height with an overshoot over 600 ms, on
			// every bind, including rows that are reused.
			animation.setInterpolator(new OvershootInterpolator());
			animation.setDuration(600);
			convertView.startAnimation(animation);

			return convertView;
		}

		private void populateView(final int position, View convertView) {
			// The holder set as the row's tag in setViewIdToHolder.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			final BookedUserObject booked_obj = getItem(position);

			// Each row stores two parties; whichever of them is not the current user is shown, so
			// if the current pcid equals topcid the name comes from getName, otherwise from
			// getToname.
			String pcid = booked_obj.getTopcid();
			if (pcid != null) {
				try {
					if (Communicator.getPCID().equalsIgnoreCase(pcid)) {
						holder.name.setText(booked_obj.getName());
						uname = booked_obj.getName();
						holder.startext.setText("Tap Start Ride when you\npick up " + booked_obj.getName());
						
					} else {
						holder.name.setText(booked_obj.getToname());
						uname = booked_obj.getToname();
						holder.startext.setText("Tap Start Ride when you\npick up " + booked_obj.getToname());
						
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

			}

			// Source and destination come from the selected booking, so every row shows the same
			// route.
			holder.source.setText(BookedRide.book_rides
					.get(BookedRide.book_position).getSource());
			holder.destination.setText(BookedRide.book_rides
					.get(BookedRide.book_position).getDestination());

			// Same role rule as the header. On the offering side, status "3" on either party shows
			// the stop button, and "4" shows it labelled "Ride Stopped"; on the taking side all
			// three controls are hidden and only the progress text is shown, for status "3" or
			// "1".
			if (Communicator.getPCID().equalsIgnoreCase(
					BookedRide.book_rides.get(BookedRide.book_position)
							.getFrompcid())) {

				if (BookedRide.book_rides.get(BookedRide.book_position)
						.getTriptype().equalsIgnoreCase("0")) {
					typeTripView.setText("Offering Ride");

					if ((booked_obj.getStatus().equalsIgnoreCase("3"))
							|| (booked_obj.getTostatus()
									.equalsIgnoreCase("3"))) {

						holder.start.setVisibility(View.GONE);
						holder.stop.setVisibility(View.VISIBLE);
						

					} else if ((booked_obj.getStatus().equalsIgnoreCase("4"))
							|| (booked_obj.getTostatus()
									.equalsIgnoreCase("4"))) {
						holder.start.setVisibility(View.GONE);
						holder.stop.setVisibility(View.VISIBLE);
						holder.stop.setText("Ride Stopped");
						
					}

				} else if (BookedRide.book_rides.get(BookedRide.book_position)
						.getTriptype().equalsIgnoreCase("1")) {
					typeTripView.setText("Taking Ride");
					holder.start.setVisibility(View.GONE);
					holder.startext.setVisibility(View.GONE);
					holder.stop.setVisibility(View.GONE);
					if ((booked_obj.getStatus().equalsIgnoreCase("3"))
							|| (booked_obj.getTostatus()
									.equalsIgnoreCase("3"))) {
						holder.progress.setVisibility(View.VISIBLE);
					} else if ((booked_obj.getStatus().equalsIgnoreCase("1"))
							|| (booked_obj.getTostatus()
									.equalsIgnoreCase("1"))) {
						holder.progress.setVisibility(View.VISIBLE);
						// Subtracts the current time in milliseconds from the booking time in
						// milliseconds and formats the difference with an "HH:mm" pattern for the
						// countdown text.
						Calendar c = Calendar.getInstance();
						Long currtime = c.getTimeInMillis();
						Long booktime = BookedRide.book_rides.get(
								BookedRide.book_position).getTimel() * 1000L;

						Long starttime = booktime - currtime;
						SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
						String act = hour.format(starttime);
						holder.progress.setText("Your ride starts in " + act
								+ " Hours");
					}
				}
			} else {

				if (BookedRide.book_rides.get(BookedRide.book_position)
						.getTriptype().equalsIgnoreCase("1")) {
					typeTripView.setText("Offering Ride");
					if ((booked_obj.getStatus().equalsIgnoreCase("3"))
							|| (booked_obj.getTostatus()
									.equalsIgnoreCase("3"))) {
						holder.start.setVisibility(View.GONE);
						holder.stop.setVisibility(View.VISIBLE);
					} else if ((booked_obj.getStatus().equalsIgnoreCase("4"))
							|| (booked_obj.getTostatus()
									.equalsIgnoreCase("4"))) {
						holder.start.setVisibility(View.GONE);
						holder.stop.setVisibility(View.VISIBLE);
						holder.stop.setText("Ride Stopped");
						
					}

				} else if (BookedRide.book_rides.get(BookedRide.book_position)
						.getTriptype().equalsIgnoreCase("0")) {
					typeTripView.setText("Taking Ride");
					holder.start.setVisibility(View.GONE);
					holder.startext.setVisibility(View.GONE);
					holder.stop.setVisibility(View.GONE);
					if ((booked_obj.getStatus().equalsIgnoreCase("3"))
							|| (booked_obj.getTostatus()
									.equalsIgnoreCase("3"))) {
						holder.progress.setVisibility(View.VISIBLE);
					} else if ((booked_obj.getStatus().equalsIgnoreCase("1"))
							|| (booked_obj.getTostatus()
									.equalsIgnoreCase("1"))) {
						holder.progress.setVisibility(View.VISIBLE);
						Calendar c = Calendar.getInstance();
						Long currtime = c.getTimeInMillis();
						Long booktime = BookedRide.book_rides.get(
								BookedRide.book_position).getTimel() * 1000L;

						Long starttime = booktime - currtime;
						SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
						String act = hour.format(starttime);
						holder.progress.setText("Your ride starts in " + act
								+ " Hours");
					}
				}

			}
			// These checks come after the status branches so they override them: once start() has
			// set the start flag, the row always offers Stop with the drop-off hint, whatever the
			// server status says.
			if (booked_obj.getStart() != null) {
				holder.start.setVisibility(View.GONE);
				holder.stop.setVisibility(View.VISIBLE);
				holder.startext.setText("Tap Stop Ride when you\n drop "+uname+" off");
			}
			
			// The later INVISIBLE call is the one that takes effect, so the stop button keeps its
			// layout space while hidden.
			if (booked_obj.getStop() != null) {
				holder.stop.setVisibility(View.GONE);
				holder.startext.setVisibility(View.GONE);
				holder.stop.setVisibility(View.INVISIBLE);
			}
			
			if(booked_obj.getStop()!=null){
				holder.stop.setText("Ride Stopped");
			}
			// Positions are re-tagged on every bind because rows are reused; the click listeners
			// read these tags to find the item they act on.
			holder.start.setTag(position);
			holder.stop.setTag(position);

			

			holder.message.setTag(position);
			holder.call.setTag(position);
			holder.details.setTag(position);

		}

		/**
		 * Inflates a row, caches its views and attaches the click listeners once per inflated row;
		 * the listeners get the item position from the clicked view's tag, not from a captured
		 * variable.
		 */
		private View setViewIdToHolder(View rowView, final ViewGroup parent,
				int position) {

			// Casts the adapter's context to Activity, so the adapter must be built with an
			// Activity, as newadapter does with getActivity().
			View view1 = ((Activity) getContext()).getLayoutInflater().inflate(
					R.layout.match_booked_user_list, parent, false);
			holder = new ViewHolder();

			holder.profilepic = (ImageView) view1.findViewById(R.id.nopic);
			holder.maindata = (LinearLayout) view1.findViewById(R.id.lin);
			holder.nodata = (LinearLayout) view1.findViewById(R.id.nolin);
			holder.name = (TextView) view1.findViewById(R.id.name);
			holder.source = (TextView) view1.findViewById(R.id.source);
			holder.destination = (TextView) view1.findViewById(R.id.destination);
			holder.call = (ImageView) view1.findViewById(R.id.call);
			holder.message = (ImageView) view1.findViewById(R.id.message);
			holder.progress = (TextView) view1.findViewById(R.id.progress);
			holder.details = (ImageView) view1.findViewById(R.id.detail);
			holder.startext = (TextView) view1.findViewById(R.id.starttext);
			holder.start = (TextView) view1.findViewById(R.id.start);
			holder.stop = (TextView) view1.findViewById(R.id.stop);
			

			holder.message.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					int position = (Integer) view.getTag();
					message(position);

				}
			});

			holder.details.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					int position = (Integer) view.getTag();
					detail(position);

				}
			});

			holder.call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					int position = (Integer) view.getTag();
					call(position);

				}
			});
			

			holder.start.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					final int position = (Integer) view.getTag();

					// With the GPS provider off, the click only opens the location settings
					// request; the user has to tap again once GPS is on.
					final LocationManager manager = (LocationManager) mContext
							.getApplicationContext().getSystemService(
									Context.LOCATION_SERVICE);
					if (!manager
							.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						displayLocationSettingsRequest(mContext);
					} else {
						start(position);
					}
				}
			});
			holder.stop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					final int position = (Integer) view.getTag();

					final LocationManager manager = (LocationManager) mContext
							.getApplicationContext().getSystemService(
									Context.LOCATION_SERVICE);
					if (!manager
							.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						displayLocationSettingsRequest(mContext);
					} else {
						stop(position);
					}
				}
			});
			
			

			view1.setTag(holder);
			return view1;
		}

		/**
		 * Requires a network connection and a confirmation (there is no cancel button). On confirm
		 * it counts the start, flags the row, queues the "start" call, notes where this rider's
		 * intermediate samples begin, records the start point and may start the 30-second sampler.
		 */
		private void start(final int position) {
			if (isDeviceOnline()) {
				
				final BookedUserObject bookedUserObject = getItem(position);

				new AlertDialog.Builder(getActivity())
						.setMessage(
								"The meter starts now. Please hit the Stop when the Ride Taker gets off. Happy Carpooling")
						.setPositiveButton("Start Ride",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// Running count of started rides; sharestop compares it
										// with "isstopint" to tell when every started ride has
										// been stopped.
										int startint = LocalPreferenceManager.INSTANCE.getInt("isstartint", 0);
										startint++;
										LocalPreferenceManager.INSTANCE.putInt("isstartint", startint);
										
										
										
										bookedUserObject
												.setStart("true");
										// Picks the other party's pcid by the same rule as
										// populateView; the value keys all of this rider's stored
										// points.
										String topcid = bookedUserObject
												.getTopcid();
										if (Communicator.getPCID()
												.equalsIgnoreCase(topcid)) {
											topcid = bookedUserObject.getPcid();

										} else {
											topcid = bookedUserObject
													.getTopcid();

										}
										// Writes the fragment's bookingid field, not a local
										// variable.
										bookingid = BookedRide.book_rides.get(
												BookedRide.book_position).getBookingid();

										sharedPreferences = mContext
												.getSharedPreferences(
														"startstop",
														Context.MODE_PRIVATE);
										editor = sharedPreferences.edit();

										// Only written to disk when getlocation commits, and it
										// commits only when a location is available.
										editor.putString("topcid", topcid);
										
										
										
										String statuss = "start";

										JobManager jobManager = DorveRoApplication
												.getInstance().getJobManager();

										String params = URLConstants
												.fromridesetup(bookingid,
														topcid, statuss);

										jobManager
												.addJobInBackground(new BookTripJob(
														"2", params));
										
										// The current sample counter marks where this rider's
										// intermediate points begin; 0 is raised to 1 because
										// sample keys start at 1, e.g. no "cal" stored and i == 0
										// gives 1, saved as "<topcid>startval".
										int startval = LocalPreferenceManager.INSTANCE.getInt("cal", i);
										if (startval==0) {
											startval=1;
										}
										editor.putInt(topcid+"startval", startval);
										
										
										getlocation(bookingid, topcid);
										
										
										// stop sets this flag to false and sharestop sets it back
										// to true once starts and stops balance, so while it is
										// false a new start does not restart sampling.
										// startRepeatingTask clears any pending run first, so two
										// starts never schedule two loops.
										if (LocalPreferenceManager.INSTANCE.getBoolean("isstartstop", true)) {
											startRepeatingTask();
										}
										adapter.notifyDataSetChanged();
									}

								})

						.setIcon(android.R.drawable.ic_dialog_alert).show();
			} else {
				
				Toast.makeText(mContext, R.string.map_no_internet,
						Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Has no network check of its own; sharestop handles the offline case after the stop point
		 * is recorded.
		 */
		private void stop(final int position) {

			
			final BookedUserObject bookedUserObject = getItem(position);

			if (Communicator.getPCID().equalsIgnoreCase(bookedUserObject.getTopcid())) {
				uname = bookedUserObject.getName();
			} else {
				uname = bookedUserObject.getToname();
			}
			String message = "Hope you enjoyed the ride. " + uname
					+ " will be notified to make the payment.";
			// With the "ismINDTREE" flag true, which is also its default, the message leaves out
			// the payment sentence.
			if (LocalPreferenceManager.INSTANCE.getBoolean("ismINDTREE", true)) {
				message = "Hope you enjoyed the ride.";
			}
			new AlertDialog.Builder(getActivity())
					.setMessage(message)
					.setPositiveButton("Stop Ride",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// Nothing is recorded unless a location is available;
									// otherwise the dialog closes with a toast and the counters
									// and row stay unchanged.
									final GPS stopGPSService = new GPS(mContext);
									stopGPSService.getLocation();
									if (!stopGPSService.isLocationAvailable) {
										Toast.makeText(mContext,
												"Your location is not available, please try again.",
												Toast.LENGTH_SHORT).show();
										return;
									}

									// Running count of stopped rides, matched against "isstartint"
									// in sharestop.
									int stopint = LocalPreferenceManager.INSTANCE.getInt("isstopint", 0);
									stopint++;
									LocalPreferenceManager.INSTANCE.putInt("isstopint", stopint);
									
									
									bookedUserObject.setStop("true");
									// A fresh editor on the same "startstop" file, used by
									// getlocationstop and sharestop after this point.
									sharedPreferences= getActivity().getSharedPreferences("startstop", Context.MODE_PRIVATE);
									editor = sharedPreferences.edit();
									
									String topcid = bookedUserObject
											.getTopcid();
									if (Communicator.getPCID()
											.equalsIgnoreCase(topcid)) {
										topcid = bookedUserObject.getPcid();

									} else {
										topcid = bookedUserObject
												.getTopcid();

									}
									// Rebinding makes the row's non-null stop flag hide the stop
									// button and the hint.
									adapter.notifyDataSetChanged();
									bookingid = BookedRide.book_rides.get(
											BookedRide.book_position)
											.getBookingid();
									
									
									String statuss = "stop";

									JobManager jobManager = DorveRoApplication
											.getInstance().getJobManager();

									String params = URLConstants
											.fromridesetup(bookingid, topcid,
													statuss);

									jobManager
											.addJobInBackground(new BookTripJob(
													"2", params));
									bookedUserObject.setStop("true");
									key="stop";
									// The current sample counter marks where this rider's
									// intermediate points end; sharestop reads indices from
									// "<topcid>startval" up to, but not including, this value.
									int stopval = LocalPreferenceManager.INSTANCE.getInt("cal", i);
									editor.putInt(topcid+"stopval", stopval);
									editor.commit();
									
									LocalPreferenceManager.INSTANCE.putBoolean("isstartstop", false);
									// Records the stop point and, if one is available, sends the
									// whole route through sharestop.
									getlocationstop(bookingid, topcid);
									
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}

								
							})
					.setIcon(android.R.drawable.ic_dialog_alert).show();
		}

		public void progress() {
			progress = new ProgressDialog(getActivity());
            progress.setMessage("Processing");
			progress.setCancelable(false);
            progress.show();       
            
		}

		

		/**
		 * Opens a chat with the other party, choosing its pcid and name by the same current-user
		 * rule.
		 */
		private void message(int position) {
			final BookedUserObject bookedUserObject = getItem(position);
			String topcid = bookedUserObject.getTopcid();

			String toname = bookedUserObject.getToname();
			String toname1;
			if (Communicator.getPCID().equalsIgnoreCase(topcid)) {
				topcid = bookedUserObject.getPcid();
				toname1 = bookedUserObject.getName();
			} else {
				topcid = bookedUserObject.getTopcid();
				toname1 = bookedUserObject.getToname();
			}

			Intent new_intent = new Intent(mContext, NewChatActivity.class);
			new_intent.putExtra("topcid", topcid);
			new_intent.putExtra("name", toname1);
			startActivity(new_intent);
		}

		/**
		 * Uses getFrommobile when the current user is the topcid party and getTomobile otherwise;
		 * ACTION_DIAL only opens the dialer with the number filled in, and a null or empty number
		 * does nothing.
		 */
		public void call(int position) {
			final BookedUserObject bookedUserObject = getItem(position);
			String mobile = bookedUserObject.getTomobile();
			String topcid = bookedUserObject.getTopcid();
			String profile_mob;
			if (Communicator.getPCID().equalsIgnoreCase(topcid)) {
				profile_mob = bookedUserObject.getFrommobile();
				topcid = bookedUserObject.getPcid();
			} else {
				profile_mob = bookedUserObject.getTomobile();
				topcid = bookedUserObject.getTopcid();
			}

			if (profile_mob != null && !profile_mob.equalsIgnoreCase("")) {
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + profile_mob));
				startActivity(callIntent);
			}
		}

		/**
		 * The role passed on is the opposite of the trip type: type "1" gives "0", and "0" or any
		 * other value gives "1".
		 */
		public void detail(int position) {
			final BookedUserObject bookedUserObject = getItem(position);
			String role;
			if (BookedRide.book_rides.get(BookedRide.book_position)
					.getTriptype().equalsIgnoreCase("1")) {
				role = "0";
			} else {
				role = "1";
			}

			Intent i = new Intent(mContext, ProfileBook.class);
			// If building the extras throws, the error is printed and ProfileBook still opens with
			// whatever extras were put before the failure.
			try {
				String mobile = bookedUserObject.getTomobile();

				String topcid = bookedUserObject.getTopcid();
				String name = bookedUserObject.getToname();
				String toname;
				String profile_mob;
				if (Communicator.getPCID().equalsIgnoreCase(topcid)) {
					topcid = bookedUserObject.getPcid();
					toname = bookedUserObject.getName();
					profile_mob = bookedUserObject.getFrommobile();
				} else {
					topcid = bookedUserObject.getTopcid();
					toname = bookedUserObject.getToname();
					profile_mob = bookedUserObject.getTomobile();
				}
				i.putExtra("pcid", topcid);
				i.putExtra("source",
						BookedRide.book_rides.get(BookedRide.book_position)
								.getSource());
				i.putExtra("dest",
						BookedRide.book_rides.get(BookedRide.book_position)
								.getDestination());
				// The trip time goes as a string of seconds, not milliseconds.
				i.putExtra("time", "" + BookedRide.book_rides.get(BookedRide.book_position).getTimel());
				i.putExtra("mobile", profile_mob);
				i.putExtra("name", toname);
				i.putExtra("role", role);
			} catch (Exception e) {
				e.printStackTrace();
			}

			mContext.startActivity(i);
			
		}
		/**
		 * Saves the start point as strings under "<topcid>stlat" and "<topcid>stlng"; its commit
		 * also writes the "topcid" and startval entries queued in start().
		 */
		private void getlocation(final String bookingid, final String topcid) {
			
			final BookedUserObject bookedUserObject = getItem(position);
			
			final GPS mGPSService = new GPS(mContext);
			mGPSService.getLocation();
			if (!mGPSService.isLocationAvailable) {

				Toast.makeText(mContext,
						"Your location is not available, please try again.",
						Toast.LENGTH_SHORT).show();

			} else {
				HashMap<String, Double> hm = new HashMap<String, Double>();

				double latitude = mGPSService.getLatitude();
				double longitude = mGPSService.getLongitude();
				hm.put("lat", latitude);
				hm.put("lng", longitude);

				// Prefixing with the other party's pcid keeps separate start points for several
				// riders on one trip.
				editor.putString(topcid+"stlat", String.valueOf(latitude));
				editor.putString(topcid+"stlng", String.valueOf(longitude));
				editor.commit();
			}
		}
		/**
		 * Saves the stop point under "<topcid>splat" and "<topcid>splng"; sharestop runs only when
		 * a location was found, so a missing fix sends nothing.
		 */
		private void getlocationstop(final String bookingid, final String topcid) {
			final GPS mGPSService = new GPS(mContext);
			mGPSService.getLocation();

			if (!mGPSService.isLocationAvailable) {

				Toast.makeText(mContext,
						"Your location is not available, please try again.",
						Toast.LENGTH_SHORT).show();

			} else {
				HashMap<String, Double> hm = new HashMap<String, Double>();

				double latitude = mGPSService.getLatitude();
				double longitude = mGPSService.getLongitude();
				hm.put("lat", latitude);
				hm.put("lng", longitude);
				editor.putString(topcid+"splat", String.valueOf(latitude));
				editor.putString(topcid+"splng", String.valueOf(longitude));
				editor.commit();
				sharestop(topcid, bookingid);
			}
		}

		/**
		 * Views of one rider row; this inner class is separate from the fragment's own ViewHolder.
		 */
		class ViewHolder {
			ImageView call;
			TextView destination;
			ImageView details;
			LinearLayout maindata;
			ImageView message;
			TextView name;
			LinearLayout nodata;
			ImageView profilepic;
			TextView progress;
			TextView source;
			TextView start;
			TextView startext;
			TextView stop;
		}
	}

	private Handler trackhandler = null;
	/**
	 * bookingid is written by the start and stop dialogs before it is used to build their
	 * requests.
	 */
	String bookingid = "", topcid = "";

	/**
	 * Builds the route for one rider from the "startstop" file: one start point, one stop point
	 * and this rider's slice of intermediate samples. Each point is a map with "lat" and "lng"
	 * strings, and a missing key gives "". It needs sharedPreferences and editor set, as stop()
	 * does before getlocationstop calls it.
	 */
	public void sharestop(final String topcid, String bookingid) {

		String boid = sharedPreferences.getString("topcid", "");

		HashMap<String, String> start = new HashMap<String, String>();
		String startlat = sharedPreferences.getString(topcid+"stlat", "");
		String startlng = sharedPreferences.getString(topcid+"stlng", "");

		start.put("lat", startlat);
		start.put("lng", startlng);
		ArrayList<HashMap> al = new ArrayList<HashMap>();
		al.add(start);
		HashMap<String, String> stop = new HashMap<String, String>();
		String stoplat = sharedPreferences.getString(topcid+"splat", "");
		String stoplng = sharedPreferences.getString(topcid+"splng", "");
		stop.put("lat", stoplat);
		stop.put("lng", stoplng);
		ArrayList<HashMap> als = new ArrayList<HashMap>();
		als.add(stop);
		ArrayList<HashMap> inter = new ArrayList<HashMap>();
		LocalPreferenceManager.INSTANCE.getInt("cal", 1);
		// Both default to 1, so missing bounds give an empty intermediate list.
		int startval = sharedPreferences.getInt(topcid+"startval", 1);
		int stopval = sharedPreferences.getInt(topcid+"stopval", 1);
		System.out.println("the object sharestop is startvalue "+startval +" stopvalue "+stopval);
		
		// Intermediate samples are numbered across the whole trip, not per rider, so the range
		// picks this rider's share, e.g. startval 1 and stopval 4 read inlat1 to inlat3.
		for (int i = startval; i < stopval ; i++) {

			HashMap<String, String> intingreg = new HashMap<String, String>();
			String intlat = sharedPreferences.getString(
					"inlat"+i, "");
			String intlng = sharedPreferences.getString(
					"inlng"+i, "");
			intingreg.put("lat", intlat);
			intingreg.put("lng", intlng);
			inter.add(intingreg);
			System.out.println("the object sharestop is lat lng "+intlat+" lng "+intlng+"value "+i);
		}

		
		// Insertion order start, stop, intermediate is kept by the LinkedHashMap handed to
		// JSONObject.
		LinkedHashMap<String, ArrayList> finalobj = new LinkedHashMap<String, ArrayList>();
		finalobj.put("start", al);
		finalobj.put("stop", als);
		finalobj.put("intermediate", inter);
		JSONObject obj = new JSONObject(finalobj);
		System.out.println("the object sharestop is" + obj+"the topcid is"+boid+" frompcid "+Communicator.getPCID());
		// Online, the route is queued as a StopTripJob; offline, it is kept under the "offline"
		// keys and the user is sent back home.
		if (isDeviceOnline()) {
			JobManager jobManager = DorveRoApplication
					.getInstance().getJobManager();

			String stopparams = URLConstants
					.stopride(bookingid, topcid, obj);
			jobManager
					.addJobInBackground(new StopTripJob(
							stopparams));
			
			// The state is reset only when every started ride has been stopped: it clears the
			// whole "startstop" file, every rider's points and samples included, and stops the
			// sampler. E.g. two starts and one stop (2 vs 1) keep sampling; the second stop makes
			// 2 == 2 and resets.
			if (LocalPreferenceManager.INSTANCE.getInt("isstartint", 0)==LocalPreferenceManager.INSTANCE.getInt("isstopint", 0)) {

				editor.clear().apply();
				LocalPreferenceManager.INSTANCE.removeKey("isstartint");
				LocalPreferenceManager.INSTANCE.removeKey("isstopint");
				
				LocalPreferenceManager.INSTANCE.putBoolean("isstartstop", true);
				LocalPreferenceManager.INSTANCE.putInt("cal", 1);
				stopRepeatingTask();
			
			}
	}else{
		// On this path the counters, the sampler and the rest of the file are left as they are.
		editor.putString("offlinebooking",
				bookingid);
		editor.putString("offlinetopcid",
				topcid);
		editor.putString("offlineobj", obj.toString());
		editor.commit();
		new AlertDialog.Builder(
				getActivity())
				
				.setMessage(
						"You appear to be offline. Your Stop Ride has been recorded now and the Ride Taker will be notified to make the payment when you are online again")
				.setPositiveButton(
						android.R.string.yes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								Intent i = new Intent(
										getActivity(),
										HomeActivity.class);
								startActivity(i);
								dialog.dismiss();
							}

						})
				.setIcon(
						android.R.drawable.ic_dialog_alert)
				.show();
		
		
	}
}

	/**
	 * "error" only shows the message; "success" shows it, then either a zero-distance notice or
	 * the fare popup. Any other status is ignored.
	 */
	public void onEventMainThread(StoprideEvent instance) {
		if (instance.getStatus().equalsIgnoreCase("error")) {
			Toast.makeText(mContext, instance.getMessage(), Toast.LENGTH_SHORT)
					.show();
		} else if (instance.getStatus().equalsIgnoreCase("success")) {
			Toast.makeText(mContext, instance.getMessage(), Toast.LENGTH_SHORT)
					.show();
			// Compared as text, so only the exact string "0.0" counts as a zero distance.
			if (instance.getDistance().equalsIgnoreCase("0.0")) {
				new AlertDialog.Builder(getActivity())
						.setMessage("Ride distance was 0 Km. No transaction initiated")
						.setPositiveButton(android.R.string.yes,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent i = new Intent(getActivity(),
												HomeActivity.class);
										startActivity(i);
										dialog.dismiss();
									}

								})
						.setIcon(android.R.drawable.ic_dialog_alert).show();

			} else {
				driverpopup(instance.getSource(), instance.getDestination(),
						instance.getDistance(), instance.getFueshare(),
						instance.getTime());
			}
		}
	}

	/**
	 * Reuses the payment_otp layout as a read-only summary, hiding the name, OTP field and resend
	 * link. dtime must be a decimal number of seconds, since Long.parseLong throws on anything
	 * else.
	 */
	public void driverpopup(String dsource, String ddestination,
			String ddistance, String dfuelshare, String dtime) {

		final Dialog driverdialog = new Dialog(getActivity());
		driverdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		driverdialog.setContentView(R.layout.payment_otp);
		TextView name = (TextView) driverdialog.findViewById(R.id.toname);
		TextView time = (TextView) driverdialog.findViewById(R.id.time);
		TextView source = (TextView) driverdialog.findViewById(R.id.source);
		TextView destination = (TextView) driverdialog
				.findViewById(R.id.destination);
		TextView fuelshare = (TextView) driverdialog
				.findViewById(R.id.fuelshare);
		TextView entertext = (TextView) driverdialog
				.findViewById(R.id.enterpin);
		EditText otp = (EditText) driverdialog.findViewById(R.id.otp);
		TextView resendpin = (TextView) driverdialog
				.findViewById(R.id.resendpin);
		TextView verify = (TextView) driverdialog
				.findViewById(R.id.otp_pay_verify);
		verify.setText("Close");
		final ProgressBar progressbar = (ProgressBar) driverdialog
				.findViewById(R.id.progress_in_otp);
		final TextView close = (TextView) driverdialog.findViewById(R.id.close);
		progressbar.setVisibility(View.VISIBLE);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				driverdialog.dismiss();
			}
		});
		verify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				driverdialog.dismiss();
				Intent i = new Intent(getActivity(), HomeActivity.class);
				startActivity(i);

			}
		});
		name.setVisibility(View.GONE);
		otp.setVisibility(View.GONE);
		resendpin.setVisibility(View.GONE);

		time.setText(Html.fromHtml(AndroidUtils
				.getFormattedDateTimeWithTodayCheck(Long.parseLong(dtime) * 1000L)));
		source.setText(dsource);
		destination.setText(ddestination);
		// E.g. fee "50" and distance "4.2" read "Ride Fee: 50/- (4.2 Km )".
		fuelshare.setText("Ride Fee: " + dfuelshare + "/- (" + ddistance
				+ " Km )");
		entertext.setText("The Ride taker will be notified to pay Rs."
				+ dfuelshare);
		
		// With the "ismINDTREE" flag true (also the default) only the distance is shown and the
		// payment line is hidden.
		if(LocalPreferenceManager.INSTANCE.getBoolean("ismINDTREE", true)){
			fuelshare.setText("Ride distance: "
					+ ddistance + " Km");
			entertext.setVisibility(View.GONE);
		}
		// Overrides the earlier "Close" label; this button dismisses the dialog and opens
		// HomeActivity, while the close view only dismisses it.
		verify.setText("Complete");
		progressbar.setVisibility(View.GONE);
		driverdialog.show();
	}

	/**
	 * Shows the server message in the same kind of dialog for "error" and "success"; any other
	 * status shows nothing.
	 */
	public void onEventMainThread(BookTripsEvent instance) {
		if (instance.getStatus().equalsIgnoreCase("error")) {
			new AlertDialog.Builder(getActivity())
					.setMessage(instance.getMessage())
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}

							})
					.setIcon(android.R.drawable.ic_dialog_alert).show();

		} else if (instance.getStatus().equalsIgnoreCase("success")) {
			new AlertDialog.Builder(getActivity())
					.setMessage(instance.getMessage())
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}

							})
					.setIcon(android.R.drawable.ic_dialog_alert).show();
		}
	}

	


	

	/**
	 * Asks Google Play services whether the settings allow a high-accuracy request (10 s interval,
	 * 5 s fastest). setAlwaysShow(true) asks for the dialog without a "never" choice. The check is
	 * asynchronous and the client is disconnected in the callback.
	 */
	private void displayLocationSettingsRequest(Context context) {
		final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
				.addApi(LocationServices.API).build();
		googleApiClient.connect();

		LocationRequest locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		locationRequest.setInterval(10000);
		locationRequest.setFastestInterval(5000);
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
				.addLocationRequest(locationRequest);

		builder.setAlwaysShow(true);

		PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
				.checkLocationSettings(googleApiClient, builder.build());

		result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

			@Override
			public void onResult(LocationSettingsResult result) {
				googleApiClient.disconnect();
				final Status status = result.getStatus();
				switch (status.getStatusCode()) {
				case LocationSettingsStatusCodes.SUCCESS:
					Log.i("TAG", "All location settings are satisfied.");

					break;

				// Shows the system dialog to turn location on; after it the user still has to tap
				// Start or Stop again.
				case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
					Log.i("Tag",
							"Location settings are not satisfied. Show the user a dialog to upgrade location settings ");

					try {
						// Show the dialog by calling
						// startResolutionForResult()
						status.startResolutionForResult(getActivity(),
								REQUEST_CHECK_SETTINGS);
					} catch (IntentSender.SendIntentException e) {
						Log.i("TAG", "PendingIntent unable to execute request.");
					}
					break;

				case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
					Log.i("TAG",
							"Location settings are inadequate, and cannot be "
									+ "fixed here. Dialog not created.");
					break;

				}
			}
		});

	}
	
	/**
	 * Bound to the looper of the thread that creates the fragment, so the sampling task runs on
	 * that thread.
	 */
	Handler mHandler = new Handler();

	/**
	 * Runs one sample right away, which also schedules the next one; removing pending callbacks
	 * first keeps a single loop even if called twice.
	 */
	public void startRepeatingTask() {
	    mHandler.removeCallbacks(mHandlerTask);
	    mHandlerTask.run();
	}

	public void stopRepeatingTask() {
	    mHandler.removeCallbacks(mHandlerTask);
	}

	/**
	 * Reposts itself every INTERVAL until stopRepeatingTask removes it.
	 */
	Runnable mHandlerTask = new Runnable() {
	    @Override
	    public void run() {
	       
	    	getloc();
	    mHandler.postDelayed(mHandlerTask, INTERVAL);
	    }
	};
	
	
	/**
	 * Stores one intermediate point when a location is available and does nothing otherwise. Trace
	 * from i == 0: "value" is saved as 0 and read back, i becomes 1, "cal" becomes 1 and the point
	 * goes under "inlat1"/"inlng1"; the next call stores "inlat2". It uses the editor set up in
	 * start(), which runs before the sampler starts.
	 */
	private void getloc(){
final GPS mGPSService = new GPS(mContext);
		
		mGPSService.getLocation();

		if (mGPSService.isLocationAvailable) {

			double latitude = mGPSService.getLatitude();
			double longitude = mGPSService.getLongitude();

			final String latlng = (String.valueOf(latitude) + "," + String
					.valueOf(longitude));
			
			// Saving i and reading it back through "value" makes each call advance the counter by
			// exactly one from its last stored value.
			editor.putInt("value", i);
			editor.commit();
			
			int j =  sharedPreferences.getInt("value", 0);
			i = j+1;
			
			// "cal" is what start and stop read to mark each rider's sample range.
			LocalPreferenceManager.INSTANCE.putInt("cal", i);
			int value = LocalPreferenceManager.INSTANCE.getInt("cal", 1);
			editor.putString("inlat"+value, String.valueOf(latitude));
			editor.putString("inlng"+value, String.valueOf(longitude));
			editor.commit();
			System.out.println("the object sharestop is getloc "+sharedPreferences.getString("inlat"+value, "")+" value "+value);
			
			String address = mGPSService.getLocationAddress();
			
			
		}
		
		
	}
}
