/*
 * Shows and edits the user's ride-with circle: anyone, female only, or a custom mix of
 * corporate-email and Facebook groups. When the activity is created, the fragment binds its
 * widgets and wires listeners that keep the radio buttons, check boxes and the circle, corp and fb
 * strings in step. It then queues a MyCircleJob of type 1 to fetch the current settings and
 * restores the last saved choice from LocalPreferenceManager. Results arrive on the EventBus: a
 * CircleEvent fills the counts, linked account names and checks from the server JSON, and an
 * AddTokenEvent of type 2 shows the stored corporate email. Facebook login and the nested
 * corporate email dialog each queue an AddFbOrLiToken job. The fragment is registered on the bus
 * from onCreate until onDestroy.
 */
package com.dorvero.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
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
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.Login;
import com.dorvero.R;
import com.dorvero.event.AddTokenEvent;
import com.dorvero.event.CircleEvent;
import com.dorvero.job.AddFbOrLiToken;
import com.dorvero.job.MyCircleJob;
import com.dorvero.object.Profile;
import com.dorvero.server.Communicator;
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

public class MyCircle extends Fragment {

	/**
	 * Selection codes kept in step with the widgets by the listeners and written to local
	 * preferences on save: corp is "corp" or empty, fb is "fb" or empty, and circle is "anyone",
	 * "female" or "customize".
	 */
	String corp = "";
	String fb = "";
	/**
	 * Static so that the nested static dialog can write it; the dialog fills it from the stored
	 * key_corp_email value.
	 */
	public static String corpemaild = "";
	String circle = "anyone";
	/**
	 * Group flags, 1 when selected. updateCirclePrefs sets corppref and fbpref from the check
	 * boxes, and the CircleEvent handler sets them from the server preference codes.
	 */
	public int corppref = 0, anyone = 0, fbpref = 0, li1stpref = 0, li2ndpref = 0;
	public int respref = 0, favpref = 0;
	/**
	 * Gender flags for who to ride with. They are set by updateCirclePrefs and by the server's
	 * rideWith value.
	 */
	public int male = 1, female = 0;
	public String corpemail = null, lidisplayname = null, fbdisplayname = null, resgroupname = null, favgroupname = null;
	private TextView fbadd;

	private TextView corpadd;

	private RadioButton femaleonly;
	private RadioButton anyone_rad;
	private RadioButton cust_rad;


	private CheckBox corp_check;
	private CheckBox fb_check;

	private Profile  profileObj;

	private TextView corpcouts;
	private TextView licounts;
	private TextView fbcounts;
	private Context mContext;
//LinkedIn and Facebook details
	String fbemail = "", fbname = "", fbid = "", facebookName = "", fbtoken = "";
	String liname = "", liid = "", litoken = "", trustScore = "";
	ImageView imv ;
	private TextView emptyText ;
	/**
	 * Guards the Facebook session callback so that the profile request is only issued on the first
	 * opened state. The next opened callback clears the flag again.
	 */
	boolean isFetching;
	Button save_circle_prefs;
	/**
	 * Progress dialog that the CircleEvent handler closes when an event arrives without usable
	 * JSON.
	 */
	ProgressDialog progress;
	private TextView rating_tab;
	private TextView invite_tab;
	Tracker t;

	private ProgressBar progress_bar;
	private RelativeLayout rl;

	public Typeface roboto_light;

	public Typeface roboto_thin;

	public Typeface roboto_regular;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.mycircle, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// mContext is set first because loadTypeFace, called later in this method, reads it.
		mContext = getActivity();
		super.onActivityCreated(savedInstanceState);

		emptyText = (TextView)getView().findViewById(android.R.id.empty);


		// Sets the "isri" flag to "true" every time the fragment's activity is created.
		LocalPreferenceManager.INSTANCE.putString("isri", "true");


		fbadd = (TextView) getView().findViewById(R.id.profilefbadd);

