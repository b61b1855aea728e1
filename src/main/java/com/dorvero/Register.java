/*
 * Runs the sign-up screen. It collects a username that must pass the email or phone checks, a
 * password, an optional referral code and a country picked in CountrySelection, then queues a
 * LoginJob on the application's JobManager. Results come back through the EventBus
 * onEventMainThread handlers. These handlers either open the next screen or show a verify,
 * deactivate or error dialog. Each such dialog can queue further jobs, whose events come back to
 * the same handlers. The static country, pDialog and dialog title/message fields are shared with
 * the static nested dialogs. The handlers only receive events between the EventBus register call
 * in onCreate and the unregister call in onDestroy.
 */
package com.dorvero;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.path.android.jobqueue.JobManager;
import com.dorvero.event.DeactivateAccountEvent;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.LoginEvent;
import com.dorvero.event.ValidateVerifyEvent;
import com.dorvero.event.VerifyDeactivationCodeEvent;
import com.dorvero.fragment.EmailverfyDialog;
import com.dorvero.fragment.Refferaldialouge;
import com.dorvero.fragment.VerifyDeactivateCodeDialog;
import com.dorvero.fragment.VerifyMobileDialog;
import com.dorvero.helper.Validation;
import com.dorvero.job.LoginJob;
import com.dorvero.job.VerifyResetJob;
import com.dorvero.prelogin.RouteSearch;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Declared as the listener for the mobile-verify, referral and email-verify dialogs it opens.
 * Greenrobot EventBus delivers each onEventMainThread handler's event on the UI thread.
 */
