/*
 * A queued job that posts ready-made preference parameters to the backend and ignores the reply.
 */
package com.dorvero.job;

import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.server.Communicator;

public class ApplypreferenceJob extends Job {
    String params = "";

    public ApplypreferenceJob(String params) {
        // High priority only; unlike the location job, it is neither persisted nor grouped.
        super(new Params(Priority.HIGH));
        this.params = params;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {


        Log.d("apply preference", params);
        Communicator.getInstance().RequestServer("/v2/application/ApplyELCIAPreference", params, "POST");
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
