/*
 * A full-screen, frameless dialog shows the user's profile picture and lets them replace it from
 * the gallery. When the activity is ready, initImages shows the cached DORVERO_PROFILE_IMAGE.jpg
 * or queues a download. A saved FLAG_UPLOAD_IMAGE preference together with an existing cached file
 * queues a re-upload. A gallery pick is previewed and queued as an ImageUploadJob, and EventBus
 * delivers each ImageEvent result back on the main thread; there a finished upload rewrites the
 * cache and queues FetchProfileInfo, whose FetchedProfileEvents reply is copied into
 * LocalPreferenceManager. Bus registration spans onCreate to onDestroy, so the handlers fire only
 * between those two calls.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.event.FetchedProfileEvents;
import com.dorvero.event.ImageEvent;
import com.dorvero.event.TrustedCountEvent;
import com.dorvero.job.FetchProfileInfo;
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

public class PictureNotSetupFragment extends DialogFragment {
	private RelativeLayout rl;
	private View progress_bar;
	private Button logout;
	private Profile profileObj;
	private Context mContext;
	Tracker t;

	ImageView profile_pic;
	View prog_prof, close;

	public static PictureNotSetupFragment newInstance() {
		PictureNotSetupFragment frag = new PictureNotSetupFragment();
		return frag;
	}

	/**
	 * The no-title feature is requested before the layout is inflated, because requestFeature must
	 * come before the dialog's content is added.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return inflater.inflate(R.layout.picturenotsetup, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs each time the dialog starts, when its window exists, stretching the window to fill
		// the screen in both directions and anchoring it to the bottom edge.
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.gravity = Gravity.BOTTOM;
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		window.setAttributes(windowParams);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// mContext is set first because initImages and the upload check further down both read it.
		mContext = getActivity();
		super.onActivityCreated(savedInstanceState);
		profile_pic = (ImageView) getView().findViewById(R.id.profile_image);
		progress_bar = (ProgressBar) getView().findViewById(R.id.progress_bar);
		prog_prof = getView().findViewById(R.id.progProf);
		close = getView().findViewById(R.id.close);

		// The view lookups must come before this call, since initImages sets profile_pic's bitmap
		// directly when a cached file exists.
		initImages();

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});

		profile_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent gallery = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 0 is the only case onActivityResult's switch handles.
				startActivityForResult(gallery, 0);
			}
		});

		String key = "DORVERO_PROFILE_IMAGE.jpg";
		File f = AndroidUtils.getFileFromStorage(mContext, key, false);

		// A stored FLAG_UPLOAD_IMAGE value plus an existing cached file queue an upload of that
		// cached image at 400x400 with orientation 0 and the upload flag set; this one uses addJob
		// on the calling thread, unlike the addJobInBackground calls elsewhere.
		if (AndroidUtils.getSavedStringDataFromSP(mContext,
				"FLAG_UPLOAD_IMAGE") != null && f.exists()) {

			JobManager jobManager = DorveRoApplication.getInstance()
					.getJobManager();
			ImageUploadJob ijob = new ImageUploadJob(f.getAbsolutePath(),
					"profile", 400,
					400, 0);
			ijob.setUploadFlag(true);
			jobManager.addJob(ijob);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());
		// Registration here is what lets the onEventMainThread methods below receive events on the
		// UI thread.
		EventBus.getDefault().register(this);
		// android googleanalytics begin

		t = ((DorveRoApplication) getActivity().getApplication())
				.getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
		t.setScreenName("PictureSetup fragment");
		// android googleanalytics end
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
		// android googleanalytics begin
		t.send(new HitBuilders.AppViewBuilder().build());
		// android googleanalytics end
	}

	/**
	 * Converts the trusted-user count and total into a whole-number percentage stored as text
	 * under trust_percent. A null or blank field falls back to 450 or 500, so with both missing
	 * the result is (450*100)/500 = 90. Integer division truncates, so 1 of 3 gives 33. A
	 * non-numeric field makes parseInt throw NumberFormatException.
	 */
	public void onEventMainThread(TrustedCountEvent instance) {
		int total = 500;
		int trustcount = 450;
		if (instance.getMoretsusers() != null
				&& !instance.getMoretsusers().trim().equalsIgnoreCase(""))
			trustcount = Integer.parseInt(instance.getMoretsusers());
		if (instance.getTotalusers() != null
				&& !instance.getTotalusers().trim().equalsIgnoreCase(""))
			total = Integer.parseInt(instance.getTotalusers());

		int percentage = (trustcount * 100) / total;
		LocalPreferenceManager.INSTANCE.putString(
				"trust_percent", "" + percentage);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Only successful events in the profile category act: a download result is shown in the view,
	 * an upload result refreshes the profile, toasts, rewrites the cache file and hides the upload
	 * spinner. A null or failed event is only logged.
	 */
	public void onEventMainThread(ImageEvent instance) {
		if (instance != null && instance.isSuccess()) {
			if (instance.getCatogery().equals("profile")) {
				if (instance.getType().equals("download")) {
					if (profile_pic != null) {
						// The sampled 400x400 decode decides whether to display anything; the view
						// itself then gets a full decodeFile of the same path.
						Bitmap bitmap = AndroidUtils
								.decodeSampledBitmapFromResource(instance
										.getFileName(),
										400,
										400);
						if (bitmap != null)
							profile_pic.setImageBitmap(BitmapFactory
									.decodeFile(instance.getFileName()));
					}
				} else if (instance.getType().equals("upload")) {

					addFetchProfileInfoJob();
					Toast.makeText(getActivity(),
							getActivity().getString(R.string.profile_pic_updated),
							Toast.LENGTH_SHORT).show();
					Bitmap image = AndroidUtils
							.decodeSampledBitmapFromResource(
									instance.getFileName(),
									400,
									400);
					// Writing the uploaded image to the cache path means the next initImages call
					// shows it without downloading.
					File f = AndroidUtils.getFileFromStorage(getActivity(),
							"DORVERO_PROFILE_IMAGE.jpg", false);
					if (image != null)
						AndroidUtils.writeBitmapToFile(image, f);
					prog_prof.setVisibility(View.GONE);

				}
			}
		} else {
			Log.d("Profile", "Failed download:Images");
		}
	}

	/**
	 * Queues a background FetchProfileInfo for the id from Communicator.getPCID(); its result
	 * returns as a FetchedProfileEvents.
	 */
	private void addFetchProfileInfoJob() {
		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();
		jobManager.addJobInBackground(new FetchProfileInfo(Communicator
				.getPCID(), "1"));
	}

	/**
	 * Copies fields from the refreshed profile into LocalPreferenceManager, treating the text
	 * "null" in any case as absent. Corporate status "2" stores the corporate address with is_corp
	 * true; status "1" stores the general email under key_corp_email with is_corp false; other
	 * statuses leave both keys as they were. is_li, is_fb and is_photo are only ever set to true
	 * here.
	 */
	public void onEventMainThread(FetchedProfileEvents instance) {
		Log.d("", "Reached profile event thread ");
		profileObj = instance.getProfile();
		if (profileObj.getTrustscore() != null
				&& !profileObj.getTrustscore().equalsIgnoreCase("null"))
			LocalPreferenceManager.INSTANCE.putString(
					"trust_score", profileObj.getTrustscore());

		if (profileObj.getLiname() != null
				&& !profileObj.getLiname().equalsIgnoreCase("null")
				&& !profileObj.getLiname().equalsIgnoreCase(""))

		{
			LocalPreferenceManager.INSTANCE.putBoolean("is_li", true);
			LocalPreferenceManager.INSTANCE.putString("li_name",
					profileObj.getLiname());
		}
		if (profileObj.getFbname() != null
				&& !profileObj.getFbname().equalsIgnoreCase("null"))

		{
			LocalPreferenceManager.INSTANCE.putBoolean("is_fb", true);
			LocalPreferenceManager.INSTANCE.putString("fb_name",
					profileObj.getFbname());
		}

		if (profileObj.getCorpemail() != null
				&& !profileObj.getCorpemail().equalsIgnoreCase("null")
				&& profileObj.getCorpmailstatus() != null
				&& profileObj.getCorpmailstatus().equals("2"))

		{
			LocalPreferenceManager.INSTANCE.putBoolean("is_corp",
					true);
			String corpemaild = profileObj.getCorpemail();
			LocalPreferenceManager.INSTANCE.putString(
					"key_corp_email", corpemaild);
		}
		if (profileObj.getCorpemail() != null
				&& !profileObj.getCorpemail().equalsIgnoreCase("null")
				&& profileObj.getCorpmailstatus() != null
				&& profileObj.getCorpmailstatus().equals("1"))

		{
			String corpemaild = profileObj.getEmail();
			LocalPreferenceManager.INSTANCE.putString(
					"key_corp_email", corpemaild);
			LocalPreferenceManager.INSTANCE.putBoolean("is_corp",
					false);
		}

		if (profileObj.getPicture() != null
				&& profileObj.getPicture().contains(".jpg"))
			LocalPreferenceManager.INSTANCE.putBoolean("is_photo",
					true);
	}

	public void checkFileAndSetView(String type) {
		if (type.equals("car")) {

		} else if (type.equals("profile")) {

		}

	}

	/**
	 * Shows the cached image decoded at 400x400 if the file exists; otherwise queues a background
	 * ImageDownloadJob targeting that same path, and its later download ImageEvent fills the view.
	 */
	private void initImages() {
		// add download image job
		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();

		// Start download and add on download only if it is not
		// downloaded earlier
		File f = AndroidUtils.getFileFromStorage(mContext,
				"DORVERO_PROFILE_IMAGE.jpg", false);
		if (f.exists()) {
			Bitmap bitmap = AndroidUtils.decodeSampledBitmapFromResource(
					f.getAbsolutePath(), 400,
					400);
			profile_pic.setImageBitmap(bitmap);
		} else {
			jobManager.addJobInBackground(new ImageDownloadJob(f
					.getAbsolutePath(), "http://www.rideshare.example/v2/application/DownloadImage?"
					+ URLConstants
							.formImageDownloadParams("profile"),
					"profile", 0,
					400, 400));
		}
	}

	/**
	 * For request code 0 with RESULT_OK, a URI that resolves to a file path is decoded, previewed
	 * and uploaded with the orientation read from the URI, and the spinner stays visible until the
	 * upload's ImageEvent hides it. A path that decodes to null gives a retry toast; a null URI or
	 * path does nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri targetUri;
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				targetUri = data.getData();
				String path = AndroidUtils.getImagePathFromURI(targetUri,
						getActivity());
				if (targetUri != null && path != null) {
					JobManager jobManager = DorveRoApplication.getInstance()
							.getJobManager();
					Bitmap b = AndroidUtils.decodeSampledBitmapFromResource(
							path, 400,
							400);
					if (b != null && profile_pic != null) {
						profile_pic.setImageBitmap(b);
						prog_prof.setVisibility(View.VISIBLE);
						jobManager.addJob(new ImageUploadJob(path,
								"profile",
								400,
								400, AndroidUtils
										.getOrientation(getActivity(),
												targetUri)));
					} else
						Toast.makeText(getActivity(),
								"Please try again with another picture",
								Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
