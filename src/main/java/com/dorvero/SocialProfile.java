/*
 * Lets the user link Facebook, LinkedIn and a corporate email to their profile, and shows a linked
 * or points view for each one. onCreate wires the views, queues a FetchProfileInfo job and
 * registers on the EventBus; the fetched profile comes back as a FetchedProfileEvents and fills in
 * whichever accounts are already linked. A Facebook link opens a session and requests /me, while
 * LinkedIn runs LinkedinActivity with request code 8 and reads static fields on Login. Each path
 * then queues an AddFbOrLiToken job. Corporate email state lives in LocalPreferenceManager under
 * "key_corp_email" and "key_corp_email_status", and the status "2" marks it verified.
 */
package com.dorvero;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.path.android.jobqueue.JobManager;
import com.dorvero.event.AddTokenEvent;
import com.dorvero.event.CircleEvent;
import com.dorvero.event.FetchedProfileEvents;
import com.dorvero.fragment.MyCircle;
import com.dorvero.job.AddFbOrLiToken;
import com.dorvero.job.FetchProfileInfo;
import com.dorvero.object.Profile;
import com.dorvero.server.Communicator;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import org.json.JSONObject;

public class SocialProfile extends ActionBarActivity {
	
	 String fbemail = "";
	 String fbname = "";
	 String fbid = "";
	 String facebookName = "";
	 String fbtoken = "";
	 String liname = "";
	 String liid = "";
	 String litoken = "";

	 boolean post_login = true;

	TextView profile_email; 
	Button save_btn;
	View skip;
	/**
	 * Static, so it is shared by every instance: true from onStart until onStop.
	 */
	static boolean active = false;
	private TextView fbadd, linkadd, corpadd;
	View nomailpoints, mailpoints, nofbpoints, fbpoints, nolinkpoints, linkpoints;
	public static String corpemaild = "";

	
	ProgressDialog pDialog;


	String email;
	String name;
	TextView facebook;
	TextView linkedin;
	

	 public LoginButton fbbutton;
	
	
	/**
	 * Set before the /me request so that later status callbacks on an opened session don't start
	 * it again.
	 */
	boolean isFetching;

	@Override
	public void onStart() {
		super.onStart();
		active = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		active = false;
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.social_profile);

		Bundle extras = getIntent().getExtras();
		pDialog = new ProgressDialog(this);
		
		profile_email = (TextView) findViewById(R.id.email);
		
		linkedin = (TextView) findViewById(R.id.linkedin);
		save_btn = (Button) findViewById(R.id.save_btn);
		skip = findViewById(R.id.skip);
		
		fbadd = (TextView) findViewById(R.id.fblogin_button);
		                                                                              
		// linkadd is the same view as linkedin, and corpadd the same view as profile_email,
		// because each pair is looked up by the same id.
		linkadd = (TextView) findViewById(R.id.linkedin);
		corpadd = (TextView) findViewById(R.id.email);
		nomailpoints = (findViewById(R.id.earnemail));
		mailpoints = (findViewById(R.id.emailpoints));
		nofbpoints = (findViewById(R.id.earnfb));
		fbpoints = (findViewById(R.id.fbpoints));
		nolinkpoints = (findViewById(R.id.earnli));
		linkpoints = (findViewById(R.id.linkedinpoints));
		// Stored name and email default to empty strings when absent.
		SharedPreferences sPref = this.getSharedPreferences("DorveRo", MODE_PRIVATE);
		
		name = sPref
				.getString("name", "");
		
		email = sPref
				.getString("email", "");

				// The cached corporate email check shows a verified address at once, before the
				// queued profile fetch answers.
				fetchCircleDetails();
				checkCorpMailStatus();
				skip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// setFlags below replaces the flags from addFlags, so HomeActivity starts
						// with CLEAR_TASK, NEW_TASK and CLEAR_TOP and becomes the only activity in
						// its task.
						LocalPreferenceManager.INSTANCE.putBoolean("profile_updated",true);
		
