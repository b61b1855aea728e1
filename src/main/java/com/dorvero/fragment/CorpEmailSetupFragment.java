/*
 * A bottom-anchored dialog where the user submits a corporate email address and sees its status,
 * trust score, star rating and trust percentage. setUpUI rebuilds the view from stored preferences
 * (trust_percent, trust_score, is_corp, key_corp_email) and runs on every resume and after each
 * profile event. Tapping OK queues an AddFbOrLiToken job, and a successful AddTokenEvent stores
 * the typed address and queues profile and trusted-user fetches. The FetchedProfileEvents and
 * TrustedCountEvent handlers write preferences and refresh the views. The fragment listens on the
 * default EventBus from onCreate until onDestroy, and prev/next swap this dialog for neighbouring
 * setup dialogs.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.event.AddTokenEvent;
import com.dorvero.event.FetchedProfileEvents;
import com.dorvero.event.TrustedCountEvent;
import com.dorvero.job.AddFbOrLiToken;
import com.dorvero.job.FetchProfileInfo;
import com.dorvero.job.GetTrustedUsers;
import com.dorvero.object.Profile;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

public class CorpEmailSetupFragment extends DialogFragment {
	View edit;
	EditText email;
	
	 Context mContext;
	 private TextView corporate_email;
	 Profile profileObj;
	 TextView invite;
	 View prev,next,close;
	 /**
	  * corp_not_cnfgd_lay is the entry form and corp_cnfgd_lay the configured display, and setUpUI
	  * always shows exactly one of them; nomailpoints/mailpoints are switched only when an address
	  * is stored.
	  */
	 View nomailpoints,mailpoints,corp_not_cnfgd_lay,corp_cnfgd_lay;
	 private TextView trust_points;
	 private RatingBar trustrating;
	private TextView perc;
	
	/**
	 * Holds the text from the last OK tap; the AddTokenEvent handler later stores this value, not
	 * the field's current text.
	 */
	String emails="";
	/**
	 * Assigned in onCreate and used in onResume, so onCreate must run first.
	 */
	Tracker t;
	/** Creates a new instance of this dialog */
    public static CorpEmailSetupFragment newInstance() {
    	CorpEmailSetupFragment frag = new CorpEmailSetupFragment();
        return frag;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature is requested here, on the freshly created dialog window, before the
        // fragment's view becomes its content, since window features cannot be requested after
        // content is set.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.corpemailsetup, container, false);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart so the dialog window exists; it is stretched to fill the screen
        // in both directions and given bottom gravity.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setAttributes(windowParams);
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// mContext is the host activity; showOnboardingView casts it back to Activity to find the
		// overlay stub in the activity's layout, not in this dialog.
		mContext = getActivity();
    	super.onActivityCreated(savedInstanceState);
    	
    	
    	// Views are looked up here because getView() only returns the layout after onCreateView
    	// has run.
    	email=(EditText)getView().findViewById(R.id.email_invite_et);
    	corp_not_cnfgd_lay=getView().findViewById(R.id.corp_not_cnfgd_lay);
    	corp_cnfgd_lay=getView().findViewById(R.id.corp_cnfgd_lay);
    	edit=getView().findViewById(R.id.modify);
    	nomailpoints=getView().findViewById(R.id.nomailpointsoc);
    	mailpoints=getView().findViewById(R.id.mailpointsoc);
    	corporate_email=(TextView)getView().findViewById(R.id.corporate_email);
    	prev=getView().findViewById(R.id.prev);
    	next=getView().findViewById(R.id.next);
    	
    	trust_points = (TextView)getView().findViewById(R.id.trust_score_nav);
		trustrating=(RatingBar)getView().findViewById(R.id.trust_rating);
		perc=(TextView)getView().findViewById(R.id.persc);
		// corpemaild is only logged; the displayed address is read again in setUpUI.
		String corpemaild=LocalPreferenceManager.INSTANCE.getString("key_corp_email", "");
		 Log.d("Corp dialog","Corpemail "+corpemaild);
		
		invite=(TextView)getView().findViewById(R.id.invite_btn);
    	invite.setText("OK");
    	close=getView().findViewById(R.id.close);
    	close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getDialog().dismiss();
				
			}
		});
    	// Edit only swaps to the entry form; the stored address is kept, so the next setUpUI call,
    	// on resume or on a profile event, shows the configured layout again.
    	edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 corp_cnfgd_lay.setVisibility(View.GONE);
				 corp_not_cnfgd_lay.setVisibility(View.VISIBLE);
				
			}
		});
    	// The dialog is dismissed before the Facebook setup dialog is shown through the same
    	// fragment manager.
    	prev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getDialog().dismiss();
				  FBSetupFragment newFragment = FBSetupFragment.newInstance();
			        newFragment.show(getFragmentManager(), "fbdialog");
	    		
			}
		});
    	
    	
    	next.setOnClickListener(new View.OnClickListener() {
    		
			@Override
			public void onClick(View arg0) {
				getDialog().dismiss();
				  ProfileScoreFragment newFragment = ProfileScoreFragment.newInstance();
			        newFragment.show(getFragmentManager(), "prodialog");
	    		
			}
		});
    	
    	
    	invite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only an empty string is rejected; any other text, including spaces alone, is
				// queued as the corporate address.
				emails=email.getText().toString();
				if(emails!=null &&!emails.equalsIgnoreCase("")){
					JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
					// type 2: corporate email
					jobManager.addJobInBackground(new AddFbOrLiToken(2, "", "",emails));
					
				}
				else
				{
				 Toast.makeText(getActivity(), "Please enter valid email id", Toast.LENGTH_SHORT).show();	
				}
			}
		});
    	
		}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, getTheme());
		EventBus.getDefault().register(this);
		// getActivity() is available here because onCreate runs after the fragment is attached.
		t = ((DorveRoApplication) getActivity().getApplication()).getTracker(
			    DorveRoApplication.TrackerName.APP_TRACKER);
			  t.setScreenName("CorpEmailSetup fragment");
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d("On resume ","called!!!");
		// One screen-view hit is sent per resume, using the screen name set in onCreate.
		t.send(new HitBuilders.AppViewBuilder().build());
		
		
		
		setUpUI();
	}
	
	/**
	 * Defaults of 450 trusted out of 500 users apply when either field is null or blank. Integer
	 * division truncates: 123 of 400 gives 12300/400 = 30, not 30.75. A non-numeric field makes
	 * parseInt throw, and a total of 0 makes the division throw. The result is saved as
	 * trust_percent so setUpUI can show it later.
	 */
	public void onEventMainThread(TrustedCountEvent instance) {
		int trustcount =450;
		int total = 500;
		if(instance.getMoretsusers()!=null && !instance.getMoretsusers().trim().equalsIgnoreCase(""))
		trustcount = Integer.parseInt(instance.getMoretsusers());
		
		if(instance.getTotalusers()!=null && !instance.getTotalusers().trim().equalsIgnoreCase(""))
			total = Integer.parseInt(instance.getTotalusers());
		int percentage = trustcount*100/total;
		perc.setText(percentage+"%");
		LocalPreferenceManager.INSTANCE.putString("trust_percent",""+percentage);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	/**
	 * Called only after a corporate address is added, so the profile and the trust percentage are
	 * refreshed through their event handlers.
	 */
	private void addFetchProfileInfoJob() 
	{
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		  jobManager.addJobInBackground(new FetchProfileInfo(Communicator.getPCID(),"1"));
		  jobManager.addJobInBackground(new GetTrustedUsers());
	}
	public void setUpUI()
	{
		
		
		
		// trust_percent is shown only once a TrustedCountEvent has stored it; otherwise the view
		// keeps its layout text.
		if (!LocalPreferenceManager.INSTANCE.getString("trust_percent", "").trim().equalsIgnoreCase(""))
		{
			perc.setText( LocalPreferenceManager.INSTANCE.getString("trust_percent", "")+"%");
		}
		
		// With the default "0" this branch runs unless an empty string was stored, and setRatings
		// parses the stored score, so a non-numeric value throws there.
		if (!LocalPreferenceManager.INSTANCE.getString("trust_score", "0").equalsIgnoreCase("")) {
			trust_points.setText(LocalPreferenceManager.INSTANCE.getString("trust_score", "0"));
			setRatings(LocalPreferenceManager.INSTANCE.getString("trust_score", "0"));
			}
		
		// There are three states. If is_corp is set and an address is stored, the address is shown
		// as verified. If an address is stored but is_corp is false, verification is pending and
		// the no-points hint is shown. Otherwise the entry form is shown. A stored literal "null"
		// counts as no address.
		if(LocalPreferenceManager.INSTANCE.getBoolean("is_corp", false) && !LocalPreferenceManager.INSTANCE.getString("key_corp_email", "").trim().equalsIgnoreCase("") && !LocalPreferenceManager.INSTANCE.getString("key_corp_email", "").trim().equalsIgnoreCase("null")){
			corp_cnfgd_lay.setVisibility(View.VISIBLE);
			 corp_not_cnfgd_lay.setVisibility(View.GONE);
			 corporate_email.setText(LocalPreferenceManager.INSTANCE.getString("key_corp_email", ""));
			 nomailpoints.setVisibility(View.GONE);
			 mailpoints.setVisibility(View.VISIBLE);
		}
		else
			if(!LocalPreferenceManager.INSTANCE.getBoolean("is_corp", false) && !LocalPreferenceManager.INSTANCE.getString("key_corp_email", "").trim().equalsIgnoreCase("") && !LocalPreferenceManager.INSTANCE.getString("key_corp_email", "").trim().equalsIgnoreCase("null")){
				corp_cnfgd_lay.setVisibility(View.VISIBLE);
				 corp_not_cnfgd_lay.setVisibility(View.GONE);
				 corporate_email.setText(LocalPreferenceManager.INSTANCE.getString("key_corp_email", "")+" - Verification email has been sent. Please confirm");
				 
				 nomailpoints.setVisibility(View.VISIBLE);
				 mailpoints.setVisibility(View.GONE);
			}
		
				else
				{
					 corp_cnfgd_lay.setVisibility(View.GONE);
					 corp_not_cnfgd_lay.setVisibility(View.VISIBLE);
					
				}
		
	}
	/**
	 * Copies profile fields into preferences, then redraws from them. Corporate status "2" sets
	 * is_corp true and "1" sets it false, each storing the address; any other status leaves both
	 * keys as they were. is_li, is_fb and is_photo are only ever set true here, never cleared.
	 */
	public void onEventMainThread(FetchedProfileEvents instance) {
		Log.d("", "Reached profile event thread ");
		profileObj = instance.getProfile();

		if (profileObj.getTrustscore() != null && !profileObj.getTrustscore().equalsIgnoreCase("null"))
			LocalPreferenceManager.INSTANCE.putString("trust_score", profileObj.getTrustscore());
		// The LinkedIn name must also be non-empty, while the Facebook name below only excludes
		// null and "null".
		if(profileObj.getLiname()!=null&&!profileObj.getLiname().equalsIgnoreCase("null")&&!profileObj.getLiname().equalsIgnoreCase(""))
		
		
		{
			LocalPreferenceManager.INSTANCE.putBoolean("is_li", true);
			LocalPreferenceManager.INSTANCE.putString("li_name",profileObj.getLiname());
		}
		if(profileObj.getFbname()!=null&&!profileObj.getFbname().equalsIgnoreCase("null"))
		
		
		{
			LocalPreferenceManager.INSTANCE.putBoolean("is_fb", true);
			LocalPreferenceManager.INSTANCE.putString("fb_name",profileObj.getFbname());
		}
		
		
		// status "2": corporate email verified
		if(profileObj.getCorpemail()!=null&&!profileObj.getCorpemail().equalsIgnoreCase("null") && profileObj.getCorpmailstatus()!=null &&profileObj.getCorpmailstatus().equals("2"))
		
		{
			LocalPreferenceManager.INSTANCE.putBoolean("is_corp", true);
			
			String corpemaild=profileObj.getCorpemail();
			LocalPreferenceManager.INSTANCE.putString("key_corp_email",corpemaild);
		}
		
		// status "1": verification pending
		if(profileObj.getCorpemail()!=null&&!profileObj.getCorpemail().equalsIgnoreCase("null") && profileObj.getCorpmailstatus()!=null &&profileObj.getCorpmailstatus().equals("1"))
		
		{
			
			String corpemaild=profileObj.getCorpemail();
			LocalPreferenceManager.INSTANCE.putString("key_corp_email",corpemaild);
			LocalPreferenceManager.INSTANCE.putBoolean("is_corp", false);
		}
	
		
		
		// A picture counts as present only if its value contains ".jpg".
		if(profileObj.getPicture()!=null&&profileObj.getPicture().contains(".jpg"))
		
		
		{
			LocalPreferenceManager.INSTANCE.putBoolean("is_photo", true);
		}
		
		
		setUpUI();
	}
	/**
	 * Only URL type 2 is handled; other types and other responses are ignored. On success the
	 * typed address is stored but is_corp is not changed, so the view updates only when the queued
	 * profile fetch produces a FetchedProfileEvents.
	 */
	public void onEventMainThread(AddTokenEvent instance) {

		
		if (instance.getUrlType() == 2&& instance.getResponse().equalsIgnoreCase("success")) {
			
			Toast.makeText(getActivity(), "Corporate emailid has been added successfully.", Toast.LENGTH_SHORT).show();
		LocalPreferenceManager.INSTANCE.putString("key_corp_email", emails);
		addFetchProfileInfoJob(); 
				
			
		
		}
		else
			if(instance.getUrlType() == 2&& instance.getResponse().equalsIgnoreCase("error"))
			{
				Toast.makeText(getActivity(), instance.getMessage(), Toast.LENGTH_SHORT).show();
				
			}
		
	}
	
	/**
	 * Looks up the stub in the activity's layout and does nothing if it is absent. An inflated
	 * ViewStub is replaced in its parent, so inflation only happens while the stub is still there.
	 * Tapping the overlay hides it.
	 */
	public void showOnboardingView() {
        ViewStub stub = (ViewStub) ((Activity)mContext).findViewById(R.id.overlay_stub);
       
        if (stub != null ) {
            final View inflatedView = stub.inflate();
            
            TextView help_text = (TextView) inflatedView.findViewById(R.id.overlay_text);
            inflatedView.setVisibility(View.VISIBLE);
            help_text.setText("A complete Social Profile earns you more Trust Points.\n When others find you, they will be able to see your" +
            		" Trust Points, but not your actual Facebook or LinkedIn account or your email address. ");
            inflatedView.setOnClickListener(new View.OnClickListener() {
       		 
     			@Override
     			public void onClick(View v) {
     				
     				inflatedView.setVisibility(View.GONE);
     			}
     		});
            AndroidUtils.setOverlay("ProfileOverlay");
        }
        
       
	}
	/**
	 * The score maps to stars as follows: below 20 gives 0, 20–49 gives 1, 50–99 gives 2, 100–249
	 * gives 3, 250–999 gives 4, and 1000 or more gives 5. For example, "120" gives 3 stars. The
	 * rating is reset to 0 first, so scores under 20, including negative ones, show no stars.
	 */
	private void setRatings( String trust_score) {
		double rating=Double.parseDouble(trust_score);
		
		trustrating.setRating((float)0.0);

		if(rating>=20 && rating <50)
		{
			trustrating.setRating((float)1.0);
		}
		else if(rating>=50&&rating<100)
			{

				trustrating.setRating((float)2.0);
			}

		else if(rating>=100&&rating<250)
				{

					trustrating.setRating((float)3.0);
				}

		else if(rating>=250&&rating<1000)
				{

					trustrating.setRating((float)4.0);
				}

		else if(rating>=1000)
					{

						trustrating.setRating((float)5.0);
					}
		
	}
	
	


}
