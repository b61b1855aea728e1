/*
 * Runs without signing in. The add button must start a chooser whose wrapped share intent carries
 * the invitation text. Skip must start the home screen with FLAG_ACTIVITY_CLEAR_TASK set.
 */
package com.dorvero.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorvero.HomeActivity;
import com.dorvero.InviteMoreWomen;
import com.dorvero.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InviteMoreWomenTest extends CircleTest {

	@Test
	public void userSharesTheInvitationThenSkipsToANewHomeTask() throws Exception {
		InviteMoreWomen a = Robolectric.buildActivity(InviteMoreWomen.class).setup().get();
		a.findViewById(R.id.addWomen).performClick();
		// The started activity is the chooser; the share intent itself sits in its EXTRA_INTENT
		// extra.
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I chose the smartest and greenest way"));
		a.findViewById(R.id.skip).performClick();
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}
}
