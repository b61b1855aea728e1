/*
 * Tests password recovery. A mobile user resets the password with a texted code after a wrong code
 * is refused. An email user gets a toast about instructions, and an unknown address gets a "no
 * account" dialog. The login-problem screen resends the confirmation while it is pending, and once
 * the email is confirmed it reports that and stays open.
 */
package com.dorvero.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dorvero.Login;
import com.dorvero.LoginProblem;
import com.dorvero.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgotPasswordTest extends Screens {

	@Test
	public void mobileUserResetsThePasswordWithTheTextedCode() throws Exception {
		String mobile = newMobile();
		signUp(mobile, false);
		FragmentActivity login = openLogin(mobile);
		click(login, R.id.reset_pwd);
		// A wrong code "0" is tried first and must give "Invalid code"; enterPin then enters the
		// real code in the same dialog.
		DialogFragment code = dialog(login, "resetcodedia");
		((TextView) code.getDialog().findViewById(R.id.editText)).setText("0");
		code.getDialog().findViewById(R.id.go_button).performClick();
		waitUntil(() -> ShadowToast.showedToast("Invalid code"));
		enterPin(login, "resetcodedia", mobile);
		// Both password fields get the same value, and the result is checked by logging in
		// directly on the server.
		DialogFragment reset = dialog(login, "PasswordReset");
		((TextView) reset.getDialog().findViewById(R.id.pass1)).setText("newpass1");
		((TextView) reset.getDialog().findViewById(R.id.pass2)).setText("newpass1");
		reset.getDialog().findViewById(R.id.go_button).performClick();
		waitUntil(() -> ShadowToast.showedToast("Password has been reset"));
		assertTrue(stub("/v2/application/UserLogin?username=" + mobile + "&password=newpass1").contains("\"result\":\"success\""));
	}

	@Test
	public void emailUserGetsInstructionsAndAnUnknownAddressIsRefused() throws Exception {
		String email = newEmail();
		signUp(email, true);
		FragmentActivity login = openLogin(email);
		click(login, R.id.reset_pwd);
		// For an email user, the reset tap gives a toast, with no code dialog.
		waitUntil(() -> ShadowToast.showedToast("Instructions sent to your email.Please check."));
		// Adding a prefix turns the registered address into one with no account.
		type(login, R.id.login_username, "nobody" + email);
		click(login, R.id.reset_pwd);
		dialog(login, "dialog");
		// Login keeps the dialog text in a static field, which is read here.
		assertEquals("No account found for nobody" + email, Login.mDialogMessage);
	}

	@Test
	public void loginProblemResendsTheConfirmationOnlyWhileItIsPending() throws Exception {
		String email = newEmail();
		signUp(email, true);
		// A wrong password shows a dialog, which is dismissed before the help link is tapped.
		FragmentActivity login = signIn(email, "wrong");
		dialog(login, "dialog").dismiss();
		click(login, "Problems logging in?");
		Activity problem = next(login, LoginProblem.class);
		assertEquals(email, ((TextView) problem.findViewById(R.id.email)).getText().toString());
		click(problem, "Resend confirmation email");
		waitUntil(problem::isFinishing);
		assertEquals("The confirmation email has been sent again", ShadowToast.getTextOfLatestToast());
		// While the email is pending, only the resend message may appear, never "Successfully
		// Sent".
		assertFalse(ShadowToast.showedToast("Successfully Sent"));

		stub("/stub/confirm?email=" + email);
		// A new LoginProblem is built after confirming. Resending must then report the confirmed
		// state and leave the screen open.
		Activity again = org.robolectric.Robolectric.buildActivity(LoginProblem.class).setup().get();
		click(again, "Resend confirmation email");
		waitUntil(() -> ShadowToast.showedToast("Email is already confirmed"));
		assertFalse(again.isFinishing());
	}
}
