/*
 * Saves a finished carpool trip on the server and then tells subscribers with a TripCompleteEvent.
 * The job is persistent, so it survives an app restart, and it runs one at a time with other jobs
 * in the "user_engagement" group. The constructor only stores the eight values; onRun formats them
 * with URLConstants, sends one POST, ignores the reply and posts the event.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.TripCompleteEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

public class CompleteTripJob extends Job {

	  

	/**
	 * Persisted jobs are serialized, so every field here must stay serializable.
	 */
	private static final long serialVersionUID = 1L;
	private static final AtomicInteger jobCounter = new AtomicInteger(0);
	private String frompcid = "";
	private String topcid = "";
	private String drivertripid = "";
	private String ridertripid = "";

    String source="";
    String dest="";
    int triptype;
    long time;
    
    
    public CompleteTripJob(String frompcid,String topcid,String drivertripid,
    		String ridertripid,int triptype,String source,String dest,long time) {
    	
        super(new Params(Priority.HIGH).persist().groupBy("user_engagement"));
        this.frompcid=frompcid;
        this.topcid=topcid;
        this.drivertripid=drivertripid;
        this.ridertripid=ridertripid;
        this.triptype=triptype;
        this.source=source;
        this.dest=dest;
        this.time=time;
    }

    @Override
    public void onAdded() {
    	
    }

    @Override
    protected void onCancel() {
    	
	}
    
    @Override
    public void onRun() throws Throwable {

        Communicator.getInstance().RequestServer("/v2/application/SaveCarpool", URLConstants.formSaveCarpoolParams(
        		frompcid,topcid,drivertripid,ridertripid,triptype,source,dest,time),"POST");
        		
        // Reached only when the request returns without throwing. A failure ends the job with no
        // event and no retry.
        EventBus.getDefault().post(new TripCompleteEvent());

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
