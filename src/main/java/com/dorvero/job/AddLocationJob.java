/*
 * A queued job that sends the user's pcid and coordinates to the backend's location endpoint and
 * ignores the reply.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.server.Communicator;
import com.dorvero.util.URLConstants;

import java.util.concurrent.atomic.AtomicInteger;

public class AddLocationJob extends Job {

    private static final long serialVersionUID = 1L;
    private static final AtomicInteger jobCounter = new AtomicInteger(0);

    private final int id;
    private final String pcid;
    private final String lat;
    private final String lng;

    public AddLocationJob(String pcid, String lat, String lng) {
        // High priority, persisted, and grouped under login, so it runs one at a time with other
        // jobs in that group.
        super(new Params(Priority.HIGH).persist().groupBy("login"));
        this.pcid = pcid;
        this.lat = lat;
        this.lng = lng;
        id = jobCounter.incrementAndGet();
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected void onCancel() {

    }

    @Override
    public void onRun() throws Throwable {

        Communicator.getInstance().RequestServer("/v2/application/AddUserLocation", URLConstants.formAddUserLocation(pcid, lat, lng), "POST");

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
