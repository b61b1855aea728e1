package com.dorvero.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dorvero.AppTest;
import com.dorvero.R;
import com.dorvero.event.LoginEvent;
import com.dorvero.util.LocalPreferenceManager;

import java.util.UUID;

import org.json.JSONObject;

/** Test helpers: a signed-in user made through the server (prefs as LoginEvent sets them), screens shown. */
final class HomeUser {
	static String newEmail() {
		return "home" + UUID.randomUUID().toString().substring(0, 8) + "@gmail.com";
	}

	static JSONObject signUp(String email) throws Exception {
		return new JSONObject(AppTest.stub("/v2/application/PCUserSignUp?isemail=true&password=pw&country=India&username=" + email));
	}

	/** A confirmed user with a complete profile; returns the pcid. */
	static String signIn() throws Exception {
		String email = newEmail();
		String pcid = signUp(email).getString("pcid");
		AppTest.stub("/stub/confirm?email=" + email);
		AppTest.stub("/v2/application/UpdateProfileDetails?name=Asha&gender=female&pcid=" + pcid);
		new LoginEvent(new JSONObject(AppTest.stub("/v2/application/UserLogin?isemail=true&password=pw&username=" + email)), 1, true);
		for (String flag : new String[] { "isGENPACT", "ismINDTREE", "isviacom", "isGE" })
			LocalPreferenceManager.INSTANCE.putBoolean(flag, false); // as Login's button clears them
		LocalPreferenceManager.INSTANCE.putBoolean("newtrip", false); // past the first-trip screen
		return pcid;
	}

	static Fragment shown(FragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Waits for the next activity the given one starts and checks its class, without starting it. */
	static void starts(Activity from, Class<?> expected) throws Exception {
		AppTest.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}
}
