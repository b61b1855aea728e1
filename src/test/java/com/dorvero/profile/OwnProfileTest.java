/*
 * Tests the user's own profile screen and the profile editor against the test server. The helpers
 * build a small JPEG, put ProfileFragment into home's container, take started intents out of an
 * activity's queue, and make random mobile numbers. The first test sets details, a verified mobile
 * and a photo ID through the server API and checks what the profile shows. The second edits the
 * name, gender, car, car photo from a gallery pick, and country, confirms the new mobile with its
 * code, and checks both the server record and the profile shown after home resumes.
 */
package com.dorvero.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvero.AppTest;
import com.dorvero.CountrySelection;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.UpdateProfile;
import com.dorvero.fragment.ProfileFragment;
import com.dorvero.signin.Gallery;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class OwnProfileTest extends AppTest {

	/**
	 * A blank 40×40 bitmap compressed as JPEG at quality 90 gives a small, valid image for uploads
	 * and for the gallery file.
	 */
	static byte[] jpeg() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** Home showing the own profile in its container, as its host would put it there. */
	static FragmentActivity profile(FragmentActivity home, String shown) throws Exception {
		// The fragment is put into the container the way the host would put it there, and the test
		// waits until the profile name is filled in, shown as the name followed by a gender letter
		// in parentheses.
		home.getSupportFragmentManager().beginTransaction().replace(R.id.container, new ProfileFragment()).commit();
		waitUntil(() -> shown.equals(text(home, R.id.profile_name)));
		return home;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The latest activity a started for a result with the given action or class (the started ones are shared). */
	static Intent started(Activity a, String what) {
		// This empties the queue of started intents and keeps the last one that matches; any
		// non-matching intents taken out along the way are lost to later calls.
		Intent i, found = null;
		while ((i = shadowOf(a).getNextStartedActivity()) != null)
			if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName()))
				found = i;
		return found;
	}

	static String mobile() {
		// Math.random() × 899999999 gives 0 to 899999998 once cast, so the suffix runs from
		// 100000000 to 999999998: always nine digits, which makes a ten-digit number starting with
		// 9.
		return "9" + (100000000L + (long) (Math.random() * 899999999L));
	}

	@Test
	public void showsDetailsVerifiedMobileAndPhotoId() throws Exception {
		String pcid = Users.signIn("Mira"), mob = mobile();
		Users.post("UpdateProfileDetails", "pcid=" + pcid + "&mobile=" + mob + "&carmodel=Swift&carnumber=KA01");
		// A verification code is requested for the number, read back from the stub and then
		// submitted, so the mobile counts as verified before the profile opens.
		Users.post("ResendPhoneNumberCode", "pcid=" + pcid + "&number=" + mob);
		String code = new JSONObject(stub("/stub/code?number=" + mob)).getString("code");
		Users.post("VerifyPhoneCode", "pcid=" + pcid + "&number=" + mob + "&code=" + code);
		Users.post("UploadImage", "pcid=" + pcid + "&usage=photoid&type=3&data=" + Users.enc(Base64.getEncoder().encodeToString(jpeg())));
		FragmentActivity home = profile(TrustScoreTest.home(), "Mira (F)");
		assertEquals("+91 " + mob, text(home, R.id.profile_phone));
		assertEquals("Swift", text(home, R.id.car_name));
		assertEquals("Aadhar Card", text(home, R.id.id_name));
		assertEquals(View.VISIBLE, home.findViewById(R.id.mobilepoints).getVisibility());
		waitUntil(() -> ((ImageView) home.findViewById(R.id.Photoid_image)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void editedDetailsCountryAndCarPhotoAreSavedAndShown() throws Exception {
		String pcid = Users.signIn("Mira"), mob = mobile();
		// The controller is kept so home can be paused while the editor is open and resumed at the
		// end, when the profile must show the saved changes.
		ActivityController<HomeActivity> host = Robolectric.buildActivity(HomeActivity.class).setup();
		FragmentActivity home = profile(host.get(), "Mira (F)");
		home.findViewById(R.id.edit).performClick();
		host.pause();
		FragmentActivity edit = (FragmentActivity) next(home, UpdateProfile.class);
		((TextView) edit.findViewById(R.id.name)).setText("Mira Das");
		((TextView) edit.findViewById(R.id.mobile_update)).setText(mob);
		((TextView) edit.findViewById(R.id.carmodel)).setText("Polo");
		edit.findViewById(R.id.gender_male).performClick();
		// Car photo from the gallery
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		edit.findViewById(R.id.car_image).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the source dialog is confirmed, the main looper is idled so the pick request gets
		// recorded as a started activity.
		shadowOf(Looper.getMainLooper()).idle();
		Intent pick = started(edit, Intent.ACTION_PICK);
		Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7);
		// The bytes behind id 7 of the URI are written to image7.jpg in the editor's cache
		// directory before the pick result is delivered.
		try (FileOutputStream out = new FileOutputStream(new File(edit.getCacheDir(), "image7.jpg"))) {
			out.write(jpeg());
		}
		// Delivering the pick as RESULT_OK with the URI starts the car photo upload, and the
		// server record gains carpicture.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		waitUntil(() -> Users.profile(pcid).has("carpicture"));
		// Country from the picker
		edit.findViewById(R.id.country_code).performClick();
		Intent choose = started(edit, CountrySelection.class.getName());
		Activity picker = Robolectric.buildActivity(CountrySelection.class, choose).setup().get();
		android.widget.ListView list = picker.findViewById(R.id.country_list);
		waitUntil(() -> list.getAdapter() != null && list.getCount() > 0);
		// The list is searched for the country by name, and that row is clicked; the picker's
		// result code and intent are then passed back to the editor by hand.
		for (int p = 0; p < list.getCount(); p++)
			if ("United Kingdom".equals(list.getItemAtPosition(p)))
				list.performItemClick(null, p, p);
		shadowOf(edit).receiveResult(choose, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		edit.findViewById(R.id.updateprofile).performClick();
		// Because the mobile changed, saving shows a "Verify" dialog, and the code for the number
		// is read from the stub.
		waitUntil(() -> edit.getSupportFragmentManager().findFragmentByTag("Verify") != null);
		String code = new JSONObject(stub("/stub/code?number=" + mob)).getString("code");
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText(code);
		ShadowDialog.getLatestDialog().findViewById(R.id.go_button).performClick();
		// The editor finishes once the code is accepted.
		waitUntil(edit::isFinishing);
		JSONObject p = Users.profile(pcid);
		// The country choice is saved as country code 44, and phoneVerified comes out true after
		// the code is accepted.
		assertEquals("Mira Das|male|Polo|44|United Kingdom|true", p.getString("name") + "|" + p.getString("gender") + "|"
				+ p.getString("carmodel") + "|" + p.getString("countrycode") + "|" + p.getString("country") + "|" + p.get("phoneVerified"));
		host.resume();
		// Only after home is resumed does the profile show the new name with (M) and the number
		// with +44.
		waitUntil(() -> "Mira Das (M)".equals(text(home, R.id.profile_name)));
		assertEquals("+44 " + mob, text(home, R.id.profile_phone));
	}
}