						Intent landingPage = new Intent(SocialProfile.this,
								HomeActivity.class);
						landingPage
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_NEW_TASK);
						landingPage
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
										| Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(landingPage);
					}
				});
		
		save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same navigation as skip: the profile is marked updated either way.
				LocalPreferenceManager.INSTANCE.putBoolean("profile_updated",true);
				Intent landingPage = new Intent(SocialProfile.this,
						HomeActivity.class);
				landingPage
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
				landingPage
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
								| Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(landingPage);
			}
		});
		
		fbadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                   // fbname stays empty until the /me request succeeds; after that, clicks do
                   // nothing.
                   if (fbname == null || fbname.equalsIgnoreCase("")) {

                           performFacebookLogin();
                   }
            }
         });
         
         
         linkadd.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                       // liname is filled by reinitLiDetails after a successful LinkedIn result,
                       // which also stops further clicks here.
                       if (liname == null || liname.equalsIgnoreCase("")) {

                               Intent linkedinintent = new Intent(SocialProfile.this,
                                               LinkedinActivity.class);
                              
                               // Request code 8 must match the LinkedIn case in onActivityResult.
                               startActivityForResult(linkedinintent, 8);
                       }
                }
         });
         
         
         corpadd.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                        Log.d("Corpadd", "OnClick");
					    MyCircle.CorporateEmail ce = new MyCircle.CorporateEmail();
					    FragmentManager fm = SocialProfile.this.getSupportFragmentManager();
					    ce.show(fm, "ce");
                }
         });
        
        // The up arrow is handled in onOptionsItemSelected, which only finishes this activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Registration comes after every view is bound, because the event handlers write to those
        // views.
        EventBus.getDefault().register(this);
        
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        this.finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	/**
	 * Only the status "2" changes the UI: the email is shown and the points view is swapped. Any
	 * other status, including the empty default, leaves the views as they are.
	 */
	private void checkCorpMailStatus(){
		String corp_email = LocalPreferenceManager.INSTANCE.getString("key_corp_email", "");
		String corp_status = LocalPreferenceManager.INSTANCE.getString("key_corp_email_status", "");
        if(corp_status != null && !corp_status.equalsIgnoreCase("") && corp_status.equalsIgnoreCase("2")){
	        corpadd.setText(corp_email);
	        nomailpoints.setVisibility(View.GONE);
	        mailpoints.setVisibility(View.VISIBLE);
        }
	}
	/**
	 * Corporate email and status are cached only when the profile carries a non-empty email. An
	 * empty status keeps the previously stored one. LinkedIn is skipped for an empty name or the
	 * literal "null". Facebook only rejects null and "null", so an empty Facebook name still swaps
	 * in the points view.
	 */
	public void onEventMainThread(FetchedProfileEvents instance) {
		Log.d("", "Reached profile event in social profile ");
		Profile profileObj = instance.getProfile();
		if (profileObj.getCorpemail() != null
				&& !profileObj.getCorpemail().equalsIgnoreCase("")) {
			LocalPreferenceManager.INSTANCE.putString(
					"key_corp_email", profileObj.getCorpemail());
			if (profileObj.getCorpmailstatus() != null && !profileObj.getCorpmailstatus().equalsIgnoreCase("")) {
				LocalPreferenceManager.INSTANCE.putString("key_corp_email_status",
						profileObj.getCorpmailstatus());
			}
			checkCorpMailStatus();
		}
		
		if (profileObj.getLiname() != null
				&& !profileObj.getLiname().equalsIgnoreCase("null")
				&& !profileObj.getLiname().equalsIgnoreCase("")) {
				linkadd.setText(profileObj.getLiname());
				// INVISIBLE keeps the hidden view's space, unlike the GONE used after a fresh
				// link.
				nolinkpoints.setVisibility(View.INVISIBLE);
				linkpoints.setVisibility(View.VISIBLE);
		}
		
		if (profileObj.getFbname() != null
				&& !profileObj.getFbname().equalsIgnoreCase("null")) {
				fbadd.setText(profileObj.getFbname());
				nofbpoints.setVisibility(View.INVISIBLE);
				fbpoints.setVisibility(View.VISIBLE);
			
		}
	}
	
	
	/**
	 * Reads the static LinkedIn fields that Login holds. If no user id is set, it only logs.
	 */
	public void reinitLiDetails() {
		if (Login.liuserid == null) {
			Log.d("Reinit", "Li reinit");
		} else {
			liname = Login.liusername;
			linkadd.setText(liname);
			nolinkpoints.setVisibility(View.GONE);
			linkpoints.setVisibility(View.VISIBLE);
		}
	}
	
	public void onEventMainThread(CircleEvent instance) {
		JSONObject responseObj = instance.getJsonResponse();
		if (responseObj == null) // a circle update's event carries no response
			return;
		if (responseObj.has("OfficeMail")) {
		}
		if (responseObj.has("officeMail")) {
		}
		if (responseObj.has("fb_username")) {
		}
		if (responseObj.has("li_username")) {
		}

	}
	
	/**
	 * Only URL type 2 (the corporate email) is handled. For example, a success with "not verified"
	 * shows "Confirmation mail sent to" plus the cached email. A success with "verified" stores
	 * status "2", and checkCorpMailStatus then shows the address. An error toasts the server's
	 * message.
	 */
	public void onEventMainThread(AddTokenEvent instance) {
		if (instance.getUrlType() == 2) {
			if (instance.getResponse().equalsIgnoreCase("success")) {
				if (instance.getMessage().equalsIgnoreCase("not verified")) {
					// R.id.email is the same view held in corpadd.
					TextView corpaddd = (TextView) findViewById(R.id.email);
					String corpemail = LocalPreferenceManager.INSTANCE.getString(
							"key_corp_email", "");
					Log.d("On corp add", corpemail);
					if (corpemail != null && !corpemail.equalsIgnoreCase("")) {
						corpaddd.setText("Confirmation mail sent to " + corpemail);
					}
				} else if (instance.getMessage().equalsIgnoreCase("verified")) {
					LocalPreferenceManager.INSTANCE.putString("key_corp_email_status",
							"2");
					checkCorpMailStatus();
				}

			} else if (instance.getResponse().equalsIgnoreCase("error")) {
				Toast.makeText(this, instance.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
		}

	}
	
	private void performFacebookLogin() {
		Log.d("FACEBOOK", "performFacebookLogin");
		// Built once and reused if the session callback asks for permissions.
		final Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this, Arrays.asList("email"));
		Session.openActiveSession(SocialProfile.this, true, new Session.StatusCallback() {
				@Override
				public void call(final Session session, SessionState state, Exception exception) {
					Log.d("FACEBOOK", "call");
					// The callback can fire more than once as the session changes state. The first
					// opened call sets isFetching, asks for email permission and sends /me. The
					// next opened call clears the flag and re-sets the button text with the
					// current fbname.
					if(session.isOpened() && !isFetching) {
						Log.d("FACEBOOK", "if (session.isOpened() && !isFetching)");
						isFetching = true;
						session.requestNewReadPermissions(newPermissionsRequest);
						final Request getMe = Request.newMeRequest(session, new Request.GraphUserCallback() {
							@Override
							public void onCompleted(GraphUser user, Response response) {
								Log.d("FACEBOOK", "onCompleted");
								if (user != null) {
									Log.d("FACEBOOK", "user != null");
									// Token, email and id are kept in fields for the
									// AddFbOrLiToken job queued below.
									fbtoken = session.getAccessToken().toString();
									// optString returns an empty string when email or id is
									// missing from the reply.
									JSONObject graphResponse = response.getGraphObject().getInnerJSONObject();
									fbemail = graphResponse.optString("email");
									fbid = graphResponse.optString("id");
									fbname = user.getName();
									fbadd.setText(fbname);
									nofbpoints.setVisibility(View.GONE);
									fbpoints.setVisibility(View.VISIBLE);
									// Type 0 carries the Facebook id and token, with an empty
									// LinkedIn token.
									DorveRoApplication.getInstance().getJobManager()
											.addJobInBackground(new AddFbOrLiToken(0, fbid, fbtoken, ""));
								}
							}
						});
						getMe.executeAsync();
					} else if(session.isOpened() && isFetching) {
						Log.d("FACEBOOK", "!session.isOpened()");
						isFetching = false;
						fbadd.setText(fbname);
					}
				}
		});	
	}	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("Profile frg ", "onActivityResult requestcode " + requestCode);
		JobManager jobManager;
		switch (requestCode) {
		case 8:
			Log.d("Profile Linkedin ", "Result 8 in frag ");
			// A cancelled LinkedIn login leaves the view and the job queue untouched.
			if (resultCode != RESULT_OK)
				break;
			reinitLiDetails();
			litoken = Login.litoken;
			jobManager = DorveRoApplication.getInstance().getJobManager();
			// Type 1 sends only the LinkedIn token, with the Facebook arguments left empty.
			jobManager.addJobInBackground(new AddFbOrLiToken(1, "", "", litoken));
			break;
		// The login result is passed to the active session so it can finish opening. The
		// Facebook job (first argument 0) is queued once the /me request completes.
		case Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE:
			Log.d("Profile frg ", "onActivityResult facebook login");
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
			break;

		}
	}
	
	/**
	 * The result comes back asynchronously as a FetchedProfileEvents, handled in
	 * onEventMainThread.
	 */
	public void fetchCircleDetails() {
	
		Toast.makeText(this, "Fetching details", Toast.LENGTH_SHORT).show();
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		jobManager.addJobInBackground(new FetchProfileInfo(Communicator.getPCID(), "1"));
	}
	
}
