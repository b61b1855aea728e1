/*
 * Shows the signed-in user's profile summary in a full-screen dialog without a title bar. On each
 * resume it queues background jobs for the match details, the Facebook and LinkedIn counts and the
 * profile picture. Results come back as EventBus events, handled on the main thread, that fill in
 * the views. The fragment joins the bus in onCreate and leaves it in onDestroy, so events reach it
 * only between those two calls. The views the handlers write to are looked up in
 * onActivityCreated. Close and finish just dismiss the dialog; prev dismisses it and opens the
 * corporate email setup dialog.
 */
package com.dorvero.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.event.FBCountEvent;
import com.dorvero.event.FetchedMatchDetails;
import com.dorvero.event.ImageEvent;
import com.dorvero.job.FetchMatchDetails;
import com.dorvero.job.GetFBorLICount;
import com.dorvero.job.ImageDownloadJob;
import com.dorvero.object.Profile;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Date;

public class ProfileScoreFragment extends DialogFragment{

	
	private Context mContext;
	private Profile profileObj;
	private RatingBar rb;
	private TextView profile_name, profile_phone, corpadd, 
	trustscore, licount, fbcount, memberdate, corpcout, 
	fbadd, linkadd, emptyText, no_of_rating;
	View finish, close;
	

	ImageView profile_pic;
	
	View prev;
	
	
	Tracker t;
	
	public static ProfileScoreFragment newInstance() {
		ProfileScoreFragment frag = new ProfileScoreFragment();
		return frag;
	}
	
