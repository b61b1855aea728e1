package com.dorvero.social;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.dorvero.AppTest;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.util.LocalPreferenceManager;

import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Users made through the stand-in server, signed in as LoginEvent does, and Home's screens. */
abstract class SocialTest extends AppTest {

	/** The endpoint's reply to the given name/value pairs. */
	static String call(String endpoint, String... kv) throws Exception {
		StringBuilder q = new StringBuilder("/v2/application/" + endpoint + "?");
		for (int i = 0; i < kv.length; i += 2)
			q.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
		return stub(q.toString());
	}

	static JSONArray array(String endpoint, String... kv) throws Exception {
		return new JSONArray(call(endpoint, kv));
	}

	/** A new confirmed user with this name; its pcid. */
	static String user(String name) throws Exception {
		String email = UUID.randomUUID() + "@gmail.com";
		String pcid = new JSONObject(call("PCUserSignUp", "username", email, "password", "secret1", "isemail", "true"))
				.getString("pcid");
		stub("/stub/confirm?email=" + email);
		call("UpdateProfileDetails", "pcid", pcid, "name", name, "email", email);
		return pcid;
	}

	/** Signs the user in as LoginEvent does for a confirmed account and opens Home. */
	static HomeActivity home(String pcid) {
		for (String k : new String[] { "logged_in", "profile_updated", "email_confirmed", "login" })
			LocalPreferenceManager.INSTANCE.putBoolean(k, true);
		LocalPreferenceManager.INSTANCE.putString("key_pcid", pcid);
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** Taps a toolbar item of Home and gives the screen it shows. */
	static Fragment tap(HomeActivity home, int item) throws Exception {
		shadowOf(home).clickMenuItem(item);
		waitUntil(() -> true);
		return home.getSupportFragmentManager().findFragmentById(R.id.container);
	}
}