		// These widgets are looked up through the activity rather than the fragment's view, so
		// they must be reachable from the activity's current hierarchy.
		corpadd = (TextView) getActivity().findViewById(R.id.corpadd);
		femaleonly = (RadioButton) getActivity().findViewById(R.id.female_only);
		anyone_rad = (RadioButton) getActivity().findViewById(R.id.anyone_rad);
		cust_rad = (RadioButton) getActivity().findViewById(R.id.cust_rad);
		corp_check = (CheckBox) getActivity().findViewById(R.id.corpcheck);
		fb_check = (CheckBox) getActivity().findViewById(R.id.fbcheck);
		corpcouts = (TextView) getActivity().findViewById(R.id.corpcount);
		licounts = (TextView) getActivity().findViewById(R.id.licount);
		fbcounts = (TextView) getActivity().findViewById(R.id.fbcount);

		save_circle_prefs = (Button) getActivity().findViewById(R.id.save_button);

		// Below API 11 the tab background is coloured, and above API 11 the tab is marked
		// activated. At exactly API 11 neither branch runs.
		if (Build.VERSION.SDK_INT < 11) {
			getView().findViewById(R.id.mycircletab).setBackgroundColor(
					getResources().getColor(R.color.actionbar_border));
		} else if (Build.VERSION.SDK_INT > 11) {
			getView().findViewById(R.id.mycircletab).setActivated(true);
		}

		invite_tab = (TextView)getView().findViewById(R.id.invitetab);
		rating_tab = (TextView)getView().findViewById(R.id.ratingstab);

		progress_bar = (ProgressBar)getView().findViewById(R.id.progress_bar);
		rl = (RelativeLayout)getView().findViewById(R.id.customerZoom);
		imv = (ImageView) getView().findViewById(R.id.customer_image);
		progress = new ProgressDialog(getActivity());

