/*
 * A persisted job fetches a count from one of two endpoints and hands the raw reply to listeners.
 * urltype picks the endpoint: 0 for GetFBFriends, 1 for GetLIConnections. Both requests send the
 * same parameters, built from mode and pcid. The raw response string is posted in an FBCountEvent
 * together with urltype and mode, so a single subscriber can tell the replies apart.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.FBCountEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

public class GetFBorLICount extends Job {


	private final static AtomicInteger jobCounter = new AtomicInteger(0);

	private final int id = jobCounter.incrementAndGet();
	private int urltype;
	private String mode;
	private String pcid;

	public GetFBorLICount(int urltype, String mode,String pcid) {
		// persist() stores the job's fields so it survives restarts, and groupBy makes it run one
		// at a time with other jobs in the same group.
		super(new Params(Priority.HIGH).persist().groupBy("add_to_notifications_server"));
		this.urltype = urltype;
		this.mode = mode;
		this.pcid = pcid;
	}

	@Override
	public void onAdded() {

	}

	@Override
	protected void onCancel() {
	}

	@Override
	public void onRun() throws Throwable {
		String response = "";
		if(urltype==0){
			response = Communicator.getInstance().RequestServer("/v2/application/GetFBFriends",URLConstants.formLIorFBInfo(mode,pcid),"POST");
		}else if(urltype==1){
			response= Communicator.getInstance().RequestServer("/v2/application/GetLIConnections",URLConstants.formLIorFBInfo(mode,pcid),"POST");

		}
		// Any other urltype skips both requests and posts the event with an empty response.
		EventBus.getDefault().post(new FBCountEvent(response, urltype,mode));


	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable arg0) {
		return false;
	}

}
