/*
 * A persisted job handles emergency contact details in one of three modes chosen by urltype. Mode
 * 1 reads the stored contacts from GetICEDetails and posts them. Mode 2 sends lat, lng, time and
 * secondarynumber to SendICEMessage and echoes the two names back. Mode 0 uploads the four contact
 * fields. Each mode posts an ICEEvent tagged with urltype, and only mode 1 passes primaryname as
 * its third value; any other urltype does nothing.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ICEEvent;
import com.dorvero.object.ICEContactsObject;
import com.dorvero.server.Communicator;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class ICEJob extends Job {

	private static final long serialVersionUID = 1L;
	private final static AtomicInteger jobCounter = new AtomicInteger(0);
	String primaryname="";
	String primarynumber="";
	String secondaryname="";
	String secondarynumber="";
	String lat="";
	String lng="";
	String time="";
	private final int id = jobCounter.incrementAndGet();

	int urltype;
	public ICEJob(int urltype,String primaryname,String primarynumber,String secondaryname,String secondarynumber,String lat, String lng,String time){
		// The group name makes this job run one after another with any other job that uses the
		// same group.
		super(new Params(Priority.HIGH).persist().groupBy("get_profile"));
		this.urltype=urltype;
		this.primaryname=primaryname;
		this.primarynumber=primarynumber;
		this.secondaryname=secondaryname;
		this.secondarynumber=secondarynumber;
		this.lat=lat;
		this.lng=lng;
		this.time=time;
	}

	@Override
	public void onAdded() {

	}

	@Override
	protected void onCancel() {

	}

	@Override
	public void onRun() {
		if(urltype==1) {
			String response="";
			// The pcid is read when the job runs rather than stored at construction, so it
			// reflects whichever user is current at that moment.
			response = Communicator.getInstance().RequestServer("/v2/application/GetICEDetails","pcid="+Communicator.getPCID(),"GET");
			try {
				JSONObject responseObj=new JSONObject(response);
				ICEContactsObject ice=new ICEContactsObject();
				if (responseObj.has("name1")) {
					ice.setPrimary_name(responseObj.getString("name1"));
				}
				if (responseObj.has("number1")) {
					ice.setPrimary_number(responseObj.getString("number1"));
				}
				if (responseObj.has("name2")) {
					ice.setSecondary_name(responseObj.getString("name2"));
				}
				if (responseObj.has("number2")) {
					ice.setSecondary_number(responseObj.getString("number2"));
				}
				// Keys missing from the reply leave the matching ICEContactsObject fields at their
				// defaults. A reply that is not JSON is only logged, and no event is posted.
				EventBus.getDefault().post(new ICEEvent(urltype, ice,primaryname));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(urltype==2){
			Communicator.getInstance().RequestServer("/v2/application/SendICEMessage",URLConstants.formSendICEParams(lat,lng,time,secondarynumber),"GET");
			ICEContactsObject ice=new ICEContactsObject();
			// Names that are null, empty or only whitespace are left unset on the echoed object.
			// The SendICEMessage reply is not read, so the event follows any request that returns.
			if(primaryname!=null&&!primaryname.trim().equalsIgnoreCase("")){
				ice.setPrimary_name(primaryname);
			}
			if(secondaryname!=null&&!secondaryname.trim().equalsIgnoreCase("")){
				ice.setSecondary_name(secondaryname);
			}
			EventBus.getDefault().post(new ICEEvent(urltype, ice,""));
		}else if(urltype==0){
			Communicator.getInstance().RequestServer("/v2/application/UpdateICEDetails", URLConstants.formUpdateICEParams(primaryname, primarynumber, secondaryname, secondarynumber), "GET");
			// Mode 0 posts a null contacts object, so listeners must check urltype before reading
			// it.
			EventBus.getDefault().post(new ICEEvent(urltype, null,""));
		}
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable arg0) {
		return false;
	}

}
