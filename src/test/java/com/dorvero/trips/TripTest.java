package com.dorvero.trips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.dorvero.AppTest;
import com.dorvero.server.Communicator;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.URLConstants;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Signed-in users made through the server, and the trip form's fields. */
abstract class TripTest extends AppTest {

	static final String KORAMANGALA = "Koramangala, Bengaluru, Karnataka, India", WHITEFIELD = "Whitefield, Bengaluru, Karnataka, India";

	/** POSTs a form to the app's backend and returns the reply. */
	static String post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.rideshare-api.example/v2/application/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A new user registered through the server; returns the pcid. */
	static String newUser(String domain) throws Exception {
		return signUp(UUID.randomUUID().toString().substring(0, 8) + domain, true);
	}

	static String signUp(String username, boolean email) throws Exception {
		return new JSONObject(post("PCUserSignUp", URLConstants.formSignUpParams(username, "secret1", email, "India", "", "Bengaluru")))
				.getString("pcid");
	}

	/** Signs the user in on the device as Login and LoginEvent leave it (a confirmed, complete profile). */
	static void signIn(String pcid) {
		LocalPreferenceManager p = LocalPreferenceManager.INSTANCE;
		for (String k : new String[] { "isGENPACT", "ismINDTREE", "isviacom", "iscorporate", "istatasteel", "isGE", "isAMAT", "isCONTRACTORAMAT" })
			p.putBoolean(k, false);
		for (String k : new String[] { "logged_in", "profile_updated", "email_confirmed", "login", "newtrip", "isfuel" })
			p.putBoolean(k, true);
		p.putString("key_pcid", pcid);
		Communicator.setPcid(pcid);
	}

	/** Publishes a trip for the user straight to the server: 08:30 today, Monday to Friday for a schedule. */
	static String addTrip(String pcid, String from, String to, int role, int category) throws Exception {
		return addTrip(pcid, from, to, role, category, 8);
	}

	static String addTrip(String pcid, String from, String to, int role, int category, int hour) throws Exception {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 30);
		if (category != 0)
			c.add(Calendar.DATE, 1);
		String form = "pcid=" + pcid + "&source=" + URLEncoder.encode(from, "UTF-8") + "&destination=" + URLEncoder.encode(to, "UTF-8") + "&triptype=" + role + "&vehicletype=0&time="
				+ c.getTimeInMillis() / 1000 + "&scheduledays=1,2,3,4,5&returntrip=0&category=" + category;
		return new JSONObject(post("AddTrip", form)).getString("tripid");
	}

	/** The next activity the given one started, with its controller (to end it as the system would). */
	static <T extends Activity> ActivityController<T> start(Activity from, Class<T> expected) throws Exception {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(expected.getName()))
			throw new AssertionError("started " + intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** The view of the trip form's tab (0 work commute, 1 one time, 2 intercity). */
	static View tab(AppCompatActivity form, int tab) {
		for (Fragment f : form.getSupportFragmentManager().getFragments())
			if (f != null && f.getArguments() != null && f.getArguments().getInt("trip_type") == tab)
				return f.getView();
		throw new AssertionError("no tab " + tab);
	}

	/** Types into a place field and picks the first suggestion, as a user taps it. */
	static void pick(View tab, int field, String typed) throws Exception {
		AutoCompleteTextView v = tab.findViewById(field);
		v.setText(typed);
		waitUntil(() -> v.isPopupShowing() && v.getAdapter() != null && v.getAdapter().getCount() > 0);
		v.setListSelection(0);
		v.performCompletion();
	}

	/** The rows My Rides shows. */
	static ListView rides(Activity home) throws Exception {
		ListView list = home.findViewById(com.dorvero.R.id.listview);
		waitUntil(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
		shadowOf(list).populateItems();
		return list;
	}

	/** The user's trips the server holds, by tripid. */
	static JSONObject trips(String pcid) throws Exception {
		JSONObject m = new JSONObject();
		JSONArray a = new JSONArray(post("GetActiveTrips", "pcid=" + pcid));
		for (int i = 0; i < a.length(); i++)
			m.put(a.getJSONObject(i).getString("tripid"), a.getJSONObject(i));
		return m;
	}

	/** Taps a row's menu item (and Yes when it asks); with wait, waits for My Rides to show the list again. */
	static void menu(ListView list, int row, int item, boolean confirm, boolean wait) throws Exception {
		ListAdapter before = list.getAdapter();
		list.getChildAt(row).findViewById(com.dorvero.R.id.action_button).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
		if (confirm)
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		if (wait)
			refreshed(list, before);
	}

	/** Waits for My Rides to show the list again after a change. */
	static void refreshed(ListView list, ListAdapter before) throws Exception {
		waitUntil(() -> list.getAdapter() != before);
		shadowOf(list).populateItems();
	}
}
