package com.dorvero.circle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvero.AppTest;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.event.LoginEvent;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;
import java.util.Scanner;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A signed-in user (registered and signed in through the server, prefs set by LoginEvent) and the home screen. */
@Config(qualifiers = "w360dp-h1600dp")
abstract class CircleTest extends AppTest {

	static final Random random = new Random();
	String pcid, email, mobile;

	/** POSTs a form to the backend and returns the body. */
	static String post(String endpoint, String... kv) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.rideshare-api.example/v2/application/" + endpoint)
				.openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(b.toString().getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** Registers, confirms and completes a new user, signs in and sets the prefs the app's LoginEvent sets. */
	void signIn(String name) throws Exception {
		email = "c" + System.nanoTime() + "@gmail.com";
		mobile = "9" + (100000000 + random.nextInt(900000000));
		pcid = new JSONObject(post("PCUserSignUp", "username", email, "password", "secret1", "isemail", "true",
				"country", "India")).getString("pcid");
		stub("/stub/confirm?email=" + email);
		post("UpdateProfileDetails", "pcid", pcid, "name", name, "mobile", mobile, "gender", "female");
		new LoginEvent(new JSONObject(post("UserLogin", "username", email, "password", "secret1", "isemail", "true")), 1, true);
	}

	/** The home screen with the drawer row at the given position tapped. */
	static HomeActivity drawer(int row) throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		RecyclerView list = (RecyclerView) home.findViewById(R.id.drawerList);
		list.scrollToPosition(row);
		waitUntil(() -> list.findViewHolderForAdapterPosition(row) != null);
		list.findViewHolderForAdapterPosition(row).itemView.performClick();
		shadowOf(home.getMainLooper()).idle();
		return home;
	}

	/** The message of the alert on screen, or null. */
	static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
	}

	static <T extends View> T view(Activity a, int id) {
		return a.findViewById(id);
	}
}
