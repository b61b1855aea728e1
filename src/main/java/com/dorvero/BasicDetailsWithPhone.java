/*
 * Collects the user's name, mobile number, email, gender, country code and profile photo, saves
 * them to the server, and then runs mobile-number verification. onCreate wires the views and
 * listeners, registers with EventBus, and queues jobs that fetch the saved profile and the
 * female-user count. The onEventMainThread handlers pre-fill the form and show the women
 * percentage when those jobs report back. Done calls register, which sends the profile through
 * Retrofit and, on success, queues a mobile validation job; its ValidateVerifyEvent either opens
 * the code dialog or marks the profile complete and moves on to HomeActivity or IdProofFragment. A
 * picked or captured photo is scaled to 400x400, shown, and queued for upload.
 */
package com.dorvero;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.event.FemaleCountEvent;
import com.dorvero.event.FetchedProfileEvents;
import com.dorvero.event.ValidateVerifyEvent;
import com.dorvero.fragment.IdProofFragment;
import com.dorvero.fragment.VerifyMobileDialog;
import com.dorvero.helper.Validation;
import com.dorvero.job.FetchProfileInfo;
import com.dorvero.job.GetFemaleCount;
import com.dorvero.job.ImageUploadJob;
import com.dorvero.job.MyCircleJob;
import com.dorvero.job.UserSmsorCallJob;
import com.dorvero.job.ValidateMobileNumberJob;
import com.dorvero.object.Profile;
import com.dorvero.object.ResponseObject;
import com.dorvero.retro.UpdateProfileAPI;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class BasicDetailsWithPhone extends FragmentActivity implements VerifyMobileDialog.NoticeDialogListener{
	EditText firstName, lastName, emailAddress, profile_mobile;
	RadioGroup gender_radioGroup,women_only_radioGroup;
	LinearLayout complete_profile_lay, women_only;
	ScrollView scrollview;
	Button done;
	RadioButton male, female,show_me_all,show_female_only;
	/**
	 * Starts as "male" and is changed only when Done finds a gender radio button checked, so with
	 * neither checked the previous value is sent.
	 */
	String gender ="male";
	TextView loginid,welcome, country_code, checkMString, per_women;
	/**
	 * Request codes for startActivityForResult; onActivityResult picks its branch by these values,
	 * and request code 11 is used for the country picker.
	 */
	protected static final int CAMERA_REQUEST = 0;
	protected static final int GALLERY_PICTURE = 1;
	Intent landingPage;
	ProgressDialog progress;
	ProgressDialog fetching;
	ImageView profile_image;
	Bitmap photo;
	Bitmap bitmap;
	
	/**
	 * Created by showVerifyDialog; fetchProfile and the ValidateVerifyEvent handler check it
	 * before acting.
	 */
	VerifyMobileDialog verfiydialog;
	/**
	 * Defaults sent to the server until FetchedProfileEvents replaces some of them with stored
	 * profile values; the Done handler reads the country code from the country_code view rather
	 * than from countrycode.
	 */
	String country="India";
	 String email="";
	 String countrycode="91";
	 String currencyvalue="INR";
	 String distanceunit="KM";
	 String distancein="KM";
	 String fuelshare="0.0";
	 String carmodel="";
	 String carnumber="";
	 String per_women_text ="";
	 /**
	  * Set by openImageIntent as the file the camera apps are asked to write to.
	  */
	 private Uri outputFileUri;
	 /**
	  * Read once when the activity object is built, before onCreate, with true returned if the key
	  * is absent.
	  */
	 boolean coporate = LocalPreferenceManager.INSTANCE.getBoolean("iscorporate",true);
	 boolean genpact = LocalPreferenceManager.INSTANCE.getBoolean("isGENPACT",true);
	 
	 /**
	  * Reports this screen to the app tracker each time the activity becomes visible.
	  */
	 @Override
	 	public void onStart() {
	 		super.onStart();
	 		// Get tracker.
	 		Tracker t = ((DorveRoApplication) getApplication()).getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
	 		// Set screen name.
	 		t.setScreenName("Complete profile with mobile");
	 		// Send a screen view.
	 		t.send(new HitBuilders.AppViewBuilder().build());
	 		
	 	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Registered before fetchProfile queues its jobs, so the events those jobs post can reach
		// the onEventMainThread handlers; onDestroy unregisters.
		EventBus.getDefault().register(this);

		setContentView(R.layout.activity_basic_details_with_phone);
		loginid=(TextView)findViewById(R.id.login_id);
		firstName = (EditText) findViewById(R.id.firstname);
		lastName = (EditText) findViewById(R.id.lastname);
		emailAddress = (EditText) findViewById(R.id.emailAd);
		gender_radioGroup = (RadioGroup) findViewById(R.id.gender_radioGroup);
		male = (RadioButton) findViewById(R.id.male_bas);
		female = (RadioButton) findViewById(R.id.female_bas);
		show_me_all = (RadioButton) findViewById(R.id.show_me_all);
		show_female_only= (RadioButton) findViewById(R.id.show_female_only);
		women_only_radioGroup = (RadioGroup) findViewById(R.id.women_only_radioGroup);
		women_only = (LinearLayout)findViewById(R.id.women_only);
		per_women=(TextView)findViewById(R.id.per_women);
		done = (Button) findViewById(R.id.done);
		profile_mobile = (EditText) findViewById(R.id.mobile);
		checkMString=(TextView)findViewById(R.id.check_mobile_string);
		country_code = (TextView) findViewById(R.id.country_code);
		welcome=(TextView)findViewById(R.id.welcome);
		profile_image = (ImageView) findViewById(R.id.profile_image);
		complete_profile_lay = (LinearLayout) findViewById(R.id.complete_profile_lay);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		// Falls back to an empty string when no email was saved; FetchedProfileEvents may replace
		// it later.
		email = LocalPreferenceManager.INSTANCE.getString("email","");
		Log.d("isEmail", ""+LocalPreferenceManager.INSTANCE.getBoolean("isEmail",false)); 
		
		// Opens CountrySelection under request code 11; onActivityResult copies the chosen country
		// and code back into this screen.
		country_code.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i=new Intent(BasicDetailsWithPhone.this,CountrySelection.class);
				startActivityForResult(i, 11);
			}
		});
	
		// Choosing male hides the women-only choice and queues a MyCircleJob with the same circle
		// parameters as "show me all". Choosing female only reveals the choice and queues nothing
		// until an option in it is picked.
		gender_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.male_bas) {
					women_only.setVisibility(View.GONE);
					String params = URLConstants.formUpdateCircles("-1", 0, 0);
					JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
					jobManager.addJobInBackground(new MyCircleJob(params,0));

				} else if (checkedId == R.id.female_bas) {
					women_only.setVisibility(View.VISIBLE);					
				}
			}
		});


		// Saves the chosen circle in preferences as "anyone" or "female" and queues a MyCircleJob
		// built from the matching URLConstants.formUpdateCircles parameters.
		women_only_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				if (checkedId == R.id.show_me_all) {
					LocalPreferenceManager.INSTANCE.putString("circle", "anyone");
					String params = URLConstants.formUpdateCircles("-1", 0, 0);
					JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
					jobManager.addJobInBackground(new MyCircleJob(params,0));
				} else if (checkedId == R.id.show_female_only) {
					LocalPreferenceManager.INSTANCE.putString("circle", "female");					
					String params = URLConstants.formUpdateCircles("3", 0,1);
					JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
					jobManager.addJobInBackground(new MyCircleJob(params,0));	
				}					
				
			}
		});

		// Tapping the photo opens the gallery-or-camera dialog; the result returns through
		// onActivityResult.
		profile_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startDialog();
			}
		});

		// These fields belong to the listener object and keep their values between clicks; each
		// click overwrites them before reading them.
		done.setOnClickListener(new View.OnClickListener() {
			String firstname;
			String lastname;
			String mob;
			@Override
			public void onClick(View v) {
				
				String emailaddress=emailAddress.getText().toString();
				// Requires a first name, a mobile number and a decoded photo; bitmap is set only
				// after onActivityResult has successfully loaded an image.
				if (Validation.hasText(firstName)
						&& Validation.hasText(profile_mobile)
						&& bitmap!=null) {
						
						firstname= firstName.getText().toString();
						lastname = lastName.getText().toString();
						mob = profile_mobile.getText().toString();
						// The number is saved to preferences before the country-code and format
						// checks, so it is stored even when registration does not go ahead.
						LocalPreferenceManager.INSTANCE.putString("mobile_number", mob);
						// This local shadows the countrycode field, so the code sent is whatever
						// the country_code view shows.
						String countrycode=country_code.getText().toString();
						if (male.isChecked()) {
							 gender = "male";
						} else if (female.isChecked()) {
							gender = "female";
						} 
						// Only addresses outside the common free mail providers count as corporate
						if (!(emailaddress.endsWith("@gmail.com"))
								&& !(emailaddress.endsWith("@yahoo.com"))
								&& !(emailaddress.endsWith("@gmail.co.in"))
								&& !(emailaddress.endsWith("@yahoo.co.in"))
								&& !(emailaddress.endsWith("@hotmail.com"))
								&& (emailaddress.length() == 0 || Validation.isEmailAddressForTextChange(emailAddress, true))) {
							LocalPreferenceManager.INSTANCE.putString(
									"corporate_email", emailaddress);
						}
						// An empty code stops here with a toast, and register is not called.
						if(country_code==null||countrycode.equalsIgnoreCase("")){
							Toast.makeText(BasicDetailsWithPhone.this, "Please  choose a country code", Toast.LENGTH_SHORT).show();
						
						}else{
							// Only code "91" runs Validation.isPhoneNumber on the number; other
							// codes go straight to registration.
							if(countrycode.equalsIgnoreCase("91")){
								if (!Validation.isPhoneNumber(profile_mobile,true)) {
									Toast.makeText(BasicDetailsWithPhone.this, "Please  enter a 10 digit mobile number", Toast.LENGTH_SHORT).show();
									
								}
								else{
									String name=firstname;
									// An empty or single-space last name sends the first name
									// alone; "Ann" and "Lee" become "Ann Lee".
									if(lastname==null||lastname.equalsIgnoreCase("")||lastname.equalsIgnoreCase(" ")){
										
									}else{
										name=firstname+" "+lastname;
									
									}
									// An empty address is registered as is, a non-empty one only
									// when Validation.isEmailAddress accepts it; otherwise neither
									// branch calls register.
									if(emailaddress.equalsIgnoreCase("")&&emailaddress.length()==0){
										
										register(name, emailaddress,  gender,mob,carmodel,carnumber,country,countrycode,distanceunit);
										
									}else if(Validation.isEmailAddress(emailAddress, true)){
										
										register(name, emailaddress,  gender,mob,carmodel,carnumber,country,countrycode,distanceunit);
									}
									
								}
							}else{
								LocalPreferenceManager.INSTANCE.getString("mobile_number","");
									String name=firstname;
									if(lastname==null||lastname.equalsIgnoreCase("")||lastname.equalsIgnoreCase(" ")){
										
									}else{
										name=firstname+" "+lastname;
									
									}
									// Stores the field text again under the same key before
									// registering.
									LocalPreferenceManager.INSTANCE.putString("mobile_number", profile_mobile.getText().toString());
									if(emailaddress.equalsIgnoreCase("")&&emailaddress.length()==0){
										
										register(name, emailaddress,  gender,mob,carmodel,carnumber,country,countrycode,distanceunit);
										
									}else if(Validation.isEmailAddress(emailAddress, true)){
										
										register(name, emailaddress,  gender,mob,carmodel,carnumber,country,countrycode,distanceunit);
									}
							}
						}
				} else {
					// Only the first missing item is reported, in the order name, mobile number,
					// photo.
					if (!Validation.hasText(firstName)) {
						Toast.makeText(BasicDetailsWithPhone.this, "Please enter your name" ,
								Toast.LENGTH_SHORT).show();
					
					} else if (!Validation
							.hasText(profile_mobile)) {
						Toast.makeText(BasicDetailsWithPhone.this, "Please enter your mobile number" ,
								Toast.LENGTH_SHORT).show();

						
					} else if (photo==null) {
						
							Toast.makeText(	BasicDetailsWithPhone.this, "Please Add your Photo",Toast.LENGTH_SHORT).show();
						
					}
				}
			}

		});

		if(getIntent()!=null && getIntent().getBooleanExtra("isMobile", true)){
		}

		// Shows the fetching dialog and queues the profile and female-count jobs; their results
		// arrive in the onEventMainThread handlers below.
		fetchProfile();
		
		System.out.println("the profile completed value in basicphone " + LocalPreferenceManager.INSTANCE.getBoolean("profile_completed",false)+","+LocalPreferenceManager.INSTANCE.getBoolean("id_proof",false));
		// A profile already marked complete, with neither the corporate nor the email flag set,
		// skips the form: both form containers are hidden and IdProofFragment fills
		// R.id.container.
		if(LocalPreferenceManager.INSTANCE.getBoolean("profile_completed",false) && !LocalPreferenceManager.INSTANCE.getBoolean("iscorporate",false) && !LocalPreferenceManager.INSTANCE.getBoolean("isemail",false)){
			complete_profile_lay.setVisibility(View.GONE);
			scrollview.setVisibility(View.GONE);
			getFragmentManager().beginTransaction().replace(R.id.container, new IdProofFragment()).commit();
		}
	}


	/**
	 * Sends the profile update asynchronously and returns at once; the callback below decides
	 * whether verification starts.
	 */
	public void register(String name,String emailaddress,String gender, String mob, String carmodel,String carnumber,String country,String countrycode,String distanceunit){

		// Set before the request is sent, so it stays true even if the call later fails.
		LocalPreferenceManager.INSTANCE.putBoolean("ispaid",true);
		
		// A new Retrofit instance and service are built on every call; the request uses
		// Communicator.getPCID() to identify the user.
		Retrofit retrofit1 = new Retrofit.Builder()
        .baseUrl("https://www.rideshare.example")
        .addConverterFactory(GsonConverterFactory.create())
        .build();
		
	UpdateProfileAPI service = retrofit1.create(UpdateProfileAPI.class);
	Call<ResponseObject> call = service.updateProfile(Communicator.getPCID(), "", name, emailaddress, gender, mob,"","",country,countrycode,distanceunit);
	// Retrofit calls onResponse for any HTTP reply, error statuses included, so the status is
	// checked before the validation job is queued.
	call.enqueue(new retrofit.Callback<ResponseObject>() {
		

		@Override
		public void onResponse(Response<ResponseObject> response,Retrofit retrofit) {
			
			if (!response.isSuccess()) {
				Toast.makeText(BasicDetailsWithPhone.this, "Could not update your profile, Please Try again", Toast.LENGTH_LONG).show();
				return;
			}
			try {
				
				JobManager jobManagers = DorveRoApplication.getInstance().getJobManager();
				// The job is given the number currently in the field and the tag "profile", which
				// is the same string the ValidateVerifyEvent handler checks before reacting; any
				// exception while queueing is only printed.
				jobManagers.addJobInBackground( new ValidateMobileNumberJob(profile_mobile.getText().toString(),0, "","profile"));
				
			} catch (Exception e) {

				e.printStackTrace();

			}
		}
		@Override
		public void onFailure(Throwable t) {
			
			// Called when no HTTP reply arrived at all; the user can press Done again to retry.
			System.out.println("the retro regiterprofilephone responce is failure " + t.getMessage());
			Toast.makeText(BasicDetailsWithPhone.this, "Could not connect to network, Please Try again", Toast.LENGTH_LONG).show();

		}
		});
	}
	
	/**
	 * EventBus calls this on the main thread. A missing or blank count keeps the default, 450
	 * women out of 500 users.
	 */
	public void onEventMainThread(FemaleCountEvent event) {
		
		int total = 500;
		int femalecount = 450;
		
		if (event.getFemaleusers() !=null && !event.getFemaleusers().trim().equalsIgnoreCase(""))
			femalecount = Integer.parseInt(event.getFemaleusers());
		if(event.getTotalusers() !=null && !event.getTotalusers().trim().equalsIgnoreCase(""))
			total = Integer.parseInt(event.getTotalusers());
		
		// Integer arithmetic: 450*100/500 gives 90, and 1 woman of 3 users gives 100/3 = 33,
		// because the division truncates before Math.round is applied.
		int percentage = Math.round(femalecount*100/total);
		Log.d("perc", percentage+" "+(femalecount/total * 100));
		per_women_text = "(% of Women on DorveRo: <strong>" + percentage + "%</strong>)";
		per_women.setText(Html.fromHtml(per_women_text));
		// Kept as text in preferences so other screens can read it.
		LocalPreferenceManager.INSTANCE.putString("female_percent", percentage+"");
		
	}
	
