/*
 * Lets a signed-in user edit their profile (name, email, mobile number, country code, gender,
 * women-only circle choice, car details, and the profile, car and ID photos) and sends the changes
 * through background jobs. onCreate binds the views, prefills them from intent extras or queues a
 * FetchProfileInfo job, and registers the activity on EventBus so the onEventMainThread handlers
 * receive job results on the main thread. The FetchedProfileEvents handler fills the form from the
 * fetched Profile. Pressing save queues a ProfileActionsJob; the UpdatedProfileEvent handler
 * queues a ValidateMobileNumberJob, and the ValidateVerifyEvent handler finishes the screen, opens
 * SocialProfile or shows VerifyMobileDialog. Tapping an image stores a "photo type" preference (1
 * profile, 2 ID, 3 car) that onActivityResult reads back to choose the target view and the upload
 * category.
 */
package com.dorvero;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.event.FetchedProfileEvents;
import com.dorvero.event.ImageEvent;
import com.dorvero.event.InvalidImage;
import com.dorvero.event.NoInternetError;
import com.dorvero.event.UpdatedProfileEvent;
import com.dorvero.event.ValidateVerifyEvent;
import com.dorvero.fragment.VerifyMobileDialog;
import com.dorvero.helper.Validation;
import com.dorvero.job.FetchProfileInfo;
import com.dorvero.job.ImageDownloadJob;
import com.dorvero.job.ImageUploadJob;
import com.dorvero.job.MyCircleJob;
import com.dorvero.job.ProfileActionsJob;
import com.dorvero.job.UserSmsorCallJob;
import com.dorvero.job.ValidateMobileNumberJob;
import com.dorvero.object.Profile;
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

/**
 * Background job results come back as EventBus events; each onEventMainThread overload below
 * handles one event class on the main thread, and the bus routes by the parameter type.
 */
