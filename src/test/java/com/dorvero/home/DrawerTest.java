/*
 * Tests the home screen's drawer, header and toolbar on a Robolectric HomeActivity after
 * HomeUser.signIn creates a signed-in user. check builds a fresh HomeActivity, matches the
 * drawer's row count to the expected list, then clicks each row in order and compares the
 * container's fragment with the expected class or marker. The test changes preference flags
 * between check calls, so each call sees the drawer for a different kind of user. The logout tests
 * go through the drawer's last row, or a posted LogoutEvent, to RouteSearch and then check that
 * the stored pcid is cleared.
 */
package com.dorvero.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorvero.AppTest;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.event.LogoutEvent;
import com.dorvero.fragment.ActiveTripFragment;
import com.dorvero.fragment.ApratmentPoolFragment;
import com.dorvero.fragment.BookedRide;
import com.dorvero.fragment.ChatFragment;
import com.dorvero.fragment.InviteFriendsFragment;
import com.dorvero.fragment.MapsFragment;
import com.dorvero.fragment.NotificationFragment;
import com.dorvero.fragment.PaytmFirstFragment;
import com.dorvero.prelogin.RouteSearch;
import com.dorvero.server.Communicator;
import com.dorvero.util.LocalPreferenceManager;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A phone tall enough to show every drawer row. */
@Config(qualifiers = "h800dp")
public class DrawerTest extends AppTest {

	/**
	 * A single shared preference store: flags written here stay set for the later check calls in
	 * the same test.
	 */
	private static final LocalPreferenceManager prefs = LocalPreferenceManager.INSTANCE;
	/** Marks in the expected rows: FEEDBACK opens Konotor (no fragment), LOGOUT asks to log out. */
	private static final Class<?> FEEDBACK = Void.class, LOGOUT = AlertDialog.class;

	/**
	 * Each call builds and sets up a new activity, so the drawer is built from whatever
	 * preferences are stored at that moment.
	 */
	private static HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private static RecyclerView rows(HomeActivity home) {
		return (RecyclerView) home.findViewById(R.id.drawerList);
	}

	/**
	 * Rows are clicked through getChildAt(i), so every row must be an attached child view; a row
	 * that was not laid out would give null here.
	 */
	private static void check(Class<?>... expected) throws Exception {
		HomeActivity home = home();
		RecyclerView rows = rows(home);
		assertEquals(expected.length, rows.getAdapter().getItemCount());
		for (int i = 0; i < expected.length; i++) {
			// The current fragment is saved before the click so a FEEDBACK row can be shown to
			// leave the very same instance in place.
			Fragment before = HomeUser.shown(home);
			rows.getChildAt(i).performClick();
			// The condition is already true, so the test only goes on once waitUntil has made its
			// first check, before it reads the screen.
			waitUntil(() -> true);
			// The logout dialog is dismissed, not confirmed, so the user stays signed in for the
			// rows and check calls that follow.
			if (expected[i] == LOGOUT) {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				assertTrue(d.isShowing());
				d.dismiss();
			} else if (expected[i] == FEEDBACK)
				assertSame(before, HomeUser.shown(home));
			else
				assertEquals(expected[i], HomeUser.shown(home).getClass());
		}
	}

	@Test
	public void eachDrawerRowOpensItsScreenForEachKindOfUser() throws Exception {
		HomeUser.signIn();
		check(ActiveTripFragment.class, BookedRide.class, MapsFragment.class, PaytmFirstFragment.class,
				ApratmentPoolFragment.class, InviteFriendsFragment.class, FEEDBACK, LOGOUT);
		// With the payment tab off, the payment screen, apartment pools and invite rows disappear,
		// so the drawer goes from 8 rows to 5.
		prefs.putBoolean("paymenttab", false);
		check(ActiveTripFragment.class, BookedRide.class, MapsFragment.class, FEEDBACK, LOGOUT);
		// With login off and the apartment flag on, the apartment pools and invite rows return but
		// the payment row does not, which gives 7 rows.
		prefs.putBoolean("login", false);
		prefs.putBoolean("isApartment", true);
		check(ActiveTripFragment.class, BookedRide.class, MapsFragment.class, ApratmentPoolFragment.class,
				InviteFriendsFragment.class, FEEDBACK, LOGOUT);
		// Turning this flag on as well drops the pools and invite rows again, back to 5.
		prefs.putBoolean("isGENPACT", true);
		check(ActiveTripFragment.class, BookedRide.class, MapsFragment.class, FEEDBACK, LOGOUT);
	}

	/**
	 * Returns the resource id that a toolbar item's icon drawable was created from, read through
	 * the menu held in HomeActivity's static menuV.
	 */
	private static int icon(int item) {
		return shadowOf(HomeActivity.menuV.findItem(item).getIcon()).getCreatedFromResId();
	}

	@Test
	public void headerShowsTrustScoreAndToolbarOpensSearchChatAndNotifications() throws Exception {
		HomeUser.signIn();
		prefs.putBoolean("is_not_seen", false);
		HomeActivity home = home();
		TextView score = (TextView) home.findViewById(R.id.trust_score_nav);
		// The trust score arrives after the activity is created, so the test polls until the
		// header shows 50.
		waitUntil(() -> "50".equals(score.getText().toString()));
		assertEquals("Asha", ((TextView) home.findViewById(R.id.profile_name)).getText().toString());
		home.findViewById(R.id.trust_score_layout).performClick();
		// Tapping the score area adds a fragment tagged "scoredialog".
		waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("scoredialog") != null);

		assertEquals(R.drawable.header_notification_unread, icon(R.id.action_notifications));
		assertEquals(R.drawable.header_msg, icon(R.id.action_message));
		int[] items = { R.id.action_search, R.id.action_message, R.id.action_notifications };
		Class<?>[] screens = { MapsFragment.class, ChatFragment.class, NotificationFragment.class };
		// Items and screens are parallel arrays: the item at index i must bring up the fragment
		// class at the same index.
		for (int i = 0; i < items.length; i++) {
			shadowOf(home).clickMenuItem(items[i]);
			waitUntil(() -> true);
			assertEquals(screens[i], HomeUser.shown(home).getClass());
		}
	}

	@Test
	public void logoutForgetsTheUserAndLandsOnRouteSearch() throws Exception {
		HomeUser.signIn();
		HomeActivity home = home();
		RecyclerView rows = rows(home);
		// The last drawer row is logout, as in every expected list in check.
		rows.getChildAt(rows.getChildCount() - 1).performClick();
		waitUntil(() -> true);
		// Unlike check, this confirms the dialog, which starts the actual logout.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		next(home, RouteSearch.class);
		assertFalse(prefs.getBoolean("logged_in", false));
		assertNull(Communicator.getPCID());
	}

	/** The server's logout (Communicator's LogoutEvent) forgets the user as the drawer's does. */
	@Test
	public void aLogoutFromTheServerForgetsTheUserToo() throws Exception {
		HomeUser.signIn();
		HomeActivity home = home();
		// The event is posted on the default bus while the activity is alive; the test expects the
		// activity to move on to RouteSearch and the pcid to be cleared.
		EventBus.getDefault().post(new LogoutEvent());
		next(home, RouteSearch.class);
		assertNull(Communicator.getPCID());
	}
}
