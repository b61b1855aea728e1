/*
 * Shows the Facebook step of a multi-dialog profile setup as a full-screen, frameless dialog
 * pinned to the bottom, whose prev and next buttons replace it with the score card and picture
 * dialogs. Its add and modify buttons open a Facebook session that asks for the email read
 * permission. Once the session opens, a Graph "me" request fills fbname, fbid, fbemail and fbtoken
 * and queues an AddFbOrLiToken job. Results come back on the main thread through EventBus:
 * FetchedProfileEvents writes profile flags into LocalPreferenceManager, and setUpUI then redraws
 * the trust percentage, trust score, star rating and Facebook row from those preferences alone.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RatingBar;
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

import java.util.Arrays;

import org.json.JSONObject;

public class FBSetupFragment extends DialogFragment {

	private TextView fbadd,nextli,modify,add,trust_points;

	/**
	 * fbname doubles as the logged-in flag: the add and modify handlers start a login only while
	 * it is null or empty, and only a successful Graph "me" request in this instance fills it.
	 */
	String fbemail = "", fbname = "", fbid = "", facebookName = "",fbtoken = "";
	/**
	 * Set by the first opened-session callback, which issues the permission and profile requests;
	 * a later opened callback while it is true clears it and only redraws the Facebook row from
	 * fbname.
	 */
	boolean isFetching;
	View close,prev,fbpoints,nofbpoints; 
	private RatingBar trustrating;
	private View progress_bar;
	Tracker tracker;

	private Profile profileObj;

	private TextView perc;

	private Context mContext;

	public static FBSetupFragment newInstance() {
		FBSetupFragment frag = new FBSetupFragment();
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
			// Title removal has to be requested on the window before any content is attached, and
			// the DialogFragment attaches the view only after this method returns.
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fbsetup, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs in onStart because the dialog window exists only after onCreateDialog; MATCH_PARENT
		// on both axes makes the dialog cover the screen, with bottom gravity.
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.gravity = Gravity.BOTTOM;

		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		window.setAttributes(windowParams);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Kept for showOnboardingView, which casts it back to Activity to find the overlay stub in
		// the activity layout.
		mContext = getActivity();
		super.onActivityCreated(savedInstanceState);
		nofbpoints = getView().findViewById(R.id.nofbpointsoc);
		fbpoints = getView().findViewById(R.id.fbpointsoc);
		fbadd = (TextView)getView().findViewById(R.id.facebook);
		nextli = (TextView)getView().findViewById(R.id.nextli);
		modify  = (TextView)getView().findViewById(R.id.fbmodify);
		add = (TextView)getView().findViewById(R.id.fbadd);
		trust_points = (TextView)getView().findViewById(R.id.trust_score_nav);
		trustrating = (RatingBar)getView().findViewById(R.id.trust_rating);
		progress_bar = (ProgressBar)getView().findViewById(R.id.progress_bar);
		prev = getView().findViewById(R.id.prev);
		close = getView().findViewById(R.id.close);
		perc = (TextView)getView().findViewById(R.id.persc);
		
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getDialog().dismiss();
				
			}
		});
		
	     // Prev and next each dismiss this dialog before showing the neighbouring step, so only
	     // one setup step is on screen at a time; the tags "scorecard" and "picdialog" name those
	     // dialogs in the fragment manager.
	     prev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
	            getDialog().dismiss();
	            ScoreCodeFragment newFragment = ScoreCodeFragment.newInstance();
				newFragment.show(getFragmentManager(), "scorecard");
	            
				
			}
		});
	     
	     nextli.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getDialog().dismiss();
				PictureSetupFragment newFragment = PictureSetupFragment.newInstance();
	            newFragment.show(getFragmentManager(), "picdialog");
				
			}
		});
	     modify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			// Once fbname is filled, tapping does nothing, so a second login cannot start from
			// this instance.
			if(fbname==null||fbname.equalsIgnoreCase("")){	
			performFacebookLogin(); }
				
			}
		});
	     add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				if(fbname==null||fbname.equalsIgnoreCase("")){	
				performFacebookLogin();
				}
					
				}
			});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_FRAME drops the default dialog frame and background, so the layout fills the
		// window sized in onStart.
		setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());
		// Paired with the unregister in onDestroy; the onEventMainThread methods below receive
		// events only between the two calls.
		EventBus.getDefault().register(this);
		tracker = ((DorveRoApplication) getActivity().getApplication())
				.getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
		tracker.setScreenName("FBSetup fragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("On resume ", "called!!!");

		tracker.send(new HitBuilders.AppViewBuilder().build());
		// Redraws from stored preferences each time the dialog comes back to the foreground, so
		// values written while it was paused show up.
		setUpUI();
	
		}
	

	@Override
	public void onAttach(Activity activity) {
	
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Computes the share of trusted users as a whole percent; a null or blank field keeps its
	 * default of 450 or 500. Example: both blank gives 450*100/500 = 90, shown as "90%". Integer
	 * division truncates, so 1 of 3 gives 33.
	 */
	public void onEventMainThread(TrustedCountEvent event) {
		int total = 500;
		int trustcount = 450;
		if(event.getMoretsusers() != null && !event.getMoretsusers().trim().equalsIgnoreCase("")) {
			trustcount = Integer.parseInt(event.getMoretsusers());
		}
		if(event.getTotalusers() != null && !event.getTotalusers().trim().equalsIgnoreCase("")) {
			total = Integer.parseInt(event.getTotalusers());
		}
		int percentage = (trustcount * 100 ) / total;
		
		perc.setText(percentage+"%");
		// Stored so setUpUI can show the last percentage before the next TrustedCountEvent
		// arrives.
		LocalPreferenceManager.INSTANCE.putString("trust_percent", ""+percentage);
	}
/**
 * Queues the profile fetch for the current PCID and the trusted-user count; their results return
 * as FetchedProfileEvents and TrustedCountEvent, handled in this class.
 */
private void addFetchProfileInfoJob() {
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		jobManager.addJobInBackground(new FetchProfileInfo(Communicator.getPCID(), "1"));
		jobManager.addJobInBackground(new GetTrustedUsers());
	}

	
	private void performFacebookLogin() {
		Log.d("FACEBOOK", "performFacebookLogin");
		// Built before the session opens so that the callback can ask for the email read
		// permission as soon as the session is open.
		final Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this,
				Arrays.asList("email"));
		// Passing true lets the login UI appear; the callback can fire more than once for the same
		// session, which the isFetching flag sorts into a first and a later call.
		Session.openActiveSession(getActivity(), true, new Session.StatusCallback() {

			@Override
			public void call(final Session session, SessionState state, Exception exception) {
				Log.d("FACEBOOK", "call");
				if (session.isOpened() && !isFetching) {
					Log.d("FACEBOOK", "if (session.isOpened() && !isFetching)");
					isFetching = true;
					session.requestNewReadPermissions(newPermissionsRequest);
					Request getMe = Request.newMeRequest(session, new Request.GraphUserCallback() {
						@Override
						public void onCompleted(GraphUser user, Response response) {
							Log.d("FACEBOOK", "onCompleted");
							if (user != null) {
								Log.d("FACEBOOK", "user != null");
								// optString returns an empty string when the Graph response lacks
								// a key, so fbemail and fbid are never null here.
								fbtoken = session.getAccessToken().toString();
								JSONObject graphResponse = response.getGraphObject().getInnerJSONObject();
								fbemail = graphResponse.optString("email");
								fbid = graphResponse.optString("id");
								fbname = user.getName();
								// Sends the Facebook id and token to the server in the background
								// with type 0 and an empty fourth argument.
								DorveRoApplication.getInstance().getJobManager()
										.addJobInBackground(new AddFbOrLiToken(0, fbid, fbtoken, ""));
								fbadd.setText(fbname);
								modify.setVisibility(View.VISIBLE);
								add.setVisibility(View.GONE);
								nofbpoints.setVisibility(View.GONE);
								fbpoints.setVisibility(View.VISIBLE);
								
				

							} else {
								
								// With no user returned, the add button stays visible so the login
								// can be tried again.
								add.setVisibility(View.VISIBLE);
							}
						}
					});
					getMe.executeAsync();
				} else if (session.isOpened() && isFetching) {
					Log.d("FACEBOOK", "!session.isOpened()");
					isFetching = false;
					fbadd.setText(fbname);
					modify.setVisibility(View.VISIBLE);
					add.setVisibility(View.GONE);
					nofbpoints.setVisibility(View.GONE);
					fbpoints.setVisibility(View.VISIBLE);
				}
			}
		});
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("Profile frg ", "onActivityResult requestcode " + requestCode);

		switch (requestCode) {
		case Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE:
			Log.d("Profile frg ", "onActivityResult fbtoken " + fbtoken);
			// The login result has to reach the active Session first so that its status callback
			// runs. The token job is queued once the profile request has returned fbid and fbtoken.
			Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
			// Queued right after the result is forwarded, so the profile and trusted count are
			// fetched again whether or not the login succeeded.
			addFetchProfileInfoJob();
			break;

		default:
			break;
		}
	}


	public void onEventMainThread(AddTokenEvent event) {
		// Only url type 2 is handled: "success" toasts and refetches the profile so preferences
		// and UI pick up the change, "error" shows the server message, and any other response is
		// ignored.
		if (event.getUrlType() == 2) {
			if (event.getResponse().equalsIgnoreCase("success")) {
				Toast.makeText(getActivity(), "Corporate emailid has been added successfully.", Toast.LENGTH_SHORT).show();
				addFetchProfileInfoJob();
			} else if (event.getResponse().equalsIgnoreCase("error")) {
				Toast.makeText(getActivity(), event.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void setUpUI() {
		// A blank stored percentage leaves the layout's own text in place.
		if(!LocalPreferenceManager.INSTANCE.getString("trust_percent", "").trim().equalsIgnoreCase("")) {
			perc.setText(LocalPreferenceManager.INSTANCE.getString("trust_percent", "")+"%");
		}
		// The default "0" passes this check, so with nothing stored the score shows 0 and zero
		// stars.
		if (!LocalPreferenceManager.INSTANCE.getString("trust_score", "0").equalsIgnoreCase("")) {
			trust_points.setText(LocalPreferenceManager.INSTANCE.getString("trust_score", "0"));
			setRatings(LocalPreferenceManager.INSTANCE.getString("trust_score", "0"));
		}
		// The Facebook row counts as linked only when is_fb is set and a non-blank name is stored;
		// otherwise the add button and the no-points view are shown.
		if (LocalPreferenceManager.INSTANCE.getBoolean("is_fb", false)
				&& !LocalPreferenceManager.INSTANCE.getString("fb_name", "").trim().equalsIgnoreCase("")) {
			fbadd.setText(LocalPreferenceManager.INSTANCE.getString("fb_name",""));
			modify.setVisibility(View.VISIBLE);
			add.setVisibility(View.GONE);
			nofbpoints.setVisibility(View.GONE);
			fbpoints.setVisibility(View.VISIBLE);
		} 
		else {
			modify.setVisibility(View.GONE);
			nofbpoints.setVisibility(View.VISIBLE);
			fbpoints.setVisibility(View.GONE);
			add.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Copies profile fields into LocalPreferenceManager and then redraws through setUpUI, which
	 * reads only preferences; the literal string "null" is treated as no value.
	 */
	public void onEventMainThread(FetchedProfileEvents event) {
		
		Log.d("", "Reached profile event thread ");
		profileObj = event.getProfile();
		if (profileObj.getTrustscore()!=null && !profileObj.getTrustscore().equalsIgnoreCase("null")) {
			
			LocalPreferenceManager.INSTANCE.putString("trust_score",profileObj.getTrustscore());
		}

		if (profileObj.getLiname() != null && !profileObj.getLiname().equalsIgnoreCase("null") && !profileObj.getLiname().equalsIgnoreCase("")) {
			LocalPreferenceManager.INSTANCE.putBoolean("is_li", true);
		
			LocalPreferenceManager.INSTANCE.putString("li_name",profileObj.getLiname());
		}
		// Unlike li_name, an empty fb_name still sets is_fb; setUpUI then shows the row as
		// unlinked because it also needs a non-blank name.
		if (profileObj.getFbname() != null && !profileObj.getFbname().equalsIgnoreCase("null") ) {
			LocalPreferenceManager.INSTANCE.putBoolean("is_fb", true);
			LocalPreferenceManager.INSTANCE.putString("fb_name",profileObj.getFbname());
		}

		// Corporate mail status "2" sets is_corp true and status "1" stores the email with is_corp
		// false; any other status leaves both keys as they were.
		if (profileObj.getCorpemail() != null && !profileObj.getCorpemail().equalsIgnoreCase("null")&& profileObj.getCorpmailstatus()!=null  && profileObj.getCorpmailstatus().equals("2") ) {
			LocalPreferenceManager.INSTANCE.putBoolean("is_corp", true);
			String corpemaild = profileObj.getCorpemail();
			LocalPreferenceManager.INSTANCE.putString("key_corp_email", corpemaild);
		}
		if (profileObj.getCorpemail() != null && !profileObj.getCorpemail().equalsIgnoreCase("null")&& profileObj.getCorpmailstatus()!=null  && profileObj.getCorpmailstatus().equals("1") ) {
			
			String corpemaild = profileObj.getCorpemail();
			LocalPreferenceManager.INSTANCE.putString("key_corp_email", corpemaild);

			LocalPreferenceManager.INSTANCE.putBoolean("is_corp", false);
		}
		// is_photo is set only when the picture value contains ".jpg" and is never cleared here.
		if (profileObj.getPicture() != null) {
			if (profileObj.getPicture() != null && profileObj.getPicture().contains(".jpg")) {
				LocalPreferenceManager.INSTANCE.putBoolean("is_photo", true);
			}
		}
		setUpUI();

	}

	/**
	 * A ViewStub leaves the hierarchy once inflated, so the lookup returns null afterwards and the
	 * overlay appears at most once per activity layout.
	 */
	public void showOnboardingView() {
		ViewStub stub = (ViewStub) ((Activity) mContext).findViewById(R.id.overlay_stub);
		if (stub != null) {
			final View inflatedView = stub.inflate();
			TextView help_text = (TextView) inflatedView.findViewById(R.id.overlay_text);
			inflatedView.setVisibility(View.VISIBLE);
			help_text.setText("A complete Social Profile earns you more Trust Points.\n "+
				                    "When others find you, they will be able to see your Trust Points, but not your actual Facebook or LinkedIn account or your email address. ");
			// A tap anywhere on the overlay hides it.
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
	 * Maps the score to stars by tier: below 20 gives 0, [20,50) 1, [50,100) 2, [100,250) 3,
	 * [250,1000) 4, and 1000 or more 5; for example "120" gives 3. The reset to 0 first covers
	 * scores below 20, where no branch matches.
	 */
	private void setRatings(String trust_score) {
		
		double rating = Double.parseDouble(trust_score);
		trustrating.setRating(0f);
		if ((rating >= 20) && (rating < 50)) {
			trustrating.setRating(1f);
		} else if ((rating >= 50) && (rating < 100)) {
			trustrating.setRating(2f);
		} else if ((rating >= 100) && (rating < 250)) {
			trustrating.setRating(3f);
		} else if ((rating >= 250) && (rating < 1000)) {
			trustrating.setRating(4f);
		} else if ((rating >= 1000)) {
			trustrating.setRating(5f);
		}
	}

}
