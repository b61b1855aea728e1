/*
 * Posts caller-supplied parameters to a caller-supplied server path on a background job queue and
 * broadcasts the raw reply in a CarPoolSetUpEvents. The event also carries the two integers the
 * job was created with, so a subscriber can tell which request and which position the reply
 * belongs to.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.CarPoolSetUpEvents;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;

import de.greenrobot.event.EventBus;

public class CarPoolSetUpJob extends Job{

	private final String url;
	private final String poolSetUpParams;
	private final int urltype;
	private final int position;
	
	public CarPoolSetUpJob(String url,String poolSetUpParams, int urltype,int position) {
		super(new Params(Priority.HIGH));
		this.poolSetUpParams = poolSetUpParams;
		this.url = url;
		this.urltype=urltype;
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
		
		
			// Nothing catches a failure here. A thrown exception ends the job without a retry and
			// without an event.
			String poolSetUpDetails =Communicator.getInstance().RequestServer(
					url,poolSetUpParams,"POST"); 
			Log.d("Car Pool SetUp Params :: ", poolSetUpDetails);
			EventBus.getDefault().post(new CarPoolSetUpEvents(poolSetUpDetails, urltype,position));
	
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		return false;
	}

}
