/*
 * Records user engagement and related actions on the server as persisted jobs in the
 * "user_engagement" group, choosing the request from messageOrCall. Most codes send a request and
 * ignore the reply. Code 6 checks a preference between two users and posts IsAPrefEvent, and code
 * 7 reports app usage with the installed version name. Failures are not retried.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.IsAPrefEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class UserSmsorCallJob extends Job {

	private static final long serialVersionUID = 1L;
	private int messageOrCall;
	private String frompcid = "";
	private String topcid = "";
	/**
	 * For code 6 this is echoed back in IsAPrefEvent; for codes 8 and 9 it instead holds the
	 * engagement type as a decimal string.
	 */
	private String position;
	private static final AtomicInteger jobCounter = new AtomicInteger(0);

	public UserSmsorCallJob(String frompcid, String topcid, int messageOrCall, String position) {

		super(new Params(Priority.HIGH).persist().groupBy("user_engagement"));
		this.frompcid = frompcid;
		this.topcid = topcid;
		this.messageOrCall = messageOrCall;
		this.position=position;
	}

	@Override
	public void onAdded() {
	}

	@Override
	protected void onCancel() {
	}

	@Override
	public void onRun() throws Throwable {

		// Codes 0 to 5 send the same AddUserEngagement request, with messageOrCall itself as the
		// engagement type; any code outside 0 to 9 sends nothing.
		switch (messageOrCall) {
		case 0:
			Communicator.getInstance().RequestServer(
					"/v2/application/" + "AddUserEngagement",
					URLConstants.formUserEngagmentParams(frompcid, topcid,
							messageOrCall), "POST");
			break;

		case 1:
			Communicator.getInstance().RequestServer(
					"/v2/application/" + "AddUserEngagement",
					URLConstants.formUserEngagmentParams(frompcid, topcid,
							messageOrCall), "POST");
			break;
		case 2:
			Communicator.getInstance().RequestServer(
					"/v2/application/" + "AddUserEngagement",
					URLConstants.formUserEngagmentParams(frompcid, topcid,
							messageOrCall), "POST");
			break;

		case 3:
			Communicator.getInstance().RequestServer(
					"/v2/application/" + "AddUserEngagement",
					URLConstants.formUserEngagmentParams(frompcid, topcid,
							messageOrCall), "POST");
			break;

		case 4:
			Communicator.getInstance().RequestServer(
					"/v2/application/" + "AddUserEngagement",
					URLConstants.formUserEngagmentParams(frompcid, topcid,
							messageOrCall), "POST");
			break;

		case 5:
			Communicator.getInstance().RequestServer(
					"/v2/application/" + "AddUserEngagement",
					URLConstants.formUserEngagmentParams(frompcid, topcid,
							messageOrCall), "POST");
			break;

		case 6:
			String response = Communicator.getInstance().RequestServer(
					"/v2/application/" + "IsAPreference",
					URLConstants.formIsAPrefParams(frompcid, topcid), "POST");
			// Falls back to "false" when the reply cannot be parsed or lacks "result", so such a
			// reply still yields an IsAPrefEvent instead of ending the job.
			String result = "false";
			try {
				result = new JSONObject(response).getString("result");
				Log.d("result",result);
			} catch (Exception e) {
				e.printStackTrace();
			}

			EventBus.getDefault().post(new IsAPrefEvent(result,position));
			break;

		case 7:
			// Reads the installed versionName from the package manager; an exception here ends the
			// job before any request is sent.
			String appVersion = DorveRoApplication.getInstance().getPackageManager().getPackageInfo(DorveRoApplication.getInstance().getPackageName(), 0).versionName;
			
			Communicator.getInstance().RequestServer(
					"/v2/application/" + "RecordAppUsage",
					"pcid=" + Communicator.getPCID() + "&deviceType=" + 1
							+ "&version=" + appVersion, "POST");
			break;

		case 8:
			// position must hold an integer string here. For example, "3" sends engagement type 3,
			// while null or "abc" throws NumberFormatException and the job ends without a request.
			Communicator.getInstance().RequestServer(
					"/v2/application/" + "AddUserEngagement",
					URLConstants.formUserEngagmentParams(frompcid, topcid,
							Integer.parseInt(position)), "POST");
			break;
			
		case 9:
			Communicator.getInstance().RequestServer(
					"/v2/application/" + "AddUserEngagement",
					URLConstants.formUserEngagmentParams(frompcid, topcid,
							Integer.parseInt(position)), "POST");
			break;
			
		}
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable arg0) {
		return false;
	}
}
