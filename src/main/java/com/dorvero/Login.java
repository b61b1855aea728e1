/*
 * Runs the login screen. The user enters an email address or mobile number and a password, and the
 * screen queues a LoginJob on the application's JobManager. Results come back as EventBus events,
 * which the onEventMainThread overloads handle on the UI thread. Depending on the result and on
 * flags kept in LocalPreferenceManager, they open the home screen, email confirmation, phone
 * details, mobile verification or the password-reset dialogs. The country picked through
 * CountrySelection is URL-encoded and passed to every LoginJob. Separate paths handle Google
 * account picking and a Facebook token login done with FBUserTask.
 */
package com.dorvero;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.path.android.jobqueue.JobManager;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.LoginEvent;
import com.dorvero.event.PasswordResetDoneEvent;
import com.dorvero.event.ResetCodeEvent;
import com.dorvero.event.ValidateVerifyEvent;
import com.dorvero.fragment.PasswordForResetDialog;
import com.dorvero.fragment.ResetPasswordCodeDialog;
import com.dorvero.fragment.VerifyMobileDialog;
import com.dorvero.helper.Validation;
import com.dorvero.job.AbstractVerifyUserTask;
import com.dorvero.job.LoginJob;
import com.dorvero.job.ValidateMobileNumberJob;
import com.dorvero.job.VerfiyUserInBgrnd;
import com.dorvero.prelogin.RouteSearch;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Subscribed to the default EventBus from onCreate until onDestroy. EventBus finds the public
 * onEventMainThread methods by their name and parameter type, so renaming one of them or changing
 * its parameter stops that event from being delivered here.
 */
