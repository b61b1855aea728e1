/*
 * Fetches the list of corporates from the server and posts the "corporates" string from the reply
 * in a CorpotareEmailEvent. The type string chosen at construction selects the request, and only
 * "1" does anything. Failures are printed and rethrown, and shouldReRunOnThrowable returns false,
 * so the job is not retried. onCancel posts a generic server-error event.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.CorpotareEmailEvent;
import com.dorvero.event.ErrorEvents;
import com.dorvero.object.BookedUserObject;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class CorporateemailJob extends Job{
	private static final long serialVersionUID = 7526472295622776147L;
	private static final AtomicInteger jobCounter = new AtomicInteger(0);
	private int id;
	String type;
	
	ArrayList<BookedUserObject> booked_userlist;
	
	public CorporateemailJob(String type1) {
		super(new Params(Priority.HIGH));
		type = type1;
	}

	@Override
	public void onAdded() {	
		
	}

	@Override
	public void onRun() throws Throwable {
		if (id != jobCounter.get()) {
			Log.d("", "Returned since already a request in process");
			return;
	    }
		 // A null type throws here, because a switch on a String calls its hashCode. Any type
		 // other than "1" returns without a request or an event.
		 switch (type) {
		 	case "1":
			 try {
					String corporate = "";
					String response = Communicator.getInstance().RequestServer(
							"/v2/application/GetPCCorporates",
							"","POST");
					JSONObject jsonobj = new JSONObject(response);
						// Without a "corporates" key, the event still goes out, carrying an empty
						// string.
						if (jsonobj.has("corporates"))
						{
							corporate= jsonobj.getString("corporates");
							System.out.println("the corporate response "+corporate);
						}
					EventBus.getDefault().post(new CorpotareEmailEvent(corporate));
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
			 break;
	
		}
		
	
	}

	@Override
	protected void onCancel() {
		EventBus.getDefault().post(new ErrorEvents("Some problem in server"));
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		Log.d("", "On  ShouldReRun Called");			
		return false;
	}

}
