/*
 * Shows and edits a rider's circle: ride with anyone, or only with corporate, Facebook or LinkedIn
 * contacts, and which genders are allowed. onActivityCreated queues a MyCircleJob of type 1. The
 * CircleEvent that comes back through EventBus fills the counts, checkboxes and account labels,
 * updates the static Login fields and writes the tokens to shared preferences. Saving turns the
 * widgets into a comma-separated code list plus male and female flags, then queues a MyCircleJob
 * of type 0 and shows a progress dialog that a CircleEvent without type-1 JSON dismisses. Facebook
 * login, the LinkedIn activity and the CorporateEmail dialog each queue an AddFbOrLiToken job to
 * link that account.
 */
package com.dorvero.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.path.android.jobqueue.JobManager;
import com.dorvero.LinkedinActivity;
import com.dorvero.Login;
import com.dorvero.R;
import com.dorvero.event.AddTokenEvent;
import com.dorvero.event.CircleEvent;
import com.dorvero.job.AddFbOrLiToken;
import com.dorvero.job.MyCircleJob;
import com.dorvero.object.Profile;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONObject;

public class MyCircleFragments extends Fragment {
	private TextView invite_tab;
	private TextView rating_tab;
	
	private TextView emptyText;
	private CheckBox malecheck;
	private CheckBox femalecheck;
	private RadioButton anyone_rad;
	private RadioButton cust_rad;
	/**
	 * Preference flags that hold 0 or 1. The CircleEvent handler sets them from the server's
	 * preference codes, and updateCirclePrefs sets them from the checkboxes.
	 */
	public int corppref = 0;
	public int anyone = 0;
	public int fbpref = 0;
	public int li1stpref = 0;
	public int li2ndpref = 0;
	public int respref = 0;
	public int favpref = 0;
	/**
	 * Both start at 1, so both genders are allowed until the checkboxes or the server's rideWith
	 * value say otherwise.
	 */
	public int male = 1;
	public int female = 1;
	public String corpemail = null;
	public String lidisplayname = null;
	public String fbdisplayname = null;
	public String resgroupname = null;
	public String favgroupname = null;
	private TextView fbcounts;
	private TextView licounts;
	private TextView corpcouts;
	private CheckBox corp_check;
	private CheckBox fb_check;
	private CheckBox li_check;
	private TextView fbadd;
	private TextView corpadd;
	private TextView linkadd;
	Button save_circle_prefs;
	private ProgressBar progress_bar;
	private RelativeLayout rl;
	private Context mContext;
	/**
	 * Static, so every instance shares this value. It is written by the static nested
	 * CorporateEmail dialog, which has no outer instance to write to.
	 */
	public static String corpemaild = "";
	public Typeface roboto_light;
	public Typeface roboto_thin;
	public Typeface roboto_regular;
	
	ImageView imv;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.mycircle_layout, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Set first so that loadTypeFace, called near the end of this method, has a context to
		// load fonts from.
		mContext = getActivity();
		super.onActivityCreated(savedInstanceState);
		this.emptyText = ((TextView)getView().findViewById(android.R.id.empty));
		this.fbadd = ((TextView)getView().findViewById(R.id.profilefbadd));
		this.linkadd = ((TextView)getView().findViewById(R.id.linkadd));
		this.corpadd = ((TextView) getActivity().findViewById(R.id.corpadd));
		this.malecheck = ((CheckBox) getActivity().findViewById(R.id.male_check));
		this.femalecheck = ((CheckBox) getActivity().findViewById(R.id.female_check));
		this.anyone_rad = ((RadioButton) getActivity().findViewById(R.id.anyone_rad));
		this.cust_rad = ((RadioButton) getActivity().findViewById(R.id.cust_rad));
		this.corp_check = ((CheckBox) getActivity().findViewById(R.id.corpcheck));
		this.fb_check = ((CheckBox) getActivity().findViewById(R.id.fbcheck));
		this.li_check = ((CheckBox) getActivity().findViewById(R.id.licheck));
		this.corpcouts = ((TextView) getActivity().findViewById(R.id.corpcount));
		this.licounts = ((TextView) getActivity().findViewById(R.id.licount));
		this.fbcounts = ((TextView) getActivity().findViewById(R.id.fbcount));
		save_circle_prefs = ((Button)  getActivity().findViewById(R.id.save_button));
		this.getView().findViewById(R.id.mycircletab).setActivated(true);
		this.invite_tab = (TextView)this.getView().findViewById(R.id.invitetab);
		this.rating_tab = (TextView)this.getView().findViewById(R.id.ratingstab);
		this.progress_bar = (ProgressBar) this.getView().findViewById(R.id.progress_bar);
		this.rl = (RelativeLayout)this.getView().findViewById(R.id.customerZoom);
		// Checked by default to match the male = 1 and female = 1 field defaults.
		malecheck.setChecked(true);
		femalecheck.setChecked(true);
		imv = (ImageView)this.getView().findViewById(R.id.customer_image);
		// The dialog has to exist before fetchCircleDetails queues work, because the CircleEvent
		// handler calls progress.isShowing() on every event.
		progress = new ProgressDialog(this.getActivity());
		fetchCircleDetails();
		
