/*
 * Tests Google sign-in. googleSignIn opens Login with an empty username and taps the Google
 * button. It expects the account chooser to be started, and returns the chosen name as that
 * chooser's result. An account registered on the device goes on to BasicDetailsWithPhone, and the
 * server profile then holds its email. An account the device lacks must close the progress dialog,
 * start nothing and leave Login open.
 */
package com.dorvero.signin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.dorvero.BasicDetailsWithPhone;
import com.dorvero.Login;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GoogleSignInTest extends Screens {

	/** Taps "Sign in with Google" and picks the account in the account chooser. */
	static FragmentActivity googleSignIn(String account) throws Exception {
		// Login.mEmail is static, so it is cleared to keep a value from an earlier test out of
		// this sign-in.
		Login.mEmail = null;
		FragmentActivity login = openLogin("");
		click(login, "Sign in with Google");
		// started expects the chooser intent. receiveResult feeds it an OK result carrying the
		// account name, as a pick in the chooser would.
		Intent chooser = started(login, "android.accounts.ChooseTypeAndAccountActivity");
		shadowOf(login).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
		return login;
	}

	@Test
	public void deviceAccountSignsInAndCompletesTheProfile() throws Exception {
		String email = newEmail();
		// Adds a Google-type account to the device, so sign-in can find this email.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(email, "com.google"));
		FragmentActivity login = googleSignIn(email);
		AlertDialog d = (AlertDialog) dialog(login, "prodialog").getDialog();
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		next(login, BasicDetailsWithPhone.class);
		assertTrue(profile().contains("\"email\":\"" + email + "\""));
	}

	@Test
	public void accountTheDeviceLacksLeavesNoSpinner() throws Exception {
		FragmentActivity login = googleSignIn("nobody@gmail.com");
		// Login.pDialog is a static progress dialog. It must be closed even though sign-in fails.
		waitUntil(() -> !Login.pDialog.isShowing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}
}
