/*
 * An email user signs up, is confirmed on the server, and signs in. After the negative button of
 * "prodialog", the user lands on BasicDetailsWithPhone. There they give both names, a mobile
 * number, a chosen country, female gender with the female-only option, and a photo. Done sends a
 * code, which enterPin enters in the "Verify" dialog before Home opens. The stored profile, user
 * record and downloaded image are then checked on the server.
 */
package com.dorvero.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dorvero.BasicDetailsWithPhone;
import com.dorvero.HomeActivity;
import com.dorvero.R;

import org.junit.Test;

public class CompleteProfileTest extends Screens {

	@Test
	public void womanCompletesHerProfileWithPhotoCountryAndVerifiedMobile() throws Exception {
		String email = newEmail(), mobile = newMobile();
		signUp(email, true);
		// Confirms the email on the server, so the sign-in below does not stop at the confirmation
		// step.
		stub("/stub/confirm?email=" + email);
		FragmentActivity login = signIn(email, "secret1");
		((AlertDialog) dialog(login, "prodialog").getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		FragmentActivity details = (FragmentActivity) next(login, BasicDetailsWithPhone.class);
		TextView women = details.findViewById(R.id.per_women);
		// The percentage text loads after the screen opens.
		waitUntil(() -> women.getText().toString().contains("% of Women"));
		assertEquals(email, ((TextView) details.findViewById(R.id.emailAd)).getText().toString());
		type(details, R.id.firstname, "Meera");
		type(details, R.id.lastname, "Iyer");
		type(details, R.id.mobile, mobile);
		click(details, R.id.country_code);
		// Canada is later expected to be stored with country code "1".
		pickCountry(details, "Canada");
		click(details, R.id.female_bas);
		click(details, R.id.show_female_only);
		pickPhoto(details, R.id.profile_image);
		// The upload is awaited before Done, so the profile already holds a picture when it is
		// saved.
		waitUntil(() -> profile().contains("picture"));
		click(details, R.id.done);
		enterPin(details, "Verify", mobile);
		atHomeWithoutTrips(next(details, HomeActivity.class));
		String p = profile();
		// Each entry is a raw substring of the profile JSON. Country code and country must be
		// stored next to each other, in that order.
		for (String f : new String[] { "\"name\":\"Meera Iyer\"", "\"mobile\":\"" + mobile, "\"gender\":\"female\"",
				"\"countrycode\":\"1\",\"country\":\"Canada\"", "\"phoneVerified\":true" })
			assertTrue(p, p.contains(f));
		// The gender and female-only choices are checked as exact strings in the stored user
		// record.
		assertTrue(stub("/stub/user?pcid=" + com.dorvero.server.Communicator.getPCID()).contains("\"preference\":\"3\",\"rideWith\":\"0:1\""));
		// A body longer than 100 characters shows that an image was stored for the profile.
		assertTrue(stub("/v2/application/DownloadImage?usage=profile&pcid=" + com.dorvero.server.Communicator.getPCID()).length() > 100);
	}
}
