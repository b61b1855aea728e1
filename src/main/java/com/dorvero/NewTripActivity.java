/*
 * Hosts the add-trip flow as three NewTripFragment pages (work commute, one time and intercity) in
 * a ViewPager with a SmartTabLayout strip, and tells each page its position as trip_type. Intent
 * extras describing an existing trip are copied into fields in onCreate and passed only to the
 * first page's fragment. onStart reports an "Add Trip page" screen view to the app tracker, and
 * onStop queues a UserSmsorCallJob of type 7 for this user. Both the toolbar home button and back
 * lead to HomeActivity. A viacom preference switches the toolbar and status bar to alternate
 * colours.
 */
package com.dorvero;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.path.android.jobqueue.JobManager;
import com.dorvero.fragment.NewTripFragment;
import com.dorvero.job.UserSmsorCallJob;
import com.dorvero.location.LocationHelper;
import com.dorvero.server.Communicator;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import java.util.List;

public class NewTripActivity extends AppCompatActivity implements LocationHelper.OnLocationObtainedListener{

    int currentPage;
    String from,to,tripid,via;
    int type,vtype,fuelshare;
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    TextView schedule,onetime,intercity;
    long time;
    /**
     * Read when the activity object is constructed, so a change to the preference only affects a
     * new instance.
     */
    boolean viacom = LocalPreferenceManager.INSTANCE.getBoolean("isviacom",false);
    @Override
	  protected void onStart() {
			super.onStart();
			Tracker t = ((DorveRoApplication) getApplication()).getTracker(
			    DorveRoApplication.TrackerName.APP_TRACKER);
			t.setScreenName("Add Trip page");
			t.send(new HitBuilders.AppViewBuilder().build());
		  }
    
    /**
     * Runs on every stop, whether the user left the app or opened another of its screens. The job
     * carries the user's PCID, an empty string and type 7.
     */
    @Override
    protected  void onStop(){
    	  Log.d("NewTripActivity", "HomeButton");
		  JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
          jobManager.addJobInBackground(new UserSmsorCallJob(Communicator.getPCID(),"",7,null));
    	  super.onStop();
    }
    
    
    /**
     * Compares the package of the top activity in the most recent task with this app's package.
     * True means another app is in front; an empty task list gives false.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
            	return true;
            }
        }
        return false;
    }
    
    
     private Toolbar toolbar;
	 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
         
            setContentView(R.layout.simple_view_pager);
            toolbar = (Toolbar)findViewById(R.id.toolbar);
            
    		setSupportActionBar(toolbar);

    		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    		getSupportActionBar().setTitle(R.string.new_trip);
if (viacom) {
	// setStatusBarColor exists only from API 21, so on older devices only the toolbar changes
	// colour.
	if (Build.VERSION.SDK_INT >= 21) {
		Window window = this.getWindow();
		window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDarkviacom));
	}
	toolbar.setBackgroundColor(this.getResources().getColor(R.color.colorPrimaryviacom));

}

            schedule = (TextView) findViewById(R.id.schedule);
            onetime = (TextView) findViewById(R.id.onetime);
            intercity = (TextView) findViewById(R.id.intercity);

          int[] indicatorColors = { 0, 1, 2 };
  		    String[] pages = { "Schedule", "One Time" ,"InterCity" };
  		    getSupportActionBar();

            // Clears the newtrip flag each time this screen is created.
            LocalPreferenceManager.INSTANCE.putBoolean("newtrip", false);
            // Create the adapter that will return a fragment for each of the three primary sections
            // of the activity.
           mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

            // Set up the ViewPager with the sections adapter.
            mViewPager = (ViewPager) findViewById(R.id.pager);
           mViewPager.setAdapter(mSectionsPagerAdapter);
           // A limit of 3 covers all three pages, so none is torn down when the user moves two
           // tabs away.
           mViewPager.setOffscreenPageLimit(3);
            Intent intent = getIntent();
            Bundle bundle  = intent.getExtras();

            // Without extras, the trip fields stay null or zero and the first page receives those
            // values. fuelshare defaults to 0 when its key is missing.
            if (bundle != null) {
                currentPage = bundle.getInt("currentTab");
                System.out.println("current page is"+currentPage);
                from = bundle.getString("from");
                to = bundle.getString("to");
                tripid = bundle.getString("sid");
                via = bundle.getString("via");
                type = bundle.getInt("type");
                vtype = bundle.getInt("vehicle");
                time = bundle.getLong("time");
                fuelshare = bundle.getInt("fuelshare",0);


                System.out.println("modifyintent soure "+from+","+to+","+tripid+","+type+","+vtype+","+time+","+via);
                }
            // ViewPager clamps an index at or past getCount to the last page, so currentTab 3
            // opens the intercity page at index 2. Any other value opens page 0.
            if(currentPage==3)
            mViewPager.setCurrentItem(3);
            else mViewPager.setCurrentItem(0);

      viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(mViewPager);
}
    
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
        	Fragment fragment;
        	Bundle args = new Bundle();
        	// Only page 0 gets the copied trip fields, read at the moment getItem runs.
        	// FragmentPagerAdapter calls getItem only when no fragment exists yet for a position,
        	// so the arguments are fixed once the fragment is built.
        	if(position == 0) {
        		System.out.println("fragment 1");
        		fragment = new NewTripFragment();
				args.putInt("trip_type", position);
                args.putString("from",from);
                args.putString("to",to);
                args.putString("tripid",tripid);
                args.putString("via",via);
                args.putInt("type",type);
                args.putInt("vtype",vtype);
                args.putInt("fuelshare",fuelshare);
                args.putLong("time",time);
				fragment.setArguments(args);
			}
			else if(position  == 1) {
				System.out.println("fragment 2");
        		fragment = new NewTripFragment();
				args.putInt("trip_type", position);
				fragment.setArguments(args);
			}	
			else {
				System.out.println("fragment 3");
        		fragment = new NewTripFragment();
				args.putInt("trip_type", position);
				fragment.setArguments(args);
			}
        	return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * These titles are what the tab strip shows. A position past 2 falls through and returns
         * null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "Work Commute";
                    break;
                case 1:
                    title = "One Time";
                    break;
                case 2:
                    title = "Intercity";
            }
            return title;
        }
    }
    
    
    /**
     * Required by OnLocationObtainedListener; the location result is not used here.
     */
    @Override
	public void onLocationObtained(String location, String lat, String lng) {

	}
    
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			// Starts HomeActivity explicitly and then finishes, rather than returning to whatever
			// sits under this screen in the back stack.
			Intent intent = new Intent(NewTripActivity.this, HomeActivity.class);
			startActivity(intent);
			finish();

			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
	}
    
    @Override
    public void onBackPressed() {
        // super finishes this activity first, and then HomeActivity is started in its place.
        super.onBackPressed();
        Intent intent = new Intent(NewTripActivity.this, HomeActivity.class);
		startActivity(intent);
       
    }
    
    SmartTabLayout viewPagerTab;
    
}
