// Stand-in for the Crittercism crash-reporting agent: its service can't be had here and the real agent refuses the
// code's placeholder app id, so this one only keeps the id it is given and reports nothing.
package com.crittercism.app;

import android.content.Context;

public final class Crittercism {
	private static String appId;

	private Crittercism() {
	}

	public static void initialize(Context context, String id) {
		appId = id;
	}
}
