/*
 * Tests registration outcomes. register opens the landing screen's Register form and fills a
 * username with the password "secret2", but does not submit, so tests can add a referral code
 * first. A non-webmail email goes through ConfirmEmail and keeps its referral. A webmail address
 * goes on to BasicDetailsWithPhone. A registered email is refused. A registered mobile must
 * confirm deactivation and a code, and the test then expects the older pcid to be signed in and
 * that account to accept "secret2".
 */
package com.dorvero.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dorvero.BasicDetails;
import com.dorvero.BasicDetailsWithPhone;
import com.dorvero.ConfirmEmail;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.Register;
import com.dorvero.prelogin.RouteSearch;
import com.dorvero.server.Communicator;
import com.dorvero.util.LocalPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends Screens {

	static FragmentActivity register(String username) throws Exception {
		Activity landing = Robolectric.buildActivity(RouteSearch.class).setup().get();
		click(landing, "Register");
		FragmentActivity register = (FragmentActivity) next(landing, Register.class);
		type(register, R.id.login_username, username);
		type(register, R.id.login_password, "secret2");
		return register;
	}

	@Test
	public void corporateEmailWithReferralCodeIsConfirmedThenReachesHome() throws Exception {
		// Swaps the domain so the address is not webmail. The test expects this to take the
		// ConfirmEmail path rather than the phone-details one.
		String email = newEmail().replace("@gmail.com", "@acme.example");
		FragmentActivity register = register(email);
		// Tapping the referral text reveals the code field, which is typed into next.
		click(register, R.id.referaltext);
		type(register, R.id.referalcode, "FRIEND7");
		click(register, R.id.register);
		Activity confirm = next(register, ConfirmEmail.class);
		// ConfirmEmail shows this toast when it opens, before any tap.
		waitUntil(() -> ShadowToast.showedToast("Your email is not confirmed yet"));
		click(confirm, R.id.confirm_resend);
		waitUntil(() -> ShadowToast.showedToast("Confirmation email sent"));
		// Confirms the email on the server; the check button then leads Home.
		stub("/stub/confirm?email=" + email);
		click(confirm, R.id.confirm_check);
		atHomeWithoutTrips(next(confirm, HomeActivity.class));
		// The referral code is stored on the user as referredby.
		assertTrue(stub("/stub/user?pcid=" + Communicator.getPCID()).contains("\"referredby\":\"FRIEND7\""));
	}

	@Test
	public void webmailSignUpGoesOnToThePhoneDetails() throws Exception {
		FragmentActivity register = register(newEmail());
		click(register, R.id.register);
		next(register, BasicDetailsWithPhone.class);
	}

	@Test
	public void registeredEmailIsRefused() throws Exception {
		String email = newEmail();
		signUp(email, true);
		FragmentActivity register = register(email);
		click(register, R.id.register);
		dialog(register, "dialog");
		// Register keeps the dialog title and message in static fields, which are read here.
		assertEquals("SignUp error!", Register.mDialogTitle);
		assertEquals("Email is already registered", Register.mDialogMessage);
	}

	@Test
	public void registeredMobileDeactivatesTheOlderAccount() throws Exception {
		String mobile = newMobile();
		// Pulls the digits of pcid from the raw signUp JSON: for example {"pcid":"123",...} gives
		// "123".
		String older = signUp(mobile, false).replaceAll(".*\"pcid\":\"(\\d+)\".*", "$1");
		FragmentActivity register = register(mobile);
		click(register, R.id.register);
		// DeactiveAccount is a framework DialogFragment, so it is found with getFragmentManager,
		// not the support manager.
		waitUntil(() -> register.getFragmentManager().findFragmentByTag("DeactiveAccount") != null);
		android.app.DialogFragment ask = (android.app.DialogFragment) register.getFragmentManager().findFragmentByTag("DeactiveAccount");
		((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A wrong code "0" is refused first; enterPin then enters the real code in the same
		// dialog.
		DialogFragment pin = dialog(register, "VerifyDeactivate");
		((TextView) pin.getDialog().findViewById(R.id.editText)).setText("0");
		pin.getDialog().findViewById(R.id.go_button).performClick();
		waitUntil(() -> ShadowToast.showedToast("Invalid code"));
		enterPin(register, "VerifyDeactivate", mobile);
		next(register, BasicDetails.class);
		// The older account is expected to be the one signed in, not a new one.
		assertEquals(older, LocalPreferenceManager.INSTANCE.getString("key_pcid", null));
		assertTrue(LocalPreferenceManager.INSTANCE.getBoolean("logged_in", false));
		// The older account's password is now the one typed on this form.
		assertTrue(stub("/v2/application/UserLogin?username=" + mobile + "&password=secret2").contains("\"pcid\":\"" + older + "\""));
	}
}
