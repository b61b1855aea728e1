/*
 * Exercises the trust-score card opened from HomeActivity's trust_score_layout and the step
 * dialogs it leads to, checking the score text, toasts and the profile the server returns. Each
 * test signs in a new user, builds Home, taps the card, then waits for dialog fragments by tag
 * ("scoredialog", "picdialog", "lidialog", "prodialog") and reads their views through the text
 * helper. Picture steps return a generated JPEG as the picker's result, and Users.profile checks
 * what reached the server.
 */
package com.dorvero.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dorvero.AppTest;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.util.AndroidUtils;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TrustScoreTest extends AppTest {

	/**
	 * setup runs the activity through create, start and resume, so Home's views exist and its
	 * first loads have begun.
	 */
	static FragmentActivity home() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/**
	 * Polls until a fragment with the tag is attached, then casts it; a fragment with that tag
	 * that is not a DialogFragment fails with ClassCastException.
	 */
	static DialogFragment dialog(FragmentActivity a, String tag) throws Exception {
		waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * Reads from the fragment's own view, so it works only after the dialog fragment has created
	 * that view; before then getView returns null.
	 */
	static TextView text(DialogFragment f, int id) {
		return (TextView) f.getView().findViewById(id);
	}

	/**
	 * Builds a 40x30 solid red bitmap and writes it as a JPEG at quality 90 into a new temp file,
	 * giving a real image file whose name ends in ".jpg" for the picture steps.
	 */
	static File jpeg() throws Exception {
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		File f = File.createTempFile("pic", ".jpg");
		Files.write(f.toPath(), out.toByteArray());
		return f;
	}

	@Test
	public void cardShowsScoreAndAPictureAddedFromItEarnsPoints() throws Exception {
		String pcid = Users.signIn("Meera");
		// Saving an email preference before Home opens lets the corporate step below list this
		// address.
		Users.post("UpdateUserPreferenceCriteria", "pcid=" + pcid + "&email=meera@acme.example");
		FragmentActivity home = home();
		home.findViewById(R.id.trust_score_layout).performClick();
		DialogFragment card = dialog(home, "scoredialog");
		// The card starts at 50 for this user, and the picture step below must raise it to 100.
		waitUntil(() -> "50".equals(text(card, R.id.trust_score_nav).getText().toString()));
		card.getView().findViewById(R.id.pic_lay).performClick();
		DialogFragment pic = dialog(home, "picdialog");
		pic.getView().findViewById(R.id.profile_image).performClick();
		// The tap starts an image picker; its intent is taken here and answered with the JPEG's
		// file URI, as if the user had picked that file.
		Intent pick = shadowOf(home).getNextStartedActivity();
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
		waitUntil(() -> "100".equals(text(pic, R.id.trust_score_nav).getText().toString()));
		assertEquals(home.getString(R.string.profile_pic_updated), ShadowToast.getTextOfLatestToast());
		assertTrue(Users.profile(pcid).getString("picture").endsWith(".jpg"));
		// The stub download for this pcid's profile image returns data, so the upload reached more
		// than the profile record.
		assertTrue(stub("/v2/application/DownloadImage?usage=profile&pcid=" + pcid).length() > 0);
		pic.getView().findViewById(R.id.fbnext).performClick();
		DialogFragment corp = dialog(home, "lidialog");
		// fbnext moves on to the corporate dialog, which lists the preference email followed by "
		// - " and further text.
		assertTrue(text(corp, R.id.corporate_email).getText().toString().startsWith("meera@acme.example - "));
	}

	@Test
	public void facebookLinkedFromTheCardReachesTheServer() throws Exception {
		String pcid = Users.signIn("Kavya");
		FragmentActivity home = home();
		home.findViewById(R.id.trust_score_layout).performClick();
		dialog(home, "scoredialog").getView().findViewById(R.id.fb_lay).performClick();
		DialogFragment fb = dialog(home, "picdialog");
		fb.getView().findViewById(R.id.fbadd).performClick();
		facebookLogin(home);
		// Answered twice, as on the social screen, before the server is checked for the linked
		// name.
		facebookLogin(home);
		waitUntil(() -> Users.profile(pcid).has("fb_username"));
		assertEquals("Asha Verma", Users.profile(pcid).getString("fb_username"));
		waitUntil(() -> "100".equals(text(fb, R.id.trust_score_nav).getText().toString()));
	}

	@Test
	public void corporateEmailAddedFromTheCardIsPendingUntilConfirmed() throws Exception {
		Users.signIn("Ira");
		String mail = "ira" + System.nanoTime() + "@acme.example";
		FragmentActivity home = home();
		home.findViewById(R.id.trust_score_layout).performClick();
		dialog(home, "scoredialog").getView().findViewById(R.id.corp_lay).performClick();
		DialogFragment corp = dialog(home, "picdialog");
		((TextView) corp.getView().findViewById(R.id.email_invite_et)).setText(mail);
		corp.getView().findViewById(R.id.invite_btn).performClick();
		// The added address is pending, so its line ends with "Please confirm" until the stub
		// confirms it.
		waitUntil(() -> text(corp, R.id.corporate_email).getText().toString().endsWith("Please confirm"));
		assertEquals("Corporate emailid has been added successfully.", ShadowToast.getTextOfLatestToast());
		// Confirming while the dialog is open, then closing and reopening the card, makes the card
		// fetch the confirmed state again.
		stub("/stub/confirm?email=" + mail);
		corp.getView().findViewById(R.id.close).performClick();
		home.findViewById(R.id.trust_score_layout).performClick();
		DialogFragment card = dialog(home, "scoredialog");
		// mailpointsoc becomes visible once the confirmed state is loaded, and the card then shows
		// the bare address.
		waitUntil(() -> card.getView().findViewById(R.id.mailpointsoc).getVisibility() == View.VISIBLE);
		assertEquals(mail, text(card, R.id.corporate_email).getText().toString());
	}

	@Test
	public void summaryAfterTheStepsShowsTheUserAsOthersSeeThem() throws Exception {
		Users.signIn("Meera");
		FragmentActivity home = home();
		home.findViewById(R.id.trust_score_layout).performClick();
		dialog(home, "scoredialog").getView().findViewById(R.id.corp_lay).performClick();
		// Choosing next on the corporate step with nothing entered leads straight to the summary
		// dialog.
		dialog(home, "picdialog").getView().findViewById(R.id.next).performClick();
		DialogFragment summary = dialog(home, "prodialog");
		// Name and gender come from the profile Users.signIn saved with gender female.
		waitUntil(() -> "Meera (Female)".equals(text(summary, R.id.personal_name).getText().toString()));
		assertEquals("50", text(summary, R.id.date_time).getText().toString());
		assertEquals("Corporate email not  provided", text(summary, R.id.corp_emailid).getText().toString());
		assertTrue(text(summary, R.id.member).getText().toString().startsWith("Member Since: "));
	}

	@Test
	public void aPendingPictureUploadIsRetriedWhenTheCardOpens() throws Exception {
		String pcid = Users.signIn("Leela");
		FragmentActivity home = home();
		// Puts a JPEG under the file name the app uses and sets the FLAG_UPLOAD_IMAGE flag, as if
		// an earlier upload had been left pending.
		Files.copy(jpeg().toPath(), AndroidUtils.getFileFromStorage(home, "DORVERO_PROFILE_IMAGE.jpg", false).toPath());
		AndroidUtils.saveStringInSP(home, "FLAG_UPLOAD_IMAGE", "fb");
		home.findViewById(R.id.trust_score_layout).performClick();
		dialog(home, "scoredialog");
		// The flag is cleared once the retried upload is done, and the server then holds a .jpg
		// picture.
		waitUntil(() -> AndroidUtils.getSavedStringDataFromSP(home, "FLAG_UPLOAD_IMAGE") == null);
		assertTrue(Users.profile(pcid).getString("picture").endsWith(".jpg"));
	}

	@Test
	public void aWebmailAddressIsNotTakenAsCorporate() throws Exception {
		String pcid = Users.signIn("Uma");
		FragmentActivity home = home();
		home.findViewById(R.id.trust_score_layout).performClick();
		dialog(home, "scoredialog").getView().findViewById(R.id.corp_lay).performClick();
		DialogFragment corp = dialog(home, "picdialog");
		((TextView) corp.getView().findViewById(R.id.email_invite_et)).setText("uma@yahoo.com");
		corp.getView().findViewById(R.id.invite_btn).performClick();
		// The app refuses a yahoo.com address with a toast and sends nothing, so the profile never
		// gets a corporatemail field.
		waitUntil(() -> "Please enter your corporate email id".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(Users.profile(pcid).has("corporatemail"));
	}
}
