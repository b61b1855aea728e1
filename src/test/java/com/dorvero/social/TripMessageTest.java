/*
 * Trip messages between a driver and a rider: the first test seeds a message from the rider, opens
 * MessageActivity as the driver, sends a quick reply and reads both sides back from the server.
 * The second queues a send job and a fetch job back to back on the application's JobManager and
 * checks the send still reaches the server. Trip ids 11 for the driver and 12 for the rider are
 * used the same way in both.
 */
package com.dorvero.social;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvero.MessageActivity;
import com.dorvero.R;
import com.dorvero.job.MessageJob;
import com.dorvero.server.Communicator;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;
import com.path.android.jobqueue.JobManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MessageActivity is started by nothing in the app: it is opened here as its extras describe. */
public class TripMessageTest extends SocialTest {

	static String text(LinearLayout bubbles, int i) {
		return ((TextView) bubbles.getChildAt(i).findViewById(R.id.message_textview)).getText().toString();
	}

	@Test
	public void driverReadsTheRidersMessageAndSendsAQuickOne() throws Exception {
		String me = user("Asha Rao"), ravi = user("Ravi Kumar");
		// Ravi writes from his trip 12 to my trip 11; the extras below match this, with me as
		// driver on 11 and Ravi as rider on 12.
		call("SendTripPersonalMessage", "frompcid", ravi, "topcid", me, "fromtripid", "12", "totripid", "11", "message",
				"On my way");
		// The screen is opened without the sign-in flow, so the pcid is set directly.
		Communicator.setPcid(me);
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("name", "Ravi Kumar")
						.putExtra("type", "0").putExtra("driverid", me).putExtra("riderid", ravi)
						.putExtra("drivertripid", "11").putExtra("ridertripid", "12"))
				.setup().get();
		LinearLayout bubbles = (LinearLayout) screen.findViewById(R.id.messages_customlayout);
		waitUntil(() -> bubbles.getChildCount() == 1);
		assertEquals("On my way", text(bubbles, 0));

		// Picks the quick "late by 5 min" message, then sends it.
		screen.findViewById(R.id.lateby5min_btn).performClick();
		screen.findViewById(R.id.sendmsgbtn_layout).performClick();
		View sent = bubbles.getChildAt(1).findViewById(R.id.messagetext_parentlayout);
		// The sent bubble's colour is checked right after the click, before any server reply.
		assertEquals(screen.getResources().getColor(R.color.messagesentcolor), ((ColorDrawable) sent.getBackground()).getColor());
		waitUntil(() -> "Message sent".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject seen = new JSONObject(call("GetTripPersonalMessages", "frompcid", ravi, "topcid", me, "fromtripid", "12",
				"totripid", "11"));
		// Read from Ravi's side, the "from" object's first value is split at its first colon; for
		// example "x:Running 5 min late" gives "Running 5 min late".
		assertEquals("Running 5 min late", seen.getJSONObject("from").getString(seen.getJSONObject("from").keys().next())
				.split(":", 2)[1]);
	}

	@Test
	public void aMessageSentJustBeforeTheScreenFetchesStillGoesOut() throws Exception {
		String me = user("Asha Rao"), ravi = user("Ravi Kumar");
		// The message is passed already form-encoded, plus signs for spaces, and the server is
		// then expected to hold "On my way".
		MessageJob send = new MessageJob(URLConstants.formSendMessageParams(me, ravi, "11", "12", "On+my+way"), 0);
		MessageJob fetch = new MessageJob(URLConstants.formGetMessageParams(me, ravi, "11", "12"), 1);
		JobManager jobs = DorveRoApplication.getInstance().getJobManager();
		jobs.addJobInBackground(send);
		// Both jobs run in the background in the order queued; the test only waits for the sent
		// text to show up on the server.
		jobs.addJobInBackground(fetch);
		waitUntil(() -> call("GetTripPersonalMessages", "frompcid", ravi, "topcid", me, "fromtripid", "12", "totripid", "11")
				.contains("On my way"));
	}
}
