/*
 * Runs one of four chat calls to the server, chosen by the type code given at construction. The
 * two read calls, types 0 and 1, turn the JSON array reply into a list of ChatListItemObject and
 * post it on the default EventBus as a FetchedChatEvents tagged with that same type. The job is
 * persisted and grouped under "get_schedules", so the queue runs it one at a time with other jobs
 * of that group. A parse failure escapes onRun and the job is not retried.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.FetchedChatEvents;
import com.dorvero.object.ChatListItemObject;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchChatJob extends Job {
	/**
	 * Shared by all instances; each constructor takes the next value, so ids count up from 1 in
	 * creation order.
	 */
	private static final AtomicInteger jobCounter = new AtomicInteger(0);

	private final int id;
	/**
	 * Selects the branch in onRun; a value outside 0 to 3 makes the run do nothing.
	 */
	int type=0;
	/**
	 * Sent as the request parameters for types 1 to 3; type 0 builds its own.
	 */
	String params="";
	String response="";

	public FetchChatJob(final int type, final String params) {
		// This job should be persisted in case the application exits before job is completed.
		super(new Params(Priority.HIGH).persist().groupBy("get_schedules"));
		id = jobCounter.incrementAndGet();
		this.type=type;
		this.params=params;
	}

	@Override
	public void onAdded() {

	} 


	
	@Override
	public void onRun() throws Throwable {
		
		// 0: chat list, 1: chat messages, 2: add chat, 3: update chat status
		switch (type) {
		case 0:
			// Type 0 ignores params and sends the parameters built by
			// URLConstants.formGetScheduleParams().
			response=Communicator.getInstance().RequestServer("/v2/application/GetChatListForUser", URLConstants.formGetScheduleParams(), "GET");
			final JSONArray jsonArrayResponse=new JSONArray(response);
			Log.d("jsonArrayResponse :: ",jsonArrayResponse.toString());
			ArrayList<ChatListItemObject> chat_objects=new ArrayList<ChatListItemObject>();
			// Walks the array from last to first, so the posted list is in reverse of server
			// order: entries at indexes 0, 1 and 2 end up in the list as 2, 1, 0.
			for(int i=jsonArrayResponse.length()-1;i>=0;i--){
				JSONObject jsonObject=(JSONObject) jsonArrayResponse.get(i);
				ChatListItemObject CahtObj=new ChatListItemObject();
				CahtObj.setTime(jsonObject.getLong("time"));
				// The entry's own "name" becomes the message text, while the displayed name and
				// image come from the first member below.
				CahtObj.setMessage(jsonObject.getString("name"));
				// Only the first element of "members" is read as the recipient; an empty members
				// array makes get(0) throw, which ends the run with no event.
				JSONObject recipientObject=(JSONObject) jsonObject.getJSONArray("members").get(0);
				CahtObj.setName(recipientObject.getString("name"));
				CahtObj.setImage_url(recipientObject.getString("image_url"));
				CahtObj.setToPcid(recipientObject.getString("pcid"));
				// Status is optional here, so an entry without it keeps whatever status the new
				// object starts with.
				if(jsonObject.has("status"))
				CahtObj.setIsReadorUnreadStatus(jsonObject.getInt("status"));
				chat_objects.add(CahtObj);
			}
			EventBus.getDefault().post(new FetchedChatEvents(chat_objects,type));
			
			break;
		case 1:
			response=Communicator.getInstance().RequestServer("/v2/application/GetChats", params, "GET");
			final JSONArray jsonArrayResponses=new JSONArray(response);
			Log.d("jsonArrayResponse :: ",jsonArrayResponses.toString());
			ArrayList<ChatListItemObject> chat_objectss=new ArrayList<ChatListItemObject>();
			// Messages keep server order, unlike the chat list, and "sentstatus" is required here.
			for(int i=0;i<jsonArrayResponses.length();i++){
				JSONObject jsonObject=(JSONObject) jsonArrayResponses.get(i);
				ChatListItemObject CahtObj=new ChatListItemObject();
				CahtObj.setToPcid(jsonObject.getString("receiverid"));
				CahtObj.setTime(jsonObject.getLong("time"));
				CahtObj.setMessage(jsonObject.getString("text"));
				CahtObj.setFromPcid(jsonObject.getString("senderid"));
				CahtObj.setIsReadorUnreadStatus(jsonObject.getInt("sentstatus"));
				chat_objectss.add(CahtObj);
			}
			EventBus.getDefault().post(new FetchedChatEvents(chat_objectss,type));
			
			break;
			
		case 2:
			 Communicator.getInstance().RequestServer("/v2/application/AddChat", params, "POST");
			// The reply is discarded and the event carries a null list, so a subscriber has to
			// check the type before reading the list.
			EventBus.getDefault().post(new FetchedChatEvents(null,type));
			break;
			
		case 3:
			// Type 3 posts no event, so nothing is told when the status update completes.
			Communicator.getInstance().RequestServer("/v2/application/UpdateChatStatus", params, "POST");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCancel() {

	}

	@Override
	protected boolean shouldReRunOnThrowable(final Throwable throwable) {

		// False tells the queue not to retry the job after onRun throws.
		return false;
	}
}
