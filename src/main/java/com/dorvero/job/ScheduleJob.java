/*
 * Sends schedule requests chosen by urltype 11 to 14 and posts schedule events. Jobs are persisted
 * and share the "login" group with RegisterToGCMServer. Only the most recently constructed
 * ScheduleJob sends anything. Case 11 catches its own errors. Cases 12 to 14 do not, so a throw
 * there fails the job without retry and onCancel posts ErrorEvents.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.ScheduleEvent;
import com.dorvero.event.ScheduleWarningEvent;
import com.dorvero.event.modifyscheduleevent;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ScheduleJob extends Job {

	private static final long serialVersionUID = 1L;
	private static final AtomicInteger jobCounter = new AtomicInteger(0);
	private final String params;
	private final int urltype;
	private final int id;
	public static final int CONFIRMATION = 0;
	/**
	 * Neither CONFIRMATION nor RESEND matches a case in onRun, so a job built with either value
	 * sends no request.
	 */
	public static final int RESEND = 1;

	public ScheduleJob(String string, int type) {
		super(new Params(Priority.HIGH).persist().groupBy("login"));
		System.out.println("local constants" + type + "params" + string);
		urltype = type;
		params = string;
		id = jobCounter.incrementAndGet();
	}

	@Override
	public void onAdded() {

	}

	@Override
	protected void onCancel() {
		Log.d("", "On Cancel Called");
		EventBus.getDefault().post(
				new ErrorEvents("Some problem in server"));
	}

	@Override
	public void onRun() throws Throwable {

		// The counter is shared by every ScheduleJob, so a newer job of any urltype supersedes
		// this one. For example, if jobs 3 and 4 are built, job 3 returns here.
		if (id != jobCounter.get()) {

			return;
		}
		System.out.println("url type is" + urltype);
		switch (urltype) {
		case 11:
			try {
				String message = "";
				String status = "";
				String response;
				android.util.Log.d("params", params);
				 response = Communicator
						.getInstance()
						.RequestServer(
								"/v2/application/ModifyUserSchedule",
								params, "POST");
				System.out.println("api not exists");
				android.util.Log.d("delete schedule", response);
				JSONObject jo = new JSONObject(response);
				if (jo.has("message")) {
					message = jo.getString("message");
					System.out.println("api exists" + message);
				}
				if (jo.has("status")) {
					status = jo.getString("status");
					System.out.println("api exists" + status);
				}
				System.out.println("community code");
				EventBus.getDefault().post(
						new ScheduleWarningEvent(message,status));
			} catch (Exception e) {
				e.printStackTrace();
				EventBus.getDefault().post(
						new ScheduleWarningEvent("Some problem in server", "error"));
			}
			break;
		

		case 12:

			// Cases 12 and 14 call the same DeleteSchedules endpoint and differ only in the event
			// they post.
			Communicator.getInstance().RequestServer(
					"/v2/application/DeleteSchedules", params, "POST");
			EventBus.getDefault().post(new ScheduleEvent());

			break;

		case 13:

			// The count in the reply is discarded; a plain ScheduleEvent is posted, as in case 12.
			Communicator
					.getInstance()
					.RequestServer(
							"/v2/application/GetActiveScheduleCount",
							params, "POST");
			EventBus.getDefault().post(new ScheduleEvent());

			break;
		case 14:

			Communicator.getInstance().RequestServer(
					"/v2/application/DeleteSchedules", params, "POST");
			EventBus.getDefault().post(new modifyscheduleevent());
		 
			break;

		// Any other urltype sends nothing and posts nothing.
		default:
			break;
		}
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable arg0) {
		return false;
	}

}
