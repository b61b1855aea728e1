/*
 * Runs the left navigation drawer. It builds the drawer's list of titles and icons from stored
 * preference flags, and wires the header icons (trust score, about, rating, support) to dialogs
 * and the Play Store. Each selection is reported to the host activity through
 * NavigationDrawerCallbacks. The host must call setUp after the fragment's views exist, so that
 * mDrawerLayout, mFragmentContainerView and mDrawerToggle are set. Profile data arrives
 * asynchronously: onActivityCreated queues a FetchProfileInfo job, and EventBus delivers
 * FetchedProfileEvents, PromoEvent and NoInternetError to the onEventMainThread handlers while the
 * fragment is registered, from onCreate to onDestroy.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.adapters.DrawerAdapter;
import com.dorvero.event.FetchedProfileEvents;
import com.dorvero.event.NoInternetError;
import com.dorvero.event.PromoEvent;
import com.dorvero.job.FetchProfileInfo;
import com.dorvero.object.Profile;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavDrawerFragmentLeft extends Fragment {

	/**
	 * Remember the position of the selected item.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
	String app_name;
	String app_version;
	String mobile_network;
	String wifistatus;
	String manufacturer;
	String modelno;
	String android_build;
	String android_version;
	String pcid;
	String body_of_email;
	int width = 0;
	int height = 0;
	PromoCodeDialog promodiag;
	private ImageView promo;
	private ImageView about;
	private ImageView rating;
	private RatingBar trustrating;
	private ImageView feedback;
	private TextView trust_points;
	private RelativeLayout trust_score_layout;
	private Profile profileObj;
	private TextView profile_name;
	private TextView icn_right_arrow;
	/**
	 * Read once when the fragment instance is constructed, defaulting to true when the ismINDTREE
	 * key has never been stored; later changes to that preference are not seen by this instance.
	 */
	boolean mintree = LocalPreferenceManager.INSTANCE.getBoolean("ismINDTREE",
			true);
	/**
	 * Read the same way for the isGENPACT key. Because both flags default to true, the isGENPACT
	 * branch in onCreateView is taken ahead of the ismINDTREE branch unless isGENPACT is stored as
	 * false.
	 */
	boolean genpact = LocalPreferenceManager.INSTANCE.getBoolean("isGENPACT",
			true);
	/**
	 * Shared preference tracking whether the user has opened the drawer
	 * manually.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	private NavigationDrawerCallbacks mCallbacks;

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	public ActionBarDrawerToggle mDrawerToggle;

	public DrawerLayout mDrawerLayout;
	private ListView mDrawerListView;
	private View mFragmentContainerView;

	/**
	 * Starts at 1 because the ListView has a header view at position 0, so position 1 is the first
	 * real row; onCreate replaces it with the saved value on recreation.
	 */
	private int mCurrentSelectedPosition = 1;
	private boolean mFromSavedInstanceState;
	/**
	 * Becomes true the first time the user opens the drawer and is persisted under
	 * PREF_USER_LEARNED_DRAWER.
	 */
	private boolean mUserLearnedDrawer;
	private View mDrawerView;

	public NavDrawerFragmentLeft() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read in the flag indicating whether or not the user has demonstrated
		// awareness of the
		// drawer. See PREF_USER_LEARNED_DRAWER for details.
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

		// onAttach has already set mCallbacks by this point, but onCreateView has not run yet. The
		// selectItem call that follows therefore finds no list view, closes the drawer only if
		// setUp has already run, and mainly reports the position to the host.
		if (savedInstanceState != null) {
			mCurrentSelectedPosition = savedInstanceState
					.getInt(STATE_SELECTED_POSITION);
			mFromSavedInstanceState = true;
		}
		// Select either the default item or the last selected item.
		selectItem(mCurrentSelectedPosition);

		// Pairs with unregister in onDestroy; while registered, the onEventMainThread methods
		// receive matching events on the main thread.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The header widgets are looked up from the fragment's root view, which exists here
		// because onCreateView has already returned it.
		profile_name = (TextView) getView().findViewById(R.id.profile_name);
		trust_points = (TextView) getView().findViewById(R.id.trust_score_nav);
		trustrating = (RatingBar) getView().findViewById(R.id.trust_rating);
		icn_right_arrow = (TextView) getView()
				.findViewById(R.id.icn_right_arrow);
		promo = (ImageView) getView().findViewById(R.id.promocode_img);
		about = (ImageView) getView().findViewById(R.id.about_img);
		rating = (ImageView) getView().findViewById(R.id.rating_img);
		trust_score_layout = (RelativeLayout) getView().findViewById(
				R.id.trust_score_layout);
		

		// When the ismINDTREE flag is set, including when it was never stored, the trust score
		// block and the promo icon are hidden.
		if (mintree) {
			trust_score_layout.setVisibility(View.GONE);
			promo.setVisibility(View.GONE);
		}

		// With isGE set, the arrow is hidden and the trust score layout gets no click listener, so
		// tapping it does nothing. Otherwise a tap closes the drawer and shows the
		// ScoreCodeFragment dialog.
		if (LocalPreferenceManager.INSTANCE.getBoolean("isGE", false)) {
			icn_right_arrow.setVisibility(View.GONE);

		} else {

			icn_right_arrow.setVisibility(View.VISIBLE);
			trust_score_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogFragment newFragment = ScoreCodeFragment
							.newInstance();
					// Relies on setUp having set mDrawerLayout and mFragmentContainerView before
					// the user can tap.
					mDrawerLayout.closeDrawer(mFragmentContainerView);
					newFragment.show(getActivity().getSupportFragmentManager(),
							"scoredialog");
				}
			});
		}

		about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				selectAbout();

			}
		});
		rating.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a market: URI for this app's package. The intent is started only if some
				// installed activity can handle it; otherwise a toast is shown instead.
				Uri uri = Uri.parse("market://details?id="
						+ getActivity().getApplicationContext()
								.getPackageName());
				Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
				if (getActivity()
						.getPackageManager()
						.queryIntentActivities(rateAppIntent, 0).size() > 0) {
					getActivity().startActivity(rateAppIntent);
				} else {
					Toast.makeText(getActivity(),
							"Play store app not installed.", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		promo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows SupportDialog under the tag "support" and then records the overlay through
				// AndroidUtils.setOverlay with the same key.
				DialogFragment newFragment = SupportDialog.newInstance();
				newFragment.show(getFragmentManager(), "support");
				// here setting on overlay
				AndroidUtils.setOverlay("support");

			}
		});

		// Enables this fragment's options menu callbacks. The profile fetch is queued last, after
		// trust_points and trustrating, which its result updates, have been found.
		setHasOptionsMenu(true);
		addFetchProfileInfoJob();

	}

	/**
	 * Requires the application label to be a string resource. When the label is not a resource,
	 * labelRes is 0 and getString(0) throws Resources.NotFoundException.
	 */
	public static String getApplicationName(Context context) {
		int stringId = context.getApplicationInfo().labelRes;
		return context.getString(stringId);
	}

	/**
	 * Queues the fetch on the application's shared JobManager so the network work stays off the
	 * main thread; the result comes back as a FetchedProfileEvents handled below.
	 */
	private void addFetchProfileInfoJob() {
		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();
		jobManager.addJobInBackground(new FetchProfileInfo(Communicator
				.getPCID(), "1"));

	}

	/**
	 * Handles the fetched profile. A name is stored under "name", which showGlobalContextActionBar
	 * later uses as the title, and a trust score is shown both as text and as stars. Each field is
	 * skipped when it is null or the literal string "null", compared case-insensitively.
	 */
	public void onEventMainThread(FetchedProfileEvents event) {
		Log.d("", "Reached profile event thread ");
		profileObj = event.getProfile();
		
		if (profileObj.getName() != null
				&& !profileObj.getName().equalsIgnoreCase("null")) {
			LocalPreferenceManager.INSTANCE.putString("name",
					profileObj.getName());
		}
		
		  if (profileObj.getTrustscore() != null &&
		  !profileObj.getTrustscore().equalsIgnoreCase("null")) {
		  trust_points.setText(profileObj .getTrustscore());
		  setRatings(profileObj.getTrustscore()); }
		 

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The header is added before the adapter is set, so adapter row i appears at list position
		// i+1. Every position passed to selectItem counts the header as 0.
		mDrawerView = inflater.inflate(R.layout.nav_drawer_fragment_left,
				container, false);
		mDrawerListView = (ListView) mDrawerView.findViewById(R.id.nav_list);
		mDrawerListView.addHeaderView(
				inflater.inflate(R.layout.nav_drawer_header, null));
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// The raw list position, header included, goes to selectItem and from there to the
				// host activity.
				selectItem(position);

		}	});
		String[] drawer_titles;

		LocalPreferenceManager.INSTANCE.getString(
				"communitY", "");
		String[] drawer_titleses = { getString(R.string.title_section1),
				getString(R.string.title_section6),
				getString(R.string.title_section2),
				getString(R.string.title_section4),
				getString(R.string.title_section5),
				getString(R.string.title_section7), "Booked Trips" };
		int drawer_icons[] = { R.drawable.ic_carowner, R.drawable.ic_action_search,
				R.drawable.ic_time, R.drawable.ic_social_group,
				R.drawable.ic_default_profile_small, R.drawable.icn_feedback,
				R.drawable.icn_feedback, R.drawable.icn_feedback };
		// The first matching flag picks the menu, checked in this order: isGE, isAMAT or
		// isCONTRACTORAMAT; then isGENPACT; then ismINDTREE; then a "tokenn" string equal to
		// "true" ignoring case; otherwise the default menu. For example, with the first three
		// flags false and isGENPACT true, the six-entry list is used whatever ismINDTREE holds.
		if (LocalPreferenceManager.INSTANCE.getBoolean("isGE", false)
				|| LocalPreferenceManager.INSTANCE.getBoolean("isAMAT", false)
				|| LocalPreferenceManager.INSTANCE.getBoolean(
						"isCONTRACTORAMAT", false)) {
			drawer_titles = new String[] { getString(R.string.title_section1),
					getString(R.string.title_section10),
					getString(R.string.title_section5),
					getString(R.string.title_section7),
					getString(R.string.title_section9) };
			drawer_icons = new int[] { R.drawable.ic_carowner,
					R.drawable.ic_carowner, R.drawable.ic_default_profile_small,
					R.drawable.icn_feedback, R.drawable.ic_time };
		} else if (genpact) {
			drawer_titles = new String[] { getString(R.string.title_section1),
					getString(R.string.title_section10),
					getString(R.string.title_section6),
					getString(R.string.title_section5),
					getString(R.string.title_section7),
					getString(R.string.title_section9) };
			drawer_icons = new int[] { R.drawable.ic_directions_car_white_24dp,
					R.drawable.ic_access_time_white_24dp,
					R.drawable.ic_search_white_24dp,
					R.drawable.ic_person_white_24dp,
					R.drawable.ic_chat_white_24dp,
					R.drawable.ic_power_settings_new_white_24dp };
		} else if (mintree) {
			drawer_titles = new String[] { getString(R.string.title_section1),
					getString(R.string.title_section10),
					getString(R.string.title_section6),
					getString(R.string.title_section7),
					getString(R.string.title_section9) };
			drawer_icons = new int[] { R.drawable.ic_directions_car_white_24dp,
					R.drawable.ic_access_time_white_24dp,
					R.drawable.ic_search_white_24dp,
					R.drawable.ic_chat_white_24dp,
					R.drawable.ic_power_settings_new_white_24dp };
		} else if (LocalPreferenceManager.INSTANCE.getString("tokenn", "") != null && LocalPreferenceManager.INSTANCE.getString("tokenn", "").equalsIgnoreCase("true")) {
			// Reached only when none of the earlier flags is set, which includes isGENPACT and
			// ismINDTREE both stored as false, and when tokenn is "true"; only Payments is listed.
			drawer_titles = new String[] { "Payments"};
			drawer_icons = new int[] {
					R.drawable.ic_payment_white_24dp,
					R.drawable.ic_power_settings_new_white_24dp };
		  
			  }else {
				  System.out.println("enters home");
			// The default menu has eight titles, from the section titles plus a literal "Payments"
			// entry.
			drawer_titles = new String[] { getString(R.string.title_section1), getString(R.string.title_section10),
					getString(R.string.title_section6), "Payments",getString(R.string.title_section11),
					getString(R.string.title_section5),
					getString(R.string.title_section7),
					getString(R.string.title_section9) };
			drawer_icons = new int[] { R.drawable.ic_directions_car_white_24dp,
					R.drawable.ic_access_time_white_24dp,
					R.drawable.ic_search_white_24dp,
					R.drawable.ic_payment_white_24dp,
					R.drawable.ic_share_white_24dp,
					R.drawable.ic_person_white_24dp,
					R.drawable.ic_chat_white_24dp,
					
					R.drawable.ic_power_settings_new_white_24dp };
		}

		DrawerAdapter drawer_adapter = new DrawerAdapter(getActivity(),
				drawer_titles, drawer_icons);
		mDrawerListView.setAdapter(drawer_adapter);

		// Re-applies the current selection, either the default 1 or the restored value, now that
		// the list and adapter exist, since the earlier selectItem call ran before the list
		// existed.
		mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
		return mDrawerView;
	}

	/**
	 * Maps the numeric trust score to 0 to 5 stars, with lower bounds of 20, 50, 100, 250 and
	 * 1000. For example, "120" parses to 120.0, which falls in [100, 250) and gives 3 stars;
	 * anything below 20, negatives included, stays at 0. A non-numeric string makes
	 * Double.parseDouble throw NumberFormatException.
	 */
	private void setRatings(String trust_score) {

		double rating = Double.parseDouble(trust_score);
		// Reset first so a score below 20 shows no stars instead of keeping an earlier rating.
		trustrating.setRating(0.0f);

		if (rating >= 20 && rating < 50) {
			trustrating.setRating(1f);
		} else if (rating >= 50 && rating < 100) {
			trustrating.setRating(2f);
		} else if (rating >= 100 && rating < 250) {
			trustrating.setRating(3f);
		} else if (rating >= 250 && rating < 1000) {
			trustrating.setRating(4f);
		} else if (rating >= 1000) {
			trustrating.setRating(5f);
		}
	}

	/**
	 * Titles the bar with the stored profile name, or with an empty string if no name has been
	 * stored yet.
	 */
	private void showGlobalContextActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	    actionBar.setTitle(LocalPreferenceManager.INSTANCE.getString("name", ""));
	}

	private ActionBar getActionBar() {
		// Assumes the host is an AppCompatActivity; the cast throws ClassCastException otherwise.
		return ((AppCompatActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Returns false before setUp has run, because mDrawerLayout is still null then.
	 */
	public boolean isDrawerOpen() {
		return mDrawerLayout != null
				&& mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * Called by the host with the id of the view that holds this fragment inside drawerLayout. It
	 * removes the drawer shadow, makes the scrim transparent and installs the toggle as the drawer
	 * listener, which rebuilds the menu on every open and close.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		mDrawerLayout.setDrawerShadow(null, Gravity.START);
		mDrawerLayout.setScrimColor(getResources().getColor(
				android.R.color.transparent));
		mDrawerToggle = new ActionBarDrawerToggle(getActivity() , mDrawerLayout ,
				R.drawable.ic_nav_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);

				// The drawer can finish closing after the fragment is no longer added, when the
				// activity may be gone, so both callbacks return early in that case.
				if (!isAdded()) {
					return;
				}

				getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);

				if (!isAdded()) {
					return;
				}

				// The flag is written to preferences only on the first open, so later opens skip
				// the write.
				if (!mUserLearnedDrawer) {
					// The user manually opened the drawer; store this flag.
					mUserLearnedDrawer = true;
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(getActivity());
					sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true)
							.commit();
				}
				
			      getActivity().supportInvalidateOptionsMenu();
				// calls onPrepareOptionsMenu()
			}
		};

		// Defer code dependent on restoration of previous instance state.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				// Posted so that it runs after the layout has been restored, letting the indicator
				// match whether the drawer came back open or closed.
				mDrawerToggle.syncState();
			}
		});

		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	/**
	 * Records the position and marks that row checked, except for position 5, whose row is
	 * unchecked instead. It then closes the drawer if setUp has run and forwards the position to
	 * the host. Each step is skipped while its target is still null, as it is during onCreate.
	 */
	public void selectItem(int position) {
		mCurrentSelectedPosition = position;
		Log.d("back", "on nav " + position + "selected");
		if (mDrawerListView != null && position != 5) {
			Log.d("mDrawerListView ", "not null");
			mDrawerListView.setItemChecked(position, true);
		} else if (mDrawerListView != null && position == 5) {
			mDrawerListView.setItemChecked(mCurrentSelectedPosition, false);
		}
		if (mDrawerLayout != null) {
			Log.d("mDrawerLayout ", "not null");
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		if (mCallbacks != null) {
			Log.d("mCallbacks ", "not null");
			mCallbacks.onNavigationDrawerItemSelected(position);
		} else
			Log.d("mCallbacks ", " null");
	}

	/**
	 * Works like selectItem for the About icon. It unchecks the current row without changing
	 * mCurrentSelectedPosition and reports the fixed position 10 to the host.
	 */
	public void selectAbout() {

		if (mDrawerListView != null) {
			Log.d("mDrawerListView ", "not null");
			mDrawerListView.setItemChecked(mCurrentSelectedPosition, false);
		}
		if (mDrawerLayout != null) {
			Log.d("mDrawerLayout ", "not null");
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		if (mCallbacks != null) {
			Log.d("mCallbacks ", "not null");
			mCallbacks.onNavigationDrawerItemSelected(10);
		} else
			Log.d("mCallbacks ", " null");

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Enforces the NavigationDrawerCallbacks contract at attach time and replaces the cast
			// failure with a clearer message.
			mCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that a detached fragment does not call into the old activity; selectItem and
		// selectAbout both check for null.
		mCallbacks = null;
	}

	@Override
	public void onDestroy() {
		// Balances the register call in onCreate. Without it, EventBus would keep referencing this
		// destroyed fragment and keep delivering events to it.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the selected position survives recreation; onCreate reads it back.
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Requires setUp to have run, since mDrawerToggle is null until then.
		super.onConfigurationChanged(newConfig);
		// Forward the new configuration the drawer toggle component.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// If the drawer is open, show the global context in the action bar.

		if (mDrawerLayout != null && isDrawerOpen()) {
			// The action bar switches to the stored profile name as its title only while the
			// drawer is open.
			showGlobalContextActionBar();

		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Classifies the message by substring, checking "success", then "Invalid Code", then "Code
	 * already used". Only the success case parses the message as JSON and shows its message and
	 * alert fields on two lines. A message matching none of these shows nothing, and a success
	 * payload that fails to parse is only printed.
	 */
	public void onEventMainThread(PromoEvent event) {

		Log.d("", "Invite sent ");
		if (event.getMessage().contains("success")) {
			try {
				JSONObject o = new JSONObject(event.getMessage());
				String msg = o.getString("message");
				String info = o.getString("alert");
				Toast.makeText(getActivity(), msg + "\n" + info,
						Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (event.getMessage().contains("Invalid Code"))

			Toast.makeText(getActivity(), "Invalid Promocode",
					Toast.LENGTH_SHORT).show();

		else if (event.getMessage().contains("Code already used")) {

			Toast.makeText(getActivity(), "Code already used",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Every connectivity failure posted on the bus produces the same short toast.
	 */
	public void onEventMainThread(NoInternetError event) {
		Log.d("", "No ineternet");
		Toast.makeText(getActivity(), "Please check your internet connectivity",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Callbacks interface that all activities using this fragment must
	 * implement.
	 */
	public interface NavigationDrawerCallbacks {
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(int position);
	}

	/**
	 * Hides the drawer indicator when hide is true and restores it otherwise; requires setUp to
	 * have run.
	 */
	public void onFragmentReplaced(boolean hide) {
		if (hide) {
			mDrawerToggle.setDrawerIndicatorEnabled(false);
		} else {
			mDrawerToggle.setDrawerIndicatorEnabled(true);
		}
	}
}
