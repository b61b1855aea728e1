/*
 * Exercises the invite hub's email, Facebook and ratings paths as a signed-in user, checking both
 * the screen and what the backend reports through post. Users are made unique with nanoTime-based
 * addresses or name tokens, so server lookups find exactly one match. openRateDialog is shared by
 * both rating tests and leaves a RateUserDialog attached to the hub's fragment manager.
 */
package com.dorvero.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvero.InviteActivity;
import com.dorvero.R;
import com.dorvero.fragment.RateFragment;
import com.dorvero.fragment.RateUserDialog;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InviteHubTest extends CircleTest {

	@Test
	public void userInvitesByEmailAndTheInviteCountsOnceTheFriendJoins() throws Exception {
		signIn("Kiran Rao");
		InviteActivity hub = Robolectric.buildActivity(InviteActivity.class).setup().get();
		hub.findViewById(R.id.email_btn).performClick();
		// The email button shows a dialog fragment tagged email. Idling the main looper lets that
		// fragment transaction run; without it, findFragmentByTag would return null.
		shadowOf(hub.getMainLooper()).idle();
		Dialog d = ((DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("email")).getDialog();
		String friend = "f" + System.nanoTime() + "@gmail.com";
		((EditText) d.findViewById(R.id.email_invite)).setText(friend);
		d.findViewById(R.id.invite_btn).performClick();
		assertEquals("Invitation sent to " + friend, ShadowToast.getTextOfLatestToast());
		// The sent count is polled because the invite is posted in the background. The accepted
		// count must still be 0 before the friend joins.
		waitUntil(() -> new JSONObject(post("GetEmailInvites", "pcid", pcid)).getString("invitessent").equals("1"));
		assertEquals("0", new JSONObject(post("GetEmailInvites", "pcid", pcid)).getString("invitesaccepted"));
		// The friend signs up with the invited address, and GetInvitesCount must then report one
		// accepted invite.
		post("PCUserSignUp", "username", friend, "password", "secret1", "isemail", "true");
		assertEquals("1", new JSONObject(post("GetInvitesCount", "pcid", pcid)).getString("invitesaccepted"));
	}

	@Test
	public void facebookFriendsAppearOnceFacebookIsLinkedAndAnInvitedFriendShowsSent() throws Exception {
		signIn("Asha Verma");
		InviteActivity hub = Robolectric.buildActivity(InviteActivity.class).setup().get();
		hub.findViewById(R.id.fb_btn).performClick();
		// Before any Facebook token is linked, the hub shows its empty view. Waiting for it
		// confirms that state before the link is made.
		waitUntil(() -> view(hub, android.R.id.empty) != null && view(hub, android.R.id.empty).getVisibility() == View.VISIBLE);
		// Links a Facebook account on the server. The second tap on the Facebook button reloads
		// the list, which must then hold two rows.
		post("AddUserFBToken", "pcid", pcid, "fbuserid", "100004000000017", "fbtoken", "token1");
		hub.findViewById(R.id.fb_btn).performClick();
		waitUntil(() -> ((ListView) view(hub, android.R.id.list)).getChildCount() == 2);
		ListView list = view(hub, android.R.id.list);
		// The second row is checked. It must start as Invite and read Sent after the request
		// dialog's button is tapped. That button is the second child of the first view under the
		// dialog's content.
		TextView status = ((ViewGroup) list.getChildAt(1)).findViewById(R.id.accepted_status);
		assertEquals("Invite", status.getText().toString());
		status.performClick();
		Dialog request = ShadowDialog.getLatestDialog();
		((ViewGroup) ((ViewGroup) request.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
		waitUntil(() -> "Sent".equals(((TextView) ((ViewGroup) ((ListView) view(hub, android.R.id.list)).getChildAt(1))
				.findViewById(R.id.accepted_status)).getText().toString()));
		assertEquals("Meera Iyer", ((TextView) ((ListView) view(hub, android.R.id.list)).getChildAt(1).findViewById(R.id.fbname)).getText());
	}

	/** Searches the Ratings tab for the user named by the token and taps the one result; the rating dialog is open. */
	static void openRateDialog(InviteActivity hub, String token) throws Exception {
		// The flow is rate button, then the rate tab, then search. Each wait lets the next view
		// load before it is tapped.
		hub.findViewById(R.id.rate_btn).performClick();
		waitUntil(() -> view(hub, R.id.rate) != null);
		view(hub, R.id.rate).performClick();
		waitUntil(() -> view(hub, R.id.search) != null);
		((EditText) view(hub, R.id.input)).setText(token);
		view(hub, R.id.search).performClick();
		ListView results = view(hub, R.id.result_list);
		// The search token is unique per test, so exactly one result is expected. Any other count
		// keeps waiting until waitUntil's 20-second timeout fails the test.
		waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
		// The row view comes straight from the adapter, so the click does not depend on the list
		// having laid out its children.
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		waitUntil(() -> hub.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RateUserDialog));
	}

	@Test
	public void userRatesACoRiderFoundBySearchFromTheRatingsTab() throws Exception {
		// The first signIn creates the user to be rated, whose name carries the token. The second
		// signIn overwrites pcid, email and mobile, so later posts act as the rater.
		String token = "Zq" + System.nanoTime();
		signIn("Ravi " + token);
		signIn("Asha Verma");
		InviteActivity hub = Robolectric.buildActivity(InviteActivity.class).setup().get();
		openRateDialog(hub, token);
		View dialog = hub.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RateUserDialog)
				.findFirst().get().getView();
		((RatingBar) dialog.findViewById(R.id.rate_user)).setRating(4);
		dialog.findViewById(R.id.submit_rating).performClick();
		waitUntil(() -> new JSONObject(post("GetUserRatings", "pcid", pcid)).getJSONArray("irated").length() == 1);
		assertEquals("Ravi " + token, new JSONObject(post("GetUserRatings", "pcid", pcid)).getJSONArray("irated")
				.getJSONObject(0).getString("name"));
	}

	@Test
	public void theRatingDialogRestoredAfterTheProcessWasKilledCloses() throws Exception {
		String token = "Zq" + System.nanoTime();
		signIn("Ravi " + token);
		signIn("Asha Verma");
		ActivityController<InviteActivity> hub = Robolectric.buildActivity(InviteActivity.class).setup();
		openRateDialog(hub.get(), token);
		// A new process starts without the search results.
		Field result = RateFragment.class.getDeclaredField("result");
		result.setAccessible(true);
		// result is a static field, so it is cleared by passing null as the instance. After
		// recreate restores the hub, the restored rating dialog must remove itself rather than
		// stay open.
		result.set(null, null);
		hub.recreate();
		waitUntil(() -> hub.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof RateUserDialog));
	}
}
