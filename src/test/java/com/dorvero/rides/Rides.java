package com.dorvero.rides;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.dorvero.AppTest;
import com.dorvero.server.Communicator;
import com.dorvero.util.LocalPreferenceManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

/** Users and trips made straight on the stand-in server, and a user signed in as LoginEvent leaves it. */
final class Rides {

	static final Random RANDOM = new Random();
	/**
	 * Koramangala, Whitefield, Marathahalli (Bengaluru) as three points, moved to a random place so that a test's trips
	 * meet no other test's (the server keeps them all).
	 */
	static double[][] places() {
		double dlat = RANDOM.nextInt(4000) / 100.0, dlng = RANDOM.nextInt(4000) / 100.0;
		double[][] p = { { 12.9352, 77.6245 }, { 12.9698, 77.7500 }, { 12.9591, 77.6974 } };
		for (double[] q : p) {
			q[0] += dlat;
			q[1] += dlng;
		}
		return p;
	}

	static JSONObject post(String endpoint, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.rideshare-api.example" + endpoint).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** A confirmed user with a name and a verified mobile number; its pcid. */
	static String user(String name) throws Exception {
		String mobile = String.valueOf(9000000000L + RANDOM.nextInt(999999999));
		String pcid = post("/v2/application/PCUserSignUp", "username", mobile, "password", "secret", "isemail", "false")
				.getString("pcid");
		String code = post("/stub/code", "number", mobile).getString("code");
		post("/v2/application/VerifyPhoneCode", "pcid", pcid, "number", mobile, "code", code);
		post("/v2/application/UpdateProfileDetails", "pcid", pcid, "name", name, "gender", "male");
		return pcid;
	}

	/** Signs pcid in as LoginEvent does; a corporate (client) account books without a wallet. */
	static void signIn(String pcid, boolean corporate) {
		LocalPreferenceManager p = LocalPreferenceManager.INSTANCE;
		p.putString("key_pcid", pcid);
		for (String k : new String[] { "logged_in", "profile_updated", "email_confirmed", "login", "paymenttab",
				"fuelshare" })
			p.putBoolean(k, true);
		p.putBoolean("ismINDTREE", corporate);
		p.putBoolean("isviacom", false);
		p.putBoolean("isGENPACT", false);
		p.putBoolean("istatasteel", false);
		p.putBoolean("newtrip", false);
		Communicator.setPcid(pcid);
	}

	/** Waits for a shown alert whose message starts with text (other alerts may be over it). */
	static void alerted(String text) throws Exception {
		AppTest.waitUntil(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
				&& d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith(text)));
	}

	/** Answers the latest alert with its positive button. */
	static void yes() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static final String[] NAMES = { "Koramangala", "Whitefield", "Marathahalli" };

	/** Publishes a one-time trip (category 1) from place 0 to place to, in hours from now; its tripid. */
	static String trip(String pcid, double[][] p, int to, int type, double hours) throws Exception {
		double[] a = p[0], b = p[to];
		return post("/stub/trip", "pcid", pcid, "source", NAMES[0], "destination", NAMES[to], "latlng",
				a[0] + "," + a[1] + "," + b[0] + "," + b[1], "triptype", "" + type, "category", "1", "vehicletype", "0",
				"time", "" + (System.currentTimeMillis() / 1000 + (long) (hours * 3600))).getString("tripid");
	}
}
