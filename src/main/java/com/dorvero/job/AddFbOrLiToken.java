/*
 * A job for the Path job queue that sends one token or preference update to the backend, chosen by
 * urltype, and reports the outcome with an AddTokenEvent on the EventBus.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.AddTokenEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFbOrLiToken extends Job {

    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private int urltype;
    private String fbid;
    private String fbtoken;
    private String litoken;
    private String params = "";

    public AddFbOrLiToken(int urltype, String fbid, String fbtoken, String litoken) {
        // Priority 1000, persisted across restarts, and grouped so that jobs sharing this group
        // run one at a time.
        super(new Params(1000).persist().groupBy("add_to_notifications_server"));
        this.urltype = urltype;
        this.fbid = fbid;
        this.fbtoken = fbtoken;
        this.litoken = litoken;
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected void onCancel() {

    }

    @Override
    public void onRun() throws Throwable {
        // Types 0 and 1 post their event with an empty result and message whatever the server
        // answers, as long as RequestServer returns. Any value other than 0, 1 or 2 sends nothing
        // and posts no event.
        if (urltype == 0) {

            Communicator.getInstance().RequestServer("/v2/application/AddUserFBToken", URLConstants.formAddFbUerTokenParams(fbtoken, fbid), "POST");
            EventBus.getDefault().post(new AddTokenEvent(urltype, "", ""));
        } else if (urltype == 1) {

            Communicator.getInstance().RequestServer("/v2/application/AddUserLIToken", URLConstants.formAddLIUerTokenParams(litoken), "POST");
            EventBus.getDefault().post(new AddTokenEvent(urltype, "", ""));
        } else if (urltype == 2) {

            // Type 2 sends litoken as the corporate value and forwards the server's result and
            // message.
            String response = Communicator.getInstance().RequestServer("/v2/application/UpdateUserPreferenceCriteria", URLConstants.formAddCorporateParams(litoken), "POST");
            try {

                JSONObject responseObj = new JSONObject(response);
                String result = responseObj.getString("result");
                String message = responseObj.getString("message");


                EventBus.getDefault().post(new AddTokenEvent(urltype, result, message));

            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not JSON or lacks either key is reported as an error event.
                EventBus.getDefault().post(new AddTokenEvent(urltype, "error", "Some problem in server"));
            }
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
