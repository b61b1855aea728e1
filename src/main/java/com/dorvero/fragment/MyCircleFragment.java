/*
 * Shows and edits the user's circle choices: which groups they will ride with (corporate email
 * "3", Facebook "2", li first-degree "1", or anyone "0") and which genders they accept.
 * onCreateView loads the saved flags and names from the private prefs file, binds every toggle,
 * and queues a fetch job of url type 1 on the application's JobManager. The job's reply comes back
 * as a CircleEvent on the main thread through EventBus. onEventMainThread then applies it to the
 * flag fields, the Login statics, the prefs file and the check images. The save button builds a
 * comma-separated code list and queues a job of url type 0. The 0/1 int flag fields are shared by
 * the click listeners, the event handler and the save path, and each visible checked/unchecked
 * image pair mirrors one of them.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.path.android.jobqueue.JobManager;
import com.dorvero.HomeActivity;
import com.dorvero.Login;
import com.dorvero.R;
import com.dorvero.event.CircleEvent;
import com.dorvero.event.ErrorEvents;
import com.dorvero.helper.Validation;
import com.dorvero.job.MyCircleJob;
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
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * Its fragmentBecameVisible callback starts a fresh fetch each time the pager reports the page
 * selected.
 */
public class MyCircleFragment extends Fragment implements CommunityViewPager.OnPageSelectedListenerInterface {
	/**
	 * Inflated root view, set in onCreateView; setupviews, reinitCircleViews, setupFbViews and
	 * reinitLiDetails do no view work while it is null.
	 */
	private View mainview = null;
	/**
	 * Host activity captured in onCreateView; setupviews needs it non-null, and
	 * startLinkedinActivity acts only when it is a HomeActivity.
	 */
	private Activity activity = null;
	private View fbloginpopup = null;
	private View liloginpopup = null;
	private ArrayList checkboxlist = null;
	boolean isfb = false;
	private boolean isfbchecked = false;
	public String corpemail = null;
	public String lidisplayname = null;
	public String fbdisplayname = null;
	public String resgroupname = null;
	public String favgroupname = null;
	String pcid = null;
	public EditText corpemail_edittext;
	/**
	 * Each group flag holds 0 (off) or 1 (on); the click handlers only flip between those two
	 * values, and updateCirclePrefsToServer turns the flags equal to 1 into codes.
	 */
	public int corppref = 0;
	/**
	 * 1 means the anyone option is on; turning on corp, fb or li1st sets it to 0, and turning
	 * anyone on sets corp, li1st and fb to 0.
	 */
	public int anyone = 0;
	public int fbpref = 0;
	public int li1stpref = 0;
	public int li2ndpref = 0;
	public int respref = 0;
	public int favpref = 0;
	/**
	 * Both genders start accepted (1) and are sent as-is by updateCirclePrefsToServer; a fetch
	 * reply's rideWith value can overwrite them.
	 */
	public int male = 1;
	public int female = 1;
	ProgressDialog pDialog;
	/**
	 * genderpref_btn, femcheckbtn_img and femuncheckbtn_img hold the anyone row and its two
	 * images; reinitCircleViews, reinitFbDetails, reinitLiDetails and onEventMainThread flip them
	 * too, so setupviews must have run first.
	 */
	View genderpref_btn = null;
	View femcheckbtn_img = null;
	View femuncheckbtn_img = null;
	View genderpref_layout = null;
	View male_layout = null;
	View malecheckbtn_img = null;
	View maleuncheckbtn_img = null;
	View malepref_textview = null;
	View female_layout = null;
	View femalecheckbtn_img = null;
	View femaleucheckbtn_img = null;
	View femalepref_textview = null;

	private static final int REAUTH_ACTIVITY_CODE = 100;
	private UiLifecycleHelper uiHelper;

