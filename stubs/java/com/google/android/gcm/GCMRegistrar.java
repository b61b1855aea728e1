// Stand-in for the GCM helper library's GCMRegistrar: register() takes the id GoogleCloudMessaging
// hands out and delivers it, as Google's servers would, to the app's GCM receivers as a REGISTRATION intent.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.List;

public final class GCMRegistrar {
	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	private GCMRegistrar() {
	}

	// The stand-in service is on every device.
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
		if (receivers(context, new Intent(REGISTRATION)).isEmpty()) {
			throw new IllegalStateException("No receiver allowed to receive " + REGISTRATION);
		}
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).getString("regId", "");
	}

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(REGISTRATION);
		try {
			intent.putExtra("registration_id", GoogleCloudMessaging.getInstance(context).register(senderIds));
		} catch (IOException e) {
			intent.putExtra("error", "SERVICE_NOT_AVAILABLE");
		}
		for (ResolveInfo r : receivers(context, intent)) {
			try {
				((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance())
						.onReceive(context, intent);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static List<ResolveInfo> receivers(Context context, Intent intent) {
		return context.getPackageManager().queryBroadcastReceivers(intent.setPackage(context.getPackageName()), 0);
	}
}
