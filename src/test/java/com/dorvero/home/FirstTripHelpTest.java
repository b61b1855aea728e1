/*
 * Covers the first trip of a newly registered user: the test marks "register" as "true", taps the
 * floating button on the home screen, and follows NewTripActivity. The screen first shows a help
 * dialog tagged "support", which the test closes. It then waits for a dialog tagged "firsttime"
 * whose trust score must read 50. Each dialog is looked up by its tag in the trip activity's
 * fragment manager.
 */
package com.dorvero.home;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dorvero.AppTest;
import com.dorvero.HomeActivity;
import com.dorvero.NewTripActivity;
import com.dorvero.R;
import com.dorvero.util.LocalPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FirstTripHelpTest extends AppTest {

	@Test
	public void firstTripShowsHelpThenTrustScore() throws Exception {
		HomeUser.signIn();
		LocalPreferenceManager.INSTANCE.putString("register", "true"); // as Register leaves it
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		HomeUser.shown(home).getView().findViewById(R.id.fabbutton).performClick();
		FragmentActivity trip = (FragmentActivity) next(home, NewTripActivity.class);
		waitUntil(() -> trip.getSupportFragmentManager().findFragmentByTag("support") != null);
		DialogFragment help = (DialogFragment) trip.getSupportFragmentManager().findFragmentByTag("support");
		// The help dialog is closed through its close1 view, and the test only looks for the
		// "firsttime" dialog after that.
		help.getDialog().findViewById(R.id.close1).performClick();
		waitUntil(() -> trip.getSupportFragmentManager().findFragmentByTag("firsttime") != null);
		DialogFragment first = (DialogFragment) trip.getSupportFragmentManager().findFragmentByTag("firsttime");
		TextView score = (TextView) first.getDialog().findViewById(R.id.trust_score_nav);
		waitUntil(() -> "50".equals(score.getText().toString()));
	}
}