public class Register extends FragmentActivity implements
		VerifyMobileDialog.NoticeDialogListener,Refferaldialouge.NoticeDialogListener,EmailverfyDialog.NoticeDialogListener {

	private static final String TAG = "PlayHelloActivity";

	public static final String EXTRA_ACCOUNTNAME = "extra_accountname";

	/**
	 * This is the scope that defines what permissions we are requesting.
	 */
	private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";

	/**
	 * Of the request codes here, handleException passes only the play-services recovery code.
	 * onActivityResult only switches on 8, so results for these codes fall through untouched.
	 */
	static final int REQUEST_CODE_PICK_ACCOUNT = 1000;

	static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;

	static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;

	private Button register;
	private EditText username_view;
	private EditText password_view;
	private EditText country_code;
	private TextView privacy;
	private TextView termslink;
	private TextView referal;
	private EditText referalcode;
	private Typeface roboto_regular;
	/**
	 * URL-encoded form of the selected country, passed to every LoginJob. The plain "India"
	 * default needs no encoding, and onActivityResult refreshes it after each pick.
	 */
	String encodedcoutnry = "India";
	/**
	 * Static because the static nested DeactivationDialog reads it; onCreate resets it to the India
	 * shown in the form.
	 */
	static String country = "India";
	/**
	 * mDialogTitle and mDialogMessage are static so the static ShowDialog can read them. They must
	 * be assigned before show(), since they are only read when the dialog is built.
	 */
	public static String TYPE_KEY = "type_key";
	public static String mDialogTitle = "Message";
	public static String mDialogMessage = "NA";
	
	
	public static String message;
	/**
	 * Static so DeactivationDialog can show it. onClickRegister replaces it with a fresh dialog
	 * without a cancel listener, so the session-clearing listener set in onCreate only covers the
	 * first instance.
	 */
	public static ProgressDialog pDialog;

	public static String result;
	public static String resultstring;
	public static String pcid;
	public static String mEmail;
	private ImageView question;
	private ImageView questionmark2;
	/**
	 * Dialling code set together with country in onActivityResult. It falls back to "91" whenever
	 * India is the country.
	 */
	String countrycode = "91";
	Refferaldialouge referraldialog;
	EmailverfyDialog emaildialog;
	VerifyMobileDialog verfiydialog;
	VerifyDeactivateCodeDialog verfiydeactivate;

	/**
	 * Sends a screen-view hit each time the activity becomes visible, including on return from
	 * CountrySelection.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Tracker t = ((DorveRoApplication) getApplication())
				.getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Register page");
		t.send(new HitBuilders.AppViewBuilder().build());

	}

	/**
	 * Must run before onCreate applies roboto_regular to the input fields, otherwise they receive
	 * a null typeface.
	 */
	private void loadTypeFace() {
		roboto_regular = AndroidUtils.get(this, "Roboto-Regular");
	}

	Double lat;
	Double lng;

	/**
	 * Closes any active Facebook session and clears its token first, so sign-up never starts with
	 * a carried-over social login.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_register);
		if (Session.getActiveSession() != null)
			Session.getActiveSession().closeAndClearTokenInformation();
		System.out.println("the profile completed value is in register "+LocalPreferenceManager.INSTANCE.getBoolean("profile_completed", false));
		 
		username_view = (EditText) findViewById(R.id.login_username);
		password_view = (EditText) findViewById(R.id.login_password);
		country_code = (EditText) findViewById(R.id.country);
		// Keeps the country field from taking focus so no keyboard opens. Setting a click listener
		// below makes the view clickable again, which leaves the CountrySelection picker as the
		// only way to change it.
		country_code.setClickable(false);
		country_code.setFocusable(false);
		country_code.setFocusable(false);
		privacy = (TextView) findViewById(R.id.privacy);
		termslink = (TextView) findViewById(R.id.termslink);
		referal = (TextView) findViewById(R.id.referaltext);
		referalcode = (EditText) findViewById(R.id.referalcode);
		questionmark2 = (ImageView) findViewById(R.id.questionmark2);
		question = (ImageView) findViewById(R.id.questionmark);
		register = (Button) findViewById(R.id.register);
		termslink.setPaintFlags(termslink.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		privacy.setPaintFlags(privacy.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		privacy.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {

				// ActivityNotFoundException is thrown when no installed app handles ACTION_VIEW
				// for the link, so a toast is shown instead of crashing.
				try {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.carpool-app.example/privacy.html"));
					startActivity(browserIntent);

				} catch (ActivityNotFoundException e) {
					Toast.makeText(
							Register.this,"No application can handle this request."
							 + " Please install a webbrowser",Toast.LENGTH_LONG).show();
					e.printStackTrace();

				}

			}
		});

		// country is static and outlives earlier instances of this activity, so it is reset to
		// match the text shown in the field.
		country = "India";
		country_code.setText("India");

		country_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Register.this, CountrySelection.class);
				// Request code 8 is the only case handled in onActivityResult.
				startActivityForResult(i, 8);
			}
		});

		// Swaps the referral prompt for the code input. Clicking the input swaps back, but the
		// typed text stays and onClickRegister still reads it while the input is hidden.
		referal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				referal.setVisibility(View.GONE);
				referalcode.setVisibility(View.VISIBLE);

			}
		});

		referalcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				referalcode.setVisibility(View.GONE);
				referal.setVisibility(View.VISIBLE);

			}
		});

		question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showReferralDialog();
			}
		});

		questionmark2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				emailverifydialog();
			}
		});

		termslink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {

					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.carpool-app.example/tos.html"));
					startActivity(browserIntent);

				} catch (ActivityNotFoundException e) {
					Toast.makeText(
							Register.this,
							"No application can handle this request."
									+ " Please install a webbrowser",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();

				}

			}
		});



		pDialog = new ProgressDialog(this);
		// Cancelling this first progress dialog also drops any Facebook session opened meanwhile.
		pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (Session.getActiveSession() != null) {
					Session.getActiveSession().closeAndClearTokenInformation();
				}
			}
		});
		loadTypeFace();
		username_view.setTypeface(roboto_regular);
		password_view.setTypeface(roboto_regular);
		// From here until onDestroy, every onEventMainThread handler below receives posted events.
		EventBus.getDefault().register(this);

	}

	/**
	 * Disables the button so a second tap cannot queue a duplicate LoginJob. Every path that does
	 * not queue a job must call registeronsuccess to undo this.
	 */
	private void activeregister() {
		register.setEnabled(false);
		register.setText(getResources().getString(R.string.registering));

	}

	/**
	 * Re-enables the button and restores its label. The LoginEvent handler calls it, as do the
	 * failed-validation branches.
	 */
	private void registeronsuccess() {
		register.setEnabled(true);
		register.setText(getResources().getString(R.string.register));

	}

	/**
	 * Clears all four corporate flags and sets the fuel flag before validating, so the email
	 * branch only has to set the flags for the matched domain.
	 */
	public void onClickRegister(View v) {

		LocalPreferenceManager.INSTANCE.putBoolean("isGENPACT", false);
		LocalPreferenceManager.INSTANCE.putBoolean("ismINDTREE", false);
		LocalPreferenceManager.INSTANCE.putBoolean("istatasteel", false);
		LocalPreferenceManager.INSTANCE.putBoolean("isviacom", false);
		LocalPreferenceManager.INSTANCE.putBoolean("isfuel", true);
		activeregister();

		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Registering user...");

		String username = username_view.getText().toString();
		String password = password_view.getText().toString();
		String code=referalcode.getText().toString();
		System.out.println("the code is"+code);

		String city = LocalPreferenceManager.INSTANCE.getString("key_mycity", "");
		System.out.println("the register city is "+city);
		
		LocalPreferenceManager.INSTANCE.putBoolean("newtrip",true);
		

		// && binds tighter than ||, so this reads (neither email nor phone) or (no password). For
		// example, a valid email with an empty password lands here: the toast shows and the button
		// comes back.
		if (!Validation.isEmailAddress(username_view, true)
				&& !Validation.isPhoneNumber(username_view, true)
				|| !Validation.hasText(password_view, true)) {
			Toast.makeText(
					this,
					"Please enter a valid 10 digit mobile number  without adding +91 or 0 / Corporate Email Address",
					Toast.LENGTH_SHORT).show();
			registeronsuccess();
		} else if (Validation.isEmailAddress(username_view, true)) {
			
			LocalPreferenceManager.INSTANCE.putBoolean("is_mobile", false); 
			LocalPreferenceManager.INSTANCE.putBoolean("isEmail",true);

			// endsWith is case-sensitive. A username ending in the same domain in upper case
			// matches none of these and leaves every corporate flag false.
			if (username.endsWith("@client-one.example")) {
				LocalPreferenceManager.INSTANCE.putBoolean("isGENPACT", true);
				LocalPreferenceManager.INSTANCE.putBoolean("ismINDTREE",true);
			} else if (username.endsWith("@client-two.example")) {
				LocalPreferenceManager.INSTANCE.putBoolean("ismINDTREE",true);
			} else if (username.endsWith("@client-three.example")) {
				LocalPreferenceManager.INSTANCE.putBoolean("ismINDTREE",true);
				LocalPreferenceManager.INSTANCE.putBoolean("istatasteel", true);
			} else if (username.endsWith("@client-four.example")) {
				LocalPreferenceManager.INSTANCE.putBoolean("isviacom", true);
			}
			
			
			
			LocalPreferenceManager.INSTANCE.putString("key_user",username);
			JobManager jobManager = DorveRoApplication.getInstance().getJobManager();		
			// The 0 is the login type the LoginEvent handler tests for. The boolean is true only
			// on this email path and false on both phone paths.
			jobManager.addJobInBackground(new LoginJob(username, password, 0,true,encodedcoutnry, code,city));
			

		} 
		
		else if (Validation.isPhoneNumber(username_view, true)) {
			
			LocalPreferenceManager.INSTANCE.putBoolean("is_mobile", true); 
			LocalPreferenceManager.INSTANCE.putBoolean("isEmail",false);
			LocalPreferenceManager.INSTANCE.putString("email", "");
			LocalPreferenceManager.INSTANCE.putString("mobile_number", username);
			LocalPreferenceManager.INSTANCE.putString("key_user",username);
			LocalPreferenceManager.INSTANCE.putString("register", "true");
			LocalPreferenceManager.INSTANCE.putBoolean("iswhatsnew", false);

			// For India the number must be exactly 10 characters. "9876543210" is queued, while
			// "09876543210" (11 characters) gets the toast. Other countries have no length check.
			if (country.equalsIgnoreCase("India")) {
				if (username.length() == 10) {

					JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
					jobManager.addJobInBackground(new LoginJob(username,password, 0,false,encodedcoutnry, code,city));	
				} else {
					Toast.makeText(
							this,
							"Please enter a valid 10 digit mobile number without adding +91 or 0",
							Toast.LENGTH_SHORT).show();
					registeronsuccess();

				}
			} else {
				LocalPreferenceManager.INSTANCE.putString("email","");	 
				LocalPreferenceManager.INSTANCE.putString("mobile_number", username);

				// The progress dialog is shown only on this non-India path. The LoginEvent and
				// ErrorEvents handlers dismiss it only if it is showing.
				pDialog.show();
				JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
				jobManager.addJobInBackground(new LoginJob(username,password, 0,false,encodedcoutnry, code,city));	
			}
		} else {
			Toast.makeText(
					this,
					"Please enter a valid 10 digit mobile number without adding +91 or 0",
					Toast.LENGTH_SHORT).show();
			registeronsuccess();
		}
	}

	/**
	 * setFlags replaces the flags added just before, leaving CLEAR_TASK, NEW_TASK and CLEAR_TOP.
	 * Login therefore opens as the root of a fresh task.
	 */
	public void goToLoginPage(View v) {
		Intent registerIntent = new Intent(this, Login.class);
		registerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		registerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(registerIntent);
	}

	public void onEventMainThread(LoginEvent event) {
		// The button is restored before branching, so each outcome below leaves it usable again.
		registeronsuccess();
		if (pDialog.isShowing()) {
			pDialog.dismiss();
		}

		// Branches are tried in order; a successful corporate sign-up by email goes to
		// ConfirmEmail here, any other by email to the phone details.
		if (event.getLoginType() == 0
				&& event.isSignUpSuccess()
				&& (event.isCorporate() && event.isEmail())) {
			Toast.makeText(getApplicationContext(), R.string.signup_confirmation, Toast.LENGTH_LONG).show();
			Intent registerIntent = new Intent(this, ConfirmEmail.class);
			startActivity(registerIntent);
		} else if (event.getLoginType() == 0
				&& event.isSignUpSuccess() && !event.isCorporate()
				&& event.isEmail()) {
			Toast.makeText(getApplicationContext(),
					R.string.signup_confirmation, Toast.LENGTH_LONG).show();
			Intent registerIntent = new Intent(this,
					BasicDetailsWithPhone.class);
			startActivity(registerIntent);
		} 
		else if (event.getLoginType() == 0 && event.isSignUpSuccess() && !event.isEmail()) {			
			showVerifyDialog();
		} else if (event.getLoginType() == 0
				&& event.isExisting() && !event.isEmail()
				&& !event.isSignUpSuccess()) {
			// A phone number already tied to an account, with no sign-up success, offers
			// deactivation. The server's pcid and the currently typed username travel as arguments
			// to the static dialog.
			DeactivationDialog deactiv = new DeactivationDialog();
			Bundle args = new Bundle();
			args.putString("PCID", event.getPcid());
			args.putString("username", username_view.getText().toString());
			deactiv.setArguments(args);
			deactiv.show(getFragmentManager(), "DeactiveAccount");
		} else {
			// Every remaining case lands here, including any non-zero login type. The statics are
			// assigned before show() so ShowDialog builds with the server's response text.
			ShowDialog errorDialog = new ShowDialog();
			mDialogTitle ="SignUp error!";
			mDialogMessage =event.getLoginResponse();
			errorDialog.show(getSupportFragmentManager(), "dialog");
			Toast.makeText(getApplicationContext(), "Sign up error",
					Toast.LENGTH_LONG).show();
		}

	}
	
	
	/**
	 * Removing the fragment under the same tag in the same transaction keeps a single instance.
	 * addToBackStack lets Back pop the dialog. The dialog receives the pcid, the typed mobile and
	 * the current static country.
	 */
	void showDeactivateCodeVerifyDialog(String pcid) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(
				"VerifyDeactivate");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		// Create and show the dialog.
		verfiydeactivate = new VerifyDeactivateCodeDialog();
		Bundle bundle = new Bundle(); 
		
		bundle.putString("pcid",pcid);
		bundle.putString("mobile",username_view.getText().toString());
		bundle.putString("country",country);
		
		verfiydeactivate.setArguments(bundle);
		
		verfiydeactivate.show(ft, "VerifyDeactivate");
	}
	
	
	/**
	 * Reuses the remove-then-add pattern under the "Verify" tag. It passes "register", the same
	 * word the ValidateVerifyEvent handler matches in getTypes().
	 */
	void showVerifyDialog() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(
				"Verify");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		// Create and show the dialog.
		verfiydialog = new VerifyMobileDialog();
		verfiydialog.VerifyMobileDialog("register");
		verfiydialog.show(ft, "Verify");	 
}	
	
	/**
	 * Opened from the second question-mark icon. Any earlier "emailverfy" fragment is removed
	 * first so two copies never stack.
	 */
	void emailverifydialog() {
		FragmentTransaction ft1 = getSupportFragmentManager()
				.beginTransaction();
		Fragment prevv = getSupportFragmentManager().findFragmentByTag(
				"emailverfy");
		if (prevv != null) {
			ft1.remove(prevv);
		}
		ft1.addToBackStack(null);
		// Create and show the dialog.
		emaildialog = new EmailverfyDialog();
		emaildialog.show(ft1, "emailverfy");	 
}	
	/**
	 * Opened from the first question-mark icon, with the same single-instance handling under the
	 * "referal" tag.
	 */
	void showReferralDialog() {
			   FragmentTransaction ft1 = getSupportFragmentManager()
				.beginTransaction();
		  Fragment prevv = getSupportFragmentManager().findFragmentByTag(
				"referal");
		if (prevv != null) {
			ft1.remove(prevv);
		}
		ft1.addToBackStack(null);
		// Create and show the dialog.
		referraldialog = new Refferaldialouge();
		 referraldialog.show(ft1, "referal");
		 
}	

	
	/**
	 * Dismisses the progress dialog and toasts the error text. Unlike the LoginEvent handler, it
	 * leaves the register button as it is.
	 */
	public void onEventMainThread(ErrorEvents event) {
		if (pDialog.isShowing()) {
			pDialog.dismiss();
		}
		Toast.makeText(this, event.getError(), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only request code 8 is handled. Without extras, for example when the picker returns no data,
	 * the country resets to India/91 instead of keeping the earlier choice.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		com.dorvero.util.Log.d("Register Activity ", "onActivity Result Requst Code "
				+ requestCode + " " + resultCode);
		switch (requestCode) {
		case 8:
			if (data != null && data.getExtras() != null) {
				country = data.getExtras().getString("Country");
				countrycode = data.getExtras().getString("Countrycode");
				Log.d("onActivityResult", "" + countrycode);
				country_code.setText(country);
				try {
					// URLEncoder turns spaces into plus signs, so "United States" becomes
					// "United+States". UTF-8 is always supported, so the catch is not expected to
					// run.
					encodedcoutnry = URLEncoder.encode(country, "UTF-8");

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				country = "India";
				countrycode = "91";
				Log.d("onActivityResult", countrycode);
				country_code.setText(country);
				try {
					encodedcoutnry = URLEncoder.encode(country, "UTF-8");

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;

		}
	}

	/**
	 * Posts to the UI thread so it can be called from background work. Exception types other than
	 * these two are ignored.
	 */
	public void handleException(final Exception e) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (e instanceof GooglePlayServicesAvailabilityException) {
					// The Google Play services APK is old, disabled, or not
					// present.
					// Show a dialog created by Google Play services that allows
					// the user to update the APK
					int statusCode = ((GooglePlayServicesAvailabilityException) e)
							.getConnectionStatusCode();
					Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
							statusCode, Register.this,
							REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
					dialog.show();
				} else if (e instanceof UserRecoverableAuthException) {
					// Unable to authenticate, such as when the user has not
					// yet granted
					// the app access to the account, but the user can fix this.
					// Forward the user to an activity in Google Play services.
					Intent intent = ((UserRecoverableAuthException) e)
							.getIntent();
					startActivityForResult(
							intent,
							REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
				}
			}
		});
	}

	/**
	 * Only writes the given name to the log under the "Errorname" tag.
	 */
	public void show(String name) {
		com.dorvero.util.Log.d("Errorname", name);
	}

	/**
	 * Reads mDialogTitle and mDialogMessage at build time. If it is rebuilt later, for example
	 * after rotation, it shows whatever the statics hold then.
	 */
	public static class ShowDialog extends android.support.v4.app.DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the Builder class for convenient dialog construction
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(mDialogTitle);
			builder.setMessage(mDialogMessage).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							ShowDialog.this.dismiss();
						}
					});

			// Create the AlertDialog object and return it
			return builder.create();
		}
	}

	/**
	 * A framework DialogFragment, shown through getFragmentManager rather than the support
	 * manager. It relies on setArguments having been called, since getArguments is dereferenced
	 * directly.
	 */
	public static class DeactivationDialog extends DialogFragment {
		String pc = "";
		String username = "";

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the Builder class for convenient dialog construction

			if ((getArguments().getString("PCID") != null)
					&& getArguments().getString("PCID").trim().length() != 0) {
				pc = getArguments().getString("PCID");
			}

			if ((getArguments().getString("username") != null)
					&& getArguments().getString("username").trim().length() != 0) {
				username = getArguments().getString("username");
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(
					"Another account is associated with this mobile number. Do you want deactive the older account?")
					.setPositiveButton("Yes, proceed",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
						
									
									// The job gets the stored username, type 2, the static country
									// and the pcid. Its DeactivateAccountEvent reaches the
									// activity's handler, which dismisses this progress dialog.
									JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
									jobManager.addJobInBackground(new VerifyResetJob(username,2,	"",country,"",pc));	
									
									pDialog.setMessage("Please wait...");
									pDialog.show();
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();

								}
							});
			// Create the AlertDialog object and return it
			return builder.create();
		}
	}

	@Override
	public void onBackPressed() {
		Intent setIntent = new Intent(this, RouteSearch.class);
		setIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(setIntent);
	}
	


	/**
	 * Only acts when getTypes() is "register". Type 1 is a code verification and type 0 is a code
	 * send. A "success" without "verified" in its message, or any other result, does nothing.
	 */
	public void onEventMainThread(ValidateVerifyEvent event) {
		if (event.getType() == 1
				&& event.getTypes().trim().equalsIgnoreCase("register")) {
			// verifying the code for register page
			Log.d("verifycode -- in register ", event.getResult()
					+ event.getMessage());
			if (event.getResult().equalsIgnoreCase("success")) {
				// code verification sucess
				if (event.getMessage().contains("verified")) {
					AndroidUtils.setNotOverlay("EarnTrust");
					// dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss
					// can throw if the event arrives after the activity saved its state.
					if ((verfiydialog != null) && (verfiydialog.isVisible())) {
						verfiydialog.dismissAllowingStateLoss();
					}
					Toast.makeText(this, "Code Verified", Toast.LENGTH_SHORT)
							.show();
					
					LocalPreferenceManager.INSTANCE.putBoolean("profile_updated", false);
					LocalPreferenceManager.INSTANCE.putBoolean("email_confirmed", true);
					Intent landingPage = new Intent(this, BasicDetails.class);
					landingPage
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					landingPage
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
									| Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(landingPage);

				}
			} else if (event.getResult().equalsIgnoreCase("error")) {
				Toast.makeText(this, "Invalid PIN. Please try again",
						Toast.LENGTH_SHORT).show();
			}
		} else if (event.getType() == 0
				&& event.getTypes().trim().equalsIgnoreCase("register")) {
			// sending the code for register page
			Log.d("sendcode", event.getResult() + event.getMessage());
			// The exact message is compared, ignoring case only. On a match the verify dialog is
			// reopened through showVerifyDialog, which first removes any existing copy.
			if (event.getMessage().equalsIgnoreCase("Code sent successfuly")) {
				Toast.makeText(this, "Code Sent", Toast.LENGTH_SHORT).show();
				showVerifyDialog();
			}
		}

	}

	/**
	 * On failure nothing happens, so a progress dialog shown by DeactivationDialog stays up.
	 */
	public void onEventMainThread(DeactivateAccountEvent event) {
		if (event.getIsSuccess()) {
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			showDeactivateCodeVerifyDialog(event.getPcid());
		}
	}

	/**
	 * Stores the new pcid in Communicator and in preferences and marks the user logged in. Then it
	 * opens BasicDetails in a cleared task, as the code-verified path does.
	 */
	public void onEventMainThread(VerifyDeactivationCodeEvent event) {
		if (event.getIsSuccess()) {
			Toast.makeText(this, "Account Deactivated", Toast.LENGTH_SHORT)
					.show(); 
			Communicator.setPcid(event.getPcid());
			LocalPreferenceManager.INSTANCE.putString("key_pcid", event.getPcid());
			LocalPreferenceManager.INSTANCE.putBoolean("logged_in", true);
			LocalPreferenceManager.INSTANCE.putBoolean("profile_updated", false);
			LocalPreferenceManager.INSTANCE.putBoolean("email_confirmed", true);
			Intent landingPage = new Intent(this, BasicDetails.class);
			landingPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			landingPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(landingPage);
		}

	}
	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so a destroyed instance no longer receives
		// events.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("called", "onstop");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("called", "onpause");
	}
}
