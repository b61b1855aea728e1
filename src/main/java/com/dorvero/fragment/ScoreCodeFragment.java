/*
 * Shows the user's trust profile as a frameless, full-screen dialog anchored to the bottom of the
 * window. On every resume it queues jobs to fetch the profile and trusted-user counts. It
 * registers with EventBus in onCreate and unregisters in onDestroy, and its onEventMainThread
 * handlers update the views on the main thread. Profile events fill in the mobile, Facebook,
 * corporate email and picture rows, switch each row between its earned and not-earned marker, and
 * copy several values into LocalPreferenceManager. Tapping a row dismisses this dialog and opens
 * the matching setup dialog, and a successful corporate-email token event triggers a fresh fetch.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.Login;
import com.dorvero.R;
import com.dorvero.event.AddTokenEvent;
import com.dorvero.event.FetchedProfileEvents;
import com.dorvero.event.TrustedCountEvent;
import com.dorvero.job.FetchProfileInfo;
import com.dorvero.job.GetTrustedUsers;
import com.dorvero.job.ImageDownloadJob;
import com.dorvero.job.ImageUploadJob;
import com.dorvero.object.Profile;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ScoreCodeFragment extends DialogFragment {
	/**
	 * Each trust category has a pair of markers: the plain name is shown when points are earned
	 * and the no-prefixed one when they are not, and the profile handler switches between them.
	 */
	View fbpoints, mobilepoints, linkpoints, mailpoints, picpoints, nofbpoints, nolinkpoints, nomailpoints, nomobilepoints, nopicpoints;
	View mobile_lay, pic_lay, fb_lay, corp_lay;

	private Context mContext;

	private Profile profileObj;

	private TextView emptyText, trust_points, trustscore, fbadd, corpadd, profile_phone;
	private RatingBar trustrating;
	private Menu menuV;
	private RelativeLayout rl;
	private TextView pic_status;
	private TextView fuel_label;

	private Button logout;
	View close;
	/**
	 * Decides whether the improve-trust button opens Facebook setup or only shows a toast; it is
	 * set by the profile handler once every trust item is complete.
	 */
	boolean completedTrust;

	private TextView perc;
	View progress_bar, scroll_lay;
	private View improve_trust;
	String fbemail = "", fbname = "", fbid = "", facebookName = "", fbtoken = "";
	String liname = "", liid = "", litoken = "";
	String trustScore = "";
	/**
	 * Static, so the last corporate email seen by any instance stays readable from other classes
	 * after this dialog is gone; it stays empty until a profile with a corporate email arrives.
	 */
	public static String corpemaild = "";

	boolean isFetching;
	
	public static ScoreCodeFragment newInstance() {
		ScoreCodeFragment s = new ScoreCodeFragment();
		return s;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// request a window without the title
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.score_card_layout, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();

		Window window = getDialog().getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();

		// Pins the window to the bottom edge; with MATCH_PARENT on both axes the dialog then fills
		// the screen.
		windowParams.gravity = Gravity.BOTTOM;

		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setAttributes(windowParams);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Stored before super so the file lookups at the end of this method have a context; the
		// view lookups rely on the layout that onCreateView has already returned.
		mContext = getActivity();

		super.onActivityCreated(savedInstanceState);

		emptyText = (TextView) getView().findViewById(android.R.id.empty);

		trust_points = (TextView) getView().findViewById(R.id.trust_score_nav);
		trustrating = (RatingBar) getView().findViewById(R.id.trust_rating);
		fbadd = (TextView) getView().findViewById(R.id.facebook);
		corpadd = (TextView) getView().findViewById(R.id.corporate_email);
		nopicpoints = getView().findViewById(R.id.pic_trustpoints);
		picpoints = getView().findViewById(R.id.trustpointspic);

		nomailpoints = getView().findViewById(R.id.nomailpointsoc);
		mailpoints = getView().findViewById(R.id.mailpointsoc);

		nofbpoints = getView().findViewById(R.id.nofbpointsoc);
		fbpoints = getView().findViewById(R.id.fbpointsoc);

		nolinkpoints = getView().findViewById(R.id.nolinkpointsoc);
		linkpoints = getView().findViewById(R.id.linkpointsoc);

		mobilepoints = getView().findViewById(R.id.mobilepointsoc);
		nomobilepoints = getView().findViewById(R.id.nomobilepointsoc);

		improve_trust = getView().findViewById(R.id.improve_trust);

		pic_status = (TextView) getView().findViewById(R.id.pic_status);
		perc = (TextView) getView().findViewById(R.id.persc);

		scroll_lay = getView().findViewById(R.id.scroll_lay);

		progress_bar = getView().findViewById(R.id.progresss);
		rl = (RelativeLayout) getView().findViewById(R.id.customerZoom);
		logout = (Button) getView().findViewById(R.id.logout);
		profile_phone = (TextView) getView().findViewById(R.id.mobile_number);
		close = getView().findViewById(R.id.close);

		mobile_lay = getView().findViewById(R.id.mobile_lay);
		pic_lay = getView().findViewById(R.id.pic_lay);
		fb_lay = getView().findViewById(R.id.fb_lay);
		corp_lay = getView().findViewById(R.id.corp_lay);
		mobile_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The mobile row only shows a toast, since no setup dialog is opened for it.
				Toast.makeText(getActivity(), "You have already configured your mobile number", Toast.LENGTH_SHORT).show();

			}
		});
		pic_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses this dialog before showing the next so only one is on screen; all
				// three setup dialogs are shown under the same tag "picdialog".
				ScoreCodeFragment.this.getDialog().dismiss();

				DialogFragment newFragment = PictureSetupFragment.newInstance();

				newFragment.show(getFragmentManager(), "picdialog");
			}
		});

		fb_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScoreCodeFragment.this.getDialog().dismiss();

				DialogFragment newFragment = FBSetupFragment.newInstance();

				newFragment.show(getFragmentManager(), "picdialog");
			}
		});

		corp_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScoreCodeFragment.this.getDialog().dismiss();

				DialogFragment newFragment = CorpEmailSetupFragment.newInstance();

				newFragment.show(getFragmentManager(), "picdialog");
			}
		});

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ScoreCodeFragment.this.getDialog().dismiss();
			}
		});
		improve_trust.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Until every trust item is complete the button leads to Facebook setup; after
				// that it only tells the user how to earn more points.
				if (!completedTrust) {
					ScoreCodeFragment.this.getDialog().dismiss();

					DialogFragment newFragment = FBSetupFragment.newInstance();

					newFragment.show(getFragmentManager(), "picdialog");

				} else {
					Toast.makeText(getActivity(), "Your profile is fully complete. You can earn more Trust Points by inviting your Friends. Click on the" + " Invite icon on the top bar.", Toast.LENGTH_LONG).show();
				}

			}
		});

		fbadd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		// Lets this fragment add the profile menu that is built and handled below.
		setHasOptionsMenu(true);

		File f = AndroidUtils.getFileFromStorage(mContext, "DORVERO_PROFILE_IMAGE.jpg", false);

		// Retries a pending profile-picture upload only when the FLAG_UPLOAD_IMAGE preference
		// exists and the cached image file is on disk; unlike the other jobs here, it is added
		// with addJob rather than addJobInBackground.
		if (AndroidUtils.getSavedStringDataFromSP(mContext, "FLAG_UPLOAD_IMAGE") != null && f.exists()) {
			JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
			ImageUploadJob ijob = new ImageUploadJob(f.getAbsolutePath(), "profile", 400, 400, 0);
			ijob.setUploadFlag(true);
			jobManager.addJob(ijob);
		}

	}

	Tracker t;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_FRAME drops the dialog frame so the inflated layout draws edge to edge.
		setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());
		
		// Registering here and unregistering in onDestroy keeps event delivery tied to the
		// fragment's whole lifetime, not only the period it is visible.
		EventBus.getDefault().register(this);
		// The tracker is fetched once here and reused by onResume, which sends a screen-view hit
		// each time the dialog comes back to the foreground.
		t = ((DorveRoApplication) getActivity().getApplication()).getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Profile fragment");
		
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
		
		// Refetching on every resume refreshes the data after the user returns from a setup dialog
		// or another screen; each call queues two new jobs.
		addFetchProfileInfoJob();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflator) {
		inflator.inflate(R.menu.profile, menu);
		menuV = menu;
		// The action item starts hidden; onPrepareOptionsMenu shows it once a profile has been
		// received.
		menuV.findItem(R.id.action_new).setVisible(false);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		Log.d("Menu", "onPrepareOptionsMenu called ");
		if (profileObj != null)
			menu.findItem(R.id.action_new).setVisible(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item is reported as handled by returning true, whatever its id.
		item.getItemId();

		return true;
	}

	private void addFetchProfileInfoJob() {

		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		// The profile fetch uses the id from Communicator.getPCID() with "1" as its second
		// argument; the trusted-user job takes no arguments.
		jobManager.addJobInBackground(new FetchProfileInfo(Communicator.getPCID(), "1"));
		jobManager.addJobInBackground(new GetTrustedUsers());
	}

	public void reinitLiDetails() {
		// Switches the LinkedIn marker to earned when Login.liuserid is set; with no id only a
		// debug line is logged and the markers are left as they are.
		if (Login.liuserid == null) {
			Log.d("Reinit", "Li reinit");
		} else {
			nolinkpoints.setVisibility(View.INVISIBLE);
			linkpoints.setVisibility(View.VISIBLE);

		}
	}

	public void onEventMainThread(TrustedCountEvent instance) {
		// These defaults apply when the event carries a null or blank value; with both defaults
		// the result is 450 * 100 / 500 = 90%.
		int moretrusted = 450;
		int total = 500;
		
		// Blank strings are treated the same as null and keep the default, so only real values
		// reach parseInt, which throws NumberFormatException on non-numeric text.
		if(instance.getMoretsusers() != null && !instance.getMoretsusers().trim().equalsIgnoreCase("")) {
			moretrusted = Integer.parseInt(instance.getMoretsusers());
		}
		
		if(instance.getTotalusers() != null && !instance.getTotalusers().trim().equalsIgnoreCase("")) {
			total = Integer.parseInt(instance.getTotalusers());
		}
		
		// The division is integer arithmetic, so the result is already truncated before Math.round
		// sees it: 333 of 1000 gives 33300 / 1000 = 33. A total of 0 throws ArithmeticException.
		int percentage = Math.round(moretrusted * 100 / total);
		Log.d("perc", percentage + " " + (moretrusted / total) * 100);
		perc.setText(percentage + "%");
		// Stored as a string so other screens can show the same percentage without fetching it
		// again.
		LocalPreferenceManager.INSTANCE.putString("trust_percent", percentage + "");
	}

	// ============== Get the User Profile Information ====================

	public void onEventMainThread(FetchedProfileEvents instance) {

		Log.d("", "Reached profile event thread ");

		progress_bar.setVisibility(View.GONE);
		scroll_lay.setVisibility(View.VISIBLE);
		// Each profile replaces the previous one and the views are updated in place; fields that
		// are null or hold the literal string "null" leave their rows unchanged.
		profileObj = instance.getProfile();

		if (profileObj.getTrustscore() != null && !profileObj.getTrustscore().equalsIgnoreCase("null")) {
			trust_points.setText(profileObj.getTrustscore());
			// setRatings parses the score as a double, so a non-numeric score that passes the
			// "null" check throws NumberFormatException here.
			setRatings(profileObj.getTrustscore());

			LocalPreferenceManager.INSTANCE.putString("trust_score", profileObj.getTrustscore());
		}

		if (profileObj.getMobile() != null && !profileObj.getMobile().equalsIgnoreCase("null")) {
			profile_phone.setText(profileObj.getMobile());
			// A country code, when present, replaces the plain number with "+code number", for
			// example "+44 7700123456".
			if (profileObj.getCountrycode() != null && !profileObj.getCountrycode().equalsIgnoreCase("null")) {
				profile_phone.setText("+" + profileObj.getCountrycode() + " " + profileObj.getMobile());
			}
		}

		if (profileObj.getMobileStatus() != null && !profileObj.getMobileStatus().equalsIgnoreCase("null")) {
			Log.d("phone getting", profileObj.getMobileStatus());

			// Only "true" or "false", in any case, changes the mobile markers; any other value
			// leaves them as the layout set them.
			if (profileObj.getMobileStatus().equalsIgnoreCase("true")) {
				mobilepoints.setVisibility(View.VISIBLE);
				nomobilepoints.setVisibility(View.GONE);
			} else if (profileObj.getMobileStatus().equalsIgnoreCase("false")) {
				mobilepoints.setVisibility(View.GONE);
				nomobilepoints.setVisibility(View.VISIBLE);
			}

		}
		if (profileObj.getFbname() != null && !profileObj.getFbname().equalsIgnoreCase("null")) {
			fbadd.setText(profileObj.getFbname());
			nofbpoints.setVisibility(View.GONE);
			fbpoints.setVisibility(View.VISIBLE);

			LocalPreferenceManager.INSTANCE.putBoolean("is_fb", true);
			LocalPreferenceManager.INSTANCE.putString("fb_name", profileObj.getFbname());
		}

		if (profileObj.getCorpemail() != null && !profileObj.getCorpemail().equalsIgnoreCase("null")) {
			corpadd.setText(profileObj.getCorpemail());

			corpemaild = profileObj.getCorpemail();

			// Status "1" shows the address with a pending-confirmation note and saves it with
			// is_corp false. Status "2" shows the earned marker and saves it with is_corp true.
			// Any other status only shows the address.
			if (profileObj.getCorpmailstatus() != null && profileObj.getCorpmailstatus().equals("1")) {
				corpadd.setText(profileObj.getCorpemail() + " - Verification email has been sent. Please confirm");
				corpemaild = profileObj.getCorpemail();
				LocalPreferenceManager.INSTANCE.putString("key_corp_email", corpemaild);
				LocalPreferenceManager.INSTANCE.putBoolean("is_corp", false);
			}

			if (profileObj.getCorpmailstatus() != null && profileObj.getCorpmailstatus().equals("2")) {
				nomailpoints.setVisibility(View.GONE);
				mailpoints.setVisibility(View.VISIBLE);
				String corpemaild = profileObj.getCorpemail();
				LocalPreferenceManager.INSTANCE.putString("key_corp_email", corpemaild);
				LocalPreferenceManager.INSTANCE.putBoolean("is_corp", true);
			}
		}

		// A picture counts as added only when its value contains ".jpg"; any other value leaves
		// the not-added marker showing.
		if (profileObj.getPicture() != null && profileObj.getPicture().contains(".jpg")) {
			Log.d("pic ", "truesssssssssssssssssssssssss");
			nopicpoints.setVisibility(View.GONE);
			picpoints.setVisibility(View.VISIBLE);
			pic_status.setText("Picture Added");
			LocalPreferenceManager.INSTANCE.putBoolean("is_photo", true);
		}

		// All five checks must pass together, and the LinkedIn name must also be non-empty;
		// completedTrust is only ever set to true here and never back to false.
		if (profileObj.getPicture() != null && profileObj.getPicture().contains(".jpg") && profileObj.getCorpmailstatus() != null && profileObj.getCorpmailstatus().equals("2")	&& 
				profileObj.getFbname() != null && !profileObj.getFbname().equalsIgnoreCase("null") && 
				profileObj.getLiname() != null && !profileObj.getLiname().equalsIgnoreCase("null") && !profileObj.getLiname().equalsIgnoreCase("") && profileObj.getMobileStatus() != null && profileObj.getMobileStatus().equalsIgnoreCase("true")) {
			completedTrust = true;

		}

	}

	/**
	 * Maps the score to stars by range: below 20 gives 0, 20 to under 50 gives 1, 50 to under 100
	 * gives 2, 100 to under 250 gives 3, 250 to under 1000 gives 4, and 1000 or more gives 5. For
	 * example, a score of 120 yields 3 stars.
	 */
	private void setRatings(String trust_score) {

		double rating = Double.parseDouble(trust_score);

		// Resetting first means a score below 20, which matches no branch, shows zero stars rather
		// than an earlier rating.
		trustrating.setRating(0);

		if (rating >= 20.0 && rating < 50.0) {
			trustrating.setRating((float) 1);
		} else if (rating >= 50.0 && rating < 100.0) {
			trustrating.setRating((float) 2);
		} else if (rating >= 100.0 && rating < 250.0) {
			trustrating.setRating((float) 3);
		} else if (rating >= 250.0 && rating < 1000.0) {
			trustrating.setRating((float) 4);
		} else if (rating >= 1000.0) {
			trustrating.setRating((float) 5);
		}

	}

	public void onEventMainThread(AddTokenEvent instance) {
		// Only URL type 2 is handled, and the response is compared case-insensitively. "success"
		// shows a toast and refetches the profile so the new corporate email appears, "error"
		// shows the server's message, and anything else is ignored.
		if (instance.getUrlType() == 2) {
			if (instance.getResponse().equalsIgnoreCase("success")) {
				Toast.makeText(getActivity(), "Corporate emailid has been added successfully.", Toast.LENGTH_SHORT).show();
				addFetchProfileInfoJob();
			} else if (instance.getResponse().equalsIgnoreCase("error")) {
				Toast.makeText(getActivity(), instance.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void checkFileAndSetView(String type) {
		if (type.equals("car")) {

		} else if (type.equals("profile")) {

		}
	}

	/**
	 * For the profile image and then the car image, decodes the cached file at 400 by 400 if it
	 * exists; otherwise it queues an ImageDownloadJob that writes to that same path with the same
	 * 400 by 400 size.
	 */
	private void initImages() {
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();

		File f = AndroidUtils.getFileFromStorage(mContext, "DORVERO_PROFILE_IMAGE.jpg", false);

		if (f.exists()) {
			AndroidUtils.decodeSampledBitmapFromResource(f.getAbsolutePath(), 400, 400);

		} else {
			jobManager.addJobInBackground(new ImageDownloadJob(f.getAbsolutePath(), "http://www.rideshare.example/v2/application/DownloadImage?" + URLConstants.formImageDownloadParams("profile"), "profile", 0, 400, 400));
		}

		f = AndroidUtils.getFileFromStorage(mContext, "DORVERO_CAR_IMAGE.jpg", false);

		if (f.exists()) {
			AndroidUtils.decodeSampledBitmapFromResource(f.getAbsolutePath(), 400, 400);

		} else {
			jobManager.addJobInBackground(new ImageDownloadJob(f.getAbsolutePath(), "http://www.rideshare.example/v2/application/DownloadImage?" + URLConstants.formImageDownloadParams("car"), "car", 0, 400, 400));
		}

	}

}
