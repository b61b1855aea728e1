// Stand-in for Facebook SDK 3.x Request: /me is answered from the user settings file (path in system
// property facebook.user, else stubs/facebook-user.properties), for an open session, on the main thread.
package com.facebook;

import com.facebook.model.GraphUser;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class Request {
	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	/**
	 * Runs each request separately and returns nothing, whereas Facebook SDK 3.x sends them as one
	 * batch and returns a RequestAsyncTask.
	 */
	public static void executeBatchAsync(Request... requests) {
		for (Request r : requests) {
			r.executeAsync();
		}
	}

	public void executeAsync() {
		GraphUser user = null;
		Response response;
		if (session == null || !session.isOpened()) {
			response = new Response(null, new FacebookRequestError("An open session is required for /me"));
		} else {
			try {
				user = new GraphUser(me());
				response = new Response(user, null);
			} catch (IOException e) {
				response = new Response(null, new FacebookRequestError(e.toString()));
			}
		}
		final GraphUser u = user;
		final Response r = response;
		Session.post(() -> callback.onCompleted(u, r));
	}

	static JSONObject me() throws IOException {
		Properties user = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(
				System.getProperty("facebook.user", "stubs/facebook-user.properties")), StandardCharsets.UTF_8)) {
			user.load(in);
		}
		return new JSONObject(user);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}
}
