/*
 * Lets the user add a corporate email, upload a photo of an ID document, or skip straight to
 * HomeActivity. On creation it registers with EventBus and queues a UserSmsorCallJob. Once the
 * activity exists, it queues a profile fetch and binds two header views that open one of two
 * collapsible sections with a height animation. The ID image comes from the camera or the gallery
 * through onActivityResult, is scaled to 400x400 and queued as an ImageUploadJob tagged with the
 * spinner choice. A saved email goes out as an AddFbOrLiToken job of type 2. Its success event
 * triggers another profile fetch, whose handler hides or shows skip and may move on to
 * ConfirmEmail through setUpUI, coordinating through LocalPreferenceManager keys.
 */
package com.dorvero.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.ConfirmEmail;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.event.AddTokenEvent;
import com.dorvero.event.FetchedProfileEvents;
import com.dorvero.helper.Validation;
import com.dorvero.job.AddFbOrLiToken;
import com.dorvero.job.FetchProfileInfo;
import com.dorvero.job.ImageUploadJob;
import com.dorvero.job.UserSmsorCallJob;
import com.dorvero.object.Profile;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class IdProofFragment extends Fragment {
	Spinner selettype;
	ImageView idImage;
	/**
	 * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
	 */
	protected static final int CAMERA_REQUEST = 0;
	protected static final int GALLERY_PICTURE = 1;
	String selectedImagePath = null;
	private Uri outputFileUri;
	private Intent pictureActionIntent = null;
	/**
	 * bitmap holds the most recently loaded ID image; save() only proceeds while it is non-null,
	 * and a failed camera load resets it to null.
	 */
	Bitmap b, bitmap;
	TextView emailEnty, idEntry, skip,save_email;
	RelativeLayout idproofLayout, emailLayout;
	/**
	 * Static, so the last fetched profile is shared by every instance; it is set in the
	 * FetchedProfileEvents handler.
	 */
	public static Profile profileObj;
	TextView savepic;
	/**
	 * One-based index of the spinner selection, defaulting to the first entry; it is sent as text
	 * with each ImageUploadJob.
	 */
	int idType = 1;
	EditText email_edit;
	/**
	 * Holds the last email submitted; the AddTokenEvent handler stores it as key_corp_email on
	 * success.
	 */
	String emails="";
	Tracker t;

	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate, so events are received for the whole fragment
		// lifetime, not just while the view exists.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		t = ((DorveRoApplication) getActivity().getApplication()).getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Aboutus fragment");
		
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		// Only the second argument gets the empty-string fallback; the first is passed exactly as
		// getPCID returns it. save() sends the same job with "12" instead of "11".
		String topcid ="";
		if(Communicator.getPCID()!=null){
			topcid=Communicator.getPCID();
		}
		jobManager.addJobInBackground(new UserSmsorCallJob(Communicator.getPCID(), topcid, 9,"11"));
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.photo_id, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fetched profile arrives in onEventMainThread, which touches skip; skip is bound
		// below in this same main-thread call.
		addFetchProfileInfoJob();
		
		emailEnty = (TextView) getView().findViewById(R.id.enter_email);
		idEntry = (TextView) getView().findViewById(R.id.enter_id);
		idproofLayout = (RelativeLayout) getView().findViewById(R.id.id_proof_layout);
		emailLayout = (RelativeLayout) getView().findViewById(R.id.enter_email_layout);
		selettype = (Spinner) getView().findViewById(R.id.select_type);
		idImage = (ImageView) getView().findViewById(R.id.idproof_image);
		savepic = (TextView) getView().findViewById(R.id.save_pic_lay);
		skip = (TextView) getView().findViewById(R.id.skip);

		email_edit = (EditText) getView().findViewById(R.id.email_edit);
		save_email = (TextView) getView().findViewById(R.id.save_email);
		
		// The two headers are wired crosswise, so opening one section collapses the other and at
		// most one stays open.
		addAction(emailEnty, emailLayout, idproofLayout);
		addAction2(idEntry, idproofLayout, emailLayout);
		
		// A previously stored corporate email is prefilled only when it is non-empty.
		String email = LocalPreferenceManager.INSTANCE.getString("corporate_email", "");
		
		if(email!=null && email.length()!=0){
			email_edit.setText(email);
		}
		
		// Application of the Array to the Spinner
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.id_array,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selettype.setAdapter(adapter);
		// The listener keeps idType in step with the spinner, and the image upload jobs read
		// idType.
		selettype.setOnItemSelectedListener(new CustomOnItemSelectedListener());
		idImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDialog();
			}
		});
		savepic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();

			}
		});
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the same three flags as confirming an upload in save(), without any upload.
				LocalPreferenceManager.INSTANCE.putBoolean("email_confirmed", true);
				LocalPreferenceManager.INSTANCE.putBoolean("id_proof", true);
				LocalPreferenceManager.INSTANCE.putBoolean("profile_updated", true);
				Intent landingPage = new Intent(getActivity(), HomeActivity.class);
				Log.d("redirect", "inside home redirect by BD");
				landingPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// setFlags replaces the flags added on the line above, and CLEAR_TASK makes
				// HomeActivity the only activity left in the task.
				landingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(landingPage);
			}
		});
		save_email.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				emails = email_edit.getText().toString();
				// The job is queued only for an address that Validation accepts; key_user is
				// stored right away, before any server response. Type 2 is the url type the
				// AddTokenEvent handler filters on.
				if (emails != null && Validation.isEmailAddress(email_edit, true)) {
					JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
					jobManager.addJobInBackground(new AddFbOrLiToken(2,"","",emails));
					LocalPreferenceManager.INSTANCE.putString("key_user", emails);
					System.out.println("idproof called 1");
				}
				else {
					Toast.makeText(getActivity(), "Please enter valid email id", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Does not upload anything, because the upload was already queued in onActivityResult; it only
	 * requires that some image loaded. The dialog cannot be cancelled, so Ok is the only way out,
	 * and Ok sets the flags, sends the "12" job, restarts the task at HomeActivity and finishes
	 * this activity.
	 */
	public void save() {
		if (bitmap != null) {
			new AlertDialog.Builder(getActivity())
					.setMessage(
							"Thanks for uploading your Photo ID. Your Photo ID Status will get updated post our approval")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
		                    LocalPreferenceManager.INSTANCE.putBoolean("email_confirmed", true);
		                    LocalPreferenceManager.INSTANCE.putBoolean("id_proof", true);
		                    LocalPreferenceManager.INSTANCE.putBoolean("profile_updated", true);
							
		                    JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
							String topcid ="";
							if(Communicator.getPCID()!=null){
								topcid=Communicator.getPCID();
							}
							jobManager.addJobInBackground(new UserSmsorCallJob(Communicator.getPCID(), topcid, 9,"12"));
							
							
		                    Intent landingPage = new Intent(getActivity(), HomeActivity.class);
		                    Log.d("redirect", "inside home redirect by BD");
		                    landingPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                    landingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		                    startActivity(landingPage);
		                    getActivity().finish();
							
							dialog.dismiss();
						}
					}).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false).show();
		} else {
			Toast.makeText(getActivity(), "Please Add Your Government provided ID Proof",
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Only url type 2 is handled, and any response other than "success" or "error" is ignored. On
	 * success, call_from_corp tells the next FetchedProfileEvents handler to act on the corporate
	 * email status, and a fresh fetch is queued to produce that event.
	 */
	public void onEventMainThread(AddTokenEvent event) {
		System.out.println("idproof called 2");
		if(event.getUrlType() == 2) {
			if(event.getResponse().equalsIgnoreCase("success")) {
				System.out.println("idproof called 3");
				Toast.makeText(getActivity(), "Corporate emailid has been added successfully.", Toast.LENGTH_SHORT).show();
				LocalPreferenceManager.INSTANCE.putString("key_corp_email", emails);
				LocalPreferenceManager.INSTANCE.putBoolean("call_from_corp", true);
				addFetchProfileInfoJob();
			} else if(event.getResponse().equalsIgnoreCase("error")) {
				System.out.println("idproof called 4");
				Toast.makeText(getActivity(), event.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			// The position is zero-based, so the first spinner entry gives idType 1.
			idType = pos+1;
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * Gallery is the positive button and Camera the negative one. The camera writes to temp.jpg in
	 * the external storage root, and onActivityResult looks for that exact name.
	 */
	private void startDialog() {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(getActivity());
		myAlertDialog.setTitle("Upload Pictures Option");
		myAlertDialog.setMessage("How do you want to set your picture?");

		myAlertDialog.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {

				Intent pictureActionIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(pictureActionIntent, GALLERY_PICTURE);

			}
		});

		myAlertDialog.setNegativeButton("Camera", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(android.os.Environment
						.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, CAMERA_REQUEST);
			}
		});
		myAlertDialog.show();

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();

		// The loop searches the storage root listing for temp.jpg. If it is not found, f still
		// names the root directory, and the isDirectory check below reports an error.
		if (resultCode == getActivity().RESULT_OK && requestCode == CAMERA_REQUEST) {
			File f = new File(android.os.Environment.getExternalStorageDirectory().toString());
			for (File temp : f.listFiles()) {
				if (temp.getName().equals("temp.jpg")) {
					f = temp;
					break;
				}
			}
			if (!f.exists() || f.isDirectory()) {

				Toast.makeText(getActivity(), "Error while capturing image", Toast.LENGTH_LONG).show();

				return;
			}

			try {
				bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
				// The image is squeezed to 400x400 regardless of aspect ratio. The EXIF
				// orientation is then read from the file on disk, because the decoded bitmap
				// carries none.
				bitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, true);
				int rotate = 0;
				try {
					ExifInterface exif = new ExifInterface(f.getAbsolutePath());
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);

					// Any other orientation value, including mirrored ones, leaves rotate at 0, so
					// the image is not turned.
					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotate = 270;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotate = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotate = 90;
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				Matrix matrix = new Matrix();
				matrix.postRotate(rotate);
				// The matrix rotation is baked into a new bitmap; since the image is square, it
				// stays 400x400 at any of these angles.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
						matrix, true);
				idImage.setImageBitmap(bitmap);
				Log.d("the path in photoid ", "file" + f);
				// The rotated bitmap is saved to MediaStore and resolved back to a file path, so
				// the upload sends this scaled, rotated copy rather than temp.jpg.
				Uri tempUri = getImageUri(getActivity().getApplicationContext(), bitmap);
				
				// CALL THIS METHOD TO GET THE ACTUAL PATH
				File finalFile = new File(getRealPathFromURI(tempUri));
				Log.d("the path in photoid file path ", "file" + finalFile + "," + idType);
				jobManager.addJob(new ImageUploadJob(finalFile.toString(), "photoid", 400, 400,AndroidUtils.getOrientation(getActivity(), tempUri), String.valueOf(idType)));
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
				Toast.makeText(getActivity(), "Error while capturing image", Toast.LENGTH_LONG).show();
			}
		} else if (resultCode == getActivity().RESULT_OK && requestCode == GALLERY_PICTURE) {

			if (data != null) {
				Uri targetUri = data.getData();

				// path, resolved by AndroidUtils, is what gets uploaded, while selectedImagePath
				// from the DATA column is only used for decoding the preview.
				String path = AndroidUtils.getImagePathFromURI(targetUri, getActivity());

				String[] filePath = { MediaStore.Images.Media.DATA };

				Cursor c = getActivity().getContentResolver().query(targetUri, filePath, null, null, null);
				try {
					c.moveToFirst();

					int columnIndex = c.getColumnIndex(filePath[0]);

					selectedImagePath = c.getString(columnIndex);
				} catch (Exception e) {
					e.printStackTrace();
					selectedImagePath = null;
				} finally {
					c.close();
				}

				if (selectedImagePath != null) {

				}


				// If the query failed, selectedImagePath is null here, decoding yields no bitmap,
				// and the error toast returns early before any upload is queued.
				bitmap = BitmapFactory.decodeFile(selectedImagePath);
				if (bitmap == null) {
					Toast.makeText(getActivity(), "Error while loading image", Toast.LENGTH_LONG).show();
					return;
				}
				// Unlike the camera branch, no rotation is applied; the orientation is passed to
				// the upload job instead, and the original file is uploaded, not this preview.
				bitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, false);
				idImage.setImageBitmap(bitmap);
				jobManager.addJob(new ImageUploadJob(path, "photoid",
						400, 400, AndroidUtils.getOrientation(getActivity(), targetUri), String.valueOf(idType)));
			} else {
				Toast.makeText(getActivity().getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Inserts the bitmap into MediaStore as a new image titled "Title" and returns the content URI
	 * string parsed as a Uri.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	public String getRealPathFromURI(Uri uri) {
		return AndroidUtils.getImagePathFromURI(uri, getActivity());
	}
	
	/**
	 * Queued when the view is first set up and again after a corporate email is accepted; each
	 * fetch ends in a FetchedProfileEvents event.
	 */
	private void addFetchProfileInfoJob() {
		System.out.println("idproof called 5");
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		jobManager.addJobInBackground(new FetchProfileInfo(Communicator.getPCID(), "1"));
	}
	
	public void onEventMainThread(FetchedProfileEvents event) {
		profileObj = event.getProfile();
		
		// Skip is hidden whenever the profile marks the photo ID as mandatory.
		if (profileObj.isPhotoidmandate()){
			skip.setVisibility(View.GONE);
		}
		else{
			skip.setVisibility(View.VISIBLE);
		}
		
		// The flag is cleared first, so only the fetch that follows a successful email save runs
		// this branch. The literal text "null" is treated like a missing email.
		if(LocalPreferenceManager.INSTANCE.getBoolean("call_from_corp", false)) {
			LocalPreferenceManager.INSTANCE.putBoolean("call_from_corp", false);
			if(profileObj.getCorpemail()!=null && !profileObj.getCorpemail().equalsIgnoreCase("null") && profileObj.getCorpmailstatus()!=null && profileObj.getCorpmailstatus().equals("2")) {
				// Status "2" marks the user as corporate and status "1" as not; any other status
				// stores nothing and does not call setUpUI.
				LocalPreferenceManager.INSTANCE.putBoolean("is_corp", true);
				String corpemaild = ((profileObj.getCorpemail()));
				LocalPreferenceManager.INSTANCE.putString("key_corp_email", corpemaild);
				setUpUI();
			}
			if(profileObj.getCorpemail()!=null && !profileObj.getCorpemail().equalsIgnoreCase("null") && profileObj.getCorpmailstatus()!=null && profileObj.getCorpmailstatus().equals("1")) {
				String corpemaild = ((profileObj.getCorpemail()));
				LocalPreferenceManager.INSTANCE.putString("key_corp_email", corpemaild);
				LocalPreferenceManager.INSTANCE.putBoolean("is_corp", false);
				setUpUI();
			}
		}
	}
	public void setUpUI() {
		// Both branches require a stored corporate email that is neither blank nor the text
		// "null". They differ only in the text placed in the field, and both open ConfirmEmail and
		// finish this activity; otherwise nothing happens.
		if (LocalPreferenceManager.INSTANCE.getBoolean("is_corp", false) && !LocalPreferenceManager.INSTANCE.getString("key_corp_email", "").trim().equalsIgnoreCase("") && !LocalPreferenceManager.INSTANCE.getString("key_corp_email", "").trim().equalsIgnoreCase("null")) {
			email_edit.setText(LocalPreferenceManager.INSTANCE.getString("key_corp_email",""));
			Intent registerIntent = new Intent(getActivity(), ConfirmEmail.class);
			startActivity(registerIntent);
			getActivity().finish();
		} else if (!LocalPreferenceManager.INSTANCE.getBoolean("is_corp", false) && !LocalPreferenceManager.INSTANCE.getString("key_corp_email", "").trim().equalsIgnoreCase("") && !LocalPreferenceManager.INSTANCE.getString("key_corp_email", "").trim().equalsIgnoreCase("null")) {
			email_edit.setText(LocalPreferenceManager.INSTANCE.getString("key_corp_email", "") + " - Verification email has been sent. Please confirm");
			Intent registerIntent = new Intent(getActivity(), ConfirmEmail.class);
			startActivity(registerIntent);
			getActivity().finish();
		}
	}
	/**
	 * Toggles the email section and collapses the ID section if it is open; addAction2 is the
	 * mirror image for the ID header.
	 */
	public void addAction(final View emailentry, final View emaillay, final View idlay) {
		emailentry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (emaillay.getVisibility() == View.GONE) {
					expand(emaillay);
				} else {
					collapse(emaillay);
				}
				if (idlay.getVisibility() == View.VISIBLE) {
					collapse(idlay);
				}
			}
		});
	}

	public void addAction2(final View identry, final View idlay, final View emaillay) {
		identry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (idlay.getVisibility() == View.GONE) {
					expand(idlay);
				} else {
					collapse(idlay);
				}
				if (emaillay.getVisibility() == View.VISIBLE) {
					collapse(emaillay);
				}
			}
		});
	}

	/**
	 * The section opens to a fixed height of 900 pixels instead of its measured content height.
	 */
	private void expand(final View summary) {
		summary.setVisibility(View.VISIBLE);
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		summary.measure(widthSpec, 900);
		ValueAnimator mAnimator = slideAnimator(0, 900, summary);
		mAnimator.start();
	}

	private void collapse(final View summary) {
		// Collapses from the current on-screen height down to 0. The view only becomes GONE when
		// the animation ends, and that GONE state is what the header toggles check.
		int finalHeight = summary.getHeight();
		ValueAnimator mAnimator = slideAnimator(finalHeight, 0, summary);
		mAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animator) {
				// Height=0, but it set visibility to GONE
				summary.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationStart(Animator animator) {}
			@Override
			public void onAnimationCancel(Animator animator) {}
			@Override
			public void onAnimationRepeat(Animator animator) {}
		});
		mAnimator.start();
	}

	/**
	 * Each animation frame writes the current value straight into the view's layout height; the
	 * animator keeps its default duration.
	 */
	private ValueAnimator slideAnimator(int start, int end, final View summary) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int value = (Integer) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = summary.getLayoutParams();
				layoutParams.height = value;
				summary.setLayoutParams(layoutParams);
			}
		});
		return animator;
	}
}