	@Override
	public Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// requestFeature has to run before any content is added to the window, and the content is
		// set only after onCreateDialog returns, so this is the place for it.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	};
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.profile_score, container, false);
		
		
	}
	
	

	@Override
	public void onStart()
	{
	    super.onStart();
	    
	    //Making it full screen
	 
	    Window window = getDialog().getWindow();
	    WindowManager.LayoutParams windowParams = window.getAttributes();
	    // By onStart the dialog's window exists, so its attributes can be changed here; with
	    // MATCH_PARENT in both directions the dialog fills the screen, anchored at the bottom.
	    windowParams.gravity = Gravity.BOTTOM;
	    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
	    WindowManager.LayoutParams.MATCH_PARENT);
	    window.setAttributes(windowParams);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		// These views exist only after onCreateView has inflated the layout, and the event
		// handlers below write to them. Note that trustscore is bound to the view with id
		// date_time.
		profile_name = (TextView) this.getView().findViewById(R.id.personal_name);
		profile_phone = (TextView) this.getView().findViewById(R.id.mobile_number);
		corpadd = (TextView) this.getView().findViewById(R.id.corp_emailid);
		trustscore = (TextView) this.getView().findViewById(R.id.date_time);
		licount = (TextView) this.getView().findViewById(R.id.link_count);
		fbcount = (TextView) this.getView().findViewById(R.id.face_count);
		rb = (RatingBar)this.getView().findViewById(R.id.ratingBar1);
		memberdate = (TextView)this.getView().findViewById(R.id.member);
		no_of_rating = (TextView)this.getView().findViewById(R.id.no_of_rating);
		prev =  this.getView().findViewById(R.id.prev);
		finish = this.getView().findViewById(R.id.finish);
		profile_pic = (ImageView) this.getView().findViewById(R.id.customer_image);
		
		close = this.getView().findViewById(R.id.close);
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				getDialog().dismiss();
				
			}
		});
		
		prev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				getDialog().dismiss();
				// Dismisses this dialog first, then shows the setup dialog under the tag
				// "corpdialog", which works as a step back.
				CorpEmailSetupFragment newFragment = CorpEmailSetupFragment.newInstance();
				newFragment.show(getFragmentManager(), "corpdialog");
				
			}
		});
		
		finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				getDialog().dismiss();
				
			}
		});
		
		if(LocalPreferenceManager.INSTANCE.getBoolean("isGE", false)){
			
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// No frame is drawn around the content, and the fragment's current theme is kept.
		setStyle(STYLE_NO_FRAME, getTheme());
		// Must be balanced by the unregister in onDestroy. The onEventMainThread methods are
		// delivered on the UI thread, so they can touch views directly.
		EventBus.getDefault().register(this);
		
		 // Get tracker.
        t = ((DorveRoApplication) getActivity().getApplication()).getTracker(
    		    DorveRoApplication.TrackerName.APP_TRACKER);
        
        t.setScreenName("ProfileScore fragment");
        
	}
	
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		
		super.onResume();

		Log.d("On resume ", "called!!!");
		
	 // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
	    
	    
		// The jobs are queued again on each resume, so coming back to the dialog reloads the
		// profile, the counts and the picture.
		addFetchProfileInfoJob();
	}
	
	public void addFetchFbLICountJob() {
		
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		
		// The first argument selects the account: 0 is read back as Facebook and 1 as LinkedIn by
		// the FBCountEvent handler. Both use mode "count", which that handler checks.
		GetFBorLICount job1 = new GetFBorLICount(0, "count", Communicator.getPCID());
		jobManager.addJobInBackground(job1);
		
		GetFBorLICount job2 = new GetFBorLICount(1, "count", Communicator.getPCID());
		jobManager.addJobInBackground(job2);
		
			
		
	}
	
	private void addFetchProfileInfoJob(){
		
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		FetchMatchDetails job = new FetchMatchDetails(Communicator.getPCID());
		jobManager.addJobInBackground(job);
		
		addFetchFbLICountJob();
		downloadImages();
		
	}
	
	private void downloadImages(){
		
		 JobManager jobManager1 = DorveRoApplication.getInstance().getJobManager();
		 // The local path combines external storage, the package name and the PCID. The download
		 // is queued only when the PCID is not null.
		 final File imagefile = new File(Environment.getExternalStorageDirectory().toString() + 
		 		"/Android/data/" + getActivity().getPackageName() +"/UserImage" +Communicator.getPCID() + ".jpg");
		 
		 if(Communicator.getPCID() != null)
		 { 	String params = URLConstants.formUserImageDownloadParams("profile", Communicator.getPCID());
		 		
		 	// The 400x400 size and the "profile" category are what the ImageEvent handler matches
		 	// on and decodes at.
		 	jobManager1.addJobInBackground(new ImageDownloadJob(imagefile.getAbsolutePath(), "http://www.carpool-app.example/v2/application/DownloadImage?" + params, "profile", 0, 400, 400));  
		 	
		 	
		 }
	
	}
	
	
	public void onEventMainThread(FBCountEvent event){
		Log.d("", "FBCountEvent in profilematch");
		// Events with any mode other than "count" are ignored.
		if (event.mode.equalsIgnoreCase("count")){
		
		if (event.urltype == 0) {
			
			// "0" or a blank value shows the not-provided text. For example "152" becomes "152
			// Facebook Friends", while "" or "0" gives the fallback message.
			if (event.getFBCount().equalsIgnoreCase("0") || event.getFBCount().trim().equalsIgnoreCase("")) {
				
				fbcount.setText("Facebook account not  provided");
				
				
			} else {
				
				fbcount.setText(event.getFBCount() +" Facebook Friends");
								
			}
			
			
		} else if (event.urltype == 1) {
			
			if (event.getLICount().equalsIgnoreCase("0") || event.getLICount().trim().equalsIgnoreCase("")) {
				
				licount.setText("LinkedIn account not provided");
				
			} else {
				
				licount.setText(event.getLICount() +" LinkedIn Connections");
				
			}
			
		}
		
		}
		
	}
	public void onEventMainThread(FetchedMatchDetails event){
		Log.d("", "Reached profile event thread in profilematch");
		profileObj = event.getProfileObject();
		// Namdisplay
		if(profileObj.getName() != null && !profileObj.getName().equalsIgnoreCase("null")) {
			
			if (profileObj.getGender() != null && !profileObj.getGender().equalsIgnoreCase("null")) {
				
				if (profileObj.getGender().equalsIgnoreCase("male")) {
					
					profile_name.setText(profileObj.getName() + " ("+"Male"+")");
					
					Log.d("name", profileObj.getName());
				} else if (profileObj.getGender().equalsIgnoreCase("female")) {
					
					profile_name.setText(profileObj.getName() + " ("+"Female"+")");
					
					Log.d("name", profileObj.getName());
				
				} 
			
	}
		}
		if(profileObj.getMobile() != null && !profileObj.getMobile().equalsIgnoreCase("null")) {
			
			profile_phone.setText(profileObj.getMobile());
			// With a country code the phone text is replaced by code and number, so "+1" and
			// "5550100" show as "+1 5550100".
			if(profileObj.getCountrycode() != null && !profileObj.getCountrycode().equalsIgnoreCase("null")) {

				profile_phone.setText(profileObj.getCountrycode() + " " + profileObj.getMobile());

				
			}
		}
		
		if(profileObj.getCorpemail() != null && !profileObj.getCorpemail().equalsIgnoreCase("null")) {
		corpadd.setText(profileObj.getCorpemail());
		Log.d("", profileObj.getCorpemail());
		}
		else {corpadd.setText("Corporate email not  provided");}
		// Sets both the text and the star bar. If the score is missing, both keep their layout
		// defaults.
		if(profileObj.getTrustscore() != null && !profileObj.getTrustscore().equalsIgnoreCase("null")) {
		trustscore.setText(profileObj.getTrustscore());
		
		rb.setRating(getRatings(profileObj.getTrustscore()));
		}
		// Member-since is in epoch milliseconds, and 0 means it is absent. It is formatted as a
		// short month, day and year.
		if (profileObj.getMemberSince() != 0L) {
			
			memberdate.setText(Html.fromHtml("Member Since: "+DateFormat.format("MMM dd yyyy", new Date(profileObj.getMemberSince())).toString())) ;
			
		}

		// Built on every event, without the null checks used above, so missing values show up as
		// text.
		no_of_rating.setText("Peer Rating: "+profileObj.getTotalStars() + " /5.0" + "("+ profileObj.getAvgStars()+" Received" +")");
	}
	
	
	/**
	 * Maps a numeric trust score to stars: below 20 gives 0, 20 to under 50 gives 1, under 100
	 * gives 2, under 250 gives 3, under 1000 gives 4, and 1000 or more gives 5. For example "180"
	 * gives 3. Negative values and NaN fail every test and give 0. A non-numeric string makes
	 * Double.parseDouble throw NumberFormatException.
	 */
	private int getRatings (String trust_score) {
		
		double res = Double.parseDouble(trust_score);
		if (res >= 20 && res < 50) {
			
			return 1;
			
		} else if ( res >= 50 && res < 100) {
			
			return 2;
			
		} else if ( res >= 100 && res < 250 ) {
			
			return 3;
			
		} else if ( res >= 250 && res < 1000 ) {
			
			return 4;
			
		} else if ( res >= 1000 ) {
			
			return 5;
			
		}
		
		return 0;
	
		
	}

	
	public void onEventMainThread (ImageEvent event) {
		// A null or failed event is only logged; the current picture stays.
		if(event == null || !event.isSuccess()) {
			Log.d("Profile", "Failed download:Images");
			return;
		}
		
		// Only profile downloads are shown, and only while the image view is bound.
		if (event.getCatogery().equals("profile") && event.getType().equals("download") && profile_pic != null) {
			
			// The 400x400 sampled decode is used as a check; if it succeeds, the view is given a
			// full decode of the same file.
			Bitmap bitmap = AndroidUtils.decodeSampledBitmapFromResource(event.getFileName(), 400, 400);
			if(bitmap != null) {
				profile_pic.setImageBitmap(BitmapFactory.decodeFile(event.getFileName()));
			}
		}
	}
	
	
	
}
