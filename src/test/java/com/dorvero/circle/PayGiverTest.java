/*
 * Tests the PIN dialog inside a home screen. pin sets a state code and shows the fragment, then
 * each test presses resend or verify and reads the alert text. One test has no linked wallet and
 * tries resend offline, then online. The other first links a wallet through GenerateOTP and
 * ValidateOTP, so verifying a PIN gets as far as the check for an owed fare.
 */
package com.dorvero.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.fragment.PaymentotpDialogfragment;
import com.dorvero.fragment.PaytmFirstFragment;
import com.dorvero.util.LocalPreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The ride taker's PIN dialog (shown by My Rides and RidesActivity when GetShowPin names a payment state). */
public class PayGiverTest extends CircleTest {

	/**
	 * Sets STATECODE before the dialog is shown. The wait returns once the fragment has created
	 * its view.
	 */
	PaymentotpDialogfragment pin(HomeActivity home) throws Exception {
		LocalPreferenceManager.INSTANCE.putString("STATECODE", "s1");
		PaymentotpDialogfragment f = PaymentotpDialogfragment.newInstance();
		f.show(home.getSupportFragmentManager(), "showpinpopup");
		waitUntil(() -> f.getView() != null);
		return f;
	}

	@Test
	public void withoutALinkedWalletResendLeadsToTheWalletScreen() throws Exception {
		signIn("Asha Verma");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		PaymentotpDialogfragment f = pin(home);
		// Offline, a resend says it failed and can be pressed again.
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored after the offline attempt.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		f.getView().findViewById(R.id.resendpin).performClick();
		waitUntil(() -> "Some problem in server".equals(alert()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for the first alert to close, so the next check of alert() cannot read the stale
		// one.
		waitUntil(() -> alert() == null);
		shadowOf(cm).setActiveNetworkInfo(online);
		f.getView().findViewById(R.id.resendpin).performClick();
		waitUntil(() -> alert() != null);
		assertEquals("Your Link to PayTM wallet is expired, please associate again", alert());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting the expired-link alert must swap the container for the wallet screen and store
		// true under tokenn.
		waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PaytmFirstFragment);
		assertEquals("true", LocalPreferenceManager.INSTANCE.getString("tokenn", ""));
	}

	@Test
	public void aPinWithNoFareOwedIsRefused() throws Exception {
		signIn("Asha Verma");
		// GenerateOTP returns a state. ValidateOTP needs that state and the code read from the
		// stub endpoint, and the pair links the wallet for this user.
		String state = new JSONObject(post("GenerateOTP", "pcid", pcid, "email", email, "number", mobile, "tokenExpired", "false")).getString("state");
		post("ValidateOTP", "pcid", pcid, "email", email, "number", mobile, "state", state, "otp",
				new JSONObject(stub("/stub/code?number=" + mobile)).getString("code"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		PaymentotpDialogfragment f = pin(home);
		((EditText) f.getView().findViewById(R.id.otp)).setText("1234");
		f.getView().findViewById(R.id.otp_pay_verify).performClick();
		waitUntil(() -> "No payment is pending".equals(alert()));
		assertTrue(f.getView().findViewById(R.id.otp_pay_verify).isEnabled());
		assertTrue(f.getDialog().isShowing());
	}
}
