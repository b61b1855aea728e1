package com.dorvero.profile;

import com.dorvero.AppTest;
import com.dorvero.event.LoginEvent;
import com.dorvero.util.LocalPreferenceManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONObject;

/** Test users made through the stand-in server, signed in as LoginEvent does. */
final class Users {

	static String post(String endpoint, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.rideshare-api.example/v2/application/" + endpoint)
				.openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/** A new confirmed user with a name, signed in, past the first-trip form; returns its pcid. */
	static String signIn(String name) throws Exception {
		String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@gmail.com";
		String pcid = new JSONObject(post("PCUserSignUp", "username=" + enc(email) + "&password=pw&isemail=true")).getString("pcid");
		AppTest.stub("/stub/confirm?email=" + enc(email));
		post("UpdateProfileDetails", "pcid=" + pcid + "&name=" + enc(name) + "&gender=female");
		new LoginEvent(new JSONObject(post("UserLogin", "username=" + enc(email) + "&password=pw&isemail=true")), 1, true);
		LocalPreferenceManager.INSTANCE.putBoolean("newtrip", false); // past the first-trip form, as NewTripActivity leaves it
		return pcid;
	}

	static JSONObject profile(String pcid) throws Exception {
		return new JSONObject(post("GetProfileDetails", "pcid=" + pcid));
	}

	/** A new user registered by a verified mobile number, profile not yet filled, signed in; returns its pcid. */
	static String signInByMobile() throws Exception {
		String mobile = "9" + (100000000L + (long) (Math.random() * 899999999L));
		String pcid = new JSONObject(post("PCUserSignUp", "username=" + mobile + "&password=pw&isemail=false")).getString("pcid");
		String code = new JSONObject(AppTest.stub("/stub/code?number=" + mobile)).getString("code");
		post("VerifyPhoneCode", "pcid=" + pcid + "&number=" + mobile + "&code=" + code);
		new LoginEvent(new JSONObject(post("UserLogin", "username=" + mobile + "&password=pw&isemail=false")), 1, false);
		return pcid;
	}
}
