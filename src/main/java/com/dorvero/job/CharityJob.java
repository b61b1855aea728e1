/*
 * Sends one POST to the charity wallet update path with the caller's parameter string. The reply
 * is discarded and no event is posted, so callers learn nothing of the outcome.
 */
package com.dorvero.job;

import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.server.Communicator;

public class CharityJob extends Job {
	
	String params = "";
	
    public CharityJob(String params) {
    	
        super(new Params(Priority.HIGH));
        this.params = params;
    }

    @Override
    public void onAdded() {
    	
    }

    @Override
    public void onRun() throws Throwable {

    	Log.d("apply charity",params);
    	Communicator.getInstance().RequestServer("/v2/application/UpdateCharityWallet",params,
    			"POST");    	
    }

    @Override
    protected void onCancel() {
    	
	}
    
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
