/*
 * Shows a full-screen, title-less setup dialog where the user sets a profile picture and sees a
 * trust score, a star rating and a trust percentage. Views are bound in onActivityCreated. The
 * cached profile image is shown there, or a download job is queued, and a flagged upload may be
 * requeued. Background jobs report back through the onEventMainThread handlers, which write
 * results into LocalPreferenceManager and then redraw through setUpUI, which reads only those
 * preferences. Picking a gallery image queues an upload, and a successful upload triggers a
 * refetch of the profile and the trusted-user counts.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.event.FetchedProfileEvents;
import com.dorvero.event.ImageEvent;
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

public class PictureSetupFragment extends DialogFragment {
	private Context mContext;
	ImageView profile_pic;
	ImageView car_pic;
	View picpoints;
	View nopicpoints;
	private TextView nextfb;
	private View progress_bar;
	View prog_prof;
	private RelativeLayout rl;
	private TextView trust_points;
	private RatingBar trustrating;
	private Button logout;
	/**
	 * Obtained in onCreate and used in onResume, so onCreate must run before the screen view hit
	 * is sent.
	 */
	Tracker t;
	View close,prev;
	private TextView perc;
	/**
	 * Holds the profile from the most recent FetchedProfileEvents, replaced on each event.
	 */
	private Profile profileObj;
	public static PictureSetupFragment newInstance() {

		PictureSetupFragment frag = new PictureSetupFragment();
		return frag;

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// A window feature must be requested before content is attached to the dialog, so it is
		// done here rather than in onCreateView.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.picturesetup, container, false);

	}

	@Override
	public void onStart() {
		super.onStart();
		// Done in onStart because the dialog window exists by then; it stretches the dialog to
		// fill the screen, anchored to the bottom.
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.gravity = Gravity.BOTTOM;
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		window.setAttributes(windowParams);
	}

	/**
	 * Options are matched by their label text, so the array entries and the equals checks must
	 * stay identical; camera and gallery use request codes 200 and 201.
	 */
	private void selectImage() {
		final CharSequence[] items = { "Take Photo", "Choose from Library",
		"Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Take Photo")) {

					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera app is told to write the full image to temp.jpg at the external
					// storage root instead of returning a thumbnail.
					File f = new File(Environment
							.getExternalStorageDirectory(), "temp.jpg");
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(f));
					startActivityForResult(intent, 200);

				}

				 else if (items[item].equals("Choose from Library")) {
					Intent intent = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(
							Intent.createChooser(intent, "Select File"),
							201);
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}

			}
		});
		builder.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Set before initImages runs, because initImages reads mContext to locate the cached image
		// file.
		mContext = getActivity();
		super.onActivityCreated(savedInstanceState);
		profile_pic = (ImageView) getView().findViewById(R.id.profile_image);
		car_pic = (ImageView) getView().findViewById(R.id.car_image);
		nopicpoints = getView().findViewById(R.id.pic_trustpoints);
		picpoints = getView().findViewById(R.id.trustpointspic);
		nextfb = (TextView) getView().findViewById(R.id.fbnext);
		progress_bar = (ProgressBar) getView().findViewById(R.id.progress_bar);
		prog_prof = getView().findViewById(R.id.progProf);
		prev = getView().findViewById(R.id.prev);
		trust_points = (TextView) getView().findViewById(R.id.trust_score_nav);
		trustrating = (RatingBar) getView().findViewById(R.id.trust_rating);
		close = getView().findViewById(R.id.close);
		perc = (TextView) getView().findViewById(R.id.persc);

		// Must follow the findViewById calls, since initImages writes into profile_pic.
		initImages();

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});

		prev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Dismisses this dialog before showing the previous step under the tag "fbdialog",
				// so only one setup dialog is visible.
				getDialog().dismiss();
				FBSetupFragment newFragment = FBSetupFragment.newInstance();
				newFragment.show(getFragmentManager(), "fbdialog");

			}

		});
		nextfb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getDialog().dismiss();
				CorpEmailSetupFragment newFragment = CorpEmailSetupFragment
						.newInstance();
				newFragment.show(getFragmentManager(), "lidialog");
			}
		});
		profile_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 0 is the case that onActivityResult turns into an upload.
				startActivityForResult(intent, 0);
			}

		});
		File f = AndroidUtils.getFileFromStorage(mContext,
				"DORVERO_PROFILE_IMAGE.jpg", false);
		// The retry runs only when the flag preference holds any non-null value and the cached
		// file is still on disk.
		if (AndroidUtils.getSavedStringDataFromSP(mContext,
				"FLAG_UPLOAD_IMAGE") != null && f.exists()) {
			// A pending upload was flagged; retry it with the stored image
			JobManager jobManager =
					DorveRoApplication.getInstance().getJobManager();
			ImageUploadJob ijob = new ImageUploadJob(f.getAbsolutePath(),
					"profile", 400, 400, 0);
			// The job is marked with the upload flag and given orientation 0, unlike the gallery
			// path, which passes the orientation read from the picked image.
			ijob.setUploadFlag(true);
			jobManager.addJob(ijob);
		}

	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());
		// Registered here and unregistered in onDestroy, so the onEventMainThread handlers receive
		// events for the fragment's whole lifetime.
		EventBus.getDefault().register(this);
		

		t = ((DorveRoApplication) getActivity().getApplication())
				.getTracker(DorveRoApplication.TrackerName.APP_TRACKER);

		t.setScreenName("PictureSetup fragment");

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("On resume ", "called!!!");
		t.send(new HitBuilders.AppViewBuilder().build());
		// Rerun on each resume so that preferences changed while the dialog was hidden are shown.
		setUpUI();
	}

	/**
	 * Falls back to 450 and 500 when a count is null or blank, giving 450*100/500 = 90%. With "30"
	 * and "120" the result is 30*100/120 = 25. Integer division truncates, so 1 of 3 shows 33%.
	 */
	public void onEventMainThread(TrustedCountEvent event) {
		int p = 500;
		int k = 450;
		if (event.getMoretsusers() != null
				&& !event.getMoretsusers().trim().equalsIgnoreCase("")) {
			k = Integer.parseInt(event.getMoretsusers());
		}
		if (event.getTotalusers() != null
				&& !event.getTotalusers().trim().equalsIgnoreCase("")) {
			p = Integer.parseInt(event.getTotalusers());
		}
		int percentage = k * 100 / p;
		perc.setText(percentage + "%");
		// Stored so that setUpUI can restore the percentage on the next resume without waiting for
		// this event.
		LocalPreferenceManager.INSTANCE.putString("trust_percent",
				"" + percentage);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		

	}

	/**
	 * Branches on category ("profile" or "car") and then on type ("download" or "upload"). A null
	 * or unsuccessful event is only logged.
	 */
	public void onEventMainThread(ImageEvent event) {
		if (event != null && event.isSuccess()) {

			if (event.getCatogery().equals("profile")) {

				if (event.getType().equals("download") && profile_pic != null) {
					Bitmap bitmap = AndroidUtils
							.decodeSampledBitmapFromResource(
							event.getFileName(), 400, 400);
					// The image is shown only when the sampled decode returns a bitmap.
					if (bitmap != null) {
						profile_pic.setImageBitmap(BitmapFactory
								.decodeFile(event.getFileName()));
					}

				} else if (event.getType().equals("upload")) {
					// Refetching delivers FetchedProfileEvents and TrustedCountEvent back to this
					// fragment, which updates the stored score, the photo flag and the percentage.
					addFetchProfileInfoJob();
					Toast.makeText(getActivity(), getActivity().getString(R.string.profile_pic_updated), Toast.LENGTH_SHORT).show();
					
					Bitmap image = AndroidUtils
							.decodeSampledBitmapFromResource(
									event.getFileName(), 400, 400);
					// The downsampled uploaded image overwrites the cached profile file, so
					// initImages shows it next time without a download.
					File f = AndroidUtils.getFileFromStorage(getActivity(),
							"DORVERO_PROFILE_IMAGE.jpg", false);
					if (image != null) {
							AndroidUtils.writeBitmapToFile(image, f);
					}
					// Hides the spinner that onActivityResult showed when the upload was queued.
					prog_prof.setVisibility(View.GONE);
				}

			} else if (event.getCatogery().equals("car")) {
				if (event.getType().equals("download") && car_pic != null) {
					Bitmap bitmap = AndroidUtils
							.decodeSampledBitmapFromResource(
							event.getFileName(), 400, 400);
					if (bitmap != null) {
						car_pic.setImageBitmap(bitmap);
					}
				}
			}

		} else {
			Log.d("Profile", "Failed download:Images");
		}
	}

	private void addFetchProfileInfoJob() {
		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();
		jobManager.addJobInBackground(new FetchProfileInfo(Communicator
				.getPCID(), "1"));
		jobManager.addJobInBackground(new GetTrustedUsers());
	}

	/**
	 * Reads only preferences, so it can run before any network result arrives. The percentage is
	 * shown only when a non-blank value has been stored.
	 */
	public void setUpUI() {
		if (!LocalPreferenceManager.INSTANCE.getString("trust_percent", "")
				.trim().equalsIgnoreCase("")) {
			perc.setText(LocalPreferenceManager.INSTANCE.getString(
					"trust_percent", "") + "%");
		}
		// The default "0" means this branch runs unless an empty string was stored; the value must
		// parse as a number for setRatings.
		if (!LocalPreferenceManager.INSTANCE.getString("trust_score", "0")
				.equalsIgnoreCase("")) {
			trust_points.setText(LocalPreferenceManager.INSTANCE.getString(
					"trust_score", "0"));
			setRatings(LocalPreferenceManager.INSTANCE.getString("trust_score",
					"0"));
		}

		// The is_photo flag selects which of the two trust-points views is visible.
		if (LocalPreferenceManager.INSTANCE.getBoolean("is_photo", false)) {
			nopicpoints.setVisibility(View.GONE);
			picpoints.setVisibility(View.VISIBLE);

		} else {

			nopicpoints.setVisibility(View.VISIBLE);
			picpoints.setVisibility(View.GONE);

		}

	}

	/**
	 * Each field is stored only when it is non-null and not the literal text "null". The LinkedIn
	 * name also must not be empty.
	 */
	public void onEventMainThread(FetchedProfileEvents event) {
		Log.d("", "Reached profile event thread ");
		profileObj = event.getProfile();
		if (profileObj.getTrustscore() != null
				&& !profileObj.getTrustscore().equalsIgnoreCase("null")) {
			LocalPreferenceManager.INSTANCE.putString("trust_score",
					profileObj.getTrustscore());

		}

		if (profileObj.getLiname() != null
				&& !profileObj.getLiname().equalsIgnoreCase("null")
				&& !profileObj.getLiname().equalsIgnoreCase("")) {
			LocalPreferenceManager.INSTANCE.putBoolean("is_li", true);
			LocalPreferenceManager.INSTANCE.putString("li_name", profileObj
					.getLiname());

		}
		if (profileObj.getFbname() != null
				&& !profileObj.getFbname().equalsIgnoreCase("null")) {
			LocalPreferenceManager.INSTANCE.putBoolean("is_fb", true);
			LocalPreferenceManager.INSTANCE.putString("fb_name", profileObj
					.getFbname());

		}
		// Status "2" sets is_corp to true and stores the corporate email.
		if (profileObj.getCorpemail() != null
				&& !profileObj.getCorpemail().equalsIgnoreCase("null")
				&& (profileObj.getCorpmailstatus() != null && profileObj
						.getCorpmailstatus().equals("2"))) {

			LocalPreferenceManager.INSTANCE.putBoolean("is_corp", true);
			String corpemaild = profileObj.getCorpemail();
			LocalPreferenceManager.INSTANCE.putString("key_corp_email",
					corpemaild);
		}
		// A status of "1" stores the pending corporate email and clears "is_corp".
		// Any other status leaves both preferences unchanged.
		if (profileObj.getCorpemail() != null
				&& !profileObj.getCorpemail().equalsIgnoreCase("null")
				&& (profileObj.getCorpmailstatus() != null && profileObj
						.getCorpmailstatus().equals("1"))) {
			String corpemaild = profileObj.getCorpemail();
			LocalPreferenceManager.INSTANCE.putString("key_corp_email",
					corpemaild);
			LocalPreferenceManager.INSTANCE.putBoolean("is_corp", false);

		}
		// Any picture value containing ".jpg" sets is_photo; this handler never sets it back to
		// false.
		if (profileObj.getPicture() != null
				&& profileObj.getPicture().contains(".jpg")) {
			LocalPreferenceManager.INSTANCE.putBoolean("is_photo", true);

		}

		// Redraws from the preferences just written.
		setUpUI();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void checkFileAndSetView(String type) {
		if (type.equals("car")) {
		} else if (type.equals("profile")) {
		}
	}

	private void initImages() {
		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();

		File f = AndroidUtils.getFileFromStorage(mContext,
				"DORVERO_PROFILE_IMAGE.jpg", false);

		// A cached file avoids the network. Otherwise the download job writes to the same path and
		// reports back as a "profile" "download" ImageEvent.
		if (f.exists()) {
			Bitmap bitmap = AndroidUtils.decodeSampledBitmapFromResource(
					f.getAbsolutePath(), 400, 400);
			if (bitmap != null) {
				profile_pic.setImageBitmap(bitmap);
			}
		} else {
			jobManager.addJobInBackground(new ImageDownloadJob(f
					.getAbsolutePath(),
					"http://www.carpool.example/v2/application/DownloadImage?"
							+ URLConstants.formImageDownloadParams("profile"),
					"profile", 0, 400, 400));

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap = null;
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				// Taken from the returned intent and resolved to a file path, because the sampled
				// decode and the upload job work from paths.
				Uri targetUri = data.getData();
				String path = AndroidUtils.getImagePathFromURI(targetUri,
						getActivity());
				// Nothing happens unless both the URI and its resolved path are present.
				if (targetUri != null && path != null) {
					JobManager jobManager = DorveRoApplication
							.getInstance().getJobManager();
					bitmap = AndroidUtils.decodeSampledBitmapFromResource(path,
							400, 400);
					// A bitmap that fails to decode gets a toast asking for another picture, and
					// no upload is queued.
					if (bitmap != null && profile_pic != null) {
						profile_pic.setImageBitmap(bitmap);
						prog_prof.setVisibility(View.VISIBLE);
						// Completion arrives as an "upload" ImageEvent, which refreshes the
						// profile and hides the spinner.
						jobManager.addJob(new ImageUploadJob((path), "profile",
								400, 400, AndroidUtils.getOrientation(
										getActivity(), targetUri)));
					} else {
						Toast.makeText(getActivity(),
								"Please try again with another picture",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
			break;
		}

	}

	/**
	 * Maps the score to 0 to 5 stars using lower-inclusive thresholds of 20, 50, 100, 250 and
	 * 1000. For example, 120 gives 3 stars, and anything below 20 keeps the reset value of 0.
	 */
	private void setRatings(String trust_score) {
		double score = Double.parseDouble(trust_score);
		trustrating.setRating(0);
		if (score >= 20 && score < 50) {
			trustrating.setRating(1);
		} else if (score >= 50 && score < 100) {
			trustrating.setRating(2);
		} else if (score >= 100 && score < 250) {
			trustrating.setRating(3);
		} else if (score >= 250 && score < 1000) {
			trustrating.setRating(4);

		} else if (score >= 1000) {
			trustrating.setRating(5);

		}
	}
}