		// Both tab listeners replace the container's fragment without adding a back stack entry.
		invite_tab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.container, new InviteMain())
				.commit();
			}
		});
		
		rating_tab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.container, new RatingMain())
				.commit();
			}
		});
		
		fbadd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// fbname is filled only by the /me callback in performFacebookLogin. A name the
				// server loaded into Login.fbprofilename does not count here, so tapping still
				// starts a Facebook login.
				if(fbname!= null && !fbname.equalsIgnoreCase("")){
					Toast.makeText(getActivity(), fbname, Toast.LENGTH_SHORT).show();
				}
				else{
					performFacebookLogin();
				}
			}
		});
		
		linkadd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// liname is filled by reinitLiDetails after a successful LinkedIn result. Until
				// then, tapping opens LinkedinActivity with request code 8, which onActivityResult
				// handles.
				if(liname!= null && !liname.equalsIgnoreCase("")){
					Toast.makeText(getActivity(), liname, Toast.LENGTH_SHORT).show();
				}
				else{
					Intent linkedinintent = new Intent(getActivity(), LinkedinActivity.class);
					startActivityForResult(linkedinintent,8);
				}
			}
		});
		
		// The anyone choice and the three source checkboxes are kept exclusive by hand. Choosing
		// anyone clears the custom radio and every checkbox, while clicking any checkbox, ticking
		// or unticking, selects custom.
		anyone_rad.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cust_rad.setChecked(false);
				corp_check.setChecked(false);
				li_check.setChecked(false);
				fb_check.setChecked(false);
			}
		});
		
		corp_check.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cust_rad.setChecked(true);
				anyone_rad.setChecked(false);
			}
		});
		
		li_check.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cust_rad.setChecked(true);
				anyone_rad.setChecked(false);
			}
		});
		
		fb_check.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cust_rad.setChecked(true);
				anyone_rad.setChecked(false);
			}
		});
		
		cust_rad.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				anyone_rad.setChecked(false);
			}
		});
		
		// The dialog's result comes back through the key_corp_email preference and an
		// AddTokenEvent of type 2.
		corpadd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("Corpadd", "OnClick");
				CorporateEmail ce = new CorporateEmail();
				FragmentManager fm = getActivity().getSupportFragmentManager();
				ce.show(fm, "ce");
			}
		});
		
		save_circle_prefs.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateCirclePrefs();
			}
		});
		// loadTypeFace must run before the setTypeface calls below, or they would receive null
		// typefaces.
		setHasOptionsMenu(true);
		loadTypeFace();
		((TextView)getView().findViewById(R.id.topinfo)).setTypeface(roboto_regular);
		((TextView)getView().findViewById(R.id.ridewith)).setTypeface(roboto_regular);
		((TextView)getView().findViewById(R.id.ride_group_header)).setTypeface(roboto_regular);
		anyone_rad.setTypeface(roboto_regular);
		cust_rad.setTypeface(roboto_regular);
		anyone_rad.setTypeface(roboto_regular);
		malecheck.setTypeface(roboto_regular);
		femalecheck.setTypeface(roboto_regular);
		corp_check.setTypeface(roboto_regular);
		corpadd.setTypeface(roboto_regular);
		fb_check.setTypeface(roboto_regular);
		fbadd.setTypeface(roboto_regular);
		li_check.setTypeface(roboto_regular);
		linkadd.setTypeface(roboto_regular);
	}
	
	/**
	 * Builds the preference code list in a fixed order: corporate 3, Facebook 2, LinkedIn 1. When
	 * anyone is chosen the list is just 0. Example: anyone unchecked with corporate and LinkedIn
	 * ticked gives "3,1". With anyone unchecked and no box ticked, the list stays empty.
	 */
	void updateCirclePrefs(){
		boolean addcomma = false;
		StringBuffer prefs = new StringBuffer();
		if(anyone_rad.isChecked()){
			prefs.append("0");
		}
		else if(!anyone_rad.isChecked()){
			if(fb_check.isChecked()){
				fbpref =1;
			}
			else{
				fbpref = 0;
			}
			if(li_check.isChecked()){
				li1stpref =1;
			}
			else{
				li1stpref = 0;
			}
			if(corp_check.isChecked()){
				corppref =1;
			}
			else{
				corppref = 0;
			}
			// addcomma puts a comma only between codes. LinkedIn is appended last, so it never
			// needs to set addcomma.
			if(corppref == 1){
				if(addcomma){
					prefs.append(",");
				}
				prefs.append("3");
				addcomma = true;
			}
			if(fbpref == 1){
				if(addcomma){
					prefs.append(",");			
				}
				prefs.append("2");
				addcomma = true;
			}
			if(li1stpref == 1){
				if(addcomma){
					prefs.append(",");			
				}
				prefs.append("1");
			}
		}
		String encodedprefs = "";
		try {
			// URL encoding turns the comma into %2C, so "3,1" is sent as "3%2C1". If encoding
			// fails, encodedprefs stays empty.
			encodedprefs = URLEncoder.encode(prefs.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			
			e1.printStackTrace();
		}
		if(malecheck.isChecked() == true){
			male = 1;
		}
		else{
			male = 0;
		}
		if(femalecheck.isChecked() == true){
			female = 1;
		}
		else{
			female = 0;
		}
		
		// Queued as type 0. The dialog shown next is dismissed by the CircleEvent handler, because
		// an event of any type other than 1 leaves json null.
		String params = URLConstants.formUpdateCircles(encodedprefs, male, female);
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		jobManager.addJobInBackground(new MyCircleJob(params, 0));
		progress.setMessage("Saving details..");
		progress.show();
	}
	
	ProgressDialog progress;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the whole fragment lifetime and unregistered in onDestroy. EventBus
		// delivers to the onEventMainThread methods on the main thread, so they can touch views
		// directly.
		EventBus.getDefault().register(this);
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
	}
	
	Profile profileObj;
	
	/**
	 * Copies Login.liusername into liname and the LinkedIn label, but only when Login.liuserid is
	 * non-null. Once liname is non-empty, tapping the label shows a toast instead of opening
	 * LinkedIn.
	 */
	public void reinitLiDetails() {
		if(Login.liuserid == null){
			Log.d("Reinit", "Li reinit");
		} else{
			liname = Login.liusername;
			linkadd.setText(liname);
		}
	}

	
	/**
	 * Type 2 follows the corporate email dialog. The address is read back from the key_corp_email
	 * preference the dialog wrote, and the local corpemail here shadows the field of the same
	 * name.
	 */
	public void onEventMainThread(final AddTokenEvent event){
		switch (event.getUrlType()) {
		case 2:
			TextView corpaddd = (TextView) getActivity().findViewById(R.id.corpadd);
			String corpemail = LocalPreferenceManager.INSTANCE.getString("key_corp_email", "");
			Log.d("On corp add", corpemail);
			if(corpemail != null && !corpemail.equalsIgnoreCase("")){
				corpaddd.setText(corpemail);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * The progress bar is hidden and the content shown for every CircleEvent, including the result
	 * of a save.
	 */
	public void onEventMainThread(final CircleEvent event){
		progress_bar.setVisibility(View.GONE);
		rl.setVisibility(View.VISIBLE);
		JSONObject json = null;
		switch (event.getUrlType()) {
		// Only a type-1 event supplies JSON. Every other type falls through with json still null.
		case 1://This is for get counts and the preferences field	
			json = event.getJsonResponse();
			break;
		default:
			break;
		}
		// With no JSON, the only effect is dismissing a save dialog that may be showing.
		if(json == null){
			if(progress.isShowing()){
				progress.dismiss();
			}
		}
		else{
			try{
				String fb_userid="" ;
				String preference="" ;
				String fb_username="" ;
				String officeMail="" ;
				String fb_accesstoken="" ;
				String li_accesstoken="" ;
				String li_username="";
				String rideWith = "", fbcount ="", lifirstcount ="", lisecondcount="", corpcount = "";
				// Each key is read in its own try block. A missing key throws only there, leaves
				// that value as "", and the keys after it are still read.
				try{
					fb_userid = json.getString("fb_userid");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try{
					preference =  json.getString("preference");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try{
					fb_username = json.getString("fb_username");
				} catch (Exception e) {
					e.printStackTrace();
				}try{
					fb_accesstoken = json.getString("fb_accesstoken");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try{
					officeMail = json.getString("officeMail");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try{
					li_accesstoken = json.getString("li_accesstoken");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try{
					li_username = json.getString("li_username");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try{
					rideWith = json.getString("rideWith");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The counts use has() instead, so an absent count simply stays "".
				if(json.has("FCount")){
					lifirstcount = json.getString("FCount");	
				}
				if(json.has("SCount")){
					lisecondcount = json.getString("SCount");
				}
				if(json.has("friendscount")){
					Log.d("phone getting", json.getString("friendscount"));
					fbcount = json.getString("friendscount");
				}
				if(json.has("corporateMailCount")){
					corpcount = json.getString("corporateMailCount");
				}
				// The DorveRo preferences are edited here and committed once, after all six values
				// are put.
				SharedPreferences prefs = getActivity().getSharedPreferences("DorveRo", Context.MODE_PRIVATE);
				Editor editor = prefs.edit();
				//This section is to set the values if there are any prior values set
				if(rideWith != null && !rideWith.equalsIgnoreCase("")){
					String ridew[] = rideWith.split(":");
					int malec = Integer.parseInt(ridew[0]);
					int femalec = Integer.parseInt(ridew[1]);
					if(femalec == 0){
						female = 0;
						femalecheck.setChecked(false);
					}
					if(femalec == 1){
						female = 1;
						femalecheck.setChecked(true);
					}
					if(malec == 0){
						male = 0;
						malecheck.setChecked(false);
					}
					if(malec == 1){
						male = 1;
						malecheck.setChecked(true);
					}
				}
				// Only non-empty server values replace the static Login fields, so an empty field
				// keeps whatever Login already held.
				if(li_username != null && !li_username.equalsIgnoreCase("")){
					Login.liusername = li_username;
				}
				if(li_accesstoken != null && !li_accesstoken.equalsIgnoreCase("")){
					Login.litoken = li_accesstoken;
				}
				if(fb_username != null && !fb_username.equalsIgnoreCase("")){
					Login.fbprofilename = fb_username;
				}
				if(fb_accesstoken != null && !fb_accesstoken.equalsIgnoreCase("")){
					Login.fbtoken = fb_accesstoken;
				}
				if(fb_userid != null && !fb_userid.equalsIgnoreCase("")){
					Login.fbuserid = fb_userid;
				}
				if(li_username != null && !li_username.equalsIgnoreCase("")){
					Login.liusername = li_username;
				}
				if(li_accesstoken != null && !li_accesstoken.equalsIgnoreCase("")){
					Login.litoken = li_accesstoken;
				}
				if(fb_username != null && !fb_username.equals("")){
					Login.fbprofilename = fb_username;
				}
				if(fb_accesstoken != null && !fb_accesstoken.equals("")){
					Login.fbtoken = fb_accesstoken;
				}
				if(fb_userid != null && !fb_userid.equals("")){
					Login.fbuserid = fb_userid;
				}
				// All six values are written even when empty, so an empty server field overwrites
				// the stored one.
				editor.putString("fbtoken", fb_accesstoken);
				editor.putString("fbusername", fb_username);
				editor.putString("fbuserid", fb_userid);
				editor.putString("liusername", li_username);
				editor.putString("litoken", li_accesstoken);
				editor.putString("corpemail", officeMail);
				editor.commit();
				Log.d("MyCircle", "After post");
				// An empty count shows "NA". Visibility is changed only when a real count is
				// shown.
				if(fbcount != null && !fbcount.equalsIgnoreCase("")){
					fbcounts.setVisibility(View.VISIBLE);
					fbcounts.setText(fbcount);
				}
				else{
					fbcounts.setText("NA");
				}
				if(lifirstcount != null && !lifirstcount.equalsIgnoreCase("")){
					licounts.setVisibility(View.VISIBLE);
					licounts.setText(lifirstcount);
				}
				else{
					licounts.setText("NA");
				}
				if(corpcount != null && !corpcount.equalsIgnoreCase("")){
					corpcouts.setVisibility(View.VISIBLE);
					corpcouts.setText(corpcount);
				}
				else{
					corpcouts.setText("NA");
				}
				// A comma-separated preference is split, and each code ticks its source and sets
				// its flag. For example, "3,2" selects custom, ticks corporate and Facebook, and
				// fills their labels. A "0" in the list selects anyone and clears custom.
				if(preference.contains(",")){
					cust_rad.setChecked(true);
					String[] pref = preference.split(",");
					for(int i =0 ; i< pref.length; i++){
						if(pref[i].equals("3")){
							Log.d("MyCircle", "Setting corp");
							corppref = 1;
							corp_check.setChecked(true);
							if(officeMail != null && !officeMail.equals("")){
								corpadd.setText(officeMail);
								LocalPreferenceManager.INSTANCE.putString("key_corp_email", officeMail);
								corpemail = officeMail;
							}
						}
						if(pref[i].equals("2")){
							fbpref = 1;
							Log.d("MyCircle", "Setting fb in ");
							fb_check.setChecked(true);
							if(fb_username != null && !fb_username.equals("")){
								fbadd.setText(fb_username);
							}
						}
						if(pref[i].equals("1")){
							Log.d("MyCircle", "Setting linked in ");
							li1stpref = 1;
							li_check.setChecked(true);
							if(li_username != null && !li_username.equals("")){
								linkadd.setText(li_username);
							}
						}
						if(pref[i].equals("0")){
							anyone = 1;
							Log.d("MyCircle", "Setting anyone ");
							anyone_rad.setChecked(true);
							cust_rad.setChecked(false);
						}
					}
				}
				else{
					// A single code is handled here. For "0", the first block selects custom, but
					// the later "0" block runs afterwards and leaves anyone selected with every
					// source flag at 0.
					Log.d("MyCircle", "No comma");
					if(preference.equals("0")){
						anyone_rad.setChecked(false);
						cust_rad.setChecked(true);
						anyone = 1;
					}
					if(preference.equals("3")){
						cust_rad.setChecked(true);
						Log.d("MyCircle", "Setting corp");
						corppref = 1;
						corp_check.setChecked(true);
						if(officeMail != null && !officeMail.equals("")){
							corpadd.setText(officeMail);
							LocalPreferenceManager.INSTANCE.putString("key_corp_email", officeMail);
							corpemail = officeMail;
						}
					}	
					if(preference.equals("2")){
						cust_rad.setChecked(true);
						fbpref = 1;
						Log.d("MyCircle", "Setting linked in ");
						fb_check.setChecked(true);
						if(fb_username != null && !fb_username.equals("")){
							// Login.fbprofilename was just set from fb_username above, so this
							// shows the same name.
							fbadd.setText(Login.fbprofilename);
						}
					}
					if(preference.equals("1")){
						cust_rad.setChecked(true);
						Log.d("MyCircle", "Setting linked in ");
						li1stpref = 1;
						li_check.setChecked(true);
						if(li_username != null && !li_username.equals("")){
						linkadd.setText(li_username);
						}
					}
					if(preference.equals("0")){
						anyone = 1;
						Log.d("MyCircle", "Setting anyone ");
						anyone_rad.setChecked(true);
						cust_rad.setChecked(false);
						anyone = 1;
						corppref = 0;
						li1stpref = 0;
						fbpref = 0;
					}
					// An empty or single-space preference means anyone. Unlike the "0" case, this
					// block does not uncheck the custom radio itself.
					if(preference.equals("") || preference.equals(" ")){
						anyone = 1;
						Log.d("MyCircle", "Setting anyone ");
						anyone_rad.setChecked(true);
						anyone = 1;
						corppref = 0;
						li1stpref = 0;
						fbpref = 0;
					}
				}
				
				// These run after the preference parsing, so a linked account's name appears on
				// its label whether or not that source is in the preference.
				if(officeMail != null && !officeMail.equals("")){
					corpadd.setText(officeMail);
					LocalPreferenceManager.INSTANCE.putString("key_corp_email", officeMail);
					corpemail = officeMail;
				}
				if(li_username != null && !li_username.equals("")){
					linkadd.setText(li_username);
				}
				if(fb_username != null && !fb_username.equals("")){
					fbadd.setText(fb_username);
				}
				// When the server sends no Facebook name, the label falls back to whatever
				// Login.fbprofilename already held.
				if(Login.fbprofilename != null && (fb_username ==null || fb_username.equals(""))){
					fbadd.setText(Login.fbprofilename);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	}
	/**
	 * Collects a corporate email address. On OK it stores the address under key_corp_email, where
	 * the outer fragment's AddTokenEvent handler and the next opening of this dialog read it.
	 */
	public static class CorporateEmail extends DialogFragment{
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			getDialog().setTitle("Corporate Email");
			View v = inflater.inflate(R.layout.corp_email, null);
			email = (EditText)v.findViewById(R.id.email_invite);
			// Prefills the last stored address, or shows a hint when none is stored.
			corpemaild = LocalPreferenceManager.INSTANCE.getString("key_corp_email", "");
			Log.d("Corp dialog", "Corpemail "+corpemaild);
			if(corpemaild != null && !corpemaild.equalsIgnoreCase("")){
				email.setText(corpemaild);
			}
			else{
				email.setHint("Your corporate email id");
			}
			invite = (Button)v.findViewById(R.id.invite_btn);
			invite.setText("OK");
			invite.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					emails = email.getText().toString();
					// The only check is for an empty field. The address is stored locally before
					// the job is queued, and the job takes type 2 with the address as its last
					// argument.
					if(emails != null && !emails.equalsIgnoreCase("")){
						LocalPreferenceManager.INSTANCE.putString("key_corp_email", emails);
						JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
						jobManager.addJobInBackground(new AddFbOrLiToken(2,"","", emails));
						Toast.makeText(getActivity(), "Corporate emailid "+emails+" added successfully.", Toast.LENGTH_SHORT).show();
						CorporateEmail.this.getDialog().dismiss();
					}
					else{
						Toast.makeText(getActivity(), "Please enter valid email id", Toast.LENGTH_SHORT).show();
					}
				}
			});
			return v;
		}
		EditText email;
		Button invite;
		String emails="";
	}
	
	/**
	 * Makes the session callback act only once per login. The first opened callback starts the /me
	 * request, and the next opened callback just clears the flag and shows the stored name.
	 */
	private boolean isFetching = false;
	private void performFacebookLogin(){
		Log.d("FACEBOOK", "performFacebookLogin");
		// Asks for the email read permission, which the /me callback then tries to read from the
		// graph response.
		final Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this, Arrays.asList("email"));
		Session.openActiveSession(getActivity(), true,
				new Session.StatusCallback() {
					@Override
					public void call(final Session session, SessionState state,
							Exception exception) {
						Log.d("FACEBOOK", "call");
						// The flag is set before new permissions are requested, so another opened
						// callback during this login takes the else branch instead of starting a
						// second /me request.
						if (session.isOpened() && !isFetching) {
							Log.d("FACEBOOK", "if (session.isOpened() && !isFetching)");
							isFetching = true;
							session.requestNewReadPermissions(newPermissionsRequest);
							
							Request getMe = Request.newMeRequest(session, new Request.GraphUserCallback() {
								@Override
								public void onCompleted(GraphUser user,
										Response response) {
									Log.d("FACEBOOK", "onCompleted");
									if (user != null) {
										Log.d("FACEBOOK", "user != null");
										// Filling fbname here makes later taps on the Facebook
										// label show a toast instead of logging in again. The id
										// and token are then queued as an AddFbOrLiToken job of
										// type 0.
										fbtoken = session.getAccessToken().toString();
										JSONObject graphResponse = response.getGraphObject().getInnerJSONObject();
										fbemail = graphResponse.optString("email");
										fbid = graphResponse.optString("id");
										fbname = user.getName();
										fbadd.setText(fbname);
										Toast.makeText(getActivity(), fbname+" "+fbemail+" "+fbid, Toast.LENGTH_SHORT).show();
										JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
										jobManager.addJobInBackground(new AddFbOrLiToken(0, fbid, fbtoken, ""));
										
									}
								}
							});
							
							getMe.executeAsync();
						} else if (session.isOpened() && isFetching) {
							Log.d("FACEBOOK", "!session.isOpened()");
							isFetching = false;
							fbadd.setText(fbname);
						}
					}
				});
	}
	
	/**
	 * Filled by the Facebook /me callback and the LinkedIn result. The empty defaults decide
	 * whether the add labels start a login.
	 */
	String fbemail="", fbname="", fbid="", facebookName="", fbtoken ="";
	String liname="", liid="", litoken="", trustScore="";
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("Profile frg ", "onActivityResult requestcode "+requestCode);
		switch(requestCode){
		// The Facebook result has to be handed to the active session so it can finish opening. The
		// token job is queued once the /me request has filled fbid and fbtoken.
		case Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE:
			Log.d("Profile frg ", "onActivityResult facebook");
			Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
			break;
		// Request code 8 is the one the LinkedIn label uses to start LinkedinActivity. Any result
		// other than RESULT_OK links nothing.
		case 8:
			Log.d("Profile Linkedin ", "Result 8 in frag ");
			if (resultCode != android.app.Activity.RESULT_OK)
				break;
			reinitLiDetails();
			// The token is copied from Login.litoken and queued as type 1, in the last argument
			// position, the same slot the corporate dialog uses for the email.
			litoken = Login.litoken;
			JobManager jobManager1 = DorveRoApplication.getInstance().getJobManager();
			jobManager1.addJobInBackground(new AddFbOrLiToken(1, "", "", litoken));
			break;
		}
	}
	
	/**
	 * Needs mContext, which onActivityCreated sets before calling this.
	 */
	private void loadTypeFace(){
		roboto_light = AndroidUtils.get(mContext, "Roboto-Light");
		roboto_thin = AndroidUtils.get(mContext, "Roboto-Thin");
		roboto_regular = AndroidUtils.get(mContext, "Roboto-Regular");
	}
	
	/**
	 * Reads the stored key_pcid, which defaults to null, and queues a type-1 job. The CircleEvent
	 * handler takes its JSON only from type-1 events.
	 */
	public void fetchCircleDetails(){
		Toast.makeText(getActivity(), "Fetching details", Toast.LENGTH_SHORT).show();
		String params = URLConstants.formGetUserLocation(LocalPreferenceManager.INSTANCE.getString("key_pcid", null));
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		jobManager.addJobInBackground(new MyCircleJob(params,1));
	}
}
