/*
 * Hosts the signed-in home screen: a toolbar and a navigation drawer around one content container,
 * whose fragment is swapped by drawer picks, toolbar items, notification launches and back
 * presses. onCreate registers on EventBus, which later delivers profile, ICE, message,
 * notification, invalid-image and logout events; onStart queues a profile fetch on the app
 * JobManager, and its result arrives back here as an event. displayView first sends users to a
 * setup, email-confirmation or route-search screen when the saved preference flags call for it,
 * and otherwise chooses a fragment by position under one of several menu layouts. Both sign-out
 * paths clear the same session keys, close the Facebook session, delete cached images and restart
 * at RouteSearch in a cleared task.
 */
package com.dorvero;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.demach.konotor.Konotor;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.event.FetchedProfileEvents;
import com.dorvero.event.ICEEvent;
import com.dorvero.event.InvalidImage;
import com.dorvero.event.LogoutEvent;
import com.dorvero.event.MessageReceived;
import com.dorvero.event.NotificationReceived;
import com.dorvero.fragment.ActiveTripFragment;
import com.dorvero.fragment.ApratmentPoolFragment;
import com.dorvero.fragment.BookedRide;
import com.dorvero.fragment.ChatFragment;
import com.dorvero.fragment.EmailDialog;
import com.dorvero.fragment.FilterDialogFragment;
import com.dorvero.fragment.ICEDialog;
import com.dorvero.fragment.ICEIncompleteDialog;
import com.dorvero.fragment.InviteFriendsFragment;
import com.dorvero.fragment.MapsFragment;
import com.dorvero.fragment.NavigationDrawerAdapter;
import com.dorvero.fragment.NotificationFragment;
import com.dorvero.fragment.PaytmFirstFragment;
import com.dorvero.job.FetchProfileInfo;
import com.dorvero.job.ICEJob;
import com.dorvero.job.UserSmsorCallJob;
import com.dorvero.location.LocationHelper;
import com.dorvero.model.FragmentDrawer;
import com.dorvero.object.ICEContactsObject;
import com.dorvero.object.Profile;
import com.dorvero.prelogin.RouteSearch;
import com.dorvero.server.Communicator;
import com.dorvero.server.GCMActivity;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.io.File;