/**
 * Builds a chooser that offers the gallery together with every installed camera app. Its result
 * arrives with request code 0, which onActivityResult handles in the CAMERA_REQUEST branch.
 */
private void openImageIntent() {
		
		// Determine Uri of camera image to save.
		final File root = new File(Environment.getExternalStorageDirectory() + File.separator + "MyDir" + File.separator);
		root.mkdirs();
		final File sdImageMainDirectory = new File(root, "profileimg");
		outputFileUri = Uri.fromFile(sdImageMainDirectory);

		// Camera.
		final List<Intent> cameraIntents = new ArrayList<Intent>();
		final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		final PackageManager packageManager = getPackageManager();
		final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
		// One explicit intent is made per camera activity, each told to write to outputFileUri, so
		// the chooser lists each app separately.
		for (ResolveInfo res : listCam) {
			final String packageName = res.activityInfo.packageName;
			final Intent intent = new Intent(captureIntent);
			intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			intent.setPackage(packageName);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			cameraIntents.add(intent);
		}

		// Filesystem.
		final Intent galleryIntent = new Intent();
		galleryIntent.setType("image/*");
		galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

		// Chooser of filesystem options.
		final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");

		// Add the camera options.
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
		// Request code 0 is the value of CAMERA_REQUEST.
		startActivityForResult(chooserIntent, 0);
	}
	
	/**
	 * Gallery launches ACTION_PICK on external images with GALLERY_PICTURE; Camera launches
	 * ACTION_IMAGE_CAPTURE with CAMERA_REQUEST.
	 */
	private void startDialog() {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
		myAlertDialog.setTitle("Upload Pictures Option");
		myAlertDialog.setMessage("How do you want to set your picture?");

		myAlertDialog.setPositiveButton("Gallery",new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {

						Intent pictureActionIntent = new Intent(
								Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(pictureActionIntent, GALLERY_PICTURE);

					}
				});

		myAlertDialog.setNegativeButton("Camera",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes to profile.jpg at the external storage root, which is
						// the exact name the CAMERA_REQUEST branch of onActivityResult searches
						// for.
						intent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"profile.jpg")));
						startActivityForResult(intent, CAMERA_REQUEST);
					}
				});
		myAlertDialog.show();
	}
	String selectedImagePath =null;
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Country selection is handled whenever data is present, whatever the result code; the
		// photo branches require RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);
		String path;
		
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();

		// The country picked in CountrySelection (request code 11); Done sends the code shown.
		if (requestCode == 11 && data != null && data.getExtras() != null) {
			country = data.getStringExtra("Country");
			country_code.setText(data.getStringExtra("Countrycode"));
		}
		// Loads the captured photo, scales it, corrects its rotation, shows it, then writes a copy
		// to MediaStore and uploads that copy.
		if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST) {
			
			File f = new File(Environment.getExternalStorageDirectory().toString());
			// Searches the storage root by name; if profile.jpg is not found, f still points at
			// the directory, which the next check rejects.
			for (File temp : f.listFiles()) {
				if (temp.getName().equals("profile.jpg")) {
					f = temp;
					break;
				}
			}

			if (!f.exists() || f.isDirectory()) {
				Toast.makeText(this,
						"Error while capturing image", Toast.LENGTH_LONG)
						.show();

				return;
			}

			try {
				
				bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
				// Scaled to 400x400 before rotating, so the image stays 400x400 after a 90 or 270
				// degree turn.
				bitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, true);
				
				int rotate = 0;
				try {
		            ExifInterface exif = new ExifInterface(f.getAbsolutePath());
		            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		            // Maps the EXIF orientation tag to clockwise degrees; any other value, or a
		            // failed EXIF read, leaves 0 and the image is not turned.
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
				// createBitmap with the rotation matrix returns a new bitmap, which replaces the
				// scaled one.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

				profile_image.setImageBitmap(bitmap);

				Log.d("the path in photoid ", "file" + f);

				// The rotated bitmap is inserted into MediaStore, and the file path of that new
				// entry is what ImageUploadJob receives with a 400x400 size.
				Uri tempUri = getImageUri(getApplicationContext(), bitmap);
				File finalFile = new File(getRealPathFromURI(tempUri));
				jobManager.addJob(new ImageUploadJob(finalFile.toString(), "profile", 400, 400, AndroidUtils.getOrientation(this, tempUri)));

			} catch (Exception e) {
				// Any failure while decoding, saving or queueing resets bitmap to null, so the
				// Done check treats the photo as missing.
				e.printStackTrace();
				bitmap = null;
				Toast.makeText(this,
						"Error while capturing image", Toast.LENGTH_LONG)
						.show();
			}
		} else if (resultCode == RESULT_OK && requestCode == GALLERY_PICTURE) {

			try {
				if (data != null) {

					Uri targetUri = data.getData();
					// This path is the one uploaded; selectedImagePath from the MediaStore DATA
					// column is the one decoded for display.
					path = AndroidUtils.getImagePathFromURI(targetUri, this);
					String[] filePath = { MediaStore.Images.Media.DATA };
					// The cursor is closed in finally even when reading the column throws.
					Cursor c = getContentResolver().query(targetUri, filePath, null, null, null);
					try {
						c.moveToFirst();
						int columnIndex = c.getColumnIndex(filePath[0]);
						selectedImagePath = c.getString(columnIndex);
					} finally {
						c.close();
					}
					if (selectedImagePath != null) {

					}

					bitmap = BitmapFactory.decodeFile(selectedImagePath);
					// Scaled to 400x400 with filtering off, and no EXIF rotation is applied in
					// this branch.
					bitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, false);

					profile_image.setImageBitmap(bitmap);
					// addJob runs synchronously here, unlike the addJobInBackground calls
					// elsewhere; the orientation is read from the picked image's Uri.
					jobManager.addJob(new ImageUploadJob(path, "profile", 400, 400, AndroidUtils.getOrientation(this, targetUri)));

				} else {
					Toast.makeText(getApplicationContext(), "Cancelled",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
	}

	/**
	 * Writes the bitmap into the device's MediaStore with the title "Title" and returns the
	 * content Uri of the new entry, which getRealPathFromURI then turns into a file path.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Delegates to AndroidUtils.getImagePathFromURI with this activity as context.
	 */
	public String getRealPathFromURI(Uri uri) {
		return AndroidUtils.getImagePathFromURI(uri, this);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Skips fetching while the verify dialog is showing. The progress dialog opened here is
	 * dismissed by the FetchedProfileEvents handler.
	 */
	public void fetchProfile() {
		if (verfiydialog == null || !verfiydialog.isVisible()) {
			fetching = new ProgressDialog(this);
			fetching.setMessage("Fetching your profile...");
			fetching.show();
			JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
			jobManager.addJobInBackground(new FetchProfileInfo(Communicator.getPCID(),"1"));
			jobManager.addJobInBackground(new GetFemaleCount());
		}
	}
	
	/**
	 * Fills the form from the fetched profile; an empty string or the literal text "null" counts
	 * as no value.
	 */
	public void onEventMainThread(FetchedProfileEvents event) {
		Log.d("", "Reached profile event thread ");

		if(fetching != null && fetching.isShowing())
			fetching.dismiss();

		Profile profileObj = event.getProfile();
		// The corporate email status is stored only when a corporate email is present.
		if(profileObj.getCorpemail()!=null && !profileObj.getCorpemail().equalsIgnoreCase("")){
			LocalPreferenceManager.INSTANCE.putString("key_corp_email", profileObj.getCorpemail());

			if(profileObj.getCorpmailstatus()!=null && !profileObj.getCorpmailstatus().equalsIgnoreCase("")){
				LocalPreferenceManager.INSTANCE.putString("key_corp_email_status", profileObj.getCorpmailstatus());
			}
		}

		if(profileObj.getName()!=null && !profileObj.getName().equalsIgnoreCase("")&& !profileObj.getName().equalsIgnoreCase("null")){
			firstName.setText(profileObj.getName());
		}
		// A known email becomes the login id and is locked in the email field.
		if(profileObj.getEmail()!=null&&!profileObj.getEmail().equalsIgnoreCase("")&& !profileObj.getEmail().equalsIgnoreCase("null")){
			email=profileObj.getEmail();
			loginid.setText("Login Id : "+profileObj.getEmail());
			emailAddress.setText(profileObj.getEmail());
			emailAddress.setEnabled(false);
		}
		// With no email, the mobile number becomes the login id if it is set and not "0".
		if(profileObj.getEmail()==null||profileObj.getEmail().equalsIgnoreCase("")|| profileObj.getEmail().equalsIgnoreCase("null")){
			email=profileObj.getEmail();
			if(profileObj.getMobile()!=null && !profileObj.getMobile().equalsIgnoreCase("")&& !profileObj.getMobile().equalsIgnoreCase("null") && !profileObj.getMobile().equalsIgnoreCase("0")){
				loginid.setText("Login Id : "+profileObj.getMobile());
			}
		}
		if(profileObj.getMobile()!=null && !profileObj.getMobile().equalsIgnoreCase("")&& !profileObj.getMobile().equalsIgnoreCase("null") && !profileObj.getMobile().equalsIgnoreCase("0")){
			profile_mobile.setText(profileObj.getMobile());
			
		}
		if(profileObj.getCountrycode()!=null && !profileObj.getCountrycode().equalsIgnoreCase("")&& !profileObj.getCountrycode().equalsIgnoreCase("null")){
			country_code.setText(profileObj.getCountrycode());
			
		}
		// "IND" is ignored, which leaves the default "India" in place.
		if(profileObj.getCountry()!=null && !profileObj.getCountry().equalsIgnoreCase("")&& !profileObj.getCountry().equalsIgnoreCase("null")&& !profileObj.getCountry().equalsIgnoreCase("IND")){
			country=profileObj.getCountry();
		}
		// These fields accept an empty string, unlike the fields above, and carmodel and carnumber
		// are later passed to register.
		if(profileObj.getCurrency()!=null&& !profileObj.getCurrency().equalsIgnoreCase("null")){
			currencyvalue=profileObj.getCurrency();
		}
		if(profileObj.getDistanceunit()!=null&&!profileObj.getDistanceunit().equalsIgnoreCase("null")){
			distancein=profileObj.getDistanceunit();
		}
		if(profileObj.getFuelshare()!=null &&!profileObj.getFuelshare().equalsIgnoreCase("null")){
			fuelshare=profileObj.getFuelshare();
		}
		if(profileObj.getCarModel()!=null && !profileObj.getCarModel().equalsIgnoreCase("null")){
			carmodel=profileObj.getCarModel();
		}
		if(profileObj.getCarNumber()!=null&&!profileObj.getCarNumber().equalsIgnoreCase("null")){
			carnumber=profileObj.getCarNumber();
		}
		// Checking a button inside a RadioGroup fires the group's listener, so a male profile also
		// runs the circle reset from the gender listener.
		String gender = profileObj.getGender();
		if (gender !=null && gender.equalsIgnoreCase("male")) {
			male.setChecked(true);
			female.setChecked(false);
		} else if (gender !=null && gender.equalsIgnoreCase("female")) {
			female.setChecked(true);
			male.setChecked(false);
		}
	}
	
	/**
	 * Reacts only to events tagged "profile". Type 1 results answer a code the user entered, and
	 * type 0 results answer a send-code request.
	 */
	public void onEventMainThread(ValidateVerifyEvent event) {

		System.out.println(" show called in event");
		
		if (progress != null && progress.isShowing())
			progress.dismiss();

		if (event.getType() == 1 && event.getTypes().trim().equalsIgnoreCase("profile")) {
			Log.d("verifycode- basicdetaiphone ", event.getResult() + event.getMessage());
			// Success with a message containing "verified" completes the profile; any other
			// success message sets profile_updated to false.
			if (event.getResult().equalsIgnoreCase("success")) {
				if (event.getMessage().contains("verified")) {
					if (verfiydialog != null) {
						Toast.makeText(this, "Code Verified", Toast.LENGTH_SHORT).show();
						verfiydialog.dismiss();
					}
					Log.d("redirect", "inside home redirect phone verified");
					Toast.makeText(this, "Code Verified", Toast.LENGTH_SHORT).show();
					// Stored before the redirect so onCreate skips the form the next time this
					// screen opens.
					LocalPreferenceManager.INSTANCE.putBoolean("profile_completed",true);
					// With an ID proof, corporate or email flag set, the user goes to HomeActivity
					// in a fresh task that clears the back stack; otherwise IdProofFragment
					// replaces the form.
					if(LocalPreferenceManager.INSTANCE.getBoolean("id_proof",false) || LocalPreferenceManager.INSTANCE.getBoolean("iscorporate",false) || LocalPreferenceManager.INSTANCE.getBoolean("isemail",false)){
						LocalPreferenceManager.INSTANCE.putBoolean("profile_updated",true);
						Intent landingPage = new Intent(this, HomeActivity.class);
						landingPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						landingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(landingPage);
					}else{
					complete_profile_lay.setVisibility(View.GONE);
					scrollview.setVisibility(View.GONE);
					getFragmentManager().beginTransaction().replace(R.id.container, new IdProofFragment()).commit();
					}
				} else {
					LocalPreferenceManager.INSTANCE.putBoolean("profile_updated",false);
				}
			} else if (event.getResult().equalsIgnoreCase("error")) {
				Toast.makeText(this, "Invalid PIN. Please try again", Toast.LENGTH_SHORT).show();
			}
		} else if (event.getType() == 0 && event.getTypes().trim().equalsIgnoreCase("profile")) {
			Log.d("sendcode", event.getResult() + event.getMessage());
			// A number that is already verified completes the profile here without a code; only
			// the exact "Code sent successfuly" message opens the code entry dialog.
			if (event.getResult().equalsIgnoreCase("success")) {
				if(event.getMessage().contains("verified")){
					Log.d("redirect", "inside home redirect phone send");
					if(verfiydialog!=null){
						Toast.makeText(BasicDetailsWithPhone.this, "Code Verified",Toast.LENGTH_SHORT).show();
						verfiydialog.dismiss();
					}
					LocalPreferenceManager.INSTANCE.putBoolean("profile_completed",true);
					if(LocalPreferenceManager.INSTANCE.getBoolean("id_proof",false) || LocalPreferenceManager.INSTANCE.getBoolean("iscorporate",false) || LocalPreferenceManager.INSTANCE.getBoolean("isemail",false)){
						LocalPreferenceManager.INSTANCE.putBoolean("profile_updated",true);
						Intent landingPage = new Intent(this, HomeActivity.class);
						landingPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						landingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(landingPage);
					}else{
					complete_profile_lay.setVisibility(View.GONE);
					scrollview.setVisibility(View.GONE);
					getFragmentManager().beginTransaction().replace(R.id.container, new IdProofFragment()).commit();
					}
				}
				else if (event.getMessage().equalsIgnoreCase("Code sent successfuly")) {
					// Show a dialog
					Toast.makeText(BasicDetailsWithPhone.this, "Code Sent",Toast.LENGTH_SHORT).show();
					showVerifyDialog();
				}
			}else if(event.getResult().equalsIgnoreCase("error")){
				Toast.makeText(BasicDetailsWithPhone.this, "Invalid mobile number",Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Dismisses any dialog already shown under the "Verify" tag so two dialogs are never stacked,
	 * then shows a new one under that tag for the "profile" flow.
	 */
	void showVerifyDialog() {

		// Create an instance of the dialog fragment and show it
		DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("Verify");
		if (dialogFragment != null)
			dialogFragment.dismiss();

		verfiydialog = new VerifyMobileDialog();
		verfiydialog.VerifyMobileDialog("profile");
		verfiydialog.show(getSupportFragmentManager(), "Verify");
	}

	/**
	 * Unregisters from EventBus so events posted by jobs after this point no longer reach this
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Queues a UserSmsorCallJob with the user's PCID and type 7 every time the activity stops,
	 * including when another activity covers it.
	 */
	@Override
	protected void onStop() {
		Log.d("NewTripActivity","HomeButton");
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		jobManager.addJobInBackground(new UserSmsorCallJob(Communicator.getPCID(),"",7,null));
		Log.d("called","onstop");
		super.onStop();
	}
	
	/**
	 * Looks at the top task only and returns true when its top activity belongs to another
	 * package; an empty task list returns false.
	 */
	public boolean isApplicationSentToBackground(final Context context) {
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    if (!tasks.isEmpty()) {
	        ComponentName topActivity = tasks.get(0).topActivity;
	        if (!topActivity.getPackageName().equals(context.getPackageName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
}
