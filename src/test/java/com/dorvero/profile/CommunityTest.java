/*
 * Tests joining and leaving communities from the apartment pools screen in the drawer. The pools
 * helpers open that screen on TrustScoreTest's home activity. join types a code and taps join.
 * dialogWith and ok wait on the latest dialog before tapping its views or its positive button. The
 * tests cover an open community, a community that requires a work mail, an apartment that waits
 * for its admin, and an unknown code, checking the status labels on screen and, where needed, the
 * server's records.
 */
package com.dorvero.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvero.AppTest;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.fragment.ApratmentPoolFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CommunityTest extends AppTest {

	/** Home, with the apartment pools row of the drawer tapped. */
	static FragmentActivity pools() throws Exception {
		// Row 4 is the pools row for a normally signed-in user.
		return pools(TrustScoreTest.home(), 4);
	}

	/** home, with the apartment pools row (at row of its drawer) tapped. */
	static FragmentActivity pools(FragmentActivity home, int row) throws Exception {
		// The list is scrolled and then measured and laid out by hand at 1000×3000, because
		// findViewHolderForAdapterPosition returns null for a row that has not been laid out.
		RecyclerView rows = (RecyclerView) home.findViewById(R.id.drawerList);
		rows.scrollToPosition(row);
		rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 1000, 3000);
		rows.findViewHolderForAdapterPosition(row).itemView.performClick();
		// The test waits until the container holds ApratmentPoolFragment before returning, so
		// callers can use its views at once.
		waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ApratmentPoolFragment);
		return home;
	}

	static String text(FragmentActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The code goes into the edit field as typed; the screen shows it in upper case afterwards, as
	 * the first test checks.
	 */
	static void join(FragmentActivity home, String code) {
		((TextView) home.findViewById(R.id.community_edit)).setText(code);
		home.findViewById(R.id.apartment_join_btn).performClick();
	}

	/**
	 * The dialog must be showing and must contain the given view, so an older dialog that is still
	 * the latest one does not count.
	 */
	static Dialog dialogWith(int id) throws Exception {
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Waits for a showing AlertDialog and then taps its positive button.
	 */
	static void ok() throws Exception {
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void joiningAnOpenCommunityShowsItVerifiedAndLeavingRemovesIt() throws Exception {
		String pcid = Users.signIn("Anu");
		FragmentActivity home = pools();
		// The code is typed in lower case, but the screen shows it in upper case on the next
		// check.
		join(home, "dlfpark");
		ok();
		waitUntil(() -> text(home, R.id.verified_or_not).equals(" - Verified"));
		assertEquals("DLFPARK", text(home, R.id.communitycode));
		home.findViewById(R.id.apartment_remove_btn).performClick();
		ok();
		next(home, HomeActivity.class);
		// Once the user has left, the server lists no community profiles for the user, which is an
		// empty JSON array.
		assertEquals("[]", Users.post("GetUserCommunityProfiles", "pcid=" + pcid));
	}

	@Test
	public void elciaMembersProveAWorkMailThenTheirRidePreferenceIsApplied() throws Exception {
		Users.signIn("Tara");
		FragmentActivity home = pools();
		join(home, "ELCIA");
		Dialog mail = dialogWith(R.id.email_text);
		((TextView) mail.findViewById(R.id.email_text)).setText("tara@gmail.com");
		mail.findViewById(R.id.btn_verify).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		// The first address is not on the community's domain, so an alert comes up and the status
		// label reads "Email not Entered".
		assertEquals("Email not Entered", text(home, R.id.verified_or_not));
		ok();
		((TextView) mail.findViewById(R.id.email_text)).setText("tara@elcia.example");
		mail.findViewById(R.id.btn_verify).performClick();
		Dialog pref = dialogWith(R.id.radio1_elsia);
		pref.findViewById(R.id.radio1_elsia).performClick();
		pref.findViewById(R.id.completeelsia).performClick();
		waitUntil(() -> text(home, R.id.preferences).equals("You will see users in DorveRo"));
		assertEquals("tara@elcia.example - Pending", text(home, R.id.verified_or_not));
	}

	@Test
	public void apartmentJoinWaitsForTheAdminWithTheRidePreferenceChosen() throws Exception {
		String pcid = Users.signIn("Gita");
		FragmentActivity home = pools();
		join(home, "WRPALM");
		ok();
		Dialog pref = dialogWith(R.id.radio2_wr);
		pref.findViewById(R.id.radio2_wr).performClick();
		pref.findViewById(R.id.completWR).performClick();
		waitUntil(() -> text(home, R.id.preferences).equals("Only users from my Apartment"));
		assertEquals("(Verification Pending)", text(home, R.id.verified_or_not));
		// This sets the membership's status on the stub to 0 before home is built again.
		stub("/stub/community?pcid=" + pcid + "&status=0");
		// My Rides finds the membership verified and opens Home again for members, pools at row 3.
		FragmentActivity again = pools((FragmentActivity) next(TrustScoreTest.home(), HomeActivity.class), 3);
		waitUntil(() -> text(again, R.id.verified_or_not).equals("(Verified)"));
	}

	@Test
	public void anUnknownCodeIsRefused() throws Exception {
		Users.signIn("Rani");
		FragmentActivity home = pools();
		join(home, "NOSUCH");
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Invalid community code", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// The code entry area stays visible, so another code can be typed.
		assertEquals(View.VISIBLE, home.findViewById(R.id.community_edit_lay).getVisibility());
	}
}