public class HomeActivity extends AppCompatActivity implements
		FragmentDrawer.FragmentDrawerListener, LocationHelper.OnLocationObtainedListener,
		FilterDialogFragment.TextClicked, EmailDialog.NoticeDialogListener {

	boolean value = false;
	public static boolean hasNotifications;
	private Toolbar mToolbar;
	private FragmentDrawer drawerFragment;
	/**
	 * Request code for GCMActivity, passed in startGCMActivity and matched in onActivityResult.
	 */
	public static final int REQUEST_CODE_GCMACTIVITY = 13;
	/**
	 * Starts true and is set to false after the first GCMActivity launch; nothing in this class
	 * sets it back, so each instance launches it at most once.
	 */
	public boolean isgcmactivitystarted = true;
	private LocationHelper locationHelper;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private boolean isBackPressedToExit = false;
	/**
	 * Last drawer position handed to displayView; it is only logged here.
	 */
	private int last_pos = 1;
	ICEDialog ice;
	ICEIncompleteDialog ICEIncompdia;
	private View containerView;
	private View view;
	/**
	 * Static reference to the current instance, set in onCreate and used by startGCMActivity to
	 * launch GCMActivity.
	 */
	private static Activity activity = null;
	/**
	 * Menu saved by onCreateOptionsMenu so the message, notification and back-press handlers can
	 * change icons and group visibility later; it stays null until the menu is first built.
	 */
	public static Menu menuV;
	MenuItem message; 
	MenuItem notification;
	TextView invtext;
	Profile profileObj;
	/**
	 * Gender from the last FetchedProfileEvents, kept in a static so it outlives this instance.
	 */
	public static String userGender;
	/**
	 * These five flags are read once, when the activity object is constructed, so onResume sees
	 * the values saved at that moment; displayView reads the preferences again on each call
	 * instead.
	 */
	boolean mindtree=LocalPreferenceManager.INSTANCE.getBoolean("ismINDTREE",false);
	boolean genpact=LocalPreferenceManager.INSTANCE.getBoolean("isGENPACT",false);
    boolean tatasteel=LocalPreferenceManager.INSTANCE.getBoolean("istatasteel",false);
    boolean iscorporate=LocalPreferenceManager.INSTANCE.getBoolean("iscorporate",false);
    boolean viacom=LocalPreferenceManager.INSTANCE.getBoolean("isviacom",false);
	
	private int mTitle = 0;
	/**
	 * Queues the profile fetch on every start; the result comes back through
	 * onEventMainThread(FetchedProfileEvents), which needs the EventBus registration made in
	 * onCreate.
	 */
	@Override
	 protected void onStart() {

		
		LocalPreferenceManager.INSTANCE.putBoolean("idbooked", true);
		
		Tracker t = ((DorveRoApplication) getApplication()).getTracker(
	    		DorveRoApplication.TrackerName.APP_TRACKER);
	        t.setScreenName("Base Active page");

		
		// Reads Communicator.getPCID(), which displayView has already restored from "key_pcid"
		// during onCreate, because onCreate runs before onStart.
		addFetchProfileInfoJob(); 
		 
	       t.send(new HitBuilders.AppViewBuilder().build()); 
		
		super.onStart();

		}
	/**
	 * Undoes what onResume set up: onResume always creates locationHelper, and onStop runs only
	 * after the activity was resumed, so the field is set by then.
	 */
	@Override 
	public void onStop() {
		 
		locationHelper.disconnectLocation();
		
		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();

		// Queues a background UserSmsorCallJob for the current pcid each time the activity stops.
		jobManager.addJobInBackground(new UserSmsorCallJob(Communicator
				.getPCID(), "", 7, null));
		
		
		// Records in preferences that the activity went through a stop.
		LocalPreferenceManager.INSTANCE.putBoolean("isstartstop", true);

		
		super.onStop();
		}

	/**
	 * Pairs with the register call in onCreate; EventBus keeps a reference to each registered
	 * subscriber, so skipping this keeps a destroyed activity receiving events.
	 */
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public ActionBarDrawerToggle getDrawerToggle() {
		return mDrawerToggle;
	 
	}
 
	/**
	 * Builds the toolbar and drawer, reads the launch extras, registers for events and shows the
	 * first fragment; the fragment picked here may be replaced in onResume when a notification
	 * flag is set.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		activity = this;
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		drawerFragment = (FragmentDrawer) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_navigation_drawer);
		drawerFragment.setUp(R.id.fragment_navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);

		drawerFragment.setDrawerListener(this);

		// Resets "isri" to "false" so onBackPressed takes its first branch only after other code
		// writes "true" again.
		LocalPreferenceManager.INSTANCE.putString("isri", "false");
		
		
		Bundle extras = getIntent().getExtras();
		 
		
		// Because of the else-if chain, only the first true extra, checked in the order message,
		// notification, booking, sets its flag; onResume then opens the matching fragment.
		if (extras != null && extras.containsKey("fromMsgNot") && extras.getBoolean("fromMsgNot")) {
			fromMsgNot = true;
 		} 
		else if (extras != null && extras.containsKey("fromNotNot") && extras.getBoolean("fromNotNot")) {
			fromNotNot = true;
		} 
		
		else if (extras != null && extras.containsKey("fromBOOKNot") && extras.getBoolean("fromBOOKNot")) {
			fromBOOKNot = true;
		} 

		
		EventBus.getDefault().register(this);
		// Chooses the opening drawer position: with "value" true the activity opens position 1,
		// which every menu layout in displayView maps to BookedRide, and otherwise position 0, the
		// active-trip fragment.
		boolean value=getIntent().getBooleanExtra("value",false);
		System.out.println("the valuue isss "+value);
		if(value){
		displayView(1);
		}
		else{
		displayView(0);
		}
		// Uses the field read at construction, so a flag saved after this instance was created
		// does not recolour the toolbar.
		if(viacom){
            mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryviacom));
        }
		

	}

    /**
     * Single-use launch flags set in onCreate and cleared by onResume once their fragment is
     * shown.
     */
    boolean fromMsgNot;
    boolean fromNotNot;
	boolean fromBOOKNot;
 
    /**
     * Swaps the drawer indicator for a back arrow whose click runs onBackPressed, so the arrow
     * follows the same isri/isbook rules as the hardware back key.
     */
    public void hideDrawerToggle() {
        if (drawerFragment.mDrawerToggle != null) {
            drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        }
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * When the drawer fragment already has a toggle, it is looked up again and set up anew before
     * the indicator is turned back on; without a toggle only the home-as-up arrow is switched off.
     */
    public void showDrawerToggle() {
        
        if (drawerFragment.mDrawerToggle != null) {
            drawerFragment = (FragmentDrawer) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_navigation_drawer);
            drawerFragment.setUp(R.id.fragment_navigation_drawer,
                    (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
            drawerFragment.setDrawerListener(this);
            drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(true);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

	/**
	 * Drawer clicks go straight to displayView, so the list order in the drawer must match the
	 * position numbers used in its switches.
	 */
	@Override
	public void onDrawerItemSelected(View view, int position) {

		displayView(position);

	}

	/**
	 * Diplaying fragment view for selected nav drawer list item
	 * */
	private void displayView(int position) {
		
		// Stores the selected position in a static on the drawer adapter, which is how the drawer
		// learns which row to highlight.
		NavigationDrawerAdapter.selected_item = position;
		FragmentManager fragmentManager = getSupportFragmentManager();
		// update the main content by replacing fragments

		String title = getString(R.string.app_name);
		// The title starts as the app name and keeps it for positions that open no fragment, such
		// as feedback, logout and the redirect paths.
		last_pos = position;
		Log.d("back", "in nav selected" + last_pos);
		// Runs on every displayView call, so each drawer selection initializes crash reporting
		// again.
		Crittercism.initialize(getApplicationContext(),
				"YOUR_CRITTERCISM_APP_ID");
		// Restores the saved pcid into Communicator before the redirect checks; an empty string is
		// treated like null and leaves Communicator unchanged.
		String pcid = LocalPreferenceManager.INSTANCE.getString("key_pcid",
				null);
		if (pcid != null && ! pcid.equalsIgnoreCase("")) { 
			Communicator.setPcid(pcid);
		}
	
		// Checked in order: logged in without a completed profile, with "is_mobile" defaulting to
		// true, goes to the phone setup screen; else logged in with unconfirmed email, with
		// "isEmail" defaulting to true, goes to ConfirmEmail; else logged out goes to RouteSearch.
		// Each redirect calls finish().
		if (LocalPreferenceManager.INSTANCE.getBoolean("logged_in",
				false)
				&& !LocalPreferenceManager.INSTANCE.getBoolean("profile_updated",
						false)
						&& LocalPreferenceManager.INSTANCE.getBoolean("is_mobile",
								true)) {
			System.out.println("the profile completed value in homeactivity"+LocalPreferenceManager.INSTANCE.getBoolean("profile_completed",false));
			// The "postlogin" extra tells BasicDetailsWithPhone it was opened from here after
			// sign-in.
			Intent landingPage = new Intent(HomeActivity.this,
					BasicDetailsWithPhone.class);
			landingPage.putExtra("postlogin",true);

			startActivity(landingPage);
			finish();
			
		
		
		
		} else if (LocalPreferenceManager.INSTANCE.getBoolean("logged_in",
				false)
				&& !LocalPreferenceManager.INSTANCE.getBoolean("email_confirmed",
						false)
						&& LocalPreferenceManager.INSTANCE.getBoolean("isEmail",
								true)) {
			Intent landingPage = new Intent(HomeActivity.this,
					ConfirmEmail.class);

			startActivity(landingPage);
			finish();
			
		
		
				} else if (!LocalPreferenceManager.INSTANCE.getBoolean("logged_in",
						false)) {
		    
					// A logged-out user lands on RouteSearch, and finish() keeps back from
					// returning to this screen.
					Intent i = new Intent(HomeActivity.this, RouteSearch.class);
					startActivity(i);
					finish();
				} else if (!LocalPreferenceManager.INSTANCE.getBoolean("login", false)) {
					Log.d("the apratment preference ", "in old");
					// With "login" false, the menu layout comes from the first of these preference
					// flags that is set; the three corporate layouts map 0 to active trips, 1 to
					// booked rides, 2 to map search and 3 to feedback.
					if (LocalPreferenceManager.INSTANCE.getBoolean("isGENPACT",
							false)) {
						// In this layout and the two like it, any position other than 0 to 3,
						// including 4 and negatives, falls to default and asks to log out.
						switch (position) {

						case 0:
							System.out.println("genpact 1");

							getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.container,
											new ActiveTripFragment(),"notification")
									.commit();
							title = getString(R.string.my_rides);

							break;
						case 1:
							System.out.println("corp 2");
							fragmentManager.beginTransaction()
									.replace(R.id.container, new BookedRide())
									.commit();

							title = getString(R.string.booked_rides);

							break;
						case 2:
							System.out.println("genpact 2");

							getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.container, new MapsFragment(),
											"mymap").commit();
							title = getString(R.string.search);
							break;
						case 3:
							System.out.println("genpact 3");
							Konotor.getInstance(getApplicationContext())
									.launchFeedbackScreen(this);
							break;

						// The logout prompt runs logout() only on "Yes"; "No" just closes the
						// dialog and leaves the current fragment in place.
						default:
							new AlertDialog.Builder(this)
									.setMessage("Are you sure want to logout")
									.setPositiveButton(
											"Yes",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													logout();
													dialog.dismiss();

												}
											})
									.setNegativeButton(
											"No",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();

												}
											})
									.setIcon(android.R.drawable.ic_dialog_alert)
									.show();
							break;

						}
					}
					else if (LocalPreferenceManager.INSTANCE.getBoolean("istatasteel",
							false)) {
						switch (position) {

						case 0:
							

							getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.container,
											new ActiveTripFragment(),"notification")
									.commit();
							title = getString(R.string.my_rides);

							break;
						case 1:
							fragmentManager.beginTransaction()
									.replace(R.id.container, new BookedRide())
									.commit();

							title = getString(R.string.booked_rides);

							break;
						case 2:
							

							getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.container, new MapsFragment(),
											"mymap").commit();
							title = getString(R.string.search);
							break;
						case 3:
							
							Konotor.getInstance(getApplicationContext())
									.launchFeedbackScreen(this);
							break;

						default:
							new AlertDialog.Builder(this)
									.setMessage("Are you sure want to logout")
									.setPositiveButton(
											"Yes",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													logout();
													dialog.dismiss();

												}
											})
									.setNegativeButton(
											"No",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();

												}
											})
									.setIcon(android.R.drawable.ic_dialog_alert)
									.show();
							break;

						}

					}  

					else if (LocalPreferenceManager.INSTANCE.getBoolean(
							"isApartment", false)) {

						// The apartment layout adds apartment pool at 3 and invite friends at 4,
						// so feedback moves to 5 and logout starts at 6.
						switch (position) {

						case 0:
							System.out.println("home 1");
							// E RIDES TAB
							getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.container,
											new ActiveTripFragment(),
											"ridesactivity").commit();
							title = getString(R.string.my_rides);
							break;
						case 1:
							System.out.println("home 2");
							// E BOOKING TAB
							getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.container, new BookedRide(),
											"bookrides").commit();
							title = getString(R.string.booked_rides);
							break;
						case 2:
							System.out.println("home 3");
							// E MAPS TAB
							getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.container, new MapsFragment(),
											"mymap").commit();
							title = getString(R.string.search);
							break;
						// ApratmentPoolFragment and the fragments below are added without a tag,
						// so findFragmentByTag cannot find them the way it finds "mymap".
						case 3:

							fragmentManager
									.beginTransaction()
									.replace(R.id.container,
											new ApratmentPoolFragment())
									.commit();

							title = getString(R.string.apartment_pool);
							break;

						case 4:

							fragmentManager.beginTransaction()
									.replace(R.id.container,
											new InviteFriendsFragment())
									.commit();
							title = getString(R.string.invite_friend);
							break;

						case 5:
							System.out.println("home 7");
							Konotor.getInstance(getApplicationContext())
									.launchFeedbackScreen(this);
							break;
						default:
							new AlertDialog.Builder(this)
									.setMessage("Are you sure want to logout")
									.setPositiveButton(
											"Yes",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													logout();
													dialog.dismiss();

												}
											})
									.setNegativeButton(
											"No",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();

												}
											})
									.setIcon(android.R.drawable.ic_dialog_alert)
									.show();

							break;
						}
					} 
					
					
					else if (LocalPreferenceManager.INSTANCE.getBoolean(
							"ismINDTREE", false)) {
						switch (position) {

						case 0:
							System.out.println("mindtree 1");

							getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.container,
											new ActiveTripFragment(),
											"notification").commit();
							title = getString(R.string.my_rides);

							break;
						case 1:
							System.out.println("corp 2");
							fragmentManager.beginTransaction()
									.replace(R.id.container, new BookedRide())
									.commit();

							title = getString(R.string.booked_rides);

							break;
						case 2:
							System.out.println("mindtree 2");

							getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.container, new MapsFragment(),
											"mymap").commit();
							title = getString(R.string.search);
							break;
						case 3:
							System.out.println("mindtree 3");
							Konotor.getInstance(getApplicationContext())
									.launchFeedbackScreen(this);
							break;

						default:
							new AlertDialog.Builder(this)
									.setMessage("Are you sure want to logout")
									.setPositiveButton(
											"Yes",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													logout();
													dialog.dismiss();

												}
											})
									.setNegativeButton(
											"No",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();

												}
											})
									.setIcon(android.R.drawable.ic_dialog_alert)
									.show();
							break;

						}

					}

					else {

						// The default layout for this branch adds a payments fragment at 3, which
						// pushes apartment pool to 4, invite to 5 and feedback to 6; positions 7
						// and above open the logout prompt.
						switch (position) {

						case 0:
							System.out.println("home 1");
							// E RIDES TAB
							getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.container,
											new ActiveTripFragment(),
											"ridesactivity").commit();
							title = getString(R.string.my_rides);
							break;
						case 1:
							System.out.println("home 2");
							// E BOOKING TAB
							getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.container, new BookedRide(),
											"bookrides").commit();
							title = getString(R.string.booked_rides);
							break;
						case 2:
							System.out.println("home 3");
							// E MAPS TAB
							getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.container, new MapsFragment(),
											"mymap").commit();
							title = getString(R.string.search);
							break;
						// These transactions use the local fragmentManager, the same instance
						// getSupportFragmentManager() returns, so they replace the same container.
						case 3:

							fragmentManager
									.beginTransaction()
									.replace(R.id.container,
											new PaytmFirstFragment())
									.commit();

							title = getString(R.string.payments);
							break;

						case 4:

							fragmentManager
									.beginTransaction()
									.replace(R.id.container,
											new ApratmentPoolFragment())
									.commit();

							title = getString(R.string.apartment_pool);
							break;
						case 5:

							fragmentManager
									.beginTransaction()
									.replace(R.id.container,
											new InviteFriendsFragment())
									.commit();

							title = getString(R.string.invite_friend);
							break;

						case 6:
							System.out.println("home 7");
							Konotor.getInstance(getApplicationContext())
									.launchFeedbackScreen(this);
							break;
						default:
							new AlertDialog.Builder(this)
									.setMessage("Are you sure want to logout")
									.setPositiveButton(
											"Yes",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													logout();
													dialog.dismiss();

												}
											})
									.setNegativeButton(
											"No",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();

												}
											})
									.setIcon(android.R.drawable.ic_dialog_alert)
									.show();

							break;
						}
					}
				
				}
				else { 
					
				System.out.println("the islogin home is 2");
				// The "login" true branch uses the same seven-slot layout, but the "paymenttab"
				// preference, default true, decides what slots 3 to 5 do.
				switch (position) {

				case 0:
					System.out.println("home 1");
					// E RIDES TAB

					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.container, new ActiveTripFragment(),
									"ridesactivity").commit();
					title = getString(R.string.my_rides);
					break;
				case 1:
					System.out.println("home 2");
					// E BOOKING TAB
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.container, new BookedRide(),
									"bookrides").commit();
					title = getString(R.string.booked_rides);
					break;
				case 2:
					System.out.println("home 3");
					// E MAPS TAB
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.container, new MapsFragment(), "mymap")
							.commit();
					title = getString(R.string.search);
					break;
				case 3:

					// With "paymenttab" false, slots 3, 4 and 5 all open the feedback screen
					// instead; for example, position 4 opens apartment pool when the flag is true
					// and feedback when it is false.
					if (LocalPreferenceManager.INSTANCE.getBoolean(
							"paymenttab", true)) {
						fragmentManager
								.beginTransaction()
								.replace(R.id.container,
										new PaytmFirstFragment()).commit();
						title = getString(R.string.payments);
						break;
					} else {
						System.out.println("home 7");
						Konotor.getInstance(getApplicationContext())
								.launchFeedbackScreen(this);

					}break;

				case 4:
					if(LocalPreferenceManager.INSTANCE.getBoolean("paymenttab",true))
					{
						fragmentManager.beginTransaction().replace(
								R.id.container,
								new ApratmentPoolFragment())
								.commit();

						title = getString(R.string.apartment_pool);
					} else{

						System.out.println("home 7");
						Konotor.getInstance(getApplicationContext()).launchFeedbackScreen(this);

					}
					break;

				case 5:
					if(LocalPreferenceManager.INSTANCE.getBoolean("paymenttab",true))
					{
						fragmentManager.beginTransaction().replace(
								R.id.container,
								new InviteFriendsFragment()).commit();
						title = getString(R.string.invite_friend);

					} else{

						System.out.println("home 7");
						Konotor.getInstance(getApplicationContext()).launchFeedbackScreen(this);

					}
					break;

				case 6:
					System.out.println("home 7");
					Konotor.getInstance(getApplicationContext())
							.launchFeedbackScreen(this);
					break;
				// Position 7 or any negative value reaches this logout prompt.
				default:
					new AlertDialog.Builder(this)
							.setMessage("Are you sure want to logout")
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											logout();
											dialog.dismiss();

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();

										}
									})
							.setIcon(android.R.drawable.ic_dialog_alert)
							.show();

					break;
				}
		
				}
		
		

		// Runs on every path, including the ones that called finish(), so the title is set even as
		// the activity closes.
		getSupportActionBar().setTitle(title);
	}

	/**
	 * Runs after onCreate and after every return to the screen, so the menu, location and
	 * support-chat setup are redone each time.
	 */
	protected void onResume() {
		super.onResume();
		LocalPreferenceManager.INSTANCE.putBoolean("isfuel", true);

		// Forces onCreateOptionsMenu to run again, so the message and notification icons pick up
		// read flags changed while the activity was hidden.
		invalidateOptionsMenu();
		if (locationHelper != null) {
			locationHelper.disconnectLocation();
		}
		// Any earlier helper is disconnected before it is replaced, so only one location
		// connection stays open.
		locationHelper = new LocationHelper(this, invtext);
		locationHelper.createLocation();
		locationHelper.connectLocation();
		String iscorp = "false";

		// iscorp stays "false" unless one of the first four flags is set; inside the block later
		// checks overwrite earlier ones, so with several flags set the last matching one wins, and
		// the fifth flag counts only when one of the first four is also set.
		if (mindtree || genpact || tatasteel || iscorporate)

		{
			iscorp = "true";
		if (mindtree) {
			iscorp = "mindtree";
		}
		if (genpact) {
			iscorp = "genpact";
		}
		if (tatasteel) {
			iscorp = "tatasteel";
		}
		if(viacom){
            iscorp = "viacom18";
        }
		}

		// Configures the Konotor support chat with this user's pcid and the iscorp value as user
		// metadata; update() below sends the same identifier and metadata again.
		Konotor.getInstance(getApplicationContext())
				.withNoGcmRegistration(true)
				.withSupportName("DorveRo Care")
				.withFeedbackScreenTitle("Let's talk!")
				.withWelcomeMessage(
						"Need help? Have a suggestion? We would love to hear it")
				.withIdentifier(Communicator.getPCID())
				.withUserMeta("loggedin", "true")
				.withUserMeta("enterprise", iscorp)
				.init("YOUR_KONOTOR_APP_ID",
						"YOUR_KONOTOR_APP_KEY");

		Konotor.getInstance(getApplicationContext())
				.withIdentifier(Communicator.getPCID())
				.withUserMeta("enterprise", iscorp)
				.withUserMeta("loggedin", "true").update();

		

		
		
		
		
		// Handled after displayView already committed a fragment in onCreate, so this second
		// replace is the one left on screen; each flag is cleared first so later resumes keep the
		// current fragment.
		if
		(fromMsgNot)
		{
			Log.d("fromnot","true");
			fromMsgNot=false;
			getSupportFragmentManager()
		    .beginTransaction()
		    .replace(R.id.container,new ChatFragment(), "chat")
		    .commit();
			getSupportActionBar().setTitle(getString(R.string.message));
		} 
		else if (fromNotNot)
		{
			fromNotNot=false;

			getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.container, new NotificationFragment(),
					"notification").commit(); 
			getSupportActionBar().setTitle(getString(R.string.notification));
		} 
		
		else if (fromBOOKNot)
		{
			fromBOOKNot=false;
			
			getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.container, new BookedRide(),
					"notification").commit();
			getSupportActionBar().setTitle(getString(R.string.booked_rides));

		} 

	}

	/* For starting the GCM Activity */
	public void startGCMActivity() {
		Log.d("", "GCM Called");
		// Needs onCreate to have run so the static activity is set; the launch happens only while
		// isgcmactivitystarted is still true.
		if (activity != null && isgcmactivitystarted) {
			Intent gcmintent = new Intent(activity, GCMActivity.class);
			activity.startActivityForResult(gcmintent,
					REQUEST_CODE_GCMACTIVITY);
			isgcmactivitystarted = false;
		}
	}

	/* For starting LinkedIn Activity */
	public void startLinkedInActivity() {
		android.util.Log.d("MycircleActivity", "Inside startLinkedinActivity");
		// Request code 8 is matched by the second case of onActivityResult, which only logs.
		Intent linkedinintent = new Intent(this, LinkedinActivity.class);
		this.startActivityForResult(linkedinintent, 8);
	}

	/**
	 * Code 0 saves the Facebook login type and token, code 8 and the GCM code only log, and the
	 * Facebook authorize code is passed on to the active Facebook Session.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		android.util.Log.d("HomeActivity ", "onActivityResult requestcode "
				+ requestCode);
		switch (requestCode) {
		case 0:
			Log.d("MyCircleActivity " + "", "onActivityResult REQUEST_CODE_FBLOGIN");
			// The token is saved only when both static login values are set; otherwise the result
			// is ignored.
			if (Login.fbuserid != null && Login.fbtoken != null) {
				SharedPreferences prefs = HomeActivity.this.getSharedPreferences(
						"DorveRo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("logintype", "facebook");
				editor.putString("fbtoken", Login.fbtoken);
				editor.commit();
				Log.d("MainActivityyyy "+"", "onActivityResult before calling add new fbuser ");
			}
			break;
		case 8:
			Log.d("MyCircleActivity " + "",
					"onActivityResult REQUEST_CODE_LISIGNINACTIVITY ");
			break;
		case REQUEST_CODE_GCMACTIVITY:
			Log.d("HomeActivity "+"", "onActivityResult gcmactivity");
			break;
		case com.facebook.Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE:
			
			android.util.Log.d("OnACtivity Result ", "onActivityResult  fbuser ");

			com.facebook.Session.getActiveSession().onActivityResult(this,
					requestCode, resultCode, data);
			break;
		}
	}
	
	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result=true;
		 
		// The inflated menu is kept in menuV so later events can change icons without rebuilding
		// the menu.
		getMenuInflater().inflate(R.menu.global, menu);
		menuV = menu;	
	
		MenuItem action_notifications = (MenuItem) menuV.findItem(R.id.action_notifications);
		
		// Both read flags default to true, so with no saved value the plain icons show; only an
		// explicit false shows the unread icon.
		if ( !LocalPreferenceManager.INSTANCE.getBoolean("is_not_seen",true)){
			System.out.println("notification unread");
			action_notifications.setIcon(R.drawable.header_notification_unread);
		}
		else{
			System.out.println("notification read");
			action_notifications.setIcon(R.drawable.header_notification);
			 
		}
		
		MenuItem action_messages = (MenuItem) menuV.findItem(R.id.action_message);
		if ( !LocalPreferenceManager.INSTANCE.getBoolean("is_msg_read",true)){
			action_messages.setIcon(R.drawable.header_msg_unread);
		}
		else{
			action_messages.setIcon(R.drawable.header_msg);
			 
		}
		// Either branch leaves the inflated items in place; with "isGE" set the method returns
		// true itself, and otherwise it returns what the superclass returns.
		if(LocalPreferenceManager.INSTANCE.getBoolean("isGE",false)){
			  
			return result;
			
		}
		else{
		 return super.onCreateOptionsMenu(menu);
		}
	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The default title is "DorveRo", so home and unknown items also reset the title to it.
		String title="DorveRo"; 

		// Search, message and notification replace the container and set their titles; any other
		// item keeps the "DorveRo" title and opens nothing.
		switch (item.getItemId()) { 
		case R.id.home:
			Log.d("-@-", "home clicked");
			break; 
		case R.id.action_search:
			getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.container, new MapsFragment(),
					"mymap").commit();
			title = getString(R.string.search);
			break;
		case R.id.action_message:

			getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.container, new ChatFragment(), "chat")
			.commit();
			title = getString(R.string.message);
			break;

		case R.id.action_notifications:
		 
			getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.container, new NotificationFragment(),
					"notification").commit();
			title = getString(R.string.notification);

			break;

		default:
			break;
		}
		// The title is set before the superclass call, so even unhandled items reset it.
		getSupportActionBar().setTitle(title);
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Queues an ICEJob; its first two arguments, 1 and "home", are the same values the ICEEvent
	 * handler checks before showing its contact dialogs.
	 */
	private void addFetchProfileICEInfoJob() {
		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();
		jobManager.addJobInBackground(new ICEJob(1, "home", "", "", "",  "", "",
				""));
	}

	/**
	 * Posted by other code when an image is rejected; it only shows a short toast.
	 */
	public void onEventMainThread(InvalidImage instance) {
		Log.d("Error", "Invalid Image");
		Toast.makeText(this,"Please try again with another picture",Toast.LENGTH_SHORT).show();
	}

	/**
	 * The "1" argument is passed on to FetchProfileInfo unchanged; the result arrives as
	 * FetchedProfileEvents.
	 */
	private void addFetchProfileInfoJob() {
		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();
		jobManager.addJobInBackground(new FetchProfileInfo(Communicator
				.getPCID(), "1"));
	}
	
	
	
	/**
	 * Refreshes the menu, keeps the profile and gender, and saves the trust score.
	 */
	public void onEventMainThread(FetchedProfileEvents instance) {
		Log.d("", "Reached profile event thread ");
		supportInvalidateOptionsMenu();
		profileObj = instance.getProfile();
		userGender = profileObj.getGender();
		System.out.println("userGender is"+userGender);
		// Skips both a null score and the literal text "null", so an empty server value does not
		// overwrite a saved score.
		if (profileObj.getTrustscore() != null && !profileObj.getTrustscore().equalsIgnoreCase("null")) {
			LocalPreferenceManager.INSTANCE.putString("trust_score", profileObj.getTrustscore());
		}
	}

	int check = 0;

	/**
	 * Sign-out triggered by an event rather than the drawer prompt; the steps after the key list
	 * match logout().
	 */
	public void onEventMainThread(LogoutEvent instance) {
		// This key list holds every key that logout() clears.
		// This handler also writes profile_completed back as false after removing it. A key that
		// must go on every sign-out path needs adding to both lists.
		LocalPreferenceManager.INSTANCE.removeKey("key_pcid");
		LocalPreferenceManager.INSTANCE.removeKey("key_corp_email");
		LocalPreferenceManager.INSTANCE.removeKey("key_user");
		LocalPreferenceManager.INSTANCE.removeKey("email");
		LocalPreferenceManager.INSTANCE.removeKey("mobile_number");
		LocalPreferenceManager.INSTANCE.removeKey("fbtoken");
		LocalPreferenceManager.INSTANCE.removeKey("key_corp_email_status");
		LocalPreferenceManager.INSTANCE.removeKey("email_confirmed");
		LocalPreferenceManager.INSTANCE.removeKey("profile_updated");
		LocalPreferenceManager.INSTANCE.removeKey("logged_in");
		LocalPreferenceManager.INSTANCE.removeKey("isGE");
		LocalPreferenceManager.INSTANCE.removeKey("isAMAT");
		LocalPreferenceManager.INSTANCE.removeKey("isCONTRACTORAMAT");
		LocalPreferenceManager.INSTANCE.removeKey("ismINDTREE");
		LocalPreferenceManager.INSTANCE.removeKey("isGENPACT");
		LocalPreferenceManager.INSTANCE.removeKey("communitY");
		LocalPreferenceManager.INSTANCE.removeKey("id_proof");
		LocalPreferenceManager.INSTANCE.removeKey("key_corp_email"); 
		LocalPreferenceManager.INSTANCE.removeKey("profile_completed");
		LocalPreferenceManager.INSTANCE.removeKey("isviacom");
		LocalPreferenceManager.INSTANCE.removeKey("tokenn");
		// Clearing the pcid in Communicator as well as in preferences stops jobs queued later in
		// this process from using the old id.
		Communicator.setPcid(null);
		LocalPreferenceManager.INSTANCE.putBoolean("profile_completed",false);
		System.out.println("the profile completed value is in logoutevent "+LocalPreferenceManager.INSTANCE.getBoolean("profile_completed",false));
		// Closes the Facebook session and clears its token, so the next Facebook login starts
		// fresh.
		if (com.facebook.Session.getActiveSession() != null) {
			com.facebook.Session.getActiveSession()
					.closeAndClearTokenInformation();
		}

		// Clears the static login values on Login so none survive into the next sign-in.
		Login.fbprofilename = null; 
		Login.fbtoken = null;
		Login.fbuserid = null;
		Login.litoken = null;
		Login.liuserid = null;
		Login.liusername = null;
		Login.mEmail = null;
		AndroidUtils.saveStringInSP(this,
				"GPLUS_USERID", null);
		AndroidUtils.saveStringInSP(this, "FB_USERID",
				null);
		// Deletes the cached profile and car images when they exist; a null result means there is
		// nothing to delete.
		File f = AndroidUtils.getFileFromStorage(this,
				"DORVERO_PROFILE_IMAGE.jpg", false);
		if (f != null) {
			f.delete();
		}
		f = AndroidUtils.getFileFromStorage(this,
				"DORVERO_CAR_IMAGE.jpg", false);
		if (f != null) {
			f.delete();
		}
		// setFlags replaces the flags added just before it, so the final set is NEW_TASK plus
		// CLEAR_TASK, which empties the task so back cannot return here.
		Intent intent = new Intent(HomeActivity.this,
				RouteSearch.class).addFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * urlType 2 reports which contacts got an alert, urlType 1 from "home" opens a contact dialog,
	 * and urlType 0 confirms a save; any other type does nothing.
	 */
	public void onEventMainThread(ICEEvent instance) {
		// ICE alert sent to the emergency contacts
		if (instance.getUrlType() == 2) {
			ICEContactsObject res = instance.getResponse();
			// Names both contacts when both names are non-blank, else whichever one is set; with
			// no usable name no toast is shown.
			if (res != null && res.getPrimary_name() != null
					&& !res.getPrimary_name().trim().equalsIgnoreCase("")
					&& res.getSecondary_name() != null
					&& !res.getSecondary_name().trim().equalsIgnoreCase("")) {
				Toast.makeText(
						this,
						res.getPrimary_name() + " and "
								+ res.getSecondary_name()
								+ " have been sent an ICE alert",
						Toast.LENGTH_LONG).show();
			} else if (res != null && res.getPrimary_name() != null
					&& !res.getPrimary_name().trim().equalsIgnoreCase("")) {
				Toast.makeText(this,
						res.getPrimary_name() + " has been sent an ICE alert",
						Toast.LENGTH_LONG).show();
			} else if (res != null && res.getSecondary_name() != null
					&& !res.getSecondary_name().trim().equalsIgnoreCase("")) {
				Toast.makeText(
						this,
						res.getSecondary_name() + " has been sent an ICE alert",
						Toast.LENGTH_LONG).show();
			}
		} else if (instance.getUrlType() == 1
				&& instance.getFrom().equalsIgnoreCase("home")) {
			ICEContactsObject res = instance.getResponse();
			// A contact counts as complete only when its name and number are both non-blank; for
			// example, primary "A" with a blank number plus a full secondary still opens
			// ICEDialog, while two half-filled contacts open the incomplete dialog.
			if ((res != null && res.getPrimary_name() != null
					&& !res.getPrimary_name().trim().equalsIgnoreCase("") && res
					.getPrimary_number() != null
					&& !res.getPrimary_number().trim().equalsIgnoreCase("")) ||
					(res != null && res.getSecondary_name() != null
					&& !res.getSecondary_name().trim().equalsIgnoreCase("") && res
					.getSecondary_number() != null
					&& !res.getSecondary_number().trim().equalsIgnoreCase(""))) {

				ice = new ICEDialog();
				Bundle bundle = new Bundle();
				if (res != null) {
					bundle.putString("primary_name",
							res.getPrimary_name());
					bundle.putString("primary_number",
							res.getPrimary_number());
					bundle.putString(
							"secondary_name",
							res.getSecondary_name());
					bundle.putString(
							"secondary_number",
							res.getSecondary_number());
				}
				ice.setArguments(bundle);
				// The full dialog cannot be dismissed by back or outside taps; the incomplete
				// dialog keeps the default and can be.
				ice.setCancelable(false);
				ice.show(getSupportFragmentManager(), "ice");
			} else {
				ICEIncompdia = new ICEIncompleteDialog();
				Bundle bundle = new Bundle();
				if (res != null) {
					bundle.putString("primary_name",
							res.getPrimary_name());
					bundle.putString("primary_number",
							res.getPrimary_number());
					bundle.putString(
							"secondary_name",
							res.getSecondary_name());
					bundle.putString(
							"secondary_number",
							res.getSecondary_number());
				}
				ICEIncompdia.setArguments(bundle);
				ICEIncompdia.show(getSupportFragmentManager(),
						"ICEIncompdia");
			}
		} else if (instance.getUrlType() == 0) {
				// A urlType 0 event only confirms that the ICE details were saved.
				Toast.makeText(this,
						"ICE details have been saved.",
						Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Uses the menu saved in menuV, so it relies on onCreateOptionsMenu having run first.
	 */
	public void onEventMainThread(MessageReceived instance) {
		Log.d("", "Reached message event thread ");
		menuV.findItem(R.id.action_message).setIcon(R.drawable.header_msg_unread);
	}
	
	/**
	 * Like the message handler, it marks the notification icon unread through menuV.
	 */
	public void onEventMainThread(NotificationReceived instance) {
		Log.d("", "Reached notification event thread ");
		menuV.findItem(R.id.action_notifications).setIcon(R.drawable.header_notification_unread);
	}
	
 
	/**
	 * Does nothing until the menu exists; otherwise it shows or hides the whole main_menu_group at
	 * once.
	 */
	public void showActionBarMenu(boolean showMenu) {
		if (menuV != null) {
			if (showMenu) {
				menuV.setGroupVisible(R.id.main_menu_group, true);
			} else { 
				menuV.setGroupVisible(R.id.main_menu_group, false);
			}
		}
	}
	
	
	
	

	/**
	 * "isri" is checked before "isbook", so when both are "true" the screen goes to position 0;
	 * with neither set, back closes the activity.
	 */
	@Override
	public void onBackPressed() {
		// onCreate stores "false" here, so this branch runs only after other code saves "true".
		if (LocalPreferenceManager.INSTANCE.getString("isri", "")
				.equalsIgnoreCase("true")) {
			System.out.println("profile out");
			menuV.setGroupVisible(R.id.main_menu_group, true);
			
			displayView(0);
			overridePendingTransition(R.anim.zoom_in_enter,
					R.anim.zoom_out_exit); 

		} 

		else if (LocalPreferenceManager.INSTANCE.getString(
				"isbook", "").equalsIgnoreCase("true")) {

			// Shows the menu group again and returns to position 1, the booked-rides slot in every
			// layout.
			menuV.setGroupVisible(R.id.main_menu_group, true);
			 
			displayView(1);

		}

		else {
			System.out.println("profile in");
			// Finishes instead of passing back to the superclass, so fragment back-stack handling
			// is skipped.
			finish();
		}

	}

	/**
	 * Location results from LocationHelper are only logged here.
	 */
	@Override
	public void onLocationObtained(String location, String lat, String lng) {
		Log.d("callback", "the location is" + location);
	}

	/**
	 * Called from the filter dialog; it reaches the map only when the fragment tagged "mymap" is
	 * the one currently added, and otherwise does nothing.
	 */
	@Override
	public void sendText(String text) {
		MapsFragment mapsFragment = (MapsFragment) getSupportFragmentManager()
				.findFragmentByTag("mymap");
		if (mapsFragment != null) {
			mapsFragment.populateMyLocationFromLocalMemory();
		}
	}
	
	/**
	 * Runs from the "Yes" button of the drawer logout prompt and clears the same preference keys
	 * as the LogoutEvent handler.
	 */
	public void logout() {
		// removing data from localpref manager
		LocalPreferenceManager.INSTANCE.removeKey("id_proof");
		LocalPreferenceManager.INSTANCE.removeKey("key_corp_email");
		LocalPreferenceManager.INSTANCE.removeKey("profile_completed");
		LocalPreferenceManager.INSTANCE.removeKey("key_pcid");
		LocalPreferenceManager.INSTANCE.removeKey("key_corp_email");
		LocalPreferenceManager.INSTANCE.removeKey("key_user");
		LocalPreferenceManager.INSTANCE.removeKey("email");
		LocalPreferenceManager.INSTANCE.removeKey("mobile_number");
		LocalPreferenceManager.INSTANCE.removeKey("fbtoken");
		LocalPreferenceManager.INSTANCE.removeKey("key_corp_email_status");
		LocalPreferenceManager.INSTANCE.removeKey("email_confirmed");
		LocalPreferenceManager.INSTANCE.removeKey("profile_updated");
		LocalPreferenceManager.INSTANCE.removeKey("logged_in");
		LocalPreferenceManager.INSTANCE.removeKey("isGE");
		LocalPreferenceManager.INSTANCE.removeKey("isAMAT");
		LocalPreferenceManager.INSTANCE.removeKey("isCONTRACTORAMAT");
		LocalPreferenceManager.INSTANCE.removeKey("ismINDTREE");
		LocalPreferenceManager.INSTANCE.removeKey("isviacom");
		LocalPreferenceManager.INSTANCE.removeKey("isGENPACT");
		LocalPreferenceManager.INSTANCE.removeKey("communitY");
		LocalPreferenceManager.INSTANCE.removeKey("tokenn");
		// Clears the in-memory pcid too, since displayView restores it from "key_pcid" only when
		// that key still has a value.
		Communicator.setPcid(null);
		
		if (com.facebook.Session.getActiveSession() != null) {
			com.facebook.Session.getActiveSession()
					.closeAndClearTokenInformation();
		}

		Login.fbprofilename = null; 
		Login.fbtoken = null;
		Login.fbuserid = null;
		Login.litoken = null;
		Login.liuserid = null;
		Login.liusername = null;
		Login.mEmail = null;
		AndroidUtils.saveStringInSP(this, "GPLUS_USERID", null);
		AndroidUtils.saveStringInSP(this, "FB_USERID",null);
		File f = AndroidUtils.getFileFromStorage(this, "DORVERO_PROFILE_IMAGE.jpg", false);
		if (f != null) {
			f.delete();
		}
		f = AndroidUtils.getFileFromStorage(this, "DORVERO_CAR_IMAGE.jpg", false);
		if (f != null) {
			f.delete();
		}
		// As in the event handler, the final flags are NEW_TASK and CLEAR_TASK, so RouteSearch
		// starts in an empty task and finish() closes this screen.
		Intent intent = new Intent(HomeActivity.this,	RouteSearch.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	
	}

	

}