public class UpdateProfile extends AppCompatActivity implements VerifyMobileDialog.NoticeDialogListener
	 {

	/**
	 * Intent extras captured in onCreate; null when the activity is started without extras, which
	 * sends onCreate down the server-fetch branch. onBackPressed checks it again for the
	 * "postlogin" key.
	 */
	Bundle extras;
	
	EditText profile_name;
	EditText profile_email;
	EditText profile_mobile;
	EditText car_model;
	EditText car_number;
	EditText primary_name;
	EditText primary_number;
	EditText secondary_name;
	EditText secondary_number;
	TextView per_women;	

	/**
	 * The checked button decides the gender string sent on save, and checking either one fires
	 * gender_radioGroup's listener, including when onCreate or the fetch handler calls setChecked.
	 */
	RadioButton male;
	RadioButton female;	
	
	/**
	 * These two buttons choose the stored "circle" preference: "anyone" for show_me_all, "female"
	 * for show_female_only.
	 */
	RadioButton show_me_all;
	RadioButton show_female_only;
	RadioGroup women_only_radioGroup;
	/**
	 * Container for the women-only choice; the gender listener shows it for female and hides it
	 * for male.
	 */
	LinearLayout women_only;
	
	
	ImageView  profile_pic;
	RadioGroup gender_radioGroup;
	Spinner gender_spinner;
	/**
	 * Spinner of ID kinds filled from R.array.id_array; its selection sets idType through
	 * CustomOnItemSelectedListener.
	 */
	Spinner id_name;
	
	
	Button confirm;
	Button save;
	/**
	 * Created in onCreate, then replaced by a new dialog on the "91" save path; the
	 * ValidateVerifyEvent and UpdatedProfileEvent handlers dismiss whichever instance the field
	 * holds at that moment.
	 */
	ProgressDialog progress;
	
	/**
	 * Read from the "DorveRo" shared preferences to prefill the form; the save listener declares
	 * locals with the same names, so these fields are not changed on save.
	 */
	String name;	
	String email;
	/**
	 * Set to true only by the "update" extra branch; after a successful verification it decides
	 * between finishing this screen and starting SocialProfile.
	 */
	boolean update;
	TextView country_code;
	
	String filePath = "";;
	String file_extn = "";
	
	private final int CAR_PIC_REQUEST = 6;
	private static final int GALLERY_REQUEST_CODE = 1; 
	/**
	 * onActivityResult matches requests 0 (camera), 1 (gallery) and 5 (country picker), so new
	 * codes must avoid these values.
	 */
	protected static final int CAMERA_REQUEST = 0;
	protected static final int GALLERY_PICTURE = 1;
	
	/**
	 * Last captured or picked image after it has been scaled to 400x400; it is shown in one of the
	 * three image views.
	 */
	Bitmap bitmap = null;
	/**
	 * File path read from the MediaStore DATA column for a gallery pick; when it is null the pick
	 * is rejected with a toast.
	 */
	String selectedImagePath = null;
	
	/**
	 * Static, so the last value outlives this activity instance and is visible to other classes;
	 * it is written by the save listener and by the "postlogin" branch, but not by the "update"
	 * branch or the fetch handler, which use local variables.
	 */
	public static String gender;
	/**
	 * True only for the "postlogin" launch; the UpdatedProfileEvent handler reads it just for
	 * logging.
	 */
	boolean post_login;
	
	ImageView  car_pic;
	ImageView  id_pic;	
	View mobpoints;
	/**
	 * Profile upload indicator; the ImageEvent handler hides it when a profile upload succeeds or
	 * fails.
	 */
	View prog_prof;
	/**
	 * Created only when onCreate queues FetchProfileInfo, so it stays null otherwise; the
	 * FetchedProfileEvents handler checks for null before dismissing it.
	 */
	ProgressDialog fetching;
	RelativeLayout id_lay;
	/**
	 * 1-based index of the chosen ID kind (spinner position plus one). It is sent as a string with
	 * every image upload, whatever the category; the default 1 matches the first spinner entry.
	 */
	int idType = 1;
	
	/**
	 * These preference flags are read once, when the activity object is constructed, so a change
	 * after that is seen only by a new instance; the first four hide id_lay in onCreate.
	 */
	boolean mindtree = LocalPreferenceManager.INSTANCE.getBoolean("ismINDTREE",
			false);
	
	boolean genpact = LocalPreferenceManager.INSTANCE.getBoolean("isGENPACT",
			false);
	boolean tatasteel = LocalPreferenceManager.INSTANCE.getBoolean("istatasteel",
			false);
	boolean iscorporate = LocalPreferenceManager.INSTANCE.getBoolean("iscorporate",
			false);
	boolean viacom = LocalPreferenceManager.INSTANCE.getBoolean("isviacom",
			false); 
	
	/**
	 * Country name sent in the save parameters; it is set by the country picker result or by the
	 * "country" extra in the "update" branch, and otherwise stays "".
	 */
	String country = "";
	/**
	 * Static so that the static nested ExpectedFuelShareDialog can read it without an outer
	 * instance.
	 */
	static String fuelInfo = "The Passenger should pay you this amount by cash, based on the distance - preferably at the start of the carpool.\nWe recommend Rs 5.0 / km";
	 Toolbar toolbar;
	@Override
	public void onStart() {
		super.onStart();

	}
	/**
	 * Queues a UserSmsorCallJob with the PCID, an empty string and 7 each time the activity stops,
	 * which also happens when the camera, gallery or country picker covers it.
	 */
	protected void onStop() {
		Log.d("NewTripActivity", "HomeButton");
		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();
		jobManager.addJobInBackground(new UserSmsorCallJob(
				Communicator.getPCID(), "", 7, null));

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate; without it the bus would keep a reference to
		// the destroyed activity and keep delivering events to it.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	/**
	 * Asks ActivityManager for the single most recent task and returns true only when its top
	 * activity belongs to another package; an empty task list gives false.
	 */
	public boolean isApplicationSentToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);

		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}	
		}	
		return false;

	}

	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		// Views are bound first, then listeners are attached, then the form is prefilled, so the
		// setChecked calls made while prefilling already trigger the gender listener.
		super.onCreate(savedInstanceState);
		progress = new ProgressDialog(this);
		setContentView(R.layout.update_basic_profile);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.update_profile);
		// setStatusBarColor exists only from Lollipop on, so the status bar is recolored only
		// there; the toolbar is recolored on every version when the flag is set.
		if(viacom){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDarkviacom));}
			toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryviacom));
		}	
		extras = getIntent().getExtras();
		profile_name = (EditText) findViewById(R.id.name);
		profile_email = (EditText) findViewById(R.id.email);
		profile_mobile = (EditText) findViewById(R.id.mobile_update);
		country_code = (TextView) findViewById(R.id.country_code);
		car_model = (EditText) findViewById(R.id.carmodel);
		car_number = (EditText) findViewById(R.id.carnumber);
			
		male = (RadioButton) findViewById(R.id.gender_male);
		female = (RadioButton) findViewById(R.id.gender_female);
		profile_pic = (ImageView) findViewById(R.id.customer_image);
		prog_prof= (View)findViewById(R.id.progProf);
		mobpoints=(View)findViewById(R.id.mobilepoints);
		
		male.setSelected(true);
		id_lay = (RelativeLayout) findViewById(R.id.id_lay);
		save = (Button) findViewById(R.id.updateprofile);
		car_pic = (ImageView) findViewById(R.id.car_image);
		id_pic = (ImageView) findViewById(R.id.id_image);
		
		gender_radioGroup = (RadioGroup) findViewById(R.id.gender);
		show_me_all = (RadioButton) findViewById(R.id.show_me_all);
		show_female_only = (RadioButton) findViewById(R.id.show_female_only);
		women_only_radioGroup = (RadioGroup) findViewById(R.id.women_only_radioGroup);
		women_only = (LinearLayout) findViewById(R.id.women_only);
		per_women = (TextView) findViewById(R.id.per_women);

		
		
		id_name = (Spinner) findViewById(R.id.id_name);
		// The adapter comes from a string-array resource; the listener attached next turns the
		// chosen position into idType.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.id_array,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		id_name.setAdapter(adapter);
		id_name.setOnItemSelectedListener(new CustomOnItemSelectedListener());
		
		// Choosing male hides the women-only options and queues a MyCircleJob with the arguments
		// ("-1",0,0), the same ones show_me_all sends. Choosing female shows the options and, when
		// the stored circle is "female", checks show_female_only, which fires the listener below
		// and queues its job once more.
		gender_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.gender_male) {
					women_only.setVisibility(View.GONE);
					String params = URLConstants.formUpdateCircles("-1",0,0);
					JobManager jobManager = DorveRoApplication.getInstance()
							.getJobManager();
					jobManager.addJobInBackground(new MyCircleJob(params, 0));
					
                    } else if(checkedId == R.id.gender_female) {
                    	women_only.setVisibility(View.VISIBLE);
                    	if(LocalPreferenceManager.INSTANCE.getString("circle", "").equalsIgnoreCase("female"))
                    	{   show_female_only.setChecked(true);
                    		}
                    		
					
                        }
				}});
		
		// Each choice writes the "circle" preference before queuing its MyCircleJob: "anyone" with
		// ("-1",0,0), "female" with ("3",0,1).
		women_only_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == R.id.show_me_all) {
						
	                        LocalPreferenceManager.INSTANCE.putString("circle", "anyone");
	                        String params = URLConstants.formUpdateCircles("-1",0,0);
	    					JobManager jobManager = DorveRoApplication.getInstance()
	    							.getJobManager();
	    					jobManager.addJobInBackground(new MyCircleJob(params, 0));
	                    } else if(checkedId == R.id.show_female_only) {
	                    	LocalPreferenceManager.INSTANCE.putString("circle", "female");
	                    	 String params = URLConstants.formUpdateCircles("3",0,1);
		    					JobManager jobManager = DorveRoApplication.getInstance()
		    							.getJobManager();
		    					jobManager.addJobInBackground(new MyCircleJob(params, 0));
	                        }
					}});
		
		if(LocalPreferenceManager.INSTANCE.getBoolean("isGE", false)) {
			
		}
		
		// These stored values are only a first fill; the extras branches and the fetched profile
		// below overwrite the same fields when they carry non-empty values.
		SharedPreferences sPref = getSharedPreferences("DorveRo", MODE_PRIVATE);

		name = sPref.getString("name", "");
		email = sPref.getString("email", "");		
		if(name != null || !name.equalsIgnoreCase("")) {
			profile_name.setText(name);
			}
		
		
		if(email != null || !email.equalsIgnoreCase("")) {
			profile_email.setText(email);
			}
		
		
		List<String> list = new ArrayList<String>();
		list.add("male");
		list.add("female");
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Any of the first four preference flags hides the whole ID section, so the ID image can't
		// be tapped.
		if(mindtree || genpact || tatasteel || iscorporate)
			id_lay.setVisibility(View.GONE);
		
		// The three image listeners store which image was tapped in the "photo type" preference
		// instead of a field, so the value is still there if the activity is recreated while the
		// camera or gallery is open; onActivityResult reads it with a default of 1.
		profile_pic.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				LocalPreferenceManager.INSTANCE.putInt("photo type",1);
				startDialog();
			}
		});
		
		id_pic.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				LocalPreferenceManager.INSTANCE.putInt("photo type",2);
				startDialog();
			}
			});
			
		
		car_pic.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				LocalPreferenceManager.INSTANCE.putInt("photo type",3);
				startDialog();
			}
			});
		
		
		// Request code 5 is the one onActivityResult matches for the picker; its result sets both
		// the country name and the code text.
		country_code.setOnClickListener(new View.OnClickListener() {	
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(UpdateProfile.this, CountrySelection.class);
					startActivityForResult(i,5);
					
				}
			});
		
		
				
		// Save requires a name, a mobile number and a country code. With code "91" the mobile
		// number must pass isDORVERO, and a non-empty email must pass isEmailAddress, or nothing
		// is queued.
		save.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {

				// pic stays "", so the profile parameters never carry an image; photos go to the
				// server separately through ImageUploadJob.
				String pic = "";
				String name;
				String email;
				String mob;
				String model;
				String number;
				String countrycode;

				// With neither button checked, gender falls back to "male"; choosing male also
				// resets the stored circle to "anyone", while female leaves it as it is.
				gender = "male";
				if (male.isChecked()) {
					gender = "male";
					LocalPreferenceManager.INSTANCE.putString("circle", "anyone");
				} else if (female.isChecked()) {
					gender = "female";
					
				}
		
				
				
				if ((Validation.hasText(profile_name) 
	                    && (Validation.hasText(profile_mobile)))){
					
					
					
					System.out.println("enters 1");
					name = profile_name.getText().toString();
					email = profile_email.getText().toString();
					mob = profile_mobile.getText().toString();
					model = car_model.getText().toString();
					number = car_number.getText().toString();
					countrycode = country_code.getText().toString();
					// The distance unit is sent as "" on every save path.
					String distanceunit = "";
					
					// An empty country code stops the save here with a toast, and nothing is
					// queued.
					if (country_code == null
							|| countrycode.equalsIgnoreCase(""))
					{
						
						Toast.makeText(
								UpdateProfile.this,"Please  choose a country code",
								Toast.LENGTH_SHORT).show();
					}
					else if(countrycode.equalsIgnoreCase("91"))
					{
						// For code "91" the number must pass isDORVERO; a failing number gets the
						// 10-digit toast, and a filled email that fails isEmailAddress stops the
						// save with no toast from this method.
						Log.d("inside", "country code check");
						if(Validation.isDORVERO(profile_mobile, true)){
							Log.d("inside", "mobile number check");
							Log.d("inside", "Updating Profile Job");
							// An empty email skips the format check; both branches queue the same
							// job and show a fresh progress dialog.
							if(email.equalsIgnoreCase("") || email.length() == 0 )
							{
								JobManager jobManager = DorveRoApplication
										.getInstance().getJobManager();
								System.out.println("enters 2");
								// Parameters are built from the values read above, and the job is
								// sent to the UpdateProfileDetails path with type 4.
								String params = URLConstants.formUpdateProfileParams(pic, name, email, gender, mob, 
										model, number, country,countrycode,distanceunit);
								jobManager.addJobInBackground(new ProfileActionsJob(
										"/v2/application/UpdateProfileDetails", params, 4));
								// Assigning a new dialog means the event handlers dismiss this
								// one; the dialog made in onCreate is never shown on this path.
								progress = new ProgressDialog(UpdateProfile.this);
								progress.setMessage("Saving details..");
								progress.show();
							}
							else{
								if(Validation.isEmailAddress(profile_email, true)){
									JobManager jobManager = DorveRoApplication
											.getInstance().getJobManager();
									System.out.println("enters 2");
									String params = URLConstants.formUpdateProfileParams(pic, name, email, gender, mob, 
											model, number, country,countrycode,distanceunit);
									jobManager.addJobInBackground(new ProfileActionsJob(
											"/v2/application/UpdateProfileDetails", params, 4));
									progress = new ProgressDialog(UpdateProfile.this);
									progress.setMessage("Saving details..");
									progress.show();
								}
							}
							
						}
						else{
							Toast.makeText(UpdateProfile.this, "Please  enter a 10 digit mobile number",
									Toast.LENGTH_SHORT).show();
						}
							
					
					}	else {
						// Any code other than "91" skips the mobile and email format checks and
						// shows the dialog created in onCreate instead of a new one.
						System.out.println("enters 3");
						DorveRoApplication.getInstance().getJobManager().addJobInBackground(new ProfileActionsJob("/v2/application/UpdateProfileDetails",
								URLConstants.formUpdateProfileParams(pic, name, email, gender, mob, model, number, country, countrycode, distanceunit), 4));
						progress.setMessage("Saving details..");
						progress.show();
					}

					
				}
				
				 else {
					Toast.makeText(UpdateProfile.this, "Please  enter all the details",
							Toast.LENGTH_SHORT).show();
				}
			}
			});
		// The keys are tested in the order "postlogin", "update", "profileincompete", so the first
		// one present wins; extras holding none of them leave the form with only the stored name
		// and email and queue no fetch.
		if(extras!=null){
			if( extras.containsKey("postlogin")){
				Log.d("post_login", "true");
				System.out.println("enters 4");
				post_login = true;
				// The email field is filled in three steps and the last non-empty one wins: the
				// "key_user" preference, then the "username" extra, then "profile_email". Each
				// extra is used only when it is non-null, non-empty and not the text "null",
				// ignoring case.
				profile_email.setText(LocalPreferenceManager.INSTANCE.getString("key_user", ""));

				if(extras.getString("username") != null && !extras.getString("username").equalsIgnoreCase("") && !extras.getString("username").equalsIgnoreCase("null")) {
					profile_email.setText(extras.getString("username"));
				}
				
				if(extras.getString("profile_name") != null && !extras.getString("profile_name").equalsIgnoreCase("") && !extras.getString("profile_name").equalsIgnoreCase("null")) {
					profile_name.setText(extras.getString("profile_name"));
				}
				if(extras.getString("profile_email") != null && !extras.getString("profile_email").equalsIgnoreCase("") && !extras.getString("profile_email").equalsIgnoreCase("null")) {
					profile_email.setText(extras.getString("profile_email"));
				}
				if(extras.getString("profile_mobile") != null && !extras.getString("profile_mobile").equalsIgnoreCase("") && !extras.getString("profile_mobile").equalsIgnoreCase("null")) {
					profile_mobile.setText(extras.getString("profile_mobile"));
				}
				if(extras.getString("car_model") != null && !extras.getString("car_model").equalsIgnoreCase("") && !extras.getString("car_model").equalsIgnoreCase("null")) {
					car_model.setText(extras.getString("car_model"));
				}
				if(extras.getString("car_number") != null && !extras.getString("car_number").equalsIgnoreCase("") && !extras.getString("car_number").equalsIgnoreCase("null")) {
					car_number.setText(extras.getString("car_number"));
				}
				if(extras.getString("country_code") != null && !extras.getString("country_code").equalsIgnoreCase("") && !extras.getString("country_code").equalsIgnoreCase("null")) {
					country_code.setText(extras.getString("country_code"));
				}
								
				// Assigns the static gender; a null or unrecognized value leaves both radio
				// buttons as they were.
				gender = extras.getString("profile_gender");
				System.out.println("find male or female"+ gender);
				
				if (gender != null && gender.equalsIgnoreCase("male")) {
					male.setChecked(true);
					female.setChecked(false);
				} else if (gender != null && gender.equalsIgnoreCase("female")) {
					female.setChecked(true);
					male.setChecked(false);
				}
					extras.getString("distancein");
					
			}
			
			else if(extras.containsKey("update")) {
				System.out.println("enters 5");
				// Same prefill as "postlogin" but without seeding the email from "key_user", plus
				// the country and the emergency contact fields, each guarded against a null view
				// or an empty value.
				post_login = false;

				update = true;
				
				
				if(extras.getString("username") != null && !extras.getString("username").equalsIgnoreCase("") && !extras.getString("username").equalsIgnoreCase("null")) {
					profile_email.setText(extras.getString("username"));
				}
				
				if(extras.getString("profile_name") != null && !extras.getString("profile_name").equalsIgnoreCase("") && !extras.getString("profile_name").equalsIgnoreCase("null")) {
					profile_name.setText(extras.getString("profile_name"));
				}
				if(extras.getString("profile_email") != null && !extras.getString("profile_email").equalsIgnoreCase("") && !extras.getString("profile_email").equalsIgnoreCase("null")) {
					profile_email.setText(extras.getString("profile_email"));
				}
				if(extras.getString("profile_mobile") != null && !extras.getString("profile_mobile").equalsIgnoreCase("") && !extras.getString("profile_mobile").equalsIgnoreCase("null")) {
					profile_mobile.setText(extras.getString("profile_mobile"));
				}
				if(extras.getString("car_model") != null && !extras.getString("car_model").equalsIgnoreCase("") && !extras.getString("car_model").equalsIgnoreCase("null")) {
					car_model.setText(extras.getString("car_model"));
				}
				if(extras.getString("car_number") != null && !extras.getString("car_number").equalsIgnoreCase("") && !extras.getString("car_number").equalsIgnoreCase("null")) {
					car_number.setText(extras.getString("car_number"));
				}
				if(extras.getString("country_code") != null && !extras.getString("country_code").equalsIgnoreCase("") && !extras.getString("country_code").equalsIgnoreCase("null")) {
					country_code.setText(extras.getString("country_code"));
				}
				
						
				if(extras.getString("country") != null && !extras.getString("country").equalsIgnoreCase("") && !extras.getString("country").equalsIgnoreCase("null")) {
					country = extras.getString("country");
				}
				
				
				
				// This local shadows the static field, so the static gender is not changed in this
				// branch.
				String gender = extras.getString("profile_gender");
				if (gender != null && gender.equalsIgnoreCase("male")) {
					male.setChecked(true);
					female.setChecked(false);
				} else if (gender != null && gender.equalsIgnoreCase("female")) {
					female.setChecked(true);
					male.setChecked(false);
				}
				
				extras.getString("distancein");
				
				String primary_names = extras.getString("primary_name");
				if(primary_name != null && primary_names != null && !primary_names.equalsIgnoreCase("")) {
					primary_name.setText(primary_names);
				}
				String primary_numbers = extras.getString("primary_number");
				if(primary_number != null && primary_numbers != null && !primary_numbers.equalsIgnoreCase("")) {
					primary_number.setText(primary_numbers);
				}
				String secondary_names = extras.getString("secondary_name");
				if(secondary_name != null && secondary_names != null && !secondary_names.equalsIgnoreCase("")) {
					secondary_name.setText(secondary_names);
				}
				String secondary_numbers = extras.getString("secondary_number");
				if(secondary_number != null && secondary_numbers != null && !secondary_numbers.equalsIgnoreCase("")) {
					secondary_number.setText(secondary_numbers);
				}
				
			}
			else if( extras.containsKey("profileincompete")){
				// Same as the no-extras branch below: seeds the email from "key_user", shows the
				// fetching dialog and queues FetchProfileInfo with the PCID and "1"; the
				// FetchedProfileEvents handler dismisses the dialog and fills the form.
				System.out.println("enters 6");
				
				profile_email.setText(LocalPreferenceManager.INSTANCE.getString("key_user", ""));
				fetching = new ProgressDialog(this);
				fetching.setMessage("Fetching your profile...");
				fetching.show();
				JobManager jobManager = DorveRoApplication.getInstance()
						.getJobManager();

				jobManager.addJobInBackground(new FetchProfileInfo(Communicator.getPCID(),"1"));
				
				
			}
		}
		
		else {
			System.out.println("enters 7");
			profile_email.setText(LocalPreferenceManager.INSTANCE.getString("key_user", ""));
			fetching = new ProgressDialog(this);
			fetching.setMessage("Fetching your profile...");
			fetching.show();
			JobManager jobManager = DorveRoApplication.getInstance()
					.getJobManager();

			jobManager.addJobInBackground(new FetchProfileInfo(Communicator.getPCID(),"1"));
			
			

			}
						
		// Registration comes before initImages and initIdImages queue their downloads.
		EventBus.getDefault().register(this);
		initImages();
		initIdImages();
		// "gplus" or "fb" downloads the social avatar into DORVERO_PROFILE_IMAGE.jpg at 400x400
		// with setShouldUpload(true), and sets SHOULD_UPLOAD_IMAGE. The fb case first needs a
		// stored user id; the gplus case does not check for one. Any other flag value does
		// nothing.
		if((extras!=null) && (extras.getString("uploadImageFlag")!= null)){
			JobManager  jobManager = DorveRoApplication.getInstance().getJobManager();
			File file = AndroidUtils.getFileFromStorage(this, "DORVERO_PROFILE_IMAGE.jpg", false);
			if(extras.getString("uploadImageFlag").equals("gplus"))
			{
				String userId = AndroidUtils.getSavedStringDataFromSP(this, "GPLUS_USERID");
				AndroidUtils.saveBooleanInSP(this, "SHOULD_UPLOAD_IMAGE", true);
				ImageDownloadJob ijob = new ImageDownloadJob(file.getAbsolutePath(), URLConstants.getGPlusImageURL(userId),
						"profile", 1, 400, 400);
				ijob.setShouldUpload(true);
				jobManager.addJobInBackground(ijob);
			} else if(extras.getString("uploadImageFlag").equals("fb"))
			{
					String userId =  AndroidUtils.getSavedStringDataFromSP(this, "FB_USERID");
					if(userId != null)
					{  AndroidUtils.saveBooleanInSP(this, "SHOULD_UPLOAD_IMAGE", true);
					
						ImageDownloadJob ijob = new ImageDownloadJob(file.getAbsolutePath(), URLConstants.getFBImageURL(userId),
								"profile", 2, 400, 400);
						ijob.setShouldUpload(true);
						jobManager.addJobInBackground(ijob);
					}
				
				
			}
			
		}
		
		
		
		// Sends one screen view named "Update profile" to the app tracker on each onCreate.
		Tracker t = ((DorveRoApplication) getApplication())
				.getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Update profile");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		
	}
	
	/**
	 * Offers Gallery as the positive button and Camera as the negative one. The camera intent is
	 * told to write temp.jpg in the external storage root, and onActivityResult searches that
	 * folder for the same name, so the two names must match.
	 */
	private void startDialog() {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
		myAlertDialog.setTitle("Upload Pictures Option");
		myAlertDialog.setMessage("How do you want to set your picture?");

		myAlertDialog.setPositiveButton("Gallery",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

						Intent pictureActionIntent = new Intent(
								Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(pictureActionIntent,
								GALLERY_PICTURE);

					}
				});

		myAlertDialog.setNegativeButton("Camera",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

						Intent intent = new Intent(
								"android.media.action.IMAGE_CAPTURE");
						File f = new File(android.os.Environment
								.getExternalStorageDirectory(), "temp.jpg");
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(f));

						startActivityForResult(intent, CAMERA_REQUEST);

					}
				});

		myAlertDialog.show();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b;
		switch (item.getItemId()) {
		// finish() here skips onBackPressed, so leaving through the Up button does not clear the
		// session keys that a back press clears after "postlogin".
		case android.R.id.home:
			finish();
			b = true;
			break;
		default:
			b = super.onOptionsItemSelected(item);
		}

		return b;
	}

	/**
	 * Unlike initImages, this queues the ID download even when DORVERO_ID_IMAGE.jpg already
	 * exists. When the file is missing, both methods queue a download to the same path.
	 */
	private void initIdImages()
	{
		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();
		
		File file = AndroidUtils.getFileFromStorage(this, "DORVERO_ID_IMAGE.jpg", false); 
		jobManager.addJobInBackground(new ImageDownloadJob(file.getAbsolutePath(),"http://www.ridesharing.example/v2/application/DownloadImage?"+URLConstants.formImageDownloadParams("photoid"), "photoid",
				 0, 400, 400));
	}
	
	/**
	 * Handles profile, car and ID in turn: an existing cached file is decoded at 400x400 and shown
	 * at once; a missing one triggers an ImageDownloadJob for that category, whose success the
	 * ImageEvent handler shows in the matching view.
	 */
	private void initImages()
	{
		File f = AndroidUtils.getFileFromStorage(this, "DORVERO_PROFILE_IMAGE.jpg", false); 
		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();
		if(f.exists()){
			Bitmap bitmap = AndroidUtils.decodeSampledBitmapFromResource(f.getAbsolutePath(), 400, 400);
			if (bitmap != null) profile_pic.setImageBitmap(bitmap); 
		}
		else{
		jobManager.addJobInBackground(new ImageDownloadJob(f.getAbsolutePath(),"https://www.rideshare.example/v2/application/DownloadImage?"+URLConstants.formImageDownloadParams("profile"), "profile", 0, 400, 400));
		}
		f = AndroidUtils.getFileFromStorage(this, "DORVERO_CAR_IMAGE.jpg", false); 
		if(f.exists()){
			Bitmap bitmap = AndroidUtils.decodeSampledBitmapFromResource(f.getAbsolutePath(), 400, 400);
			if (bitmap != null) car_pic.setImageBitmap(bitmap); 
		}
		else{			
			jobManager.addJobInBackground(new ImageDownloadJob(f.getAbsolutePath(),"https://www.rideshare.example/v2/application/DownloadImage?"+URLConstants.formImageDownloadParams("car"), "car", 0, 
			400, 400));
		}
		f = AndroidUtils.getFileFromStorage(this, "DORVERO_ID_IMAGE.jpg", false); 
		if(f.exists()){
			Bitmap bitmap = AndroidUtils.decodeSampledBitmapFromResource(f.getAbsolutePath(), 400, 400);
			if (bitmap != null) id_pic.setImageBitmap(bitmap); 
		}
		else{	
			jobManager.addJobInBackground(new ImageDownloadJob(f.getAbsolutePath(),"https://www.rideshare.example/v2/application/DownloadImage?"+URLConstants.formImageDownloadParams("photoid"), "photoid", 0, 
			400, 400));
		}		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results that are not RESULT_OK are ignored, so a cancelled camera shows nothing; type
		// tells which image view was tapped, defaulting to 1 (profile).
		super.onActivityResult(requestCode, resultCode, data);
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();

		String photo;
		int  type = LocalPreferenceManager.INSTANCE.getInt("photo type",1);
		if (requestCode == 5 && resultCode == RESULT_OK) {
			// The picker returns the name under "Country" and the dialing code under
			// "Countrycode".
			country = data.getStringExtra("Country");
			country_code.setText(data.getStringExtra("Countrycode"));
		}

		if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST) {
			// f starts as the storage folder; if no temp.jpg is found it stays a directory, so the
			// check below shows the error toast and returns.
			File f = new File(Environment.getExternalStorageDirectory()
					.toString());
			for (File temp : f.listFiles()) {
				if (temp.getName().equals("temp.jpg")) {
					f = temp;
					break;
				}
			}
			if (!f.exists() || f.isDirectory()) {
				Toast.makeText(getBaseContext(), "Error while capturing image",
						Toast.LENGTH_LONG).show();
				return;
			}
			try {
				bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
				// Scaling to a fixed 400x400 happens before the rotation, so the aspect ratio is
				// not kept; a square bitmap keeps its 400x400 size after a 90 or 270 degree turn.
				bitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, true);
				
				int rotate = 0;
				try {
					ExifInterface exif = new ExifInterface(
							f.getAbsolutePath());
					int orientation = exif
							.getAttributeInt(
									ExifInterface.TAG_ORIENTATION,
									ExifInterface.ORIENTATION_NORMAL);

					// Only the three plain rotation tags are mapped; normal, flipped and
					// transposed orientations, or a failure to read EXIF, leave rotate at 0.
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
				bitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				// Type 1 fills the profile view and category "profile", 2 the ID view and
				// "photoid", and any other value (3 included) the car view and "car".
				if (type == 1){
					profile_pic.setImageBitmap(bitmap);
					photo = "profile";
				}
				
				else if (type == 2){
					id_pic.setImageBitmap(bitmap);
					photo = "photoid";

				}
				else{
				car_pic.setImageBitmap(bitmap);
				photo = "car";
				}
				
				Log.d("the path in photoid ", "file"+f);
				// The rotated bitmap is saved into MediaStore, and its file path is read back for
				// the upload, so the server receives the scaled and rotated image rather than
				// temp.jpg.
				Uri tempUri = getImageUri(getApplicationContext(), bitmap);
				File finalFile = new File(getRealPathFromURI(tempUri));
				Log.d("the path in photoid file path ", "file" + finalFile + " photo " + photo + " type " + idType);
					
				// addJob adds the job on the main thread, unlike the addJobInBackground calls
				// elsewhere; the orientation is read from the MediaStore copy.
				jobManager.addJob(new ImageUploadJob(finalFile.toString(),
						photo,  400, 400, AndroidUtils.getOrientation(this, tempUri), String.valueOf(idType)));
				
			 } catch (Exception e) 
			 {
				e.printStackTrace();
				// Any failure while decoding, scaling, saving or resolving the path ends here with
				// the same toast, and no upload is queued.
				Toast.makeText(getBaseContext(), "Error while capturing image",
						Toast.LENGTH_LONG).show();
			}
		}

		else if (resultCode == RESULT_OK && requestCode == GALLERY_PICTURE) {

			if (data != null) {

				
				Uri targetUri = data.getData();
				// This path is the one uploaded; the DATA column read below is used only for the
				// preview and as the null check.
				String path = AndroidUtils.getImagePathFromURI(targetUri, UpdateProfile.this);
				

				String[] filePath = { MediaStore.Images.Media.DATA };
				Cursor c = getContentResolver().query(targetUri, filePath, null, null,
						null);
				c.moveToFirst();
				int columnIndex = c.getColumnIndex(filePath[0]);
				selectedImagePath = c.getString(columnIndex);
				c.close();
				if (selectedImagePath == null) {
					Toast.makeText(this, "Please try again with another picture", Toast.LENGTH_SHORT)
					.show();
					return;
				}
				bitmap = BitmapFactory.decodeFile(selectedImagePath);
				// Gallery images are scaled without filtering and are not rotated for the preview;
				// the orientation of targetUri is passed to the upload job instead.
				bitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, false);
				if (type == 1){
					profile_pic.setImageBitmap(bitmap);
					photo = "profile";

				}
				else if (type == 2){
					id_pic.setImageBitmap(bitmap);
					photo = "photoid";
	
				}
				else{
				car_pic.setImageBitmap(bitmap);
				photo = "car";
				}
				
				jobManager.addJob(new ImageUploadJob(path,
						photo, 400, 400, AndroidUtils.getOrientation(this, targetUri), String.valueOf(idType)));
				
			} else {
				// A RESULT_OK gallery return without data is treated as a cancel.
				Toast.makeText(getApplicationContext(), "Cancelled",
						Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	/**
	 * Inserts the bitmap into MediaStore under the title "Title" and parses the returned string as
	 * a URI; insertImage returns null on failure, which makes Uri.parse throw, and the camera
	 * branch catches that.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(
				inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}
	
	public String getRealPathFromURI(Uri uri) {
		return AndroidUtils.getImagePathFromURI(uri, this);
	}
	
	/**
	 * Position 0 gives idType 1, position 2 gives 3; when nothing is selected the previous idType
	 * is kept.
	 */
	public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
		 
	 	public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
	 		idType = pos+1;
	 	}
	 
		public void onNothingSelected(AdapterView<?> arg0) {
	 
		}
	}
	
	public void onEventMainThread(ValidateVerifyEvent instance) {

		// The progress dialog is dismissed before the result is checked, so it closes on success,
		// error or any other reply.
		if (progress.isShowing())
			progress.dismiss();
		// Type 1 replies check the entered code: a success whose message contains "verified" saves
		// "profile_updated" and then finishes when update is set, or otherwise starts
		// SocialProfile without finishing this screen; "error" shows "Invalid code".
		if (instance.getType() == 1) {
			Log.d("verifycode", instance.getResult() + instance.getMessage());
			if (instance.getResult().equalsIgnoreCase("success")) {

				if (instance.getMessage().contains("verified")) {
					Toast.makeText(this, "Saved Details",
							Toast.LENGTH_SHORT).show();
					if (update) {
						LocalPreferenceManager.INSTANCE.putBoolean("profile_updated", true);						
						finish();
					} else {
						LocalPreferenceManager.INSTANCE.putBoolean("profile_updated", true);

						Intent landingPage = new Intent(UpdateProfile.this,
								SocialProfile.class);
						startActivity(landingPage);
					}
				}

			} else if (instance.getResult().equalsIgnoreCase("error")) {

				Toast.makeText(this, "Invalid code", Toast.LENGTH_SHORT)
						.show();
			}
		}

		else if (instance.getType() == 0) {

			Log.d("sendcode", instance.getResult() + instance.getMessage());
			if (instance.getResult().equalsIgnoreCase("success")) {

				if (instance.getMessage().contains("verified")) {
					Toast.makeText(this, "Profile Saved", Toast.LENGTH_SHORT)
							.show();
					if (update) {
						LocalPreferenceManager.INSTANCE.putBoolean("profile_updated", true);
						finish();
					} else {
						LocalPreferenceManager.INSTANCE.putBoolean("profile_updated", true);
						Intent landingPage = new Intent(UpdateProfile.this,
								SocialProfile.class);
						startActivity(landingPage);
					}

				} else if (instance.getMessage().contains("Code sent")) {

					String mobile = profile_mobile.getText().toString();
					LocalPreferenceManager.INSTANCE.putString("mobile_number", mobile);

					Toast.makeText(this, "Code Sent", Toast.LENGTH_SHORT)
							.show();
				
					VerifyMobileDialog newFragment = new VerifyMobileDialog();
		            newFragment.show(getSupportFragmentManager(), "Verify");
					
				}

			} else if (instance.getResult().equalsIgnoreCase("error")) {

				Toast.makeText(this, "Invalid phone number",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Public and static, so the framework can recreate the fragment with its no-argument
	 * constructor without an instance of the activity.
	 */
	public static class ExpectedFuelShareDialog extends DialogFragment {
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Use the Builder class for convenient dialog construction
	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setMessage(fuelInfo)
	               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int id) {
	                       // User clicked OK button
	            	   ExpectedFuelShareDialog.this.dismiss();	                      
	                   }
	               });
	        // Create the AlertDialog object and return it
	        return builder.create();
	    }
	}
	
	/**
	 * Dismisses the fetching dialog when it exists, stores the corporate email, and stores its
	 * status only when that email is present. Each form field is overwritten only when the fetched
	 * value is non-null, non-empty and not the text "null". Setting the gender radios fires the
	 * gender listener; the local gender leaves the static field unchanged.
	 */
	public void onEventMainThread(FetchedProfileEvents instance) {

		Log.d("", "Reached profile event thread ");
		
		if ((fetching != null) && (fetching.isShowing())) {
			fetching.dismiss();
		}

		final Profile profileObj = instance.getProfile();
		
		if(profileObj.getCorpemail()!=null && !profileObj.getCorpemail().equalsIgnoreCase("")) {
			LocalPreferenceManager.INSTANCE.putString("key_corp_email",	profileObj.getCorpemail());
			if( profileObj.getCorpmailstatus()!=null && !profileObj.getCorpmailstatus().equalsIgnoreCase(""))
				LocalPreferenceManager.INSTANCE.putString("key_corp_email_status",	profileObj.getCorpmailstatus());
		}
		
		
		
		if( profileObj.getName()!=null && !profileObj.getName().equalsIgnoreCase("") && !profileObj.getName().equalsIgnoreCase("null")) {
			profile_name.setText(profileObj.getName());
		}
		if(profileObj.getEmail()!=null && !profileObj.getEmail().equalsIgnoreCase("")&& !profileObj.getEmail().equalsIgnoreCase("null")) {
			profile_email.setText(profileObj.getEmail());

		}
		if(profileObj.getMobile()!=null && !profileObj.getMobile().equalsIgnoreCase("")&& !profileObj.getMobile().equalsIgnoreCase("null"))
		{	profile_mobile.setText(profileObj.getMobile());
		}
				
		if( profileObj.getCar_model()!=null && !profileObj.getCar_model().equalsIgnoreCase("")&& !profileObj.getCar_model().equalsIgnoreCase("null"))
			car_model.setText(profileObj.getCar_model());
		if(profileObj.getCar_number()!=null && !profileObj.getCar_number().equalsIgnoreCase("")&& !profileObj.getCar_number().equalsIgnoreCase("null"))
			car_number.setText(profileObj.getCar_number());
		if(profileObj.getCountrycode()!=null && !profileObj.getCountrycode().equalsIgnoreCase("")&& !profileObj.getCountrycode().equalsIgnoreCase("null"))
			country_code.setText(profileObj.getCountrycode());
		
		String gender = profileObj.getGender();
		
		if (gender != null && gender.equalsIgnoreCase("male")) {
				male.setChecked(true);
				female.setChecked(false);
			}else if (gender != null && gender.equalsIgnoreCase("female")) {
				
				female.setChecked(true);
				male.setChecked(false);
			
		}
		profileObj.getDistanceunit();

	
		}
	
	public void onEventMainThread(UpdatedProfileEvent instance) {
		

		// The mobile number is read when this event arrives, so an edit made after pressing save
		// changes the number sent for validation.
		progress.dismiss();
		
		Log.d("post_login value",""+post_login);
		JobManager jobManagers = DorveRoApplication.getInstance()
				.getJobManager();
		
		jobManagers.addJobInBackground(new ValidateMobileNumberJob(profile_mobile.getText().toString(), 0,""));
	}

	/**
	 * A successful profile upload re-decodes the sent file at 400x400 and caches it as
	 * DORVERO_PROFILE_IMAGE.jpg, so initImages shows it next time without a download. Car and
	 * ID uploads cache the same way. Downloads only update the matching ImageView.
	 */
	public void onEventMainThread(ImageEvent instance) {		
		if ((instance !=null) && (instance.isSuccess()))
		{
			// A profile upload also hides prog_prof and caches only when decoding succeeds;
			// profile downloads use the sampled 400x400 decode, while car and ID downloads decode
			// the full file.
			if (instance.getCatogery().equals("profile") ) {
							
			if (instance.getType().equals("upload")) {
				
				System.out.println("the path is 3 ");			
							
				Toast.makeText(this, getString(R.string.profile_pic_updated),
						Toast.LENGTH_SHORT).show();
				Bitmap image = AndroidUtils.decodeSampledBitmapFromResource(instance.getFileName(), 400, 400);
				if(image != null)
				{
					File f = AndroidUtils.getFileFromStorage(this, "DORVERO_PROFILE_IMAGE.jpg", false); 
					AndroidUtils.writeBitmapToFile(image, f);					
				}
				prog_prof.setVisibility(View.GONE);

				} else if ((instance.getType().equals("download")) && (profile_pic != null)) 
				{
					profile_pic.setImageBitmap(AndroidUtils.decodeSampledBitmapFromResource(instance.getFileName(), 400, 400));
				}
				 
			}  else if (instance.getCatogery().equals("car")) {
				
				if (instance.getType().equals("upload")) {
					
					Toast.makeText(this, getString(R.string.car_pic_updated),
							Toast.LENGTH_SHORT).show();
					Bitmap image = AndroidUtils.decodeSampledBitmapFromResource(instance.getFileName(), 400, 400);
					File f = AndroidUtils.getFileFromStorage(this, "DORVERO_CAR_IMAGE.jpg", false); 
					AndroidUtils.writeBitmapToFile(image, f);					
				
					} else if (instance.getType().equals("download")) 
					{	
							if( car_pic != null)
							 car_pic.setImageBitmap(BitmapFactory.decodeFile(instance.getFileName())); 
					}	
				
			}
			else{
				if (instance.getCatogery().equals("photoid")) {
					
					if (instance.getType().equals("upload")) {
						
						Toast.makeText(this, getString(R.string.id_pic_updated),
								Toast.LENGTH_SHORT).show();
						Bitmap image = AndroidUtils.decodeSampledBitmapFromResource(instance.getFileName(), 400, 400);
						File f = AndroidUtils.getFileFromStorage(this, "DORVERO_ID_IMAGE.jpg", false); 
						AndroidUtils.writeBitmapToFile(image, f);					
					
						} else if (instance.getType().equals("download")) 
						{	
								if( id_pic != null)
								id_pic.setImageBitmap(BitmapFactory.decodeFile(instance.getFileName())); 
						}	
					
				}
			}
			
		}	
		else if ((instance !=null) && (!instance.isSuccess())){
			
				if (instance.getCatogery().equals("profile")) {
				
				if (instance.getType().equals("upload")) {
					prog_prof.setVisibility(View.GONE);
				
					Toast.makeText(this, getString(R.string.profile_pic_fail),
							Toast.LENGTH_SHORT).show();
					} 	
			} 
			else if (instance.getCatogery().equals("car")) {
				
						if (instance.getType().equals("upload")) {
									
									Toast.makeText(this, getString(R.string.car_pic_fail),
											Toast.LENGTH_SHORT).show();
		
							
				}
			}
			
		}
	}

	
	@Override
	public void onBackPressed() {

		if(extras != null) {
			// After a "postlogin" launch, back removes the stored session keys (PCID, user,
			// emails, mobile, token and status flags) before the normal back handling; any other
			// launch just goes back.
			if( extras.containsKey("postlogin")){
	
				LocalPreferenceManager.INSTANCE.removeKey("key_pcid");
				LocalPreferenceManager.INSTANCE.removeKey("key_corp_email");
				LocalPreferenceManager.INSTANCE.removeKey("key_user");
				LocalPreferenceManager.INSTANCE.removeKey("email");
				LocalPreferenceManager.INSTANCE.removeKey("mobile_number");
				LocalPreferenceManager.INSTANCE.removeKey("fbtoken");
				LocalPreferenceManager.INSTANCE.removeKey("key_corp_email_status");
				LocalPreferenceManager.INSTANCE.removeKey("email_confirmed");
				LocalPreferenceManager.INSTANCE.removeKey("profile_updated");
				LocalPreferenceManager.INSTANCE.removeKey("logged_in");
				super.onBackPressed();	
				
			} else {
				super.onBackPressed();	
			}
		
			
		} else {
			super.onBackPressed();	
			
		}
		
	}
	/**
	 * Any NoInternetError reaching this activity shows the connectivity toast; open progress
	 * dialogs are not dismissed here.
	 */
	public void onEventMainThread(NoInternetError instance) {
			Log.d("", "No ineternet");
			Toast.makeText(this, "Please check your internet connectivity", Toast.LENGTH_SHORT)
			.show();	
		}
	/**
	 * Shows the same retry message the gallery branch uses when the picked image has no file path.
	 */
	public void onEventMainThread(InvalidImage instance) {
		Log.d("Error", "Invalid Image");
		Toast.makeText(this, "Please try again with another picture", Toast.LENGTH_SHORT)
		.show();	
	}

	
}