	@SuppressWarnings("unused")
	private void makeMeRequest(final Session session) {
		// Make an API call to get user data and define a
		// new callback to handle the response.
		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						// Comparing with the current active session means a reply that belongs to
						// a session that has since been replaced is passed over.
						if (session == Session.getActiveSession()) {
							if (user != null) {
							}
						}
						if (response.getError() != null) {
						}
					}
				});
		// executeAsync returns at once; the callback runs when the Graph reply arrives.
		request.executeAsync();
	}

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		// Only an open session starts the request; a null or closed session is ignored.
		if (session != null && session.isOpened()) {
			// Get the user's data.
			makeMeRequest(session);
		}
	}

	/**
	 * Forwards every Facebook session state change to onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * Re-reads prefs and rebinds the views; before onCreateView has run, mainview is null and
	 * setupviews does nothing.
	 */
	public void reinit() {
	    setupviews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lasts from onCreate to onDestroy, which is longer than the view's life, so
		// events can arrive while mainview still points at an earlier view.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each time the view is built, any active Facebook session is closed and its token
		// cleared; checkFacebookLogin and reinitFbDetails see no open session until a new one is
		// opened.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}

		View v = inflater.inflate(R.layout.mycircle_fragment, container, false);
		mainview = v;
		// A new dialog is made per view; fetchCircleDetails shows it and onEventMainThread
		// dismisses it.
		pDialog = new ProgressDialog(getActivity());
		// Must be set before setupviews, which binds nothing while activity is null.
		activity = getActivity();
		setupviews();
		// Fetches only when a network is connected or connecting; otherwise a toast is shown and
		// the views keep the state loaded from prefs.
		if (connectionAvailable()) {
		    fetchCircleDetails();
		} else {
			Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_LONG).show();
		}
		return v;
	}

	/**
	 * Shows the dialog, reads the pcid (null when absent) from LocalPreferenceManager, builds the
	 * request with URLConstants.formGetUserLocation and queues it; the reply is handled by
	 * onEventMainThread(CircleEvent).
	 */
	public void fetchCircleDetails() {
		pDialog.show();
		pDialog.setTitle("Loading");
		Toast.makeText(getActivity(), "Fetching details", Toast.LENGTH_SHORT).show();
		// This local pcid hides the field of the same name; the field is not touched.
		String pcid = LocalPreferenceManager.INSTANCE.getString("key_pcid", null);
		String params = URLConstants.formGetUserLocation(pcid);
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		// Url type 1 marks a fetch, and onEventMainThread reads the JSON only for this type;
		// addJobInBackground returns without waiting for the job.
		jobManager.addJobInBackground(new MyCircleJob(params, 1)); 
	}

     @Override
     public void onResume() {
    	 super.onResume();
     }

     @Override
     public void onDestroy() {
    	 // Unregistered before super so no event reaches this fragment after it is destroyed.
    	 EventBus.getDefault().unregister(this);
    	 super.onDestroy();
     }

	/**
	 * Reloads flags and names from the "DorveRo" prefs and rebinds every click listener.
	 * Calling it again replaces the earlier listeners rather than adding more.
	 */
	private void setupviews() {
		if(mainview!=null && activity!=null){
		// Keys read here match those saveCirclePrefs writes; with nothing stored, every group flag
		// is 0 and anyone is 1.
		SharedPreferences prefs = activity.getSharedPreferences("DorveRo",	Context.MODE_PRIVATE);
		corpemail = prefs.getString("corpemail", null);
		lidisplayname = prefs.getString("lidisplayname", null);
		fbdisplayname = prefs.getString("fbdisplayname", null);
		resgroupname = prefs.getString("resgroupname", null);
		favgroupname = prefs.getString("favgroupname", null);
		corppref = prefs.getInt("corppref", 0);
		fbpref = prefs.getInt("fbpref", 0);
		li1stpref = prefs.getInt("li1stpref", 0);
		li2ndpref = prefs.getInt("li2ndpref", 0);
		respref = prefs.getInt("respref", 0);
		favpref = prefs.getInt("favpref", 0);
		anyone = prefs.getInt("anyone", 1);
		// Both login popups start hidden; only the fb and li toggles show them, and only when no
		// login is found.
		fbloginpopup = mainview.findViewById(R.id.fblogin_popup);
		fbloginpopup.setVisibility(View.GONE);
		liloginpopup = mainview.findViewById(R.id.lilogin_popup);
		liloginpopup.setVisibility(View.GONE);
		View save_btn = mainview.findViewById(R.id.save_circle);
		View corp_ok_btn = mainview.findViewById(R.id.corpemail_ok);
		View corp_ca_btn = mainview.findViewById(R.id.corpemail_ca);
		final View corpemailedit_layout = mainview.findViewById(R.id.corporateemailedit_layout);
		// The email editor stays hidden until the corp toggle is hit with no stored email or the
		// group label is tapped.
		corpemailedit_layout.setVisibility(View.GONE);
		final TextView view = (TextView) mainview.findViewById(R.id.fbprofilename);
		//Save all the preferences
		save_btn.setOnClickListener(new OnClickListener() { 
 
			@Override
			public void onClick(View v) {
			 updateCirclePrefsToServer();
			}
		});

		// Gender Pref Setup
		genderpref_btn = mainview.findViewById(R.id.anyoneepref_layout);
		femcheckbtn_img = mainview.findViewById(R.id.anyonecorpcheckbtn_img);
		femuncheckbtn_img = mainview.findViewById(R.id.anyoneuncheckbtn_img);

		genderpref_btn = mainview.findViewById(R.id.anyoneepref_layout);
		femcheckbtn_img = mainview.findViewById(R.id.anyonecorpcheckbtn_img);
		femuncheckbtn_img = mainview.findViewById(R.id.anyoneuncheckbtn_img);

		final View male_layout = mainview.findViewById(R.id.male_layout);
		final View malecheckbtn_img = mainview.findViewById(R.id.malecheckbtn_img);
		final View maleuncheckbtn_img = mainview.findViewById(R.id.maleucheckbtn_img);
		mainview.findViewById(R.id.malepref_textview);

		final View female_layout = mainview.findViewById(R.id.female_layout);
		final View femalecheckbtn_img = mainview.findViewById(R.id.femalecheckbtn_img);
		final View femaleucheckbtn_img = mainview.findViewById(R.id.femaleucheckbtn_img);
		mainview.findViewById(R.id.femalepref_textview);

		// Setup shows both genders checked; a fetch reply's rideWith value later sets the images
		// for a 0.
		malecheckbtn_img.setVisibility(View.VISIBLE);
		maleuncheckbtn_img.setVisibility(View.GONE);
		femalecheckbtn_img.setVisibility(View.VISIBLE);
		femaleucheckbtn_img.setVisibility(View.GONE);

		male_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Flips 0 to 1 and 1 to 0 along with the images; any other value is left
				// unchanged.
				if (male == 0) {
					malecheckbtn_img.setVisibility(View.VISIBLE);
					maleuncheckbtn_img.setVisibility(View.GONE);
					male = 1;

				} else if (male == 1) {
					malecheckbtn_img.setVisibility(View.GONE);
					maleuncheckbtn_img.setVisibility(View.VISIBLE);
					male = 0;
				}

			}
		});

		female_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (female == 0) {
					femalecheckbtn_img.setVisibility(View.VISIBLE);
					femaleucheckbtn_img.setVisibility(View.GONE);
					female = 1;

				} else if (female == 1) {
					femalecheckbtn_img.setVisibility(View.GONE);
					femaleucheckbtn_img.setVisibility(View.VISIBLE);
					female = 0;
				}
			}
		});

		// CorporateEmail Pref Setup
		final View corporatepref_btn = mainview.findViewById(R.id.corporatonclick_layout);
		final View corpcheckbtn_img = mainview.findViewById(R.id.corpcheckbtn_img);
		final View corpuncheckbtn_img = mainview.findViewById(R.id.corpuncheckbtn_img);
		final TextView corporateemail_group = (TextView) mainview.findViewById(R.id.corporateemail_group);
		corporateemail_group.setPaintFlags(corporateemail_group.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		final EditText corpemail_edittext = (EditText) mainview.findViewById(R.id.corpemail_edittext);
		corporatepref_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Turning corp on needs a non-empty corpemail; without one the editor opens and
				// the flag stays 0. Turning it on also turns anyone off, but turning corp off does
				// not turn anyone back on.
				if (corppref == 0) {
					if (corpemail != null && !corpemail.equals("")) {
						corpcheckbtn_img.setVisibility(View.VISIBLE);
						corpuncheckbtn_img.setVisibility(View.GONE);
						corppref = 1;
						femcheckbtn_img.setVisibility(View.GONE);
						femuncheckbtn_img.setVisibility(View.VISIBLE);
						anyone = 0;

					} else {
						corpemailedit_layout.setVisibility(View.VISIBLE);
					}

				} else if (corppref == 1) {
					corpcheckbtn_img.setVisibility(View.GONE);
					corpuncheckbtn_img.setVisibility(View.VISIBLE);
					corppref = 0;
				}
			}
		});

		corporateemail_group.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Fills the editor with the current email and writes the same value back to prefs
				// before showing it in the label.
				corpemail_edittext.setText(corpemail);
				SharedPreferences prefs = getActivity().getSharedPreferences("DorveRo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				corpemailedit_layout.setVisibility(View.VISIBLE);
				editor.putString("corpemail", corpemail);
				editor.commit();
				corporateemail_group.setText(corpemail);
			}
		});

		corp_ok_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Log.d("MyCircleActivity ", "email=" + corpemail);
				// The field takes the typed text before validation, so rejected input still
				// replaces corpemail in memory, though not in prefs.
				corpemail = corpemail_edittext.getText().toString();
				// Only when Validation.hasText accepts the field is the email stored, the editor
				// closed and the corp flag turned on, with anyone turned off.
				if (Validation.hasText(corpemail_edittext,true)) {
					SharedPreferences prefs = getActivity().getSharedPreferences("DorveRo", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					corpemailedit_layout.setVisibility(View.VISIBLE);
					editor.putString("corpemail", corpemail);
					editor.commit();
					corpemailedit_layout.setVisibility(View.GONE);
					corporateemail_group.setText(corpemail);
					corpcheckbtn_img.setVisibility(View.VISIBLE);
					corpuncheckbtn_img.setVisibility(View.GONE);
					corppref = 1;
					femcheckbtn_img.setVisibility(View.GONE);
					femuncheckbtn_img.setVisibility(View.VISIBLE);
					anyone = 0;
					// Hides the keyboard using the root view's window token.
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			    	imm.hideSoftInputFromWindow(mainview.getWindowToken(),0);
				} else {
					Toast.makeText(getActivity(), "Please enter a valid email address", Toast.LENGTH_SHORT).show();
				}
			}
		});

		corp_ca_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Log.d("MyCircleActivity ", "email=" + corpemail);
				// Cancel closes the editor without changing corpemail or the corp flag.
				corpemailedit_layout.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		    	imm.hideSoftInputFromWindow(mainview.getWindowToken(),0);
			}
		});

		final View facebookpref_btn = mainview.findViewById(R.id.facebookpref_layout);
		final View fbcheckbtn_img = mainview.findViewById(R.id.fbcheckbtn_img);
		final View fbuncheckbtn_img = mainview.findViewById(R.id.fbuncheckbtn_img);
		final TextView fbprofilename_view = (TextView) mainview.findViewById(R.id.fbprofilename);

		facebookpref_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isfb = true;
				Log.d("MyCircleActivity ", "Inside onclick fblayout");
				// Turning fb on needs non-empty Login.fbtoken and Login.fbuserid; without both the
				// login popup is shown and the flag stays 0.
				if (fbpref == 0) {
					Log.d("MyCircleActivity ", "fbpref == 0");
					if (Login.fbtoken == null || Login.fbuserid == null
							|| Login.fbtoken.equalsIgnoreCase("")
							|| Login.fbuserid.equalsIgnoreCase("")) {

						if (fbloginpopup != null) {
							fbloginpopup.setVisibility(View.VISIBLE);
						}
					} else {

						// Falls back to the login's profile name when no display name was loaded
						// from prefs; the same fallback runs when turning fb off.
						if(fbdisplayname==null){
							fbdisplayname = Login.fbprofilename;
						}
						fbprofilename_view.setText(fbdisplayname);
						fbcheckbtn_img.setVisibility(View.VISIBLE);
						fbuncheckbtn_img.setVisibility(View.GONE);
						fbpref = 1;
						femcheckbtn_img.setVisibility(View.GONE);
						femuncheckbtn_img.setVisibility(View.VISIBLE);
						anyone = 0;
					}

				} else if (fbpref == 1) {
					Log.d("MyCircleActivity ", "fbpref == 1");
					if(fbdisplayname==null){
						fbdisplayname = Login.fbprofilename;
					}
					fbprofilename_view.setText(fbdisplayname);
					fbcheckbtn_img.setVisibility(View.GONE);
					fbuncheckbtn_img.setVisibility(View.VISIBLE);
					fbpref = 0;
				}
			}
		});

		final View fbcancel_btn = mainview.findViewById(R.id.fblogin_cancelbtn);
		fbcancel_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Cancel only hides the popup; fbpref is unchanged.
				if (fbloginpopup != null) {
					fbloginpopup.setVisibility(View.GONE);
				}
			}
		});

		final View linkedin1pref_btn = mainview.findViewById(R.id.linkedin1stpref_layout);
		final View li1stcheckbtn_img = mainview.findViewById(R.id.li1stcheckbtn_img);
		final View li1stuncheckbtn_img = mainview.findViewById(R.id.li1stuncheckbtn_img);
		final TextView li1stprofilename = (TextView) mainview.findViewById(R.id.li1stprofilename);

		linkedin1pref_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (li1stpref == 0) {
					// A Login.liusername that is null, empty or a single space counts as not
					// logged in and opens the li login popup.
					if (Login.liusername == null || Login.liusername.equalsIgnoreCase("") || Login.liusername.equalsIgnoreCase(" ")) {
						if (liloginpopup != null) {
							liloginpopup.setVisibility(View.VISIBLE);
						}

					} else {
						// If Login.liuserid is null, reinitLiDetails sets li1stpref to 0, but the
						// lines below set it to 1 in either case because a user name was found.
						reinitLiDetails();
						li1stprofilename.setText(Login.liusername);
						li1stcheckbtn_img.setVisibility(View.VISIBLE);
						li1stuncheckbtn_img.setVisibility(View.GONE);
						li1stpref = 1;
						femcheckbtn_img.setVisibility(View.GONE);
						femuncheckbtn_img.setVisibility(View.VISIBLE);
						anyone = 0;
					}

				} else if (li1stpref == 1) {
					li1stprofilename.setText(Login.liusername);
					li1stcheckbtn_img.setVisibility(View.GONE);
					li1stuncheckbtn_img.setVisibility(View.VISIBLE);
					li1stpref = 0;
				}
			}
		});

		final View lilogin_btn = mainview.findViewById(R.id.lilogin_okbtn);
		lilogin_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Log.d("OnClick of Linked in", "Linked in");
				// Hands off to the host activity; nothing happens when the host is not a
				// HomeActivity.
				startLinkedinActivity();
			}
		});

		final View licancel_btn = mainview.findViewById(R.id.lilogin_cancelbtn);
		licancel_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (liloginpopup != null) {
					liloginpopup.setVisibility(View.GONE);
				}
			}
		});

		genderpref_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Turning anyone on clears the corp, li1st and fb flags and images. Turning it off
				// clears only anyone, leaving every group off; a save then sends "0" because none
				// of the three flags is 1.
				if (anyone == 0) {
					femcheckbtn_img.setVisibility(View.VISIBLE);
					femuncheckbtn_img.setVisibility(View.GONE);
					anyone = 1;
					corpcheckbtn_img.setVisibility(View.GONE);
					corpuncheckbtn_img.setVisibility(View.VISIBLE);
					corppref = 0;
					li1stcheckbtn_img.setVisibility(View.GONE);
					li1stuncheckbtn_img.setVisibility(View.VISIBLE);
					li1stpref = 0;
					fbcheckbtn_img.setVisibility(View.GONE);
					fbuncheckbtn_img.setVisibility(View.VISIBLE);
					fbpref = 0;
				} else if (anyone == 1) {
					femcheckbtn_img.setVisibility(View.GONE);
					femuncheckbtn_img.setVisibility(View.VISIBLE);
					anyone = 0;
				}
			}

		});
		}
	}

	private void startLinkedinActivity() {
		if (activity != null) {
			if (activity instanceof HomeActivity) {
				HomeActivity factivity = (HomeActivity) activity;
				factivity.startLinkedInActivity();
			}

		}
	}

	/**
	 * Reads the stored credentials and corp email (empty string when absent), builds the circle
	 * code list and queues it as a save job. Codes are added in the fixed order corp "3", fb "2",
	 * li1st "1", joined by commas; with corp and li1st on, the list is "3,1". The anyone flag
	 * itself is not read, and li2nd, res and fav are not sent.
	 */
	public void updateCirclePrefsToServer() {
		Log.d("MyCircleFragment", "Saving");
		SharedPreferences prefs = getActivity().getSharedPreferences("DorveRo", Context.MODE_PRIVATE);
		String fbtoken = "";
		String fbuserid = "";
		String litoken = "";
		String liuserid = "";
		String fbusername = "";
		String mailextn = "";
		StringBuffer circleprefs = new StringBuffer();
		boolean addcomma = false;

		// These reads run whatever the flags are, so tokens and the corp email are sent even for
		// groups that are off; the rereads inside each branch use the same keys and give the same
		// values.
		fbtoken = prefs.getString("fbtoken", fbtoken);
		fbusername = prefs.getString("fbusername", fbusername);
		fbuserid = prefs.getString("fbuserid", fbuserid);
		liuserid = prefs.getString("liuserid", liuserid);
		litoken = prefs.getString("litoken", litoken);
		mailextn = prefs.getString("corpemail", mailextn); 

		if (corppref == 1) {
			mailextn = prefs.getString("corpemail", mailextn);
			if (addcomma) {
				circleprefs.append(",");
			}
			circleprefs.append("3");
			addcomma = true;
		}

		if (fbpref == 1) {
			fbtoken = prefs.getString("fbtoken", fbtoken);
			fbusername = prefs.getString("fbusername", fbusername);
			fbuserid = prefs.getString("fbuserid", fbuserid);
			if (addcomma) {
				circleprefs.append(",");
			}
			circleprefs.append("2");
			addcomma = true;
		}

		if (li1stpref == 1) {
			liuserid = prefs.getString("liuserid", liuserid);
			litoken = prefs.getString("litoken", litoken);
			if (addcomma) {
				circleprefs.append(",");
			}
			circleprefs.append("1");
			addcomma = true;
		}

		// "0" is added only when none of corp, fb and li1st is 1; addcomma is still false then, so
		// no comma precedes it.
		if (corppref != 1 && fbpref != 1 && li1stpref != 1) {
			if (addcomma) {
				circleprefs.append(",");
			}
			circleprefs.append("0");
		}

		String encodedprefs = "";

		try {
			// Encodes the commas, so "3,1" becomes "3%2C1"; UTF-8 is a charset every Java platform
			// must support.
			encodedprefs = URLEncoder.encode(circleprefs.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String pcid = LocalPreferenceManager.INSTANCE.getString("key_pcid", null);
		// male and female go out as their current 0/1 values.
		String params = URLConstants.formUpdateCircle(pcid, liuserid, encodedprefs, fbtoken, fbuserid, litoken, mailextn, male, female);
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		// Url type 0 marks a save; onEventMainThread dismisses the dialog and returns early for
		// it.
		jobManager.addJobInBackground(new MyCircleJob(params, 0));
	}

	/**
	 * Repaints the checked image and label for each flag that is 1 from the current fields; it
	 * never unchecks anything. The anyone branch uses fields that setupviews fills in.
	 */
	private void reinitCircleViews() {
		if(mainview!=null){
		Log.d("MyCircleFragment", "isfbchecked " + isfbchecked);
		if (corppref == 1) {
			final View corpcheckbtn_img = mainview.findViewById(R.id.corpcheckbtn_img);
			final View corpuncheckbtn_img = mainview.findViewById(R.id.corpuncheckbtn_img);
			final TextView corporateemail_group = (TextView) mainview.findViewById(R.id.corporateemail_group);
			corporateemail_group.setText(corpemail);
			corpcheckbtn_img.setVisibility(View.VISIBLE);
			corpuncheckbtn_img.setVisibility(View.GONE);
		}
		if (fbpref == 1) {
			final View fbcheckbtn_img = mainview.findViewById(R.id.fbcheckbtn_img);
			final View fbuncheckbtn_img = mainview.findViewById(R.id.fbuncheckbtn_img);
			final TextView fbprofilename_view = (TextView) mainview.findViewById(R.id.fbprofilename);

			fbprofilename_view.setText(fbdisplayname);
			fbcheckbtn_img.setVisibility(View.VISIBLE);
			fbuncheckbtn_img.setVisibility(View.GONE);
		}

		if (li1stpref == 1) {
			final View li1stcheckbtn_img = mainview.findViewById(R.id.li1stcheckbtn_img);
			final View li1stuncheckbtn_img = mainview.findViewById(R.id.li1stuncheckbtn_img);
			final TextView li1stprofilename = (TextView) mainview.findViewById(R.id.li1stprofilename);

			li1stprofilename.setText(lidisplayname);
			li1stcheckbtn_img.setVisibility(View.VISIBLE);
			li1stuncheckbtn_img.setVisibility(View.GONE);
		}

		if (anyone == 1) {
			femcheckbtn_img.setVisibility(View.VISIBLE);
			femuncheckbtn_img.setVisibility(View.GONE);

		}
		}
	}

	/**
	 * With an open session that has a token, stores the token in Login.fbtoken and requests the
	 * user; a returned user sets the fb name and id, refreshes the fb row, turns fb on and anyone
	 * off, while a null user turns fb off. The progress dialog is dismissed in both cases.
	 */
	public void reinitFbDetails() {
		Log.d("MyCircleFragment", "Inside setup reinit");
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			// Get the user's data
			String fbtoken = session.getAccessToken();
			if (fbtoken != null) {
				Login.fbtoken = fbtoken;

				// Uses the activity field, so onCreateView must have run first.
				final ProgressDialog mProgressDialog = ProgressDialog.show(activity, "Progress Dialog","Loading in Progress", true);
				Request request = Request.newMeRequest(session,new Request.GraphUserCallback() {
							// callback after Graph API response with user
							// object
							@Override
							public void onCompleted(GraphUser user,Response response) {
								if (user != null) {
									fbdisplayname = user.getUsername();
									Log.d("MyCircleFragment","fbprofilename " + fbdisplayname);
									Login.fbuserid = user.getId();
									Login.fbprofilename = user.getUsername();
									setupFbViews();
									fbpref = 1;
									femcheckbtn_img.setVisibility(View.GONE);
								    femuncheckbtn_img.setVisibility(View.VISIBLE);
								    anyone = 0;
								} else {
									fbpref = 0;
								}

								mProgressDialog.dismiss();
							}
						});
				Request.executeBatchAsync(request);
			}
		}
	}

	/**
	 * Hides the fb popup and shows Login.fbprofilename with the fb image checked; fbpref itself is
	 * left for the caller to set.
	 */
	private void setupFbViews() {
		Log.d("MyCircleFragment", "Inside setup reinit");
		if(mainview!=null){
		final View fbloginpopup = mainview.findViewById(R.id.fblogin_popup);
		fbloginpopup.setVisibility(View.GONE);

		final View fbcheckbtn_img = mainview.findViewById(R.id.fbcheckbtn_img);
		final View fbuncheckbtn_img = mainview.findViewById(R.id.fbuncheckbtn_img);
		final TextView fbprofilename_view = (TextView) mainview.findViewById(R.id.fbprofilename);

		fbprofilename_view.setText(Login.fbprofilename);
		fbcheckbtn_img.setVisibility(View.VISIBLE);
		fbuncheckbtn_img.setVisibility(View.GONE);
		}
	}

	/**
	 * A null Login.liuserid turns both li flags off without touching the views; otherwise, once
	 * the view exists, it copies the user name, hides the popup, checks li1st and turns anyone
	 * off.
	 */
	public void reinitLiDetails() {
		if (Login.liuserid == null) {
			li1stpref = 0;
			li2ndpref = 0;
		} else {
			if(mainview!=null){
			lidisplayname = Login.liusername;
			final View liloginpopup = mainview.findViewById(R.id.lilogin_popup);
			liloginpopup.setVisibility(View.GONE);

			final View li1stcheckbtn_img = mainview.findViewById(R.id.li1stcheckbtn_img);
			final View li1stuncheckbtn_img = mainview.findViewById(R.id.li1stuncheckbtn_img);
			final TextView li1stprofilename_view = (TextView) mainview.findViewById(R.id.li1stprofilename);

			li1stprofilename_view.setText(lidisplayname);
			li1stcheckbtn_img.setVisibility(View.VISIBLE);
			li1stuncheckbtn_img.setVisibility(View.GONE);

			li1stpref = 1;
			femcheckbtn_img.setVisibility(View.GONE);
			femuncheckbtn_img.setVisibility(View.VISIBLE);
			anyone = 0;
		}
		}

	}

	/**
	 * True whenever Login.liuserid is non-null, an empty string included.
	 */
	private boolean checkLinkedInLogin() {
		boolean loggedin = false;
		if (Login.liuserid == null) {
			loggedin = false;
		} else {
			loggedin = true;

		}
		return loggedin;
	}

	/**
	 * True only for an open session whose access token is non-null.
	 */
	private boolean checkFacebookLogin() {
		boolean loggedin = false;
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()
				&& session.getAccessToken() != null) {
			Log.d("MyCircleFragment", "Session Active");
			loggedin = true;
		} else {
			Log.d("MyCircleFragment", "Session InActive");
		}

		return loggedin;
	}

	/**
	 * Returns the cached display name when there is one; otherwise, with an open session, it
	 * starts an async user request.
	 */
	public String getFbProfileName() {
		if (fbdisplayname != null) {
			return fbdisplayname;
		} else {
			final Session session = Session.getActiveSession();
			Log.d("MyCircleFragment", "get profilename method session "	+ session);
			if (session != null && session.isOpened()) {
				// Get the user's data
				Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
							// callback after Graph API response with user
							// object
							@Override
							public void onCompleted(GraphUser user,Response response) {
								if (user != null) {
									fbdisplayname = user.getUsername();
									// Here the display name gets the username and
									// Login.fbprofilename gets the full name, while
									// reinitFbDetails uses the username for both.
									Login.fbprofilename = user.getName();
									Login.fbtoken = session.getAccessToken();
									Login.fbuserid = user.getId();
									Log.d("MyCircleActivity", "fbprofilename " + fbdisplayname);
								}
							}
						});
				// executeBatchAsync returns before the callback runs, so the prefs write below
				// stores the Login values from before this request, and the method returns a
				// still-null fbdisplayname; values from the reply only appear on a later call.
				Request.executeBatchAsync(request);

				SharedPreferences prefs = getActivity().getSharedPreferences("DorveRo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("fbtoken", Login.fbtoken);
				editor.putString("fbusername", Login.fbprofilename);
				editor.putString("fbuserid", Login.fbuserid);
				editor.commit();
			}
		}
		return fbdisplayname;
	}

	public void onEventMainThread(CircleEvent event) {
		
		JSONObject json = null;
		// Only url type 1, the fetch job, has its response read. A save (type 0) posts no reply,
		// so it only closes the dialog; a fetch without a reply shows the "error" toast.
		if (event.getUrlType() == 1) {
			json = event.getJsonResponse();
		}
		pDialog.dismiss();
		if (event.getUrlType() == 0) {
			return;
		}
		if (json == null) {
			Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();
		} else {
			// Each key is read on its own, so a missing key only leaves that value as ""; any
			// other exception below is caught by this outer try and skips the rest of the handler.
			try   {
				String fb_userid = "";
				String preference = "";
				String fb_username = "";
				String officeMail = "";
				String fb_accesstoken = "";
				String li_accesstoken = "";
				String li_username = "";
				String rideWith = "";

				try {
					fb_userid = json.getString("fb_userid");
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				try {
					preference = json.getString("preference");
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				try {
					fb_username = json.getString("fb_username");
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				try {
					fb_accesstoken = json.getString("fb_accesstoken");
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				try { 
					officeMail = json.getString("officeMail");
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				try {
					li_accesstoken = json.getString("li_accesstoken");
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				try {
					li_username = json.getString("li_username");
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				try {
					rideWith = json.getString("rideWith");
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// If the fragment is detached, getActivity returns null and the outer catch ends
				// the handler here.
				SharedPreferences prefs = getActivity().getSharedPreferences("DorveRo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();

				// rideWith is read as "male:female" with 0/1 values; for "1:0", male becomes 1 and
				// female 0 with its unchecked image shown. A male value of 1 sets only the flag.
				// Non-integer parts throw NumberFormatException and a value without ':' throws on
				// ridew[1]; either one skips everything below, the prefs commit included.
				if (rideWith != null && !rideWith.equalsIgnoreCase("")) {
					String ridew[] = rideWith.split(":");
					int malec = Integer.parseInt(ridew[0]);
					int femalec = Integer.parseInt(ridew[1]);
					View femalecheckbtn_img = mainview.findViewById(R.id.femalecheckbtn_img);
					View femaleucheckbtn_img = mainview.findViewById(R.id.femaleucheckbtn_img);
					View malecheckbtn_img = mainview.findViewById(R.id.malecheckbtn_img);
					View maleuncheckbtn_img = mainview.findViewById(R.id.maleucheckbtn_img);

					if (femalec == 0) {
						female = 0;
						femalecheckbtn_img.setVisibility(View.GONE);
						femaleucheckbtn_img.setVisibility(View.VISIBLE);
					}

					if (femalec == 1) {
						female = 1;
						femalecheckbtn_img.setVisibility(View.VISIBLE);
						femaleucheckbtn_img.setVisibility(View.GONE);
					}

					if (malec == 0) {
						male = 0;
						malecheckbtn_img.setVisibility(View.GONE);
						maleuncheckbtn_img.setVisibility(View.VISIBLE);
					}

					if (malec == 1) {
						male = 1; 
					} 
				}

				// Only non-empty server values replace the Login statics; an empty one keeps what
				// Login already holds.
				if (li_username != null && !li_username.equalsIgnoreCase("")) {
					Login.liusername = li_username;
				}

				if (li_accesstoken != null && !li_accesstoken.equalsIgnoreCase("")) {
					Login.litoken = li_accesstoken;
				}

				if (fb_username != null && !fb_username.equalsIgnoreCase("")) {
					Login.fbprofilename = fb_username;
				}

				if (fb_accesstoken != null && !fb_accesstoken.equalsIgnoreCase("")) {
					Login.fbtoken = fb_accesstoken;
				}

				if (fb_userid != null && !fb_userid.equalsIgnoreCase("")) {
					Login.fbuserid = fb_userid;
				}

				if (li_username != null && !li_username.equalsIgnoreCase("")) {
					Login.liusername = li_username;
				}

				if (li_accesstoken != null
						&& !li_accesstoken.equalsIgnoreCase("")) {
					Login.litoken = li_accesstoken;
				}

				if (fb_username != null && !fb_username.equals("")) {
					Login.fbprofilename = fb_username;
				}

				if (fb_accesstoken != null && !fb_accesstoken.equals("")) {
					Login.fbtoken = fb_accesstoken;
				}

				if (fb_userid != null && !fb_userid.equals("")) {
					Login.fbuserid = fb_userid;
				}

				// Unlike the Login statics, prefs take the raw server values, so an empty reply
				// field overwrites a stored value with "".
				editor.putString("fbtoken", fb_accesstoken);
				editor.putString("fbusername", fb_username);
				editor.putString("fbuserid", fb_userid);
				editor.putString("liusername", li_username);
				editor.putString("litoken", li_accesstoken);
				editor.putString("corpemail", officeMail);
				editor.commit();

				Log.d("MyCircle", "After post");

				// A comma list sets each listed code's flag and check image; flags are never
				// cleared here, so one already at 1 stays at 1. For "3,2", corppref and fbpref
				// become 1. A "0" in a list sets anyone without changing its image.
				if (preference.contains(",")) {
					String pref[] = preference.split(",");
					for (int i = 0; i < pref.length; i++) {
						if (pref[i].equals("3")) {
							Log.d("MyCircle", "Setting corp");

							corppref = 1;
							View corpcheckbtn_img = mainview.findViewById(R.id.corpcheckbtn_img);
							View corpuncheckbtn_img = mainview.findViewById(R.id.corpuncheckbtn_img);

							corpcheckbtn_img.setVisibility(View.VISIBLE);
							corpuncheckbtn_img.setVisibility(View.GONE);
							TextView corptexview = (TextView) mainview.findViewById(R.id.corporateemail_group);
							if (officeMail != null && !officeMail.equals("")) {
								corptexview.setText(officeMail);
								corpemail = officeMail;
							}
						}

						if (pref[i].equals("2")) {
							fbpref = 1;
							Log.d("MyCircle", "Setting fb in ");
							View fbcheckbtn_img = mainview.findViewById(R.id.fbcheckbtn_img);
							View fbuncheckbtn_img = mainview.findViewById(R.id.fbuncheckbtn_img);

							TextView fbtexview = (TextView) mainview.findViewById(R.id.fbprofilename);
							fbcheckbtn_img.setVisibility(View.VISIBLE);
							fbuncheckbtn_img.setVisibility(View.GONE);
							if (fb_username != null && !fb_username.equals("")) {
								fbtexview.setText(fb_username);
							}
						}

						if (pref[i].equals("1")) {
							Log.d("MyCircle", "Setting linked in ");
							li1stpref = 1;
							View li1stcheckbtn_img = mainview.findViewById(R.id.li1stcheckbtn_img);
							View li1stuncheckbtn_img = mainview.findViewById(R.id.li1stuncheckbtn_img);

							li1stcheckbtn_img.setVisibility(View.VISIBLE);
							li1stuncheckbtn_img.setVisibility(View.GONE);

							TextView litexview = (TextView) mainview.findViewById(R.id.li1stprofilename);
							li1stcheckbtn_img.setVisibility(View.VISIBLE);
							li1stuncheckbtn_img.setVisibility(View.GONE);
							if (li_username != null && !li_username.equals("")) {
								litexview.setText(li_username);
							}
						}

						if (pref[i].equals("0")) {
							anyone = 1;
							Log.d("MyCircle", "Setting anyone ");
						}
					}

				} else {
					Log.d("MyCircle", "No comma");
					// For "0", both this block and the later "0" block run; the later one leaves
					// the anyone image checked and zeroes the corp, li1st and fb flags without
					// changing their images.
					if (preference.equals("0")) {
						femcheckbtn_img.setVisibility(View.GONE);
						femuncheckbtn_img.setVisibility(View.VISIBLE);
						anyone = 1;
					}
					if (preference.equals("3")) {
						Log.d("MyCircle", "Setting corp");
						corppref = 1;
						View corpcheckbtn_img = mainview.findViewById(R.id.corpcheckbtn_img);
						View corpuncheckbtn_img = mainview.findViewById(R.id.corpuncheckbtn_img);
						TextView corptexview = (TextView) mainview.findViewById(R.id.corporateemail_group);

						corpcheckbtn_img.setVisibility(View.VISIBLE);
						corpuncheckbtn_img.setVisibility(View.GONE);
						if (officeMail != null && !officeMail.equals("")) {
							corptexview.setText(officeMail);
							corpemail = officeMail;
						}
					}
					if (preference.equals("2")) {
						fbpref = 1;
						Log.d("MyCircle", "Setting linked in ");
						View fbcheckbtn_img = mainview.findViewById(R.id.fbcheckbtn_img);
						View fbuncheckbtn_img = mainview.findViewById(R.id.fbuncheckbtn_img);
						TextView fbtexview = (TextView) mainview.findViewById(R.id.fbprofilename);

						fbcheckbtn_img.setVisibility(View.VISIBLE);
						fbuncheckbtn_img.setVisibility(View.GONE);
						if (fb_username != null && !fb_username.equals("")) {
							fbtexview.setText(Login.fbprofilename);
						}
					}
					if (preference.equals("1")) {
						Log.d("MyCircle", "Setting linked in ");
						li1stpref = 1;
						View li1stcheckbtn_img = mainview.findViewById(R.id.li1stcheckbtn_img);
						View li1stuncheckbtn_img = mainview.findViewById(R.id.li1stuncheckbtn_img);

						li1stcheckbtn_img.setVisibility(View.VISIBLE);
						li1stuncheckbtn_img.setVisibility(View.GONE);
						TextView litexview = (TextView) mainview.findViewById(R.id.li1stprofilename);
						li1stcheckbtn_img.setVisibility(View.VISIBLE);
						li1stuncheckbtn_img.setVisibility(View.GONE);
						if (li_username != null && !li_username.equals("")) {
							litexview.setText(li_username);
						}
					}
					if (preference.equals("0")) {
						anyone = 1;
						Log.d("MyCircle", "Setting anyone ");

						femcheckbtn_img.setVisibility(View.VISIBLE);
						femuncheckbtn_img.setVisibility(View.GONE);
						anyone = 1;
						corppref = 0;
						li1stpref = 0;
						fbpref = 0;
					}

					// An empty or single-space preference, which includes a reply without the key,
					// is handled like "0".
					if (preference.equals("") || preference.equals(" ")) {
						anyone = 1;
						Log.d("MyCircle", "Setting anyone ");
						femcheckbtn_img.setVisibility(View.VISIBLE);
						femuncheckbtn_img.setVisibility(View.GONE);
						anyone = 1;
						corppref = 0;
						li1stpref = 0;
						fbpref = 0;

					}
				}

				// Labels are refreshed from the server values whatever the flags are; a non-empty
				// officeMail also replaces corpemail.
				TextView corptexview = (TextView) mainview.findViewById(R.id.corporateemail_group);
				if (officeMail != null && !officeMail.equals("")) {
					corptexview.setText(officeMail);
					corpemail = officeMail;
				}

				TextView litexview = (TextView) mainview.findViewById(R.id.li1stprofilename);
				if (li_username != null && !li_username.equals("")) {
					litexview.setText(li_username);
				}

				TextView fbtexview = (TextView) mainview.findViewById(R.id.fbprofilename);
				if (fb_username != null && !fb_username.equals("")) {
					fbtexview.setText(fb_username);
				}

				// When the server sent no fb username, the fb label falls back to
				// Login.fbprofilename if it is set.
				if (Login.fbprofilename != null) {
					if (fb_username == null || fb_username.equals("")) {
						fbtexview.setText(Login.fbprofilename);
					}
				} 
 
			}  catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}
	
	/**
	 * Unlike onCreateView, this path queues the fetch without checking connectivity.
	 */
	@Override
	public void fragmentBecameVisible() {
		fetchCircleDetails();
	}

	public void onEventMainThread(ErrorEvents event) {
		// Shows the error carried by any ErrorEvents posted while registered.
		Toast.makeText(getActivity(), event.getError(), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Posts to the given URL off the main thread and keeps the response body in the result field;
	 * onPostExecute checks that field, not the value doInBackground returns.
	 */
	public class UpdateUserCircle extends AsyncTask<Void, Void, String> {
		String urll = "";
		String result = "";

		UpdateUserCircle(String url) {
			urll = url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setTitle("Saving data...");
			pDialog.setMessage("Please wait...");
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			InputStream instream1 = null;
			try {
				// Connection Parameters creation
				HttpParams httpParams = new BasicHttpParams();
				// 60000 ms is a 60 second limit for opening the connection; no read timeout is
				// set.
				int timeoutConnection = 60000;
				HttpConnectionParams.setConnectionTimeout(httpParams,timeoutConnection);
				Log.d("MyProfileActivity", "Connection params set ");
				String url = urll;
				Log.d("Updatetask", url);
				Log.e("MyCircle", "circleupdate " + url);

				HttpClient httpclient1 = new DefaultHttpClient(httpParams);
				HttpPost httppost1 = new HttpPost(url);
				HttpResponse response1 = httpclient1.execute(httppost1);
				HttpEntity entity1 = response1.getEntity();
				// The body is read only when the response has an entity; otherwise result keeps
				// its initial "".
				if (entity1 != null) {
					instream1 = entity1.getContent();
					result = convertStreamToString(instream1);
					Log.d("CircleFragment", "resultttttttt " + result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (instream1 != null) {
						instream1.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String output) {
			super.onPostExecute(output);
			pDialog.dismiss();
			if (result == null) {
				Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG)
						.show();
			}

		}
	}

	/**
	 * Reads line by line with the default charset and adds "\n" after every line, so a body of
	 * "a\nb" becomes "a\nb\n". The stream is closed in finally, and on an IOException the text
	 * read so far is returned.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		Log.d("DbUpdateTask ", "do in background instream " + reader.toString());
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
				Log.d("DbUpdateTask ", "line " + line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * True when the active network is connected or connecting; getActiveNetworkInfo needs the
	 * ACCESS_NETWORK_STATE permission.
	 */
	private boolean connectionAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;

	}

	/**
	 * Writes the group flags to the keys setupviews reads; null names are skipped, so their stored
	 * values stay. anyone and the gender flags are not written here.
	 */
	private void saveCirclePrefs() {
		SharedPreferences prefs = getActivity().getSharedPreferences("DorveRo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("corppref", corppref);
		editor.putInt("fbpref", fbpref);
		editor.putInt("li1stpref", li1stpref);
		editor.putInt("li2ndpref", li2ndpref);
		editor.putInt("respref", respref);
		editor.putInt("favpref", favpref);

		if (corpemail != null) {
			editor.putString("corpemail", corpemail);
		}

		if (fbdisplayname != null) {
			editor.putString("fbdisplayname", fbdisplayname);
		}

		if (lidisplayname != null) {
			editor.putString("lidisplayname", lidisplayname);
		}

		if (resgroupname != null) {
			editor.putString("resgroupname", resgroupname);
		}

		if (favgroupname != null) {
			editor.putString("favgroupname", favgroupname);
		}

		editor.commit();
	}

}
