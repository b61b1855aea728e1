/*
 * Rating tests on Home: one test rates a user found by search and checks the Ratings given list,
 * the other seeds ratings on the server and checks the average shown under Ratings got. Both reach
 * the list screens through ratings, which puts RatingMain in Home's container and taps one of its
 * tiles. Each test makes new users, and the search uses a random token so only this test's user
 * matches.
 */
package com.dorvero.social;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.fragment.RateUserDialog;
import com.dorvero.fragment.RatingMain;

import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;

public class RatingTest extends SocialTest {

	/** Opens the Ratings tab in Home and taps one of its tiles; the screen it shows. */
	static ListFragment ratings(HomeActivity home, int tile) throws Exception {
		// RatingMain is placed in the container directly instead of through a toolbar item.
		home.getSupportFragmentManager().beginTransaction().replace(R.id.container, new RatingMain()).commit();
		waitUntil(() -> true);
		home.findViewById(tile).performClick();
		waitUntil(() -> true);
		// After the tile is clicked the container holds the chosen list screen, which is why the
		// cast is to ListFragment.
		return (ListFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	static String empty(Fragment f) {
		return ((TextView) f.getView().findViewById(android.R.id.empty)).getText().toString();
	}

	@Test
	public void aUserFoundBySearchIsRatedAndListedInRatingsGiven() throws Exception {
		String token = "Zq" + UUID.randomUUID().toString().substring(0, 8);
		String me = user("Asha Rao"), ravi = user("Ravi " + token);
		HomeActivity home = home(me);
		ListFragment given = ratings(home, R.id.ratingsgiven);
		// The empty text confirms the list has loaded with no ratings before the add button is
		// used.
		waitUntil(() -> empty(given).equals("You have not rated anyone"));
		given.getView().findViewById(R.id.ratingcircle).performClick();
		waitUntil(() -> true);
		Fragment rate = home.getSupportFragmentManager().findFragmentById(R.id.container);
		((EditText) rate.getView().findViewById(R.id.input)).setText(token);
		rate.getView().findViewById(R.id.search).performClick();
		ListView results = (ListView) rate.getView().findViewById(R.id.result_list);
		waitUntil(() -> results.getAdapter().getCount() == 1);
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		waitUntil(() -> true);
		RateUserDialog dialog = null;
		// The rating dialog is not in the container, so every fragment is scanned; if several
		// match the last wins, and if none match dialog stays null.
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (f instanceof RateUserDialog)
				dialog = (RateUserDialog) f;
		((RatingBar) dialog.getView().findViewById(R.id.rate_user)).setRating(4);
		dialog.getView().findViewById(R.id.submit_rating).performClick();
		// The server keeps the ratings this user gave under "irated"; one entry means the submit
		// arrived.
		waitUntil(() -> new JSONObject(call("GetUserRatings", "pcid", me)).getJSONArray("irated").length() == 1);

		// The screen is opened again so the list is fetched after the rating is saved.
		ListView list = ratings(home, R.id.ratingsgiven).getListView();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Ravi " + token, ((TextView) row.findViewById(R.id.personName)).getText().toString());
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0);
	}

	@Test
	public void ratingsGotAverageTheLatestWholeStarRatingOfEachUser() throws Exception {
		String me = user("Asha Rao"), ravi = user("Ravi Kumar"), meera = user("Meera Iyer"), john = user("John D");
		// Ravi rates twice, then Meera, John with 0 stars and the user herself; only Ravi's latest
		// 5 and Meera's 4 should count, giving (5 + 4) / 2 = 4.5.
		call("AddUserRating", "pcid", ravi, "torateid", me, "numberofstars", "1");
		call("AddUserRating", "pcid", ravi, "torateid", me, "numberofstars", "5");
		call("AddUserRating", "pcid", meera, "torateid", me, "numberofstars", "4");
		call("AddUserRating", "pcid", john, "torateid", me, "numberofstars", "0");
		call("AddUserRating", "pcid", me, "torateid", me, "numberofstars", "5");
		HomeActivity home = home(me);
		ListFragment got = ratings(home, R.id.ratingsgot);
		// Two rows, Ravi and Meera: John's zero and the self-rating are not listed.
		waitUntil(() -> got.getListView().getAdapter().getCount() == 2);
		// The summary RatingBar shares its id with the tile that opened this screen.
		assertEquals(4.5f, ((RatingBar) got.getView().findViewById(R.id.ratingsgot)).getRating(), 0);
	}
}
