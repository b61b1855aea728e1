/*
 * Tests the My Circle screen inside the invite hub and on the home screen. It covers the round
 * trip of the corporate email and women-only choice through the backend, Facebook linking through
 * the login screen, and saving from the community pager. open is the shared entry and returns once
 * circle data has loaded. CircleEvents listens on the default EventBus, which the base class
 * resets before each test.
 */
package com.dorvero.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;


import com.dorvero.HomeActivity;
import com.dorvero.InviteActivity;
import com.dorvero.fragment.MyCircle;
import com.dorvero.R;
import com.dorvero.event.CircleEvent;
import com.dorvero.util.LocalPreferenceManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyCircleTest extends CircleTest {

	/**
	 * Reaches the circle tab through the Facebook button. The corporate count text filling in
	 * marks the circle data as loaded.
	 */
	static void open(InviteActivity hub) throws Exception {
		hub.findViewById(R.id.fb_btn).performClick();
		waitUntil(() -> hub.findViewById(R.id.mycircletab) != null);
		hub.findViewById(R.id.mycircletab).performClick();
		waitUntil(() -> hub.findViewById(R.id.corpcount) != null && ((TextView) hub.findViewById(R.id.corpcount)).getText().length() > 0);
	}

	@Test
	public void userAddsACorporateEmailAndSavesFemaleOnlyWhichTheCircleReadsBack() throws Exception {
		// Uses a unique domain with one colleague already registered. Before the user adds an
		// address there the count shows NA, and after the address is saved and the tab reopened it
		// must show 1.
		String domain = "acme" + System.nanoTime() + ".example";
		post("PCUserSignUp", "username", "colleague@" + domain, "password", "secret1", "isemail", "true");
		signIn("Asha Verma");
		InviteActivity hub = Robolectric.buildActivity(InviteActivity.class).setup().get();
		open(hub);
		assertEquals("NA", ((TextView) view(hub, R.id.corpcount)).getText().toString());
		view(hub, R.id.corpadd).performClick();
		shadowOf(hub.getMainLooper()).idle();
		// The corporate email dialog is a fragment tagged ce, found after the looper idles.
		Dialog ce = ((DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("ce")).getDialog();
		((EditText) ce.findViewById(R.id.email_invite)).setText("asha@" + domain);
		ce.findViewById(R.id.invite_btn).performClick();
		waitUntil(() -> ((TextView) view(hub, R.id.corpadd)).getText().toString().equals("asha@" + domain));
		view(hub, R.id.female_only).performClick();
		view(hub, R.id.save_button).performClick();
		// The backend must report preference 3 and rideWith 0:1 once women-only is saved; the save
		// is polled because it runs in the background.
		waitUntil(() -> new JSONObject(post("GetUserCircle", "pcid", pcid)).getString("preference").equals("3"));
		assertEquals("0:1", new JSONObject(post("GetUserCircle", "pcid", pcid)).getString("rideWith"));
		// The local circle value is overwritten, so the checks after reopening show the tab
		// reflects the backend's saved choice, not this local value.
		LocalPreferenceManager.INSTANCE.putString("circle", "anyone");
		open(hub);
		waitUntil(() -> ((TextView) view(hub, R.id.corpcount)).getText().toString().equals("1"));
		assertTrue(((RadioButton) view(hub, R.id.female_only)).isChecked());
		assertEquals("asha@" + domain, ((TextView) view(hub, R.id.corpadd)).getText().toString());
	}

	@Test
	public void userLinksFacebookFromTheCircleOnTheHomeScreen() throws Exception {
		signIn("Asha Verma");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Puts the circle fragment into the home container directly; commitNow makes its views
		// exist at once.
		home.getSupportFragmentManager().beginTransaction().replace(R.id.container, new MyCircle()).commitNow();
		waitUntil(() -> ((TextView) view(home, R.id.corpcount)).getText().length() > 0);
		view(home, R.id.profilefbadd).performClick();
		// The host starts the login screen for a result twice, and each start is answered. A
		// single call would leave the second request unanswered and the link would not complete.
		facebookLogin(home);
		facebookLogin(home);
		waitUntil(() -> new JSONObject(post("GetUserCircle", "pcid", pcid)).optString("fb_username").equals("Asha Verma"));
		assertEquals("Asha Verma", ((TextView) view(home, R.id.profilefbadd)).getText().toString());
	}

	@Test
	public void userLinksFacebookFromTheCircleTabOfTheInviteHub() throws Exception {
		signIn("Asha Verma");
		InviteActivity hub = Robolectric.buildActivity(InviteActivity.class).setup().get();
		open(hub);
		view(hub, R.id.profilefbadd).performClick();
		facebookLogin(hub);
		facebookLogin(hub);
		waitUntil(() -> new JSONObject(post("GetUserCircle", "pcid", pcid)).optString("fb_username").equals("Asha Verma"));
	}

	/** Records the type of each CircleEvent the screens hear. */
	public static class CircleEvents {
		public final List<Integer> types = new ArrayList<>();

		public void onEventMainThread(CircleEvent event) {
			types.add(event.getUrlType());
		}
	}

	@Test
	public void userSavesTheCircleFromTheCommunityTabWithoutAnErrorToast() throws Exception {
		signIn("Asha Verma");
		CircleEvents events = new CircleEvents();
		// Registered before the hub is built, so the load event posted as the community pages open
		// is caught.
		EventBus.getDefault().register(events);
		InviteActivity hub = Robolectric.buildActivity(InviteActivity.class).setup().get();
		// Tapping view_pager opens the community pager, whose pages are then moved through by
		// index.
		view(hub, R.id.view_pager).performClick();
		waitUntil(() -> view(hub, R.id.pager) != null);
		// Swiped page by page, as the pager has no tab strip.
		((ViewPager) view(hub, R.id.pager)).setCurrentItem(1);
		waitUntil(() -> view(hub, R.id.save_circle) != null);
		((ViewPager) view(hub, R.id.pager)).setCurrentItem(2);
		waitUntil(() -> events.types.contains(1));
		view(hub, R.id.save_circle).performClick();
		waitUntil(() -> events.types.contains(0));
		assertFalse(ShadowToast.showedToast("error"));
	}
}
