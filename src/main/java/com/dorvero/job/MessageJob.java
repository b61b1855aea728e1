/*
 * Sends a personal trip message or fetches the stored messages, depending on urltype, and posts
 * the parsed reply as a MessagesEvent tagged with that urltype. Jobs are persisted and grouped
 * under "login", so they survive restarts and run one at a time with the other jobs in that group.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.MessagesEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class MessageJob extends Job{

	private static final long serialVersionUID = 1L;
	public static final int CONFIRMATION = 0;
	public static final int RESEND = 1;
	private final String params;
	private final int urltype;

	private static final AtomicInteger jobCounter = new AtomicInteger(0);
	private final int id;
	public MessageJob(String params, int urltype) {
		super(new Params(Priority.HIGH).persist().groupBy("login"));
		this.urltype = urltype;
		this.params = params;
		// One counter serves both kinds, so a fetch is skipped when any later MessageJob was
		// created, whether send or fetch. Example: a fetch gets id 1 and then a send gets id 2;
		// when the fetch runs it sees 2 and posts nothing.
		this.id = jobCounter.incrementAndGet();
	}

	@Override
	public void onAdded() {

	}

	@Override
	protected void onCancel() {
		Log.d("", "On Cancel Called");
		EventBus.getDefault().post(
				new ErrorEvents("Some problem in server"));	}

	@Override
	public void onRun() throws Throwable {
		// Send jobs always run; a fetch job runs only if it is the most recently created message job
		if ( urltype != RESEND || id == jobCounter.get() ) {
			JSONObject jsonResponse = null;
			// A urltype other than CONFIRMATION or RESEND passes the check but makes no request,
			// so the event carries a null response.
			switch(urltype) {
			case CONFIRMATION:
				jsonResponse = new JSONObject(Communicator.getInstance().RequestServer("/v2/application/SendTripPersonalMessage",params,"POST"));
			break;
			case RESEND:
				jsonResponse = new JSONObject(Communicator.getInstance().RequestServer("/v2/application/GetTripPersonalMessages",params,"POST"));
			
			break; 
			}

			EventBus.getDefault().post(new MessagesEvent(jsonResponse, urltype));
		}
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		return false;
	}
	}