public class Login extends FragmentActivity implements
		VerifyMobileDialog.NoticeDialogListener {

	/* Facebook Auth. Code */

	Context mcontext;
	/**
	 * Created in onCreate with callback, which receives Facebook session changes. onActivityResult
	 * forwards results with REAUTH_ACTIVITY_CODE to it.
	 */
	private UiLifecycleHelper uiHelper;
	/**
	 * Static, so each new Login replaces it in onCreate. It is dismissed by the
	 * ValidateVerifyEvent handler and by FBUserTask.onPostExecute. Cancelling it closes the active
	 * Facebook session.
	 */
	public static ProgressDialog pDialog;
	/**
	 * Holds the first line of FBUserTask's HTTP response. doInBackground sets it to null before
	 * each request, so null in onPostExecute means no body, an empty body or a failed request.
	 */
	public static String resultstring;
	public static String TYPE_KEY = "type_key";
	/**
	 * Request code whose results onActivityResult hands to uiHelper rather than to the active
	 * Session directly.
	 */
	private static final int REAUTH_ACTIVITY_CODE = 100;
	/* User Information to be entered in the field */
	public static String fbuserid, fbprofilename, fbtoken, result, pcid,
			message, litoken, liuserid, liusername, mEmail;
	/* Message to be shown in Alertbox */
	public static String mDialogTitle = "Message", mDialogMessage = "NA";
	/* variables for Google+ Auth. Code */
	private AccountManager mAccountManager;
	/**
	 * Result of the account picker. On RESULT_OK the chosen account name becomes mEmail and
	 * getUsername runs again.
	 */
	static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
	/**
	 * onActivityResult treats this code and the one below alike: with RESULT_OK it retries through
	 * handleAuthorizeResult.
	 */
	static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
	/**
	 * handleException uses this code both for the Play services error dialog and for the
	 * recoverable-auth intent.
	 */
	static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;
	/**
	 * OAuth2 scope string passed to VerfiyUserInBgrnd each time getTask builds one.
	 */
	private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";

	/**
	 * Code-entry dialog shown after a successful type 6 LoginEvent. Its fragment tag
	 * "resetcodedia" is how the ResetCodeEvent handler finds it and dismisses it.
	 */
	ResetPasswordCodeDialog pwddia;

	/**
	 * New-password dialog shown once the reset code is verified. The PasswordResetDoneEvent
	 * handler dismisses it by the tag "PasswordReset".
	 */
	PasswordForResetDialog resetpwddia;

	String TAG = "Facebook";

	/* Ui Controls Handles */
	private EditText username_view, password_view;
	/**
	 * The click handler acts only when this button's view tag equals "login". Its enabled state
	 * and label change only through the helper methods below.
	 */
	private Button login_button;
	/**
	 * Read-only field that acts as a button. It opens CountrySelection only while the username
	 * text is classed as a mobile number.
	 */
	private EditText country_code;
	private TextView reset;
	private Typeface roboto_light;
	private Typeface roboto_regular;

	private String account_type;

	/* Session Status changes */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * Sends an Analytics screen view each time the activity becomes visible, so returning to this
	 * screen counts again.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		Tracker t = ((DorveRoApplication) getApplication())
				.getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Login page");
		t.send(new HitBuilders.AppViewBuilder().build());

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * An input that passes both checks takes the email path, because email is tested first. Email
	 * queues LoginJob type 2, and its LoginEvent shows the "instructions sent" toast. A phone
	 * number is first stored as mobile_number and country_name, then queues type 6, whose
	 * LoginEvent opens ResetPasswordCodeDialog. The password argument is empty in both cases.
	 */
	public void onClickResetPassword(View v) {
		String email = username_view.getText().toString();
		if (Validation.isEmailAddress(username_view, true)) {
			JobManager jobManager = DorveRoApplication.getInstance()
					.getJobManager();
			jobManager.addJobInBackground(new LoginJob(email, "", 2, true,
					encodedcoutnry));
		} else if (Validation.isPhoneNumber(username_view, true)) {
			LocalPreferenceManager.INSTANCE.putString("mobile_number", email);
			LocalPreferenceManager.INSTANCE.putString("country_name",
					encodedcoutnry);
			JobManager jobManager = DorveRoApplication.getInstance()
					.getJobManager();
			jobManager.addJobInBackground(new LoginJob(email, "", 6, false,
					encodedcoutnry));
		} else {
			Toast.makeText(Login.this, "Please enter a valid email/mobile",
					Toast.LENGTH_SHORT).show();
			;
		}

	}

	/**
	 * Sends an asynchronous Graph "me" request for the given session. The callback compares the
	 * session with the currently active one, so a reply for a session replaced in the meantime is
	 * not treated as current.
	 */
	private void makeMeRequest(final Session session) {
		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						if (session == Session.getActiveSession()) {
							if (user != null) {

							}
						}
						if (response.getError() != null) {
						}
					}
				});
		request.executeAsync();

	}

	/**
	 * Only an open session leads to the "me" request. Closing, opening and failed states are
	 * ignored here.
	 */
	private void onSessionStateChange(final Session session,
			SessionState state, Exception exception) {

		if (session != null && session.isOpened()) {
			makeMeRequest(session);
		}

	}

	public static Login getInstance() {
		return (new Login());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. uiHelper must exist before its onCreate. Any active Facebook session
		// is closed and its token cleared, so an earlier Facebook login is not reused. The
		// activity registers with EventBus before any listener can queue a job that posts a
		// result.
		super.onCreate(savedInstanceState);

		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

		setContentView(R.layout.login);

		if (Session.getActiveSession() != null)
			Session.getActiveSession().closeAndClearTokenInformation();

		EventBus.getDefault().register(this);

		username_view = (EditText) findViewById(R.id.login_username);
		password_view = (EditText) findViewById(R.id.login_password);
		country_code = (EditText) findViewById(R.id.country);
		// The field never takes focus, so no keyboard opens. It reacts only to the click listener
		// that the TextWatcher below attaches or removes.
		country_code.setClickable(false);
		country_code.setFocusable(false);
		login_button = (Button) findViewById(R.id.login);
		reset = (TextView) findViewById(R.id.reset_pwd);
		reset.setPaintFlags(reset.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		// Must run before the setTypeface calls at the end of onCreate, which use the fonts loaded
		// here.
		loadTypeFace();
		manageListenersForLoginButtons();
		LocalPreferenceManager.INSTANCE.getString("key_pcid", null);
		pDialog = new ProgressDialog(Login.this);
		// Backing out of the progress dialog also drops the Facebook session, so a half-finished
		// Facebook login does not stay active.
		pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (Session.getActiveSession() != null)
					Session.getActiveSession()
							.closeAndClearTokenInformation();
			}
		});

		// The username is classified again after every edit, testing email first. Email greys the
		// country field and removes its click. A mobile number restores the spinner look, shows
		// the current country and opens CountrySelection with request code 9, which
		// onActivityResult handles. Anything else clears the field.
		username_view.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d("textChange", "inside");

				if (Validation.isEmailAddressForTextChange(username_view, true)) {
					Log.d("textChange", "email");
					country_code.setBackgroundColor(Color.parseColor("#E3E3E3"));
					country_code.setTextColor(Color.parseColor("#CCCCFF"));
					country_code.setOnClickListener(null);
				} else if (Validation.isMobileNumberForTextChange(
						username_view, true)) {
					Log.d("textChange", "mobile");
					country_code
							.setBackgroundResource(R.drawable.spinner_background);
					country_code.setTextColor(Color.parseColor("#000000"));
					country_code.setText(country);
					country_code.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i = new Intent(Login.this,
									CountrySelection.class);
							startActivityForResult(i, 9);
						}
					});
				} else {
					country_code.setText("");
					country_code.setBackgroundColor(Color.parseColor("#E3E3E3"));
					country_code.setTextColor(Color.parseColor("#CCCCFF"));
					country_code.setOnClickListener(null);
				}

			}
		});
		username_view.setTypeface(roboto_regular);
		password_view.setTypeface(roboto_regular);
		login_button.setTypeface(roboto_regular);
	}

	/**
	 * Puts the button back to its normal state, then decides only from stored flags without
	 * calling the server. If logged_in and profile_updated are both true, it opens the home
	 * screen. If logged_in is true and profile_updated is false, it saves the username as key_user
	 * and shows ProfileIncompleteDialog. If logged_in is false, nothing else happens.
	 */
	private void attemptLogin() {
		onSuccessfullLogin();
		Log.d("inside", "attemptLogin");
		Log.d("",
				""
						+ LocalPreferenceManager.INSTANCE.getBoolean(
								"profile_updated", false));
		if (LocalPreferenceManager.INSTANCE.getBoolean("logged_in", false)
				&& LocalPreferenceManager.INSTANCE.getBoolean(
						"profile_updated", false)) {
			Intent landingPage = new Intent(Login.this, HomeActivity.class);
			landingPage
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// setFlags replaces the flags added on the line above, so the intent carries NEW_TASK,
			// CLEAR_TOP and CLEAR_TASK. With NEW_TASK, CLEAR_TASK empties the back stack, so Back
			// cannot return to Login. The same pattern is used for every navigation in this file.
			landingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(landingPage);
		} else if (LocalPreferenceManager.INSTANCE
				.getBoolean("logged_in", false)
				&& !LocalPreferenceManager.INSTANCE.getBoolean(
						"profile_updated", false)) {
			LocalPreferenceManager.INSTANCE.putString("key_user",
					username_view.getText().toString());
			ProfileIncompleteDialog prodia = new ProfileIncompleteDialog();
			prodia.show(getSupportFragmentManager(), "prodialog");
		}
	}

	/**
	 * Re-enables the button with the normal label. resetLogin and onSuccessfullLogin have the same
	 * effect.
	 */
	private void resetLogin() {
		login_button.setEnabled(true);
		login_button.setText(getResources().getString(R.string.login_in));
	}

	private void onSuccessfullLogin() {
		login_button.setEnabled(true);
		login_button.setText(getResources().getString(R.string.login_in));

	}

	/**
	 * Same as resetLogin, but with the retry label. Used after a failed LoginEvent.
	 */
	private void retryLogin() {
		login_button.setEnabled(true);
		login_button.setText(getResources().getString(R.string.retry_login_in));
	}

	/**
	 * Disables the button once a job is queued, which blocks duplicate submissions until a result
	 * handler enables it again.
	 */
	private void activeLogging() {
		login_button.setEnabled(false);
		login_button.setText(getResources().getString(R.string.logging_in));
	}

	private void activeRegistering() {
		login_button.setEnabled(false);
		login_button.setText(getResources().getString(R.string.signing_up));
	}

	private void manageListenersForLoginButtons() {

		/*
		 * On Click of Login Button , login with email address or mobile
		 * number and password
		 */
		login_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Per-account flags are reset before every attempt, so corporate flags left by an
				// earlier account do not carry over. The LoginEvent handler then sets them again
				// from the email domain.
				LocalPreferenceManager.INSTANCE.putString("isopen", "true");
				LocalPreferenceManager.INSTANCE.putBoolean("isGENPACT", false);
				LocalPreferenceManager.INSTANCE.putBoolean("ismINDTREE", false);
				LocalPreferenceManager.INSTANCE.putBoolean("isviacom", false);
				LocalPreferenceManager.INSTANCE.putBoolean("ismINDTREETAB",
						false);
				LocalPreferenceManager.INSTANCE.putBoolean("iscorporate", false);
				LocalPreferenceManager.INSTANCE.putBoolean("iswhatsnew", false);
				LocalPreferenceManager.INSTANCE.putString("communitY", "true");
				LocalPreferenceManager.INSTANCE.putBoolean("newtrip", true);
				LocalPreferenceManager.INSTANCE.putBoolean("isGE", false);
				LocalPreferenceManager.INSTANCE.putBoolean("isAMAT", false);
				LocalPreferenceManager.INSTANCE.putBoolean("isCONTRACTORAMAT",
						false);
				LocalPreferenceManager.INSTANCE.putBoolean("istatasteel", false);
				LocalPreferenceManager.INSTANCE.putBoolean("isfuel", true);
				LocalPreferenceManager.INSTANCE.putBoolean("login", false);
				String username = username_view.getText().toString();
				String password = password_view.getText().toString();
				// Saved before validation, so key_user holds whatever was typed even when the
				// attempt is rejected.
				LocalPreferenceManager.INSTANCE.putString("key_user", username);

				if (login_button.getTag().equals("login")) {
					// Needs an email address or phone number and a non-empty password. Otherwise
					// only the toast below is shown and the button stays enabled.
					if ((Validation.isEmailAddress(username_view, true) || Validation
							.isPhoneNumber(username_view, true))
							&& Validation.hasText(password_view, true)) {
						// An email login also stores the address under "email" and passes true as
						// the fourth LoginJob argument. Phone logins pass false.
						if (Validation.isEmailAddress(username_view, true)) {
							LocalPreferenceManager.INSTANCE.putString("email",
									username);
							JobManager jobManager = DorveRoApplication
									.getInstance().getJobManager();
							jobManager.addJobInBackground(new LoginJob(
									username, password, 1, true,
									encodedcoutnry));

							activeLogging();

						} else if (Validation.isPhoneNumber(username_view, true)) {
							// For India the number must be exactly 10 characters. "9876543210" is
							// queued, while "09876543210" (11 characters) gets the toast and no
							// job. Other countries have no length check.
							if (country.equalsIgnoreCase("India")) {
								if (username.length() == 10) {
									JobManager jobManager = DorveRoApplication
											.getInstance().getJobManager();
									jobManager.addJobInBackground(new LoginJob(
											username, password, 1, false,
											encodedcoutnry));
									activeLogging();
								} else {
									Toast.makeText(
											Login.this,
											"Please enter a valid 10 digit mobile number without adding +91 or 0",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								JobManager jobManager = DorveRoApplication
										.getInstance().getJobManager();
								jobManager.addJobInBackground(new LoginJob(
										username, password, 1, false,
										encodedcoutnry));
								activeLogging();
							}

						}
					} else {
						Toast.makeText(Login.this,
								"Please enter a valid email/mobile and password",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

		});

	}

	/**
	 * Dismisses any dialog already tagged "Verify" so two verification dialogs never stack, then
	 * shows a fresh one created with the "login" context.
	 */
	void showVerifyDialog() {

		DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager()
				.findFragmentByTag("Verify");
		if (dialogFragment != null) {
			dialogFragment.dismiss();
		}

		verfiydialog = new VerifyMobileDialog();
		verfiydialog.VerifyMobileDialog("login");
		verfiydialog.show(getSupportFragmentManager(), "Verify");
	}

	VerifyMobileDialog verfiydialog;

	/**
	 * Events whose types value is not "login" are ignored, so verification results from other
	 * screens do not act here. Type 1 carries a PIN check result and type 0 a send-code result.
	 * The progress dialog is dismissed for every event, even an ignored one.
	 */
	public void onEventMainThread(ValidateVerifyEvent instance) {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		if (instance.getType() == 1
				&& instance.getTypes().trim().equalsIgnoreCase("login")) {
			Log.d("verifycode", instance.getResult() + instance.getMessage());
			if (instance.getResult().equalsIgnoreCase("success")) {
				// A verified PIN leads to BasicDetailsWithPhone with profile_updated false,
				// email_confirmed true and isEmail false. A success message without "verified"
				// only clears profile_updated.
				if (instance.getMessage().contains("verified")) {
					Log.d("redirect", "inside home redirect phone verified");
					Toast.makeText(Login.this, "Code Verified",
							Toast.LENGTH_SHORT).show();

					LocalPreferenceManager.INSTANCE.putBoolean(
							"profile_updated", false);
					LocalPreferenceManager.INSTANCE.putBoolean(
							"email_confirmed", true);
					Intent landingPage = new Intent(Login.this,
							BasicDetailsWithPhone.class);

					landingPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					landingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					LocalPreferenceManager.INSTANCE.putBoolean("isEmail", false);
					startActivity(landingPage);

				} else {
					LocalPreferenceManager.INSTANCE.putBoolean(
							"profile_updated", false);
				}
			} else if (instance.getResult().equalsIgnoreCase("error")) {
				Toast.makeText(Login.this, "Invalid PIN. Please try again",
						Toast.LENGTH_SHORT).show();
			}
		} else if (instance.getType() == 0
				&& instance.getTypes().trim().equalsIgnoreCase("login")) {
			Log.d("sendcode", instance.getResult() + instance.getMessage());
			if (instance.getResult().equalsIgnoreCase("success")) {
				// On a send-code request, a "verified" reply means the number needs no code.
				// profile_updated is set to true and the home screen opens.
				if (instance.getMessage().contains("verified")) {
					Log.d("redirect", "inside home redirect phone send");
					Toast.makeText(Login.this, "Code Verified",
							Toast.LENGTH_SHORT).show();

					LocalPreferenceManager.INSTANCE.putBoolean(
							"profile_updated", true);
					Intent landingPage = new Intent(Login.this,
							HomeActivity.class);

					landingPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					landingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(landingPage);

				} else if (instance.getMessage().equalsIgnoreCase(
						"Code sent successfuly")) {
					Toast.makeText(Login.this, "Code Sent", Toast.LENGTH_SHORT)
							.show();
					showVerifyDialog();
				}
			} else if (instance.getResult().equalsIgnoreCase("error")) {
				Toast.makeText(Login.this, "Invalid mobile number",
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	@SuppressWarnings({ "deprecation", "unused" })
	public void onEventMainThread(LoginEvent instance) {
		// Sign-ups (0) and resent emails (3) are answered on Register and LoginProblem.
		if (instance.getLoginType() == 0 || instance.getLoginType() == 3)
			return;

		// This block keeps the domain flags up to date and runs for every remaining login type,
		// including reset-password types 2 and 6.
		Log.d("login,confirm", "" + instance.canLogin()
				+ instance.isConfirmed() + instance.isUpdated()
				+ instance.getLoginType());
		// Email suffixes are tested in order. The first domain sets one flag. Either of the next
		// two domains sets the two contractor-related flags together. Three further domains each
		// set their own flag together with a shared corporate flag, and the last sets one flag.
		// Non-matching domains set nothing. Input that is not an email sets isEmail to false.
		if (Validation.isEmailAddressForTextChange(username_view, true)) {
			if (username_view.getText().toString().endsWith("@client-one.example")) {
				LocalPreferenceManager.INSTANCE.putBoolean("isGE", true);

			} else if (!username_view.getText().toString()
					.endsWith("@client-two.example")
					&& !username_view.getText().toString()
							.endsWith("@contractor.client-two.example")) {
				if (username_view.getText().toString().endsWith("@client-three.example")) {
					LocalPreferenceManager.INSTANCE.putBoolean("ismINDTREE",
							true);
					LocalPreferenceManager.INSTANCE.putBoolean("ismINDTREETAB",
							true);

				} else if (username_view.getText().toString()
						.endsWith("@client-four.example")) {
					LocalPreferenceManager.INSTANCE.putBoolean("isGENPACT",
							true);
					LocalPreferenceManager.INSTANCE.putBoolean("ismINDTREE",
							true);

				} else if (username_view.getText().toString()
						.endsWith("@client-five.example")) {
					LocalPreferenceManager.INSTANCE.putBoolean("istatasteel",
							true);
					LocalPreferenceManager.INSTANCE.putBoolean("ismINDTREE",
							true);

				} else if (username_view.getText().toString()
						.endsWith("@client-six.example")) {
					LocalPreferenceManager.INSTANCE.putBoolean("isviacom",
							true);

				}

			} else {
				Log.d("isCorpEmail", "DunnoConfirmed");
				System.out.println("prefernce");
				LocalPreferenceManager.INSTANCE.putBoolean("isAMAT", true);
				LocalPreferenceManager.INSTANCE.putBoolean("isCONTRACTORAMAT",
						true);

			}
		} else {
			LocalPreferenceManager.INSTANCE.putBoolean("isEmail", false);
		}
		// A type 1 result with getIsEmailConfirmed true goes to ConfirmEmail with a toast, before
		// the canLogin checks below are tried.
		if (instance.getLoginType() == 1 && (instance.getIsEmailConfirmed())) {

			Toast.makeText(getApplicationContext(),
					R.string.signup_confirmation, Toast.LENGTH_LONG).show();
			Intent registerIntent = new Intent(this, ConfirmEmail.class);
			startActivity(registerIntent);

		} else if (instance.getLoginType() == 1 && instance.canLogin()
				&& instance.isConfirmed() && instance.isUpdated()) {
			Log.d("login,confirm", "attempt");
			if (Validation.isEmailAddressForTextChange(username_view, true)) {
				Log.d("isEmail", "Attempting");
				LocalPreferenceManager.INSTANCE.putBoolean("isEmail", true);
			}
			attemptLogin();

		}

		else if (instance.getLoginType() == 1 && instance.canLogin()
				&& !instance.isUpdated()) {

			if (Validation.isMobileNumberForTextChange(username_view, true)) {
				LocalPreferenceManager.INSTANCE.putBoolean("isEmail", false);
				// VerifyMobileDialog verifies the PIN for this stored number.
				LocalPreferenceManager.INSTANCE.putString("mobile_number", username_view.getText().toString());
				JobManager jobManagers = DorveRoApplication.getInstance()
						.getJobManager();
				jobManagers.addJobInBackground(new ValidateMobileNumberJob(
						username_view.getText().toString(), 0, "", "login"));
			} else if (Validation.isEmailAddressForTextChange(username_view,
					true)
					&& instance.isCorporate()
					&& !instance.isConfirmed()) {
				// This is the shared corporate flag set above for three domains. With it set, an
				// unconfirmed corporate email is marked logged in, confirmed and updated, and goes
				// straight to the home screen. Without it the user is sent to ConfirmEmail.
				if (LocalPreferenceManager.INSTANCE.getBoolean("ismINDTREE",
						false)) {
					LocalPreferenceManager.INSTANCE.putBoolean("logged_in",
							true);
					LocalPreferenceManager.INSTANCE.putBoolean("email_confirmed", true);
					LocalPreferenceManager.INSTANCE.putBoolean("profile_updated",
							true);
					Intent landingPagess = new Intent(Login.this,
							HomeActivity.class);
					landingPagess
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					landingPagess.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(landingPagess);
				} else {
					Log.d("isEmail", "isNotConfirmed");
					LocalPreferenceManager.INSTANCE
							.putBoolean("isEmail", true);

					Intent landingPage = new Intent(Login.this,
							ConfirmEmail.class);
					landingPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					landingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(landingPage);
				}

			} else if (Validation.isEmailAddressForTextChange(username_view,
					true)
					&& !instance.isCorporate()
					&& !instance.isConfirmed()) {

				Log.d("isEmail", "isNotConfirmed");
				LocalPreferenceManager.INSTANCE.putBoolean("isEmail", true);

				Intent landingPage = new Intent(Login.this, ConfirmEmail.class);
				landingPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				landingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(landingPage);

			} else if (Validation.isEmailAddressForTextChange(username_view,
					true)
					&& instance.isCorporate()
					&& instance.isConfirmed()
					&& !instance.isUpdated()) {
				Log.d("isEmail", "isNotUpdated");

				LocalPreferenceManager.INSTANCE.putBoolean("isEmail", true);
				Intent landingPage = new Intent(Login.this,
						BasicDetailsWithPhone.class);
				landingPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				landingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(landingPage);
			} else if (Validation.isEmailAddressForTextChange(username_view,
					true) && !instance.isCorporate()) {

				if (LocalPreferenceManager.INSTANCE.getBoolean(
						"profile_updated", false)) {
					Intent landingPage = new Intent(Login.this,
							HomeActivity.class);
					landingPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					landingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(landingPage);
				} else {
					LocalPreferenceManager.INSTANCE.putString("key_user",
							username_view.getText().toString());
					ProfileIncompleteDialog prodia = new ProfileIncompleteDialog();
					prodia.show(getSupportFragmentManager(), "prodialog");

				}

			} else {
				Log.d("not confirmned personal", "attempting login");
				// Clears the stored email before falling back to attemptLogin's flag check.
				LocalPreferenceManager.INSTANCE.putString("email", "");
				attemptLogin();
			}
		} else if (instance.getLoginType() == 0 && instance.isSignUpSuccess()) {
			Toast.makeText(getApplicationContext(),
					R.string.signup_confirmation, Toast.LENGTH_LONG).show();

			resetLogin();

		} else if (instance.getLoginType() == 6 && instance.canLogin()) {
			pwddia = new ResetPasswordCodeDialog();
			pwddia.show(getSupportFragmentManager(), "resetcodedia");

		} else if (instance.getLoginType() == 2 && instance.canLogin()) {
			Toast.makeText(getApplicationContext(),
					"Instructions sent to your email.Please check.",
					Toast.LENGTH_SHORT).show();

		}

		else {
			// Reached by any result not matched above, including type 1 with canLogin false. The
			// static title and message are set before show() because ShowDialog reads them when it
			// builds its dialog. The button then shows the retry label.
			ShowDialog errorDialog = new ShowDialog();
			mDialogTitle = "Signin error!";
			mDialogMessage = instance.getLoginResponse();
			errorDialog.show(getSupportFragmentManager(), "dialog");

			Toast.makeText(getApplicationContext(),
					instance.getLoginResponse(), Toast.LENGTH_SHORT).show();
			;
			retryLogin();

		}

	}

	/**
	 * Any job error gives a toast and re-enables the login button with its normal label.
	 */
	public void onEventMainThread(ErrorEvents instance) {
		Toast.makeText(Login.this, instance.getError(), Toast.LENGTH_SHORT)
				.show();
		resetLogin();
	}

	/**
	 * Only type 0 success replies containing "verified" move on to the new-password dialog, after
	 * the code dialog has been dismissed by its tag. The "Not a valid code" check below runs for
	 * every type.
	 */
	public void onEventMainThread(ResetCodeEvent instance) {
		if (instance.getType() == 0) {
			Log.d("verifycode", instance.getResult() + instance.getMessage());
			if (instance.getResult().equalsIgnoreCase("success")
					&& instance.getMessage().contains("verified")) {
				DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager()
						.findFragmentByTag("resetcodedia");
				if (dialogFragment != null) {
					dialogFragment.dismiss();
				}
				Toast.makeText(Login.this, "Code Verified", Toast.LENGTH_SHORT)
						.show();
				resetpwddia = new PasswordForResetDialog();
				resetpwddia.show(getSupportFragmentManager(), "PasswordReset");
			}
		}
		if (instance.getResult().equalsIgnoreCase("error")
				&& instance.getMessage().contains("Not a valid code")) {
			Toast.makeText(Login.this, "Invalid code", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Nothing happens on failure. On success, the password dialog found by its tag is closed.
	 */
	public void onEventMainThread(PasswordResetDoneEvent instance) {
		if (instance.is_success()) {
			DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager()
					.findFragmentByTag("PasswordReset");
			if (dialogFragment != null) {
				dialogFragment.dismiss();
			}
			Toast.makeText(Login.this, "Password has been reset",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Callback contract that delivers coordinates as strings together with an error message.
	 */
	public interface OnLocationObtainedListener {

		void onLocationObtained(String latitude, String longtitude,
				String errormsg);
	}

	/**
	 * On OK, opens BasicDetailsWithPhone with the extra "profileincompete" set to true and clears
	 * the back stack.
	 */
	public static class ProfileIncompleteDialog extends DialogFragment {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the Builder class for convenient dialog construction
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Profile Incomplete");
			builder.setMessage(
					"Your profile is incomplete.Please complete the profile to continue")
					.setNegativeButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									ProfileIncompleteDialog.this.dismiss();

									Intent landingPage = new Intent(
											getActivity(),
											BasicDetailsWithPhone.class);
									landingPage
											.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
													| Intent.FLAG_ACTIVITY_CLEAR_TOP);
									landingPage
											.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
													| Intent.FLAG_ACTIVITY_CLEAR_TOP
													| Intent.FLAG_ACTIVITY_CLEAR_TASK);

									landingPage
											.putExtra("profileincompete", true);
									startActivity(landingPage);
								}
							}
					);
			// Create the AlertDialog object and return it
			AlertDialog dialog = builder.show();
			// The message view is looked up after show(), once the dialog content exists, so the
			// text can be centred.
			TextView messageText = (TextView) dialog
					.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);
			return dialog;
		}
	}

	/**
	 * Static nested class, so it holds no Login reference. Its title and message come from the
	 * static mDialogTitle and mDialogMessage at creation time, so callers must set both before
	 * show().
	 */
	public static class ShowDialog extends DialogFragment {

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
	 * Sends a POST to the URL given through setUrl. The response's first line goes into the static
	 * resultstring rather than the task result, because doInBackground returns null. onPostExecute
	 * then parses that line as JSON on the UI thread.
	 */
	public class FBUserTask extends AsyncTask<String, String, String> {
		int responseCode = 0;
		String resp = "";
		private String url = null;
		private int urltype = 0;

		public void setUrlType(int type) {
			this.urltype = type;
		}

		public void setUrl(String urlstr) {
			this.url = urlstr;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... params) {

			// With no URL set, no request is made and resultstring is left as it was.
			if (url != null) {
				InputStream instream = null;
				resultstring = null;
				try {
					HttpParams httpParameters = new BasicHttpParams();

					// Set the timeout in milliseconds until a connection is
					// established.
					int timeoutConnection = 15000;
					HttpConnectionParams.setConnectionTimeout(httpParameters,
							timeoutConnection);
					HttpClient httpclient = new DefaultHttpClient(
							httpParameters);

					HttpPost httppost = new HttpPost(url);

					HttpResponse response = httpclient.execute(httppost); // Execute
																			// HTTP
																			// Post
																			// Request
					HttpEntity entity = response.getEntity();
					// With no entity, resultstring stays null from the reset above.
					if (entity != null) {

						instream = entity.getContent();
						resultstring = convertStreamToString(instream);
						Log.d("FB Login", "result " + resultstring);

					}
				} catch (Exception e) {

					e.printStackTrace();
				} finally {
					try {
						if (instream != null) {
							instream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return null;
		}

		@Override
		public void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before parsing, so the dialog closes even when parsing fails.
			pDialog.dismiss();

			if (resultstring == null) {
				Log.d("Signup", "Null");

			} else {

				JSONTokener tokener = new JSONTokener(resultstring);
				try {
					JSONObject c = new JSONObject(tokener);
					// read fields

					try {

						// When "pcid" is present, result and pcid are read. Otherwise, when
						// "message" is present, result and message are read. Both go into static
						// fields that the success and error branches below use.
						if (c.has("pcid")) {
							Login.result = c.getString("result");
							pcid = c.getString("pcid");

							SharedPreferences sPref = getSharedPreferences(
									"DorveRo", 0);
							SharedPreferences.Editor prefEditor = sPref.edit();

						} else if (c.has("message")) {

							Login.result = c.getString("result");
							message = c.getString("message");

						}

						Log.d("FbLogin", "result " + Login.result + "pcid" + pcid);

					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// On success, a status of "profile incomplete" (any case) either opens the
					// home screen, when the shared corporate flag is set, or stores logged_in with
					// profile_updated false and shows ProfileIncompleteDialog. Any other status
					// opens the home screen. With no status there is no navigation.
					if (Login.result.equals("success")) {
						SharedPreferences sPref = getSharedPreferences(
								"DorveRo", 0);
						SharedPreferences.Editor prefEditor = sPref.edit();

						if (c.has("status")) {

							if (c.getString("status").equalsIgnoreCase(
									"profile incomplete")) {
								if (LocalPreferenceManager.INSTANCE.getBoolean(
										"ismINDTREE", false)) {
									LocalPreferenceManager.INSTANCE.putBoolean(
											"logged_in", true);
									LocalPreferenceManager.INSTANCE.putBoolean(
											"email_confirmed", true);
									LocalPreferenceManager.INSTANCE.putBoolean(
											"profile_updated", true);
									Intent landingPagess = new Intent(
											Login.this, HomeActivity.class);
									landingPagess
											.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
													| Intent.FLAG_ACTIVITY_CLEAR_TOP);
									landingPagess
											.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
													| Intent.FLAG_ACTIVITY_CLEAR_TOP
													| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(landingPagess);
								} else {
									LocalPreferenceManager.INSTANCE.putBoolean(
											"logged_in", true);
									LocalPreferenceManager.INSTANCE
											.putBoolean("profile_updated", false);
									LocalPreferenceManager.INSTANCE.putBoolean(
											"email_confirmed", true);
									LocalPreferenceManager.INSTANCE
											.putBoolean("isEmail", true);

									ProfileIncompleteDialog prodia = new ProfileIncompleteDialog();
									prodia.show(getSupportFragmentManager(),
											"prodialog");
								}
							} else {
								LocalPreferenceManager.INSTANCE.putBoolean(
										"logged_in", true);
								LocalPreferenceManager.INSTANCE.putBoolean(
										"email_confirmed", true);
								LocalPreferenceManager.INSTANCE.putBoolean(
										"profile_updated", true);
								Intent landingPagess = new Intent(Login.this,
										HomeActivity.class);
								landingPagess
										.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TOP);
								landingPagess
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TOP
												| Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(landingPagess);
							}

						}
						prefEditor.commit(); // save the result to shared
												// preferences
						LocalPreferenceManager.INSTANCE.putString("key_pcid",
								pcid);

						Communicator.setPcid(pcid);

					} else if (Login.result.equals("error")) {
						// On error, the Facebook session is dropped and every entry in the
						// "DorveRo" shared preferences is cleared. The server's message is then
						// shown in ShowDialog.
						if (Session.getActiveSession() != null)
							Session.getActiveSession()
									.closeAndClearTokenInformation();
						SharedPreferences prefs = getSharedPreferences(
								"DorveRo", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.clear();
						editor.commit();

						// Handle errors in UI
						pDialog.dismiss();
						ShowDialog errorDialog = new ShowDialog();
						mDialogTitle = "Signin error!";
						mDialogMessage = message;

						errorDialog.show(getSupportFragmentManager(), "dialog");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		}
	}

	/**
	 * Back goes to RouteSearch in a fresh task instead of finishing, so no earlier screen stays
	 * behind Login.
	 */
	@Override
	public void onBackPressed() {
		Intent setIntent = new Intent(Login.this, RouteSearch.class);
		setIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(setIntent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering is wrapped so that an activity which never got registered cannot crash on
		// destroy.
		try {
			EventBus.getDefault().unregister(this);
		} catch (Throwable t) {
			// this may crash if registration did not go through. just be safe
		}

	}

	/**
	 * Defaults are used until CountrySelection returns. encodedcoutnry is the URL-encoded country
	 * sent with each LoginJob, so "United States" becomes "United+States".
	 */
	String country = "India", encodedcoutnry = "India";
	String countrycode = "91";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Log.d("Login Activity ", "onActivity Result Requst Code " + requestCode
				+ " " + resultCode);

		// Request code 9 comes from the country field's click listener. With no extras, for
		// example when the user backs out, it falls back to India and "91". UTF-8 is always
		// available in Java, so the encode call does not fail in practice.
		if (requestCode == 9) {

			if (data != null && data.getExtras() != null) {
				country = data.getExtras().getString("Country");
				countrycode = data.getExtras().getString("Countrycode");
				Log.d("onActivityResult", "" + countrycode);
				country_code.setText(country);
				try {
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
		}

		// Facebook reauthorisation results go to uiHelper, and default authorisation results go to
		// the active Session.
		if (requestCode == REAUTH_ACTIVITY_CODE) {
			uiHelper.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE) {
			Log.d("OnACtivity Result ", "onActivityResult  fbuser ");
			Session.getActiveSession().onActivityResult(this, requestCode,
					resultCode, data);
		}
		if (requestCode == 0) {
			Session.getActiveSession().onActivityResult(this, requestCode,
					resultCode, data);
		} else if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {

			// The picked account name is kept in mEmail and in the "Email" preference. Calling
			// getUsername again now runs the token task, because mEmail is no longer null.
			if (resultCode == RESULT_OK) {
				mEmail = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				Log.d("Email", mEmail);

				SharedPreferences sPref = getSharedPreferences("DorveRo",
						0);
				SharedPreferences.Editor prefEditor = sPref.edit();
				prefEditor.putString("Email", mEmail);
				prefEditor.commit();
				Toast.makeText(this, mEmail, Toast.LENGTH_SHORT).show();
				// Let's Do login....
				getUsername();
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "Please pick an account",
						Toast.LENGTH_SHORT).show();
			}
		} else if ((requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR || requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR)
				&& resultCode == RESULT_OK) {
			handleAuthorizeResult(resultCode, data);
		}

	}

	/**
	 * A two-step flow. Without mEmail it opens the account picker, whose result comes back through
	 * onActivityResult and calls this method again. With mEmail it starts VerfiyUserInBgrnd, but
	 * only when a connected network exists.
	 */
	private void getUsername() {
		if (mEmail == null) {
			pickUserAccount();
		} else {
			if (isDeviceOnline()) {
				getTask(Login.this, mEmail, SCOPE).execute();
			} else {
				Toast.makeText(this, "No network connection available",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Builds a new task each time, since an AsyncTask-style task can run only once.
	 */
	private AbstractVerifyUserTask getTask(Login activity, String email,
			String scope) {
		return new VerfiyUserInBgrnd(activity, email, scope);
	}

	private void pickUserAccount() {
		// Only Google accounts are offered. Passing false as the fourth argument lets the picker
		// pick automatically when just one account exists.
		String[] accountTypes = new String[] { "com.google" };
		Intent intent = AccountPicker.newChooseAccountIntent(null, null,
				accountTypes, false, null, null, null, null);
		startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
	}

	/**
	 * Offline when there is no active network or when it is not connected.
	 */
	private boolean isDeviceOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected());
	}

	/**
	 * A null data intent is reported first, whatever the result code. A RESULT_OK result runs the
	 * token task again with the same mEmail and scope.
	 */
	private void handleAuthorizeResult(int resultCode, Intent data) {
		if (data == null) {
			show("Unknown error, click the button again");
			return;
		}
		if (resultCode == RESULT_OK) {
			Log.i(TAG, "Retrying");
			getTask(Login.this, mEmail, SCOPE).execute();
			return;
		}
		if (resultCode == RESULT_CANCELED) {
			show("User rejected authorization.");
			return;
		}
		show("Unknown error, click the button again");
	}

	/**
	 * Only logs the text. Nothing is shown to the user.
	 */
	public void show(String name) {
		Log.d("Errorname", name);
	}

	/**
	 * Can be called from a background thread, so the UI work is posted to the main thread. A Play
	 * services availability problem shows that library's error dialog. A recoverable auth error
	 * launches its resolution intent. Other exception types are ignored.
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
							statusCode, Login.this,
							REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
					dialog.show();
				} else if (e instanceof UserRecoverableAuthException) {
					// Unable to authenticate, such as when the user has not
					// yet granted
					// the app access to the account, but the user can fix this.
					// Forward the user to an activity in Google Play services.
					Intent intent = ((UserRecoverableAuthException) e)
							.getIntent();
					startActivityForResult(intent,
							REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
				}
			}
		});
	}

	// FACEBOOK PART

	public void loginFbUser(String fbtoken, String fbuserid, int urltype) {
		// The Facebook id and token become query parameters of the POST URL. FBUserTask sends the
		// request with an empty body.
		Log.d("Lgoin code", "LoginFBUser");
		try {
			String newuserurl = "https://www.carshare-app.example/v2/application/LoginFBUser?"
					+ "fbuserid=" + fbuserid + "&fbtoken=" + fbtoken;
			FBUserTask task = new FBUserTask();
			task.setUrlType(urltype);
			task.setUrl(newuserurl);

			// On API 11 and later, the task runs on the shared thread pool rather than the serial
			// executor, so it is not held up by other AsyncTasks.
			if (Build.VERSION.SDK_INT >= 11) { // check if device
												// support AsyncTask
												// parallel
												// execution
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); // Parallel
																		// Execution
																		// AsyncTask
			} else {
				task.execute(); // Execution AsyncTask
			}
			Log.d("FirstScreenActivity", "newuserurl " + newuserurl);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	// Reads only the first line of the stream and closes it
	private String convertStreamToString(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		Log.d("DbUpdateTask ", "do in background instream " + reader.toString());
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			// Only the first line is returned. For an empty body readLine returns null, so
			// resultstring stays null and onPostExecute just logs "Null".
			line = reader.readLine();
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
		return line;
	}

	/**
	 * Loads both typefaces by name through AndroidUtils. Only roboto_regular is applied in
	 * onCreate.
	 */
	private void loadTypeFace() {
		roboto_light = AndroidUtils.get(this, "Roboto-Light");
		roboto_regular = AndroidUtils.get(this, "Roboto-Regular");
	}

	public void goToRegister(View v) {
		Intent registerIntent = new Intent(this, Register.class);
		startActivity(registerIntent);
	}

	/**
	 * Repeats the stored-flag check in attemptLogin without contacting the server.
	 */
	public void letMeIn(View v) {
		attemptLogin();
	}

	public void onClickLoginProblems(View v) {
		Intent landingPage = new Intent(Login.this, LoginProblem.class);
		startActivity(landingPage);
	}

	/**
	 * Starts the Google flow. Without a stored mEmail this opens the account picker first.
	 */
	public void googleLetMeIn(View v) {
		getUsername();
	}

}
