/*
 * Checks the referral screen at drawer row 5. It covers the code shown, the no-wallet warning
 * before sharing, the shared text, and the backend's bonus label after a friend signs up with the
 * code.
 */
package com.dorvero.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.dorvero.HomeActivity;
import com.dorvero.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class InviteTest extends CircleTest {

	@Test
	public void userSharesTheReferralCodeAfterTheNoWalletWarning() throws Exception {
		signIn("Kiran Rao");
		HomeActivity home = drawer(5);
		TextView code = view(home, R.id.invitecode);
		waitUntil(() -> code.getText().length() > 0);
		// The expected code is the literal KIRA followed by the pcid, for example KIRA42 for pcid
		// 42.
		assertEquals("KIRA" + pcid, code.getText().toString());
		view(home, R.id.invite_btn).performClick();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(warning).getMessage().toString().startsWith("You have not linked your PayTM"));
		// Accepting the warning goes on to the share. The idle lets the chooser start before it is
		// read.
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(home.getMainLooper()).idle();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The trailing space stops a longer code that merely begins with this one from matching.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("referral code KIRA" + pcid + " "));
		// A friend who signs up with the code shows in the bonus label.
		post("PCUserSignUp", "username", "f" + System.nanoTime() + "@gmail.com", "password", "secret1", "isemail", "true",
				"invitecode", "KIRA" + pcid);
		// The label ends with the number of friends who signed up with the code, here 1.
		assertTrue(new JSONObject(post("GetInviteLabel", "pcid", pcid)).getString("text").endsWith(": 1"));
	}
}
