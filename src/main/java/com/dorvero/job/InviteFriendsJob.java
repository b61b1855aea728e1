/*
 * Fetches invite information and republishes it as events. Type "1" asks for an invite code and
 * posts InviteFriendEvent; type "2" asks for invite label text and posts InvilelabelEvent. Each
 * branch falls back to an empty string when the reply lacks the expected key. The job is neither
 * persisted nor grouped, so it is lost on restart and may run alongside other jobs.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.InvilelabelEvent;
import com.dorvero.event.InviteFriendEvent;
import com.dorvero.object.BookedUserObject;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class InviteFriendsJob extends Job {

	private static final long serialVersionUID = 7526472295622776147L;
	String type;
	private final String inviteparams;
	private int id;
	ArrayList<BookedUserObject> booked_userlist;
	private static final AtomicInteger jobCounter = new AtomicInteger(0);

	public InviteFriendsJob(String inviteparams, String type) {

		super(new Params(Priority.HIGH));
		this.inviteparams = inviteparams;
		this.type = type;

	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		if (id != jobCounter.get()) {
			Log.d("", "Returned since already a request in process");
		} else {

			switch (type) {
			case "1":
				try {

					String invitecode = "";

					String result = Communicator.getInstance().RequestServer(
							"/v2/application/GetInviteCode", inviteparams,
							"POST");
					JSONObject jsonobj;

					jsonobj = new JSONObject(result);
					if (jsonobj.has("invitecode")) {

						invitecode = jsonobj.getString("invitecode");
					}

					EventBus.getDefault().post(
							new InviteFriendEvent(invitecode));

				} catch (Exception e) {
					// Failures inside a branch are only printed, so no event is posted and
					// onCancel's error event is not triggered by them.
					e.printStackTrace();
				}

				break;

			case "2":
				try {

					String Invitelabel = "";

					String result = Communicator.getInstance().RequestServer(
							"/v2/application/GetInviteLabel", inviteparams,
							"POST");
					JSONObject jsonobj;

					jsonobj = new JSONObject(result);
					if (jsonobj.has("text")) {

						Invitelabel = jsonobj.getString("text");
					}

					EventBus.getDefault().post(
							new InvilelabelEvent(Invitelabel));

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			// Any other type makes no request and posts nothing.
			default:

				break;
			}

		}

	}

	@Override
	protected void onCancel() {

		// Reached when onRun throws outside the caught branches, because shouldReRunOnThrowable
		// refuses a retry and the queue then cancels the job.
		EventBus.getDefault().post(new ErrorEvents("Some problem in server"));

	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		Log.d("", "On  ShouldReRun Called");
		return false;
	}
}
