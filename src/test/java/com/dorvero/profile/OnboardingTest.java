/*
 * Follows a user who signed in by mobile and whose profile is marked complete. Home sends this
 * user to BasicDetailsWithPhone, where the test enters a work email. The email is stored as
 * key_corp_email, the server marks it with corporatemailStatus "1", and the app moves on to
 * ConfirmEmail. Once the stub has confirmed that address, tapping the confirm check opens Home.
 */
package com.dorvero.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.dorvero.AppTest;
import com.dorvero.BasicDetailsWithPhone;
import com.dorvero.ConfirmEmail;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.util.LocalPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OnboardingTest extends AppTest {

	@Test
	public void corporateEmailGivenOnTheIdProofScreenLeadsToConfirmationAndStaysAnAddress() throws Exception {
		String pcid = Users.signInByMobile();
		LocalPreferenceManager.INSTANCE.putBoolean("profile_completed", true);
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Activity details = next(home, BasicDetailsWithPhone.class);
		waitUntil(() -> details.findViewById(R.id.email_edit) != null);
		// nanoTime makes the address different on every run, so the server sees a new address each
		// time.
		String mail = "dev" + System.nanoTime() + "@acme.example";
		((TextView) details.findViewById(R.id.email_edit)).setText(mail);
		details.findViewById(R.id.save_email).performClick();
		Activity confirm = next(details, ConfirmEmail.class);
		assertEquals(mail, LocalPreferenceManager.INSTANCE.getString("key_corp_email", ""));
		assertEquals("1", Users.profile(pcid).getString("corporatemailStatus"));
		// The work mail's link is confirmed: "I have confirmed" opens Home.
		stub("/stub/confirm?email=" + mail);
		confirm.findViewById(R.id.confirm_check).performClick();
		next(confirm, HomeActivity.class);
	}
}
