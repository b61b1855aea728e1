package com.dorvero;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * Shared state of the ride setup flow, read by NewTripFragment. currentRunningActivity names the
 * screen the trip form runs in; 1 is the ride setup, whose finished form goes to DriverActivity,
 * and it is the only one this app has. activeridesMap holds the "tripid" and "type" of an active
 * ride the new one replaces; the form's host keeps the same pair in its own preferences.
 */
public class FirstScreenActivity extends Activity {

	public static HashMap<String, String> activeridesMap = new HashMap<String, String>();
	public static boolean ismodifytrip;
	public static int currentRunningActivity = 1;
	public static String pcid;

	public static void clearActiveRides(Activity activity) {
		activeridesMap.clear();
		activity.getPreferences(Context.MODE_PRIVATE).edit().remove("activeridestripid")
				.remove("activeridestype").commit();
	}
}
