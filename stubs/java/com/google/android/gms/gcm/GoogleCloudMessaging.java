// Stand-in for Google Play services' GoogleCloudMessaging: register() hands back this install's
// registration id (package name and a random UUID, kept in SharedPreferences). No push server exists here.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	private static final String PREFS = "com.google.android.gcm";
	private static final String REG_ID = "regId";
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		synchronized (GoogleCloudMessaging.class) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			String id = prefs.getString(REG_ID, "");
			if (id.isEmpty()) {
				id = context.getPackageName() + ":" + UUID.randomUUID();
				prefs.edit().putString(REG_ID, id).commit();
			}
			return id;
		}
	}
}
