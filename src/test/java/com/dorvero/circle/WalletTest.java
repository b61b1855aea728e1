/*
 * Tests the wallet screen at drawer row 3, which is prefilled with the profile's email and mobile.
 * The first test links a fresh number after a wrong code and then the right one. The second shows
 * a malformed number and a number another user already linked being refused. The third opens the
 * wallet screen from the bookings prompt.
 */
package com.dorvero.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.fragment.PaytmDialigfragment;
import com.dorvero.fragment.PaytmFirstFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class WalletTest extends CircleTest {

	@Test
	public void userLinksTheWalletWithTheOtpSentToTheNumberAndSeesAZeroBalance() throws Exception {
		signIn("Asha Verma");
		HomeActivity home = drawer(3);
		EditText number = view(home, R.id.mobile);
		waitUntil(() -> ((EditText) view(home, R.id.email_address)).getText().toString().equals(email));
		assertEquals(mobile, number.getText().toString());
		// Builds a wallet number from 98450 plus the last five digits of the profile mobile. For
		// example, 9123456789 gives 9845056789, so it differs from the profile number.
		String wallet = "98450" + mobile.substring(5);
		number.setText(wallet);
		view(home, R.id.new_account).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pay_otp) != null);
		Dialog otp = ShadowDialog.getLatestDialog();
		((EditText) otp.findViewById(R.id.pay_otp)).setText("0000");
		otp.findViewById(R.id.otp_verify).performClick();
		waitUntil(() -> "Invalid OTP".equals(alert()));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// The right code is read from the stub endpoint, keyed by the number it was sent to.
		String code = new JSONObject(stub("/stub/code?number=" + wallet)).getString("code");
		((EditText) otp.findViewById(R.id.pay_otp)).setText(code);
		otp.findViewById(R.id.otp_verify).performClick();
		waitUntil(() -> alert() != null && alert().startsWith("Verified Successfully"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TextView balance = view(home, R.id.wallet_balance);
		// The balance appears only after verification and reads 0 for the new wallet.
		waitUntil(() -> balance.getVisibility() == View.VISIBLE);
		assertEquals("Your PayTM Balance: Rs 0/-", balance.getText().toString());
		assertEquals(wallet, ((TextView) view(home, R.id.mobile_number)).getText().toString());
	}

	@Test
	public void aNumberLinkedToAnotherAccountOrMalformedIsRefused() throws Exception {
		signIn("Ravi Kumar");
		String taken = mobile;
		// The first user links the profile number through the endpoints, so the second user later
		// finds that number taken.
		String state = new JSONObject(post("GenerateOTP", "pcid", pcid, "email", email, "number", taken, "tokenExpired", "false")).getString("state");
		String code = new JSONObject(stub("/stub/code?number=" + taken)).getString("code");
		post("ValidateOTP", "pcid", pcid, "email", email, "number", taken, "state", state, "otp", code);
		signIn("Meera Iyer");
		HomeActivity home = drawer(3);
		waitUntil(() -> ((EditText) view(home, R.id.email_address)).getText().length() > 0);
		EditText number = view(home, R.id.mobile);
		// Five digits fail the length check. The taken number is then refused, and the link button
		// must stay enabled.
		number.setText("12345");
		view(home, R.id.new_account).performClick();
		waitUntil(() -> "Please enter a valid 10 digit mobile number".equals(alert()));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		number.setText(taken);
		view(home, R.id.new_account).performClick();
		waitUntil(() -> "This PayTM wallet is linked to another account".equals(alert()));
		assertTrue(view(home, R.id.new_account).isEnabled());
	}

	@Test
	public void theLinkWalletPromptOfBookingsOpensTheWalletScreen() throws Exception {
		signIn("Asha Verma");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Shows the link-wallet prompt. Its link button must swap the container for the wallet
		// screen, which then fills in the user's email.
		PaytmDialigfragment prompt = PaytmDialigfragment.newInstance();
		prompt.show(home.getSupportFragmentManager(), "paytm");
		waitUntil(() -> prompt.getView() != null);
		prompt.getView().findViewById(R.id.new_account).performClick();
		waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PaytmFirstFragment);
		waitUntil(() -> ((EditText) view(home, R.id.email_address)).getText().toString().equals(email));
	}
}
