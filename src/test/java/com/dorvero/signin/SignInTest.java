/*
 * Four sign-in scenarios each make a fresh account on the server with Screens.signUp, drive the
 * Login screen with Screens.signIn, and check which screen or dialog comes next. Whether the email
 * is confirmed is set from the test through the /stub/confirm path, either before sign-in or while
 * ConfirmEmail is already showing. The mobile case reads the sent PIN back through the same stub
 * path.
 */
package com.dorvero.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.dorvero.BasicDetailsWithPhone;
import com.dorvero.ConfirmEmail;
import com.dorvero.HomeActivity;
import com.dorvero.Login;
import com.dorvero.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends Screens {

	@Test
	public void unconfirmedEmailWaitsForTheConfirmationThenCompletesTheProfile() throws Exception {
		String email = newEmail();
		signUp(email, true);
		FragmentActivity login = signIn(email, "secret1");
		// The email is still unconfirmed when the password is accepted, so ConfirmEmail is
		// expected rather than Home.
		Activity confirm = next(login, ConfirmEmail.class);
		// The confirmation is recorded on the server only while ConfirmEmail is open, so the check
		// button is what moves the user on to Home.
		stub("/stub/confirm?email=" + email);
		click(confirm, R.id.confirm_check);
		Activity home = next(confirm, HomeActivity.class);
		next(home, BasicDetailsWithPhone.class);
	}

	@Test
	public void unverifiedMobileAsksForThePinThenCompletesTheProfile() throws Exception {
		String mobile = newMobile();
		signUp(mobile, false);
		FragmentActivity login = signIn(mobile, "secret1");
		// The PIN dialog is tagged "Verify"; enterPin fetches the code sent to this number and
		// presses Go.
		enterPin(login, "Verify", mobile);
		next(login, BasicDetailsWithPhone.class);
		// Reading the profile on the server shows the verified PIN was saved there, not only
		// accepted by the screen.
		assertTrue(profile().contains("\"phoneVerified\":true"));
	}

	@Test
	public void incompleteProfileIsSentToCompleteIt() throws Exception {
		String email = newEmail();
		signUp(email, true);
		// Confirmed before signing in, so Login skips ConfirmEmail and offers the profile dialog
		// tagged "prodialog".
		stub("/stub/confirm?email=" + email);
		FragmentActivity login = signIn(email, "secret1");
		AlertDialog d = (AlertDialog) dialog(login, "prodialog").getDialog();
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		next(login, BasicDetailsWithPhone.class);
	}

	@Test
	public void wrongPasswordShowsTheSigninError() throws Exception {
		String mobile = newMobile();
		signUp(mobile, false);
		FragmentActivity login = signIn(mobile, "wrong");
		// Only the dialog's arrival is awaited; its title is then read from Login's static field.
		dialog(login, "dialog");
		assertEquals("Signin error!", Login.mDialogTitle);
		assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
	}
}
