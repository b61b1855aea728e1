/*
 * The first screen shown to a user who has not reached the home screen. onCreate reads the saved
 * profile id and the logged-in, profile-updated and email-confirmed flags, and forwards to home,
 * profile details or email confirmation depending on which are set. It always attaches the
 * pre-login map fragment under the tag "preloginmapsfragment". Location results and filter-dialog
 * text both come back through callbacks that look up that tag to refresh the fragment. It also
 * shows a single battery reading, starts crash reporting, sends a screen-view hit on each start,
 * and sets up the support chat on each resume.
 */
package com.dorvero.prelogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.crittercism.app.Crittercism;
import com.demach.konotor.Konotor;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dorvero.BasicDetailsWithPhone;
import com.dorvero.ConfirmEmail;
import com.dorvero.HomeActivity;
import com.dorvero.Login;
import com.dorvero.R;
import com.dorvero.Register;
import com.dorvero.fragment.FilterDialogPreFragment;
import com.dorvero.location.LocationHelper;
import com.dorvero.server.Communicator;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

public class RouteSearch extends AppCompatActivity implements LocationHelper.OnLocationObtainedListener, FilterDialogPreFragment.TextClicked{
	
	private  TextView current_location;
	private TextView batteryTxt;
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	String regid = "";
	GoogleCloudMessaging gcm;
	public static final String PROPERTY_REG_ID = "registration_id";
	Toolbar mToolbar;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	
	@Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, after onCreate has had the chance to restore the profile id
        // into Communicator. The support chat therefore gets the current id, and the logged-in
        // meta is always sent as "true".
        Konotor.getInstance(getApplicationContext())
                .withNoGcmRegistration(true)
                .withSupportName("DorveRo Care")
                .withFeedbackScreenTitle("Let's talk!")
                .withWelcomeMessage("Need help? Have a suggestion? We would love to hear it")
                .withIdentifier(Communicator.getPCID())
                .withUserMeta("loggedin", "true")
                .init("YOUR_KONOTOR_APP_ID", "YOUR_KONOTOR_APP_KEY");

    }
	
	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the latest battery
	 * state. The receiver unregisters itself on the first delivery, so the text is set once per
	 * call, not on every change.
	 */
	private void getBatteryPercentage(){
		BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context context, Intent intent) {
		        context.unregisterReceiver(this);
		        int currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		        int level = -1;
		        // The level is turned into a percentage with integer division. For example, level
		        // 45 with scale 50 gives 4500 / 50 = 90. A missing level or a scale of 0 or less
		        // leaves -1, which is shown as "-1%".
		        if (currentLevel >= 0 && scale > 0) {
		            level = (currentLevel * 100) / scale;
		        }
		        batteryTxt.setText("Battery Level Remaining: " + level + "%");
		        System.out.println("battery level " + level + "current level" + currentLevel );
		    }
		};
		IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		this.registerReceiver(batteryLevelReceiver, batteryLevelFilter);
	}

	@Override
	protected void onStart() {
	    super.onStart();
	    // A screen-view hit is sent each time the activity becomes visible, including returns from
	    // other screens, not just on first creation.
	    Tracker t = ((DorveRoApplication) getApplication()).getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
	    t.setScreenName("First page");
	    t.send(new HitBuilders.AppViewBuilder().build());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
			
		getMenuInflater().inflate(R.menu.pre_login, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The dialog is shown under the tag "Filter". Its chosen text comes back through sendText.
		if (item.getItemId() == R.id.action_filter) {
			FilterDialogPreFragment filterDialog = FilterDialogPreFragment.newInstance();
			filterDialog.show(getSupportFragmentManager(), "Filter");  
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Crittercism.initialize(getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");
		String pcid = LocalPreferenceManager.INSTANCE.getString("key_pcid", null);
		Log.d("profile id", LocalPreferenceManager.INSTANCE.getString("key_pcid", "no pcid"));
		Log.d("logged in", ""+LocalPreferenceManager.INSTANCE.getBoolean("logged_in", false));
		Log.d("profile complete", ""+LocalPreferenceManager.INSTANCE.getBoolean("profile_updated", false));
		Log.d("email confirm", ""+LocalPreferenceManager.INSTANCE.getBoolean("email_confirmed", false));
		
		setContentView(R.layout.route_search);
		
		batteryTxt = (TextView) findViewById(R.id.current_location);
		getBatteryPercentage();
		
		current_location = (TextView) findViewById(R.id.current_location);
		
		
		// A null or empty id skips all redirects, so the user stays here with only the map
		// fragment.
		if(pcid!=null && !pcid.equalsIgnoreCase("")) {
			Communicator.setPcid(pcid);
			// The three branches cover these flag combinations. All three flags true goes home.
			// Logged in and email confirmed but profile not updated goes to BasicDetailsWithPhone.
			// Logged in and profile updated but email not confirmed goes to ConfirmEmail. Any
			// other mix, such as not logged in, falls through and the user stays here.
			if(LocalPreferenceManager.INSTANCE.getBoolean("logged_in", false) && LocalPreferenceManager.INSTANCE.getBoolean("profile_updated", false)
					&& LocalPreferenceManager.INSTANCE.getBoolean("email_confirmed", false)) {
				Log.d("redirect", "inside home redirect from first page");
				Intent landingPage = new Intent(this,HomeActivity.class);
				landingPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				landingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				Bundle extras = getIntent().getExtras();
				
				// Only the first true notification flag, checked in the order message,
				// notification, booking, is forwarded. HomeActivity then gets at most one of these
				// extras.
				if(extras != null && extras.containsKey("fromMsgNot") && extras.getBoolean("fromMsgNot")) {
					landingPage.putExtra("fromMsgNot", true);
				} 
				
				else if(extras != null && extras.containsKey("fromNotNot") && extras.getBoolean("fromNotNot")) {
					landingPage.putExtra("fromNotNot", true);
				}
				
				else if(extras != null && extras.containsKey("fromBOOKNot") && extras.getBoolean("fromBOOKNot")) {
					landingPage.putExtra("fromBOOKNot", true);
				}
				
				startActivity(landingPage);
			}
			
			
			else if(LocalPreferenceManager.INSTANCE.getBoolean("logged_in", false) && !LocalPreferenceManager.INSTANCE.getBoolean("profile_updated", false)
					&& LocalPreferenceManager.INSTANCE.getBoolean("email_confirmed", false)) {
				
				Intent landingPage = new Intent(this,BasicDetailsWithPhone.class);
				landingPage.putExtra("postlogin", true);
				startActivity(landingPage);
				
			}
			
			
			else if(LocalPreferenceManager.INSTANCE.getBoolean("logged_in", false) && LocalPreferenceManager.INSTANCE.getBoolean("profile_updated", false)
					&& !LocalPreferenceManager.INSTANCE.getBoolean("email_confirmed", false)) {
				
				Intent landingPage = new Intent(this,ConfirmEmail.class);
				startActivity(landingPage);
				
			}
		}
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The fragment is attached even after a redirect has started, because startActivity does
		// not finish this activity. It uses the same tag that onLocationObtained and sendText look
		// up.
		fragmentManager.beginTransaction().replace(R.id.prelogincontainer, new PreLoginMapsFragment(), "preloginmapsfragment").commit();
	}

	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onLocationObtained(String location, String lat, String lng) {
		Log.d("onlocobt","routesearch");
		
		PreLoginMapsFragment prelogfrag=(PreLoginMapsFragment)getSupportFragmentManager().findFragmentByTag("preloginmapsfragment");
		if(prelogfrag!=null){
			prelogfrag.populateMyLocationFromLocalMemory();
		}
		
	}
	
	public void onGoForLogin(View v) {
		Intent loginIntent = new Intent(this, Login.class);
		startActivity(loginIntent);
	}
	
	public void onGoForRegister(View v) {
		Intent registerIntent = new Intent(this, Register.class);
		startActivity(registerIntent);
	}

	@Override
	public void sendText(String text) {
		 // The dialog text is ignored. The filter choice only triggers the same local refresh that
		 // a location update does.
		 PreLoginMapsFragment prelogfrag=(PreLoginMapsFragment)getSupportFragmentManager().findFragmentByTag("preloginmapsfragment");
			if(prelogfrag!=null){
				prelogfrag.populateMyLocationFromLocalMemory();
			}
	}
}
