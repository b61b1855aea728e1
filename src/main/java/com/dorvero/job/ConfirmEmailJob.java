/*
 * Either checks whether an email address has been confirmed or asks the server to resend the
 * confirmation mail, depending on the mode given at construction. It posts the parsed JSON reply,
 * with that mode, in a ConfirmEmailEvent. Each new instance takes the next value of a shared
 * counter, and onRun compares its id against that counter, so when several are queued only the
 * newest one reaches the server. The job is persistent and belongs to the "login" group.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ConfirmEmailEvent;
import com.dorvero.event.ErrorEvents;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ConfirmEmailJob extends Job {

	/**
	 * Mode values for confirmorresend. Subscribers get the same value back in the event.
	 */
	public static final int CONFIRMATION = 0;
	public static final int RESEND = 1;

	private static final long serialVersionUID = 1L;
	private static final AtomicInteger jobCounter = new AtomicInteger(0);
	private final String email;
	private final int id,confirmorresend;
	
    public ConfirmEmailJob(String email,int confirmorresend) {
    	
        super(new Params(Priority.HIGH).persist().groupBy("login"));
        this.email = email;
        this.confirmorresend = confirmorresend;
        id = jobCounter.incrementAndGet();
    }

    @Override
    public void onAdded() {
    	
    }

    @Override
    protected void onCancel() {
    	
    	Log.d("On Cancel Called","");
		EventBus.getDefault().post(new ErrorEvents("Some problem in server"));    	
	}
    
    @Override
    public void onRun() throws Throwable {

    	// Only the most recently created job talks to the server
    	if (id == jobCounter.get()) {
    		
	    	JSONObject response = null;
	    	
	    	// A mode other than these two constants leaves response null, and the event is still
	    	// posted with a null response.
	    	switch (confirmorresend) {
	    	
		    	case CONFIRMATION:
		    		response = new JSONObject(
		    				Communicator.getInstance().RequestServer("/v2/application/CheckUserConfirmation",URLConstants.formConfirmEmailParams(email),"POST"));
		    		break;
		    		
		    	case RESEND:
		            response = new JSONObject(
		    				Communicator.getInstance().RequestServer("/v2/application/ResendConfirmationEmail",URLConstants.formConfirmEmailParams(email),"POST"));
		            break;
	    	}
	    	
	    	
			EventBus.getDefault().post(new ConfirmEmailEvent(response, confirmorresend));            	
    	}
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
