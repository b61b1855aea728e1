/*
 * A user registers by mobile from the landing screen and verifies the texted code. The user fills
 * names and a photo on BasicDetails, taps Done and then Skip, and reaches an empty Home. Then the
 * app's shared preferences are cleared and its state reset, as on a new install. Logging in with
 * the same number and password must reach Home, and the profile must hold the joined full name.
 */
package com.dorvero.signin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.dorvero.BasicDetails;
import com.dorvero.HomeActivity;
import com.dorvero.Login;
import com.dorvero.R;
import com.dorvero.Register;
import com.dorvero.prelogin.RouteSearch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RegisterAndSignInTest extends Screens {

	@Test
	public void userRegistersByMobileCompletesProfileThenSignsInToHome() throws Exception {
		String mobile = newMobile();
		Activity landing = Robolectric.buildActivity(RouteSearch.class).setup().get();
		click(landing, "Register");
		FragmentActivity register = (FragmentActivity) next(landing, Register.class);
		type(register, R.id.login_username, mobile);
		type(register, R.id.login_password, "secret1");
		click(register, R.id.register);
		enterPin(register, "Verify", mobile);
		Activity details = next(register, BasicDetails.class);
		type(details, R.id.firstname, "Asha");
		type(details, R.id.lastname, "Rao");
		// The photo is picked before Done; the Skip button only appears after Done.
		pickPhoto(details, R.id.profile_image);
		click(details, R.id.done);
		// Waits for Skip to exist, since findViewById returns null until it is shown.
		waitUntil(() -> details.findViewById(R.id.skip) != null);
		click(details, R.id.skip);
		atHomeWithoutTrips(next(details, HomeActivity.class));

		// Signs in again on a new install.
		RuntimeEnvironment.getApplication().getSharedPreferences("dorvero", 0).edit().clear().commit();
		// Clears the "dorvero" preferences first, so Login below starts with no stored user.
		resetAppState();
		landing = Robolectric.buildActivity(RouteSearch.class).setup().get();
		click(landing, "Login");
		Activity login = next(landing, Login.class);
		type(login, R.id.login_username, mobile);
		type(login, R.id.login_password, "secret1");
		click(login, R.id.login);
		atHomeWithoutTrips(next(login, HomeActivity.class));
		// First and last names are expected to be joined with one space.
		assertTrue(profile().contains("\"name\":\"Asha Rao\""));
	}
}
