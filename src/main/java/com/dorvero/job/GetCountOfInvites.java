/*
 * Requests one of three invite counters from the server and posts the sent, accepted and score
 * values as strings in an InviteCountEvent. The constructor's urltype picks the endpoint. A static
 * counter gives each new instance the next id, so a job sends its request only if no later
 * instance has been built. Every request is a POST with the parameters from
 * URLConstants.formGetActiveTripsParams.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.InviteCountEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class GetCountOfInvites extends Job{

	   private static final long serialVersionUID = 7526472295622776147L;
		final private static AtomicInteger jobCounter = new AtomicInteger( 0);
			/**
			 * Jobs A and B built in that order get ids 1 and 2. When A runs the counter reads 2,
			 * so A only logs, and B alone asks the server.
			 */
			private final int id = jobCounter.incrementAndGet();
		int urltype;
	    
		public GetCountOfInvites(int urltype) {
		      super(new Params(Priority.HIGH));
		      this.urltype=urltype;
		       
		    }
		
		@Override
		public void onAdded() {
			
		}

		@Override
		public void onRun() throws Throwable {
			
			 // These start empty so that a failed request still posts an event, with empty strings
			 // in place of the missing values.
			 String invitesent="";
			 String invitesaccepted="";
			 String totalscore="";
			// only the most recently created job of this type does the request
			if(id != jobCounter.get() ) {
				Log.d("", "Returned since already a request in process");
			}
			else
			{
				// urltype 0 asks for the overall invite counts, 1 for the email ones and 2 for the
				// address-book ones. Other values post nothing.
				if(urltype==0)
			     {
				try 
				{
					String response = Communicator.getInstance().RequestServer("/v2/application/GetInvitesCount", URLConstants.formGetActiveTripsParams(), "POST");
					JSONObject jo=new JSONObject(response);
					 invitesent=jo.getString("invitessent");
					 invitesaccepted=jo.getString("invitesaccepted");
					 totalscore=jo.getString("totalscore");
									
				}
				catch(Exception e)
			    {
					e.printStackTrace();
			    }
				// Posted even when the try failed, keeping values read before the failure. For
				// example, a reply without totalscore yields both invite counts and an empty
				// score.
				EventBus.getDefault().post(new InviteCountEvent(invitesent,invitesaccepted,totalscore));

			    
			     }
				// The three checks are separate ifs, but urltype is fixed per job, so at most one
				// of them runs.
				if(urltype==1)
			     {
				     try 
				{
					String response = Communicator.getInstance().RequestServer("/v2/application/GetEmailInvites", URLConstants.formGetActiveTripsParams(), "POST");
					JSONObject jo=new JSONObject(response);
					 invitesent=jo.getString("invitessent");
					 invitesaccepted=jo.getString("invitesaccepted");
					 totalscore=jo.getString("totalscore");
					
									
				}
				catch(Exception e)
				{ 
					e.printStackTrace();
				}

				EventBus.getDefault().post(new InviteCountEvent(invitesent,invitesaccepted,totalscore));
								     } 
				if(urltype==2)
			     {
				     try 
				{ 
					String response = Communicator.getInstance().RequestServer("/v2/application/GetAddressBookInvites", URLConstants.formGetActiveTripsParams(), "POST");
					JSONObject jo=new JSONObject(response);
					 invitesent=jo.getString("invitessent");
					 invitesaccepted=jo.getString("invitesaccepted");
					 totalscore=jo.getString("totalscore");
					
									
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				EventBus.getDefault().post(new InviteCountEvent(invitesent,invitesaccepted,totalscore));
								

			     }

			}

		}

		@Override
		protected void onCancel() {
			Log.d("", "On Cancel Called");
			// Posts a generic server error if the queue cancels the job.
			EventBus.getDefault().post(new ErrorEvents("Some problem in server"));
		}

		@Override
		protected boolean shouldReRunOnThrowable(Throwable throwable) {
			Log.d("", "On  ShouldReRun Called");
			return false;
		}


	}
