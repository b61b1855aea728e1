/*
 * Posts an empty FetchedCircleEvents on the default EventBus when it runs, with no server call.
 * The job is persisted and grouped under "add_to_notifications_server", so it runs one at a time
 * with the other jobs of that group. It is not retried.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.FetchedCircleEvents;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

public class FetchCircleInfoJob extends Job {
	private static final AtomicInteger jobCounter = new AtomicInteger(0);

	private final int id;

	public FetchCircleInfoJob() {
		// This job should be persisted in case the application exits before job is completed.
		super(new Params(Priority.HIGH).persist().groupBy("add_to_notifications_server"));
		id = jobCounter.incrementAndGet();
	}

	@Override
	public void onAdded() {

	}


	@Override
	public void onRun() throws Throwable {


		EventBus.getDefault().post(new FetchedCircleEvents());
	}

	@Override
	protected void onCancel() {

	}

	@Override
	protected boolean shouldReRunOnThrowable(final Throwable throwable) {

		return false;
	}
}
