/*
 * Sends one invitation through the server, choosing the channel by urltype: 0 for a Facebook
 * friend, 1 for email, 2 for an address-book contact. Request bodies come from URLConstants
 * helpers. The server reply is ignored, and an InviteEvent is posted once the call returns.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.InviteEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

public class InviteJob extends Job {
	private int urltype;
	private String fbid, email,number,code;
	private String name;
	private static final AtomicInteger jobCounter = new AtomicInteger(0);
	private String params = "";

	public InviteJob(int urltype, String name, String fbid, String email,String number,String code) {
		// Persisted and grouped under "add_to_notifications_server", so queued invites survive
		// restarts and are sent one after another.
		super(new Params(Priority.HIGH).persist().groupBy(
				"add_to_notifications_server"));
		this.urltype = urltype;
		this.name = name;
		this.fbid = fbid;
		this.email = email;
		this.number=number;
		this.code=code;
		

	}

	@Override
	public void onAdded() {

	}

	@Override
	protected void onCancel() {

	}

	@Override
	public void onRun() throws Throwable {

			if (urltype == 0) {
				Communicator.getInstance().RequestServer(
						"/v2/application/SendFBInvite",
						URLConstants.formInviteFBParams(fbid, name,code), "POST");
			}

			else if (urltype == 1) {
				Communicator.getInstance()
						.RequestServer("/v2/application/SendEmailInvite",
								URLConstants.formInviteEmailParams(email),
								"POST");
			}

			else if (urltype == 2) {
				
				Communicator.getInstance()
						.RequestServer("/v2/application/SendAddressBookInvite",
								URLConstants.formInviteContactsParams(name,email,number,code),
								"POST");
			}

			
			// Posted for any urltype, including values outside 0 to 2 that sent nothing. It
			// carries no server result, and it is skipped if the request throws.
			EventBus.getDefault().post(new InviteEvent());

	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {

		return false;
	}

}
