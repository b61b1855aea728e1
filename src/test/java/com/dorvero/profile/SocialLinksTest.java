/*
 * Drives a fresh email user through profile completion and social linking, checking each step on
 * screen and on the server through Users.profile. Saving a new mobile in UpdateProfile opens a
 * "Verify" dialog, answered with the code read from the stub endpoint. That leads to
 * SocialProfile, where a work mail is invited through the "ce" dialog and Facebook is logged in,
 * and Save then leads to HomeActivity. Screen and server updates arrive asynchronously, so each
 * check polls with waitUntil.
 */
package com.dorvero.profile;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dorvero.AppTest;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.SocialProfile;
import com.dorvero.UpdateProfile;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SocialLinksTest extends AppTest {

	/** A profile completed in UpdateProfile (no update extras) goes on to SocialProfile: work mail, Facebook, then Home. */
	@Test
	public void workMailAndFacebookAreLinkedAfterTheProfileIsSaved() throws Exception {
		// The nanoTime suffix gives each run its own work mail, so the invite never repeats an
		// address sent in an earlier run.
		String pcid = Users.signIn("Lata"), mob = OwnProfileTest.mobile(), mail = "lata" + System.nanoTime() + "@acme.example";
		FragmentActivity edit = Robolectric.buildActivity(UpdateProfile.class).setup().get();
		// Waits until the fetched profile fills the name, so the mobile is typed into a populated
		// form.
		waitUntil(() -> "Lata".equals(OwnProfileTest.text(edit, R.id.name)));
		((TextView) edit.findViewById(R.id.mobile_update)).setText(mob);
		edit.findViewById(R.id.updateprofile).performClick();
		waitUntil(() -> edit.getSupportFragmentManager().findFragmentByTag("Verify") != null);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editText))
				.setText(new JSONObject(stub("/stub/code?number=" + mob)).getString("code"));
		ShadowDialog.getLatestDialog().findViewById(R.id.go_button).performClick();
		// next returns the activity the edit screen starts once the code is accepted, here
		// SocialProfile.
		FragmentActivity social = (FragmentActivity) next(edit, SocialProfile.class);
		social.findViewById(R.id.email).performClick();
		waitUntil(() -> social.getSupportFragmentManager().findFragmentByTag("ce") != null);
		Dialog ce = ((DialogFragment) social.getSupportFragmentManager().findFragmentByTag("ce")).getDialog();
		((TextView) ce.findViewById(R.id.email_invite)).setText(mail);
		ce.findViewById(R.id.invite_btn).performClick();
		// The email view's text turning into the confirmation message is the on-screen sign that
		// the invite was sent.
		waitUntil(() -> ("Confirmation mail sent to " + mail).equals(OwnProfileTest.text(social, R.id.email)));
		social.findViewById(R.id.fblogin_button).performClick();
		facebookLogin(social);
		// Linked once the login's profile request answers, before any further permission is asked.
		waitUntil(() -> Users.profile(pcid).has("fb_username"));
		// The second login call answers what follows the linked profile; after it the button shows
		// the Facebook name.
		facebookLogin(social);
		assertEquals("Asha Verma", OwnProfileTest.text(social, R.id.fblogin_button));
		// Mail and status are joined into one string, so a mismatch in either shows both values in
		// a single failure.
		assertEquals(mail + "|1", Users.profile(pcid).getString("corporatemail") + "|" + Users.profile(pcid).getString("corporatemailStatus"));
		social.findViewById(R.id.save_btn).performClick();
		next(social, HomeActivity.class);
	}
}