		// Both tabs swap this fragment out of R.id.container for the matching screen.
		invite_tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new InviteMain()).commit();

			}
		});

		rating_tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new RatingMain()).commit();
			}
		});

		fbadd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// When a Facebook name is already known, a tap only shows that name; otherwise it
				// starts the login flow.
				if (!(fbname == null) && !fbname.equalsIgnoreCase("")) {
					Toast.makeText(getActivity(), fbname, Toast.LENGTH_SHORT)
							.show();
				} else {
					performFacebookLogin();
				}


			}
		});

		// Choosing anyone or female only clears the custom radio button, both check boxes and both
		// group codes, so a later save sends no group codes.
		anyone_rad.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cust_rad.setChecked(false);
				corp_check.setChecked(false);
				fb_check.setChecked(false);
				corp = "";
				fb = "";
				circle = "anyone";

			}
		});

		femaleonly.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cust_rad.setChecked(false);
				corp_check.setChecked(false);
				fb_check.setChecked(false);
				corp = "";
				fb = "";
				circle = "female";

			}
		});

		corp_check.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Ticking either box switches to customize. Unticking a box still leaves customize
				// selected, with the other code kept.
				corp = corp_check.isChecked() ? "corp" : "";
				cust_rad.setChecked(true);
				anyone_rad.setChecked(false);
				circle = "customize";

			}
		});

		fb_check.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				fb = fb_check.isChecked() ? "fb" : "";
				cust_rad.setChecked(true);
				anyone_rad.setChecked(false);
				circle = "customize";

			}
		});

		// Unlike the two radio buttons above, this one leaves the check boxes and the corp and fb
		// codes as they are.
		cust_rad.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				anyone_rad.setChecked(false);

				circle = "customize";

			}
		});

		corpadd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Log.d("Corpadd", "OnClick");

				CorporateEmail ce = new CorporateEmail();
				FragmentManager fm = getActivity().getSupportFragmentManager();
				ce.show(fm, "ce");

			}
		});


		save_circle_prefs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {



				// Reads the widget state first. The three codes are then stored, and circledetails
				// reads them again the next time the fragment starts.
				updateCirclePrefs();

				LocalPreferenceManager.INSTANCE.putString("circle", circle);
				LocalPreferenceManager.INSTANCE.putString("corp", corp);
				LocalPreferenceManager.INSTANCE.putString("fb", fb);
			}
		});

		setHasOptionsMenu(true);



		// Typefaces have to be loaded before the setTypeface calls below.
		loadTypeFace();
		TextView ride_header = (TextView)getView().findViewById(R.id.ride_group_header);
		ride_header.setTypeface(roboto_regular);
		anyone_rad.setTypeface(roboto_regular);
		cust_rad.setTypeface(roboto_regular);
		anyone_rad.setTypeface(roboto_regular);
		corp_check.setTypeface(roboto_regular);
		corpadd.setTypeface(roboto_regular);
		fb_check.setTypeface(roboto_regular);
		fbadd.setTypeface(roboto_regular);

		// Both branches queue the fetch. Only the first visit also shows the help overlay, which
		// records itself as shown.
		if(!AndroidUtils.isAlreadyOverlayed("MyCircleOverlay"))
		{
			Log.d("mycircle","not");
			showOnboardingView();

			fetchCircleDetails();
		}
		else {
			Log.d("mycircle","yes");
			fetchCircleDetails();

		}
		// Runs right after the fetch is queued, so the widgets show the locally saved choice
		// first. The CircleEvent handler may overwrite them later with server values.
		circledetails();
	}

	/**
	 * The fallbacks are the current field values. With nothing stored ("anyone", "", ""), anyone
	 * is checked and both boxes are cleared, and any unrecognised circle value also falls back to
	 * anyone.
	 */
	private void circledetails()
	{

		String circlecheck = LocalPreferenceManager.INSTANCE.getString("circle", circle);
		String corpcheck = LocalPreferenceManager.INSTANCE.getString("corp", corp);
		System.out.println("the corp check is " +corp);
		String fbcheck = LocalPreferenceManager.INSTANCE.getString("fb", fb);

		switch (circlecheck) {
			case "anyone":
				anyone_rad.setChecked(true);
				break;
			case "female":
				femaleonly.setChecked(true);
				break;
			case "customize":
				cust_rad.setChecked(true);
				break;
			default:
				anyone_rad.setChecked(true);
				break;
		}
		if (corpcheck.equalsIgnoreCase("corp")) {
			corp_check.setChecked(true);
		} else {
			corp_check.setChecked(false);
		}

		if (fbcheck.equalsIgnoreCase("fb")) {
			fb_check.setChecked(true);
		} else {
			fb_check.setChecked(false);
		}

	}
	// Preference codes: -1 anyone, 3 female only, 2 corporate, 1 facebook, 0 linkedin
	void updateCirclePrefs() {

		// Builds a comma-separated list of codes in prefs. addcomma puts a comma before every code
		// after the first, so a custom circle with both boxes ticked gives "2,1". Anyone gives
		// "-1" with male and female set to 0, and female only gives "3" with female 1 and male 0.
		boolean addcomma = false;
		StringBuffer prefs = new StringBuffer();

		if (anyone_rad.isChecked()) {
			prefs.append("-1");
			female = 0;

			male = 0;
		} else if (femaleonly.isChecked()) {
			female = 1;

			male = 0;
			prefs.append("3");
		} else {



			// In the custom branch the flags come straight from the check boxes, and male and
			// female keep their previous values.
			if (fb_check.isChecked())
				fbpref = 1;
			else
				fbpref = 0;
				if (corp_check.isChecked()) {
			corppref = 1;

		} else
			corppref =0;

		if (corppref == 1) {

			if (addcomma)
				prefs.append(",");
			prefs.append("2");
			addcomma = true;

		}



		if (fbpref == 1) {
			if (addcomma)
				prefs.append(",");
			prefs.append("1");
			addcomma = true;

		}

		// The LinkedIn code always comes last, so no comma follows it.
		if (li1stpref == 1) {
			if (addcomma)
				prefs.append(",");
			prefs.append("0");

		}
	}

		String encodedprefs = "";
		try {
			encodedprefs = URLEncoder.encode(prefs.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String params=URLConstants.formUpdateCircles(encodedprefs, male, female);

		JobManager jobManager= DorveRoApplication.getInstance().getJobManager();
		jobManager.addJobInBackground(new MyCircleJob(params, 0));
		progress.setMessage("Saving details..");
		progress.show();

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with unregister in onDestroy, so events can arrive while the
		// fragment exists, across view recreation.
		EventBus.getDefault().register(this);
		// The screen name is set once on the tracker, and onResume sends a screen view hit on
		// every resume.
		t = ((DorveRoApplication)getActivity().getApplication()).getTracker(DorveRoApplication.TrackerName.APP_TRACKER);		t.setScreenName("MyCircle fragment");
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
		t.send(new HitBuilders.AppViewBuilder().build());

	}
	/**
	 * Only logs, and only when Login.liuserid is null. onActivityResult calls it before reading
	 * Login.litoken.
	 */
	public void reinitLiDetails() {

		if (Login.liuserid == null)
			Log.d("Reinit", "Li reinit");

	}

	/**
	 * Only type 2 is handled. It reloads key_corp_email, which the corporate email dialog writes
	 * before queuing its job, and shows the value only when it is non-empty.
	 */
	public void onEventMainThread(AddTokenEvent instance)
	{
		if(instance.getUrlType() == 2 )
		{

			TextView corpaddd = (TextView) getActivity()
					.findViewById(R.id.corpadd);
			String corpemail = LocalPreferenceManager.INSTANCE.getString(
					"key_corp_email", "");

			Log.d("On corp add", corpemail);
			if (!(corpemail == null) && !corpemail.equalsIgnoreCase("")) {
				corpaddd.setText(corpemail);
			}


		}
	}

	public void onEventMainThread(CircleEvent instance)
	{
		// The loading bar is hidden and the content shown for every event, before the payload is
		// checked.
		progress_bar.setVisibility(View.GONE);
		rl.setVisibility(View.VISIBLE);
		JSONObject c = null;
		// Only type 1 events supply JSON. Any other type, or a null response, just closes the
		// progress dialog.
		if(instance.getUrlType()== 1)
		{
			c = instance.getJsonResponse();

		}
		if(c==null){
			if(progress.isShowing())
				progress.dismiss();

		}


		else {
			try {
				// Every value starts as "", so a missing key leaves it empty. Each getString below
				// has its own try block, so one absent key does not skip the others.
				String fb_userid = "", preference = "", fb_username = "", officeMail = "", fb_accesstoken = "", li_accesstoken = "", li_username = "", rideWith = "", fbcount = "", lifirstcount = "", corpcount = "", gender="";

				if (c.has("gender")) {
					gender = c.getString("gender");
					LocalPreferenceManager.INSTANCE.putString("gender", gender);
                    System.out.println("gender is"+gender);
				}
				try {
					fb_userid = c.getString("fb_userid");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					preference = c.getString("preference");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					fb_username = c.getString("fb_username");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					fb_accesstoken = c.getString("fb_accesstoken");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					officeMail = c.getString("officeMail");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					li_accesstoken = c.getString("li_accesstoken");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					li_username = c.getString("li_username");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					rideWith = c.getString("rideWith");
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				if (c.has("FCount")) {
					// The FCount value fills the LinkedIn count label further down.
					lifirstcount = c.getString("FCount");
				}

				if (c.has("SCount")) {
					c.getString("SCount");
				}

				if (c.has("friendscount")) {
					Log.d("phone getting", c.getString("friendscount"));
					fbcount = c.getString("friendscount");

				}

				if (c.has("corporateMailCount")) {
					corpcount = c.getString("corporateMailCount");
				}

				// The linked-account values are written to the "DorveRo" preferences even when
				// empty, which overwrites any earlier stored values.
				SharedPreferences prefs = getActivity()
						.getSharedPreferences("DorveRo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();

				// Female only is shown for gender "female" and hidden for "male". Any other value
				// leaves its visibility as it was.
				if (gender.equalsIgnoreCase("female"))
				{
					femaleonly.setVisibility(View.VISIBLE);
				}
				else if(gender.equalsIgnoreCase("male"))
					femaleonly.setVisibility(View.GONE);
				// rideWith has the form "male:female". For example "1:0" sets male to 1, sets
				// female to 0 and unchecks female only, while "0:1" with preference "3" sets
				// female to 1 and checks female only. A value without a colon throws, and the
				// outer catch then skips all later updates.
				if ((rideWith != null) && !rideWith.equalsIgnoreCase("")) {
					String[] ridew = rideWith.split(":");
					int malec = Integer.parseInt(ridew[0]);
					int femalec = Integer.parseInt(ridew[1]);
					if (femalec == 0)
					{
						female = 0;
						femaleonly.setChecked(false);

					}

					if(preference.equalsIgnoreCase("3")  && femalec==1)
					{
						female = 1;
						femaleonly.setChecked(true);
						anyone_rad.setChecked(false);

					}

					if (malec == 0)
						male = 0;
					if (malec == 1)
						male = 1;

				}


				// The static Login fields are only replaced by non-empty values, so a blank
				// response keeps what earlier sign-ins stored.
				if ((li_username != null) && !li_username.equalsIgnoreCase("")) {
					Login.liusername = li_username;
				}
				if ((li_accesstoken != null) && !li_accesstoken.equalsIgnoreCase("")) {
					Login.litoken = li_accesstoken;
				}

				if ((fb_username != null)
						&& !fb_username.equalsIgnoreCase("")) {
					Login.fbprofilename = fb_username;
				}
				if ((fb_accesstoken != null)
						&& !fb_accesstoken.equalsIgnoreCase("")) {
					Login.fbtoken = fb_accesstoken;
				}
				if ((fb_userid != null)
						&& !fb_userid.equalsIgnoreCase("")) {
					Login.fbuserid = fb_userid;
				}
				if ((li_username != null) && !li_username.equalsIgnoreCase("")) {
					Login.liusername = li_username;
				}
				if ((li_accesstoken != null) && !li_accesstoken.equalsIgnoreCase("")) {
					Login.litoken = li_accesstoken;
				}

				if ((fb_username != null)
						&& !fb_username.equals("")) {
					Login.fbprofilename = fb_username;
				}
				if ((fb_accesstoken != null) && !fb_accesstoken.equals("")) {
					Login.fbtoken = fb_accesstoken;
				}
				if (( fb_userid != null) && !fb_userid.equals("")) {
					Login.fbuserid = fb_userid;
				}

				editor.putString("fbtoken", fb_accesstoken);
				editor.putString("fbusername", fb_username);
				editor.putString("fbuserid", fb_userid);
				editor.putString("liusername", li_username);
				editor.putString("litoken", li_accesstoken);
				editor.putString("corpemail", officeMail);
				editor.commit();
				Log.d("MyCircle", "After post");

				// A count missing from the response is shown as "NA".
				if (!(fbcount == null) && !fbcount.equalsIgnoreCase("")) {
					fbcounts.setVisibility(View.VISIBLE);
					fbcounts.setText(fbcount);
				} else {
					fbcounts.setText("NA");
				}


				if (!(lifirstcount == null)
						&& !lifirstcount.equalsIgnoreCase("")) {
					licounts.setVisibility(View.VISIBLE);
					licounts.setText(lifirstcount);
				} else {
					licounts.setText("NA");
				}
				if (!(corpcount == null)
						&& !corpcount.equalsIgnoreCase("")) {
					corpcouts.setVisibility(View.VISIBLE);
					corpcouts.setText(corpcount);
				} else {
					corpcouts.setText("NA");
				}
				// A code list such as "2,1" checks customize, ticks corporate and Facebook, and
				// fills their labels. A "-1" in the list switches back to anyone.
				if (preference.contains(",")) {

					cust_rad.setChecked(true);
					String pref[] = preference.split(",");
					for (int i = 0; i < pref.length; i++) {

						if (pref[i].equals("2")) {
							Log.d("MyCircle", "Setting corp");
							corppref = 1;
							corp_check.setChecked(true);
							if (!(officeMail == null)
									&& !officeMail.equals("")) {
								corpadd.setText(officeMail);
								LocalPreferenceManager.INSTANCE.putString(
										"key_corp_email",
										officeMail);
								corpemail = officeMail;

							}
						}
						if (pref[i].equals("1")) {

							fbpref = 1;
							Log.d("MyCircle", "Setting fb in ");
							fb_check.setChecked(true);
							if (!(fb_username == null)
									&& !fb_username.equals("")) {
								fbadd.setText(fb_username);
							}
						}

							if (pref[i].equals("-1")) {
								anyone = 1;
								Log.d("MyCircle", "Setting anyone ");
								anyone_rad.setChecked(true);

								cust_rad.setChecked(false);
							}

						}
				} else {

					// A single code. An empty or blank preference is treated like "-1": anyone is
					// checked and the group flags are cleared.
					Log.d("MyCircle", "No comma");
					if (preference.equals("3"))
					{
						femaleonly.setChecked(true);
						anyone = 1;

					}
					else if (preference.equals("-1")) {
						Log.d("MyCircle", "Setting anyone1");
						anyone_rad.setChecked(true);
					} else if (preference.equals("2")) {
						cust_rad.setChecked(true);
						Log.d("MyCircle", "Setting corp");
						corppref = 1;
						corp_check.setChecked(true);
						if (!(officeMail == null)
								&& !officeMail.equals("")) {
							corpadd.setText(officeMail);
							LocalPreferenceManager.INSTANCE.putString(
									"key_corp_email", officeMail);
							corpemail = officeMail;
						}
					} else if (preference.equals("1")) {
						cust_rad.setChecked(true);
						fbpref = 1;
						Log.d("MyCircle", "Setting linked in ");
						fb_check.setChecked(true);
						if (!(fb_username == null)
								&& !fb_username.equals("")) {
							fbadd.setText(Login.fbprofilename);
						}
					}
					if (preference.equals("-1")) {
						anyone = 1;
						Log.d("MyCircle", "Setting anyone ");
						anyone_rad.setChecked(true);
						cust_rad.setChecked(false);
						anyone = 1;
						corppref = 0;

						li1stpref = 0;

						fbpref = 0;
					}
					if (preference.equals("") || preference.equals(" ")) {
						anyone = 1;
						Log.d("MyCircle", "Setting anyone ");
						anyone_rad.setChecked(true);
						anyone = 1;
						corppref = 0;

						li1stpref = 0;

						fbpref = 0;
					}
				}
				// The office email is shown and stored whenever present, whatever the preference
				// codes are.
				if (!(officeMail == null) && !officeMail.equals("")) {
					corpadd.setText(officeMail);
					LocalPreferenceManager.INSTANCE.putString(
							"key_corp_email", officeMail);
					corpemail = officeMail;
				}

				if (!(fb_username == null) && !fb_username.equals("")) {
					fbadd.setText(fb_username);
				}

				// Falls back to the Facebook name already held in Login when the response has
				// none.
				if ((Login.fbprofilename != null)
						&& ((fb_username == null) || fb_username
						.equals(""))) {
					fbadd.setText(Login.fbprofilename);

				}
			} catch (Exception ex) {
				// Any exception here stops the remaining updates, so the widgets may be left
				// partly filled.
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Opens the Facebook session with the login UI allowed. The callback can fire several times.
	 * On the first opened state it asks for email permission and loads the profile; on success it
	 * keeps the token, email, id and name, shows the name, and queues AddFbOrLiToken type 0 with
	 * the id and token.
	 */
	private void performFacebookLogin() {
		Log.d("FACEBOOK", "performFacebookLogin");

		Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this, Arrays.asList("email"));

		Session.openActiveSession(getActivity(), true, new Session.StatusCallback() {

			// callback when session changes state
			@Override
			public void call(final Session session, SessionState state,
							Exception exception) {
				Log.d("FACEBOOK", "call");


				// The later opened callback only resets the flag and shows the name, so a second
				// profile request and token job are not queued.
				if (session.isOpened() && !isFetching) {
					Log.d("FACEBOOK",
							"if (session.isOpened() && !isFetching)");
					isFetching = true;
					session.requestNewReadPermissions(newPermissionsRequest);
					Request getMe = Request.newMeRequest(session,
							new Request.GraphUserCallback() {
								public void onCompleted(GraphUser user,
														Response response) {
									Log.d("FACEBOOK", "onCompleted");


									if (user != null) {
										Log.d("FACEBOOK", "user != null");

										// The token, email and id are kept in fields and sent by
										// the token job queued below.
										fbtoken = session.getAccessToken()
												.toString();
										JSONObject graphResponse = response
												.getGraphObject()
												.getInnerJSONObject();
										fbemail = graphResponse.optString("email");
										fbid = graphResponse.optString("id");
										fbname = user.getName();
										fbadd.setText(fbname);

										JobManager jobManager= DorveRoApplication.getInstance().getJobManager();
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

	@Override
	public void onActivityResult(int requestcode, int resultcode, Intent data) {

		super.onActivityResult(requestcode, resultcode, data);
		Log.d("Profile frg ", "onActivityResult requestcode " + requestcode);
		// The first case hands the result to the active session, whose profile request queues the token job;
		// case 8 takes the LinkedIn token from Login.
		switch (requestcode) {
			case Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE:
				Log.d("Profile frg ", "onActivityResult fbtoken");


				Session.getActiveSession().onActivityResult(getActivity(),
						requestcode, resultcode, data);

				break;
			case 8:
				Log.d("Profile Linkedin ", "Result 8 in frag ");
				// A cancelled or failed LinkedIn result leaves the token fields untouched.
				if (resultcode != android.app.Activity.RESULT_OK)
					break;
				reinitLiDetails();
				litoken = Login.litoken;
				JobManager jobManager1= DorveRoApplication.getInstance().getJobManager();
				// Type 1 carries only the LinkedIn token; the id and Facebook token are left
				// empty.
				jobManager1.addJobInBackground(new AddFbOrLiToken(1, "", "", litoken));
				break;
			default:
				break;
		}
	}

	/**
	 * Reads mContext, so it must run after onActivityCreated has set it.
	 */
	private void loadTypeFace()
	{
		roboto_light = AndroidUtils.get(mContext, "Roboto-Light");
		roboto_thin  = AndroidUtils.get(mContext,"Roboto-Thin");
		roboto_regular = AndroidUtils.get(mContext,"Roboto-Regular");
	}

	/**
	 * Static, so the framework can recreate it without an outer fragment. It prefills the stored
	 * corporate email or shows a hint. OK with non-empty text saves it to key_corp_email, queues
	 * AddFbOrLiToken type 2 and closes; empty text shows a toast and keeps the dialog open.
	 */
	public static class CorporateEmail extends DialogFragment {
		EditText email;
		Button invite;
		String emails = "";

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			getDialog().setTitle("Corporate Email");
			View v = inflater.inflate(R.layout.corp_email, null);
			email = (EditText) v.findViewById(R.id.email_invite);
			corpemaild = LocalPreferenceManager.INSTANCE.getString(
					"key_corp_email", "");
			Log.d("Corp dialog", "Corpemail " + corpemaild);
			if (!(corpemaild == null) && !corpemaild.equalsIgnoreCase("")) {
				email.setText(corpemaild);

			} else {
				email.setHint("Your corporate email id");
			}

			invite = (Button) v.findViewById(R.id.invite_btn);
			invite.setText("OK");

			invite.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					emails = email.getText().toString();
					if ((!(emails == null)) && !emails.equalsIgnoreCase("")) {
						LocalPreferenceManager.INSTANCE.putString(
								"key_corp_email", emails);

						JobManager jobManager= DorveRoApplication.getInstance().getJobManager();
						jobManager.addJobInBackground(new AddFbOrLiToken(2, "", "", emails));
						getDialog().dismiss();
					} else
						Toast.makeText(getActivity(),
								"Please enter valid email id",
								Toast.LENGTH_SHORT).show();
				}
			});

			return v;
		}

	}

	/**
	 * Queues a MyCircleJob of type 1 with the PCID parameters. The CircleEvent handler reads JSON
	 * only from type 1 events.
	 */
	public void fetchCircleDetails(){
		Toast.makeText(getActivity(),"Fetching details",Toast.LENGTH_SHORT).show();
		String params = URLConstants.formGetUserLocation(Communicator.getPCID());
		JobManager jobManager= DorveRoApplication.getInstance().getJobManager();
		jobManager.addJobInBackground(new MyCircleJob(params, 1));
	}

	 public void showOnboardingView(){
		 // The stub is replaced once it has been inflated, so later lookups return null. The null
		 // check therefore stops a second inflation within the same activity.
		 final ViewStub stub = (ViewStub) getActivity().findViewById(R.id.overlay_stub);
		 if (null != stub){
			 final View  inflatedView = stub.inflate();
			 TextView help_text = (TextView) inflatedView.findViewById(R.id.overlay_text);
			 inflatedView.setVisibility(View.VISIBLE);
			 help_text.setText("Choose who you want to carpool with.\n DorveRo will only show you these users for you to carpool.\n A very narrow MyCircle setting could limit the available carpools.");
			 inflatedView.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 // A tap anywhere on the overlay hides it. It is not removed, so it stays
					 // hidden for the rest of the activity.
					 inflatedView.setVisibility(View.GONE);
				 }
			 });
			 // Records the "MyCircleOverlay" key, which onActivityCreated checks before calling
			 // this method. The key is only recorded when the stub was found.
			 AndroidUtils.setOverlay("MyCircleOverlay");
		 }
	 }
}
