// Stand-in for the Konotor support-chat SDK: keeps what it is given; no chat service exists here, so it
// opens nothing and no push is ever Konotor's.
package com.demach.konotor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * A lazily made singleton whose chained setters only record values in two private maps, options
 * and user metadata, that nothing reads back; the context passed in is ignored.
 */
public final class Konotor {
	private static Konotor instance;
	private final Map<String, Object> settings = new HashMap<>();
	private final Map<String, String> userMeta = new HashMap<>();

	private Konotor() {
	}

	public static synchronized Konotor getInstance(Context context) {
		if (instance == null) {
			instance = new Konotor();
		}
		return instance;
	}

	private Konotor with(String key, Object value) {
		settings.put(key, value);
		return this;
	}

	public Konotor withNoGcmRegistration(boolean noGcmRegistration) {
		return with("noGcmRegistration", noGcmRegistration);
	}

	public Konotor withSupportName(String name) {
		return with("supportName", name);
	}

	public Konotor withFeedbackScreenTitle(String title) {
		return with("feedbackScreenTitle", title);
	}

	public Konotor withWelcomeMessage(String message) {
		return with("welcomeMessage", message);
	}

	public Konotor withIdentifier(String identifier) {
		return with("identifier", identifier);
	}

	public Konotor withUserMeta(String key, String value) {
		userMeta.put(key, value);
		return this;
	}

	public void init(String appId, String appKey) {
		with("appId", appId).with("appKey", appKey);
	}

	public void update() {
	}

	public void updateGcmRegistrationId(String registrationId) {
		with("gcmRegistrationId", registrationId);
	}

	public void launchFeedbackScreen(Activity activity) {
	}

	public boolean isKonotorMessage(Intent intent) {
		return false;
	}

	public void handleGcmOnMessage(Intent intent) {
	}
}
