/*
 * A number that the default India check refuses is accepted once another country is chosen, both
 * at registration and at sign-in. A new registration form goes back to India and refuses such a
 * number again. resetAppState separates the phases, so each starts from a fresh screen.
 */
package com.dorvero.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.dorvero.BasicDetails;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.Register;
import com.dorvero.prelogin.RouteSearch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CountryTest extends Screens {

	@Test
	public void chosenCountryRegistersAndSignsInANumberIndiaWouldRefuse() throws Exception {
		// "7" plus a number from 1000000 to 9999999 gives 8 digits, for example "71234567". That
		// is shorter than the 10 digits the India check asks for.
		String mobile = "7" + (1000000 + random.nextInt(9000000));
		Activity landing = Robolectric.buildActivity(RouteSearch.class).setup().get();
		click(landing, "Register");
		FragmentActivity register = (FragmentActivity) next(landing, Register.class);
		click(register, R.id.country);
		// The United Kingdom is expected to be stored with country code "44".
		pickCountry(register, "United Kingdom");
		type(register, R.id.login_username, mobile);
		type(register, R.id.login_password, "secret1");
		click(register, R.id.register);
		enterPin(register, "Verify", mobile);
		next(register, BasicDetails.class);
		assertTrue(profile().contains("\"countrycode\":\"44\",\"country\":\"United Kingdom\""));

		resetAppState();
		// Signing in without choosing a country applies the India check, and the toast below
		// refuses the number.
		FragmentActivity login = signIn(mobile, "secret1");
		assertEquals("Please enter a valid 10 digit mobile number without adding +91 or 0", ShadowToast.getTextOfLatestToast());
		click(login, R.id.country);
		pickCountry(login, "United Kingdom");
		type(login, R.id.login_username, mobile);
		// The chosen country is still shown after the number is typed.
		assertEquals("United Kingdom", ((android.widget.TextView) login.findViewById(R.id.country)).getText().toString());
		click(login, R.id.login);
		next(login, HomeActivity.class);

		// A new registration form shows India and checks the number as India's again.
		resetAppState();
		Activity again = Robolectric.buildActivity(RouteSearch.class).setup().get();
		click(again, "Register");
		FragmentActivity second = (FragmentActivity) next(again, Register.class);
		type(second, R.id.login_username, "7" + (1000000 + random.nextInt(9000000)));
		type(second, R.id.login_password, "secret1");
		click(second, R.id.register);
		// No country was picked on this form, so the same India refusal appears.
		assertEquals("Please enter a valid 10 digit mobile number without adding +91 or 0", ShadowToast.getTextOfLatestToast());
	}
}
