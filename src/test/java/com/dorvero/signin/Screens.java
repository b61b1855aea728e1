package com.dorvero.signin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dorvero.AppTest;
import com.dorvero.R;

import java.io.FileOutputStream;
import java.util.Random;

import org.robolectric.shadows.ShadowAlertDialog;

/** Steps a user takes on the sign-in screens. */
abstract class Screens extends AppTest {

	static final Random random = new Random();

	static String newMobile() {
		return "9" + (100000000 + random.nextInt(900000000));
	}

	static String newEmail() {
		return "u" + System.nanoTime() + "@gmail.com";
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Clicks the view showing text. */
	static void click(Activity a, String text) {
		java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** Signs up on the server directly (not through the app); the reply. */
	static String signUp(String username, boolean email) throws Exception {
		return stub("/v2/application/PCUserSignUp?username=" + username + "&password=secret1&isemail=" + email);
	}

	/** Opens Login from the landing screen and types the username. */
	static FragmentActivity openLogin(String username) throws Exception {
		Activity landing = org.robolectric.Robolectric.buildActivity(com.dorvero.prelogin.RouteSearch.class).setup().get();
		click(landing, "Login");
		FragmentActivity login = (FragmentActivity) next(landing, com.dorvero.Login.class);
		type(login, R.id.login_username, username);
		return login;
	}

	/** Opens Login from the landing screen and signs in. */
	static FragmentActivity signIn(String username, String password) throws Exception {
		FragmentActivity login = openLogin(username);
		type(login, R.id.login_password, password);
		click(login, R.id.login);
		return login;
	}

	/** What the server holds for the signed-in user. */
	static String profile() throws Exception {
		return stub("/v2/application/GetProfileDetails?pcid=" + com.dorvero.server.Communicator.getPCID());
	}

	/** The support dialog fragment shown under tag, once it is there. */
	static DialogFragment dialog(FragmentActivity a, String tag) throws Exception {
		waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Types the code the server last sent to number into the PIN dialog under tag and presses Go. */
	static void enterPin(FragmentActivity a, String tag, String number) throws Exception {
		DialogFragment d = dialog(a, tag);
		String code = stub("/stub/code?number=" + number).replaceAll(".*\"code\":\"(\\d+)\".*", "$1");
		((TextView) d.getDialog().findViewById(R.id.editText)).setText(code);
		d.getDialog().findViewById(R.id.go_button).performClick();
	}

	/** The latest activity started for a result with the given action (earlier ones are dropped). */
	static Intent started(Activity a, String action) {
		org.robolectric.shadows.ShadowActivity.IntentForResult i;
		while (shadowOf(a).getNextStartedActivity() != null)
			;
		while ((i = shadowOf(a).getNextStartedActivityForResult()) != null)
			if (action.equals(i.intent.getAction()) || i.intent.getComponent() != null && action.equals(i.intent.getComponent().getClassName()))
				return i.intent;
		throw new AssertionError("not started: " + action);
	}

	/** Picks country in the CountrySelection the caller started and hands the result back. */
	static void pickCountry(Activity caller, String country) throws Exception {
		Intent i = started(caller, com.dorvero.CountrySelection.class.getName());
		Activity picker = org.robolectric.Robolectric.buildActivity(com.dorvero.CountrySelection.class, i).setup().get();
		android.widget.ListView list = picker.findViewById(R.id.country_list);
		waitUntil(() -> list.getAdapter() != null);
		for (int p = 0; p < list.getCount(); p++)
			if (country.equals(list.getItemAtPosition(p)))
				list.performItemClick(null, p, p);
		shadowOf(caller).receiveResult(i, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Picks a photo from the gallery for a screen that offers Gallery / Camera. */
	static void pickPhoto(Activity a, int imageId) throws Exception {
		org.robolectric.Robolectric.setupContentProvider(Gallery.class, android.provider.MediaStore.AUTHORITY);
		click(a, imageId);
		press(DialogInterface.BUTTON_POSITIVE);
		Intent pick = started(a, Intent.ACTION_PICK);
		android.net.Uri image = android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, random.nextInt(1000));
		try (FileOutputStream out = new FileOutputStream(Gallery.file(a, image))) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
	}

	/** Home for a user with no trips yet: it shows My Rides, which goes on to the new-trip form. */
	static void atHomeWithoutTrips(Activity home) throws Exception {
		org.junit.Assert.assertTrue(((FragmentActivity) home).getSupportFragmentManager()
				.findFragmentById(R.id.container) instanceof com.dorvero.fragment.ActiveTripFragment);
		waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		org.junit.Assert.assertEquals(com.dorvero.NewTripActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** Presses a button of the latest framework alert dialog. */
	static void press(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(which).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

}
