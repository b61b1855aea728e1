/*
 * A persisted job in the "get_schedules" group either loads the user's notifications or sends a
 * notification update, depending on type. Type 0 issues a GET, parses the reply as a JSON array of
 * objects into a list of NotificationObjet in server order, and posts FetchedNotificationEvents
 * with that list and the type. Each constructor increments the static counter, but onRun never
 * compares against it, so every queued job runs. Nothing is caught, so any request or parse
 * failure ends the job without an event, and it is not re-run.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.FetchedNotificationEvents;
import com.dorvero.object.NotificationObjet;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.Log;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationJob  extends Job {

	private static final AtomicInteger jobCounter = new AtomicInteger(0);
	int type = 0;
	String params = "";
	private final int id;
	/**
	 * Holds the raw reply of the last type 0 request.
	 */
	String response = "";
	public NotificationJob(int type, String params) {
		super(new Params(Priority.HIGH).persist().groupBy("get_schedules"));
		this.type = type;
		this.params = params;
		this.id = jobCounter.incrementAndGet();

	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {

		
		

			// Any type other than 0 or 1 matches no case and the job does nothing.
			switch (type) {
			case 0:
				response = Communicator.getInstance()
						.RequestServer("/v2/application/GetUserNotification",
								URLConstants.formGetScheduleParams(), "GET");
				
								// The reply must be a JSON array, and each element is cast to
								// JSONObject, so any other element type throws a
								// ClassCastException.
								JSONArray jsonArrayResponse = new JSONArray(response);
								Log.d("jsonArrayResponse :: ",
								jsonArrayResponse.toString());
								ArrayList<NotificationObjet> not_objects = new ArrayList<NotificationObjet>();
								for(int i = 0;i<jsonArrayResponse.length();i++){
									JSONObject jsonObject = (JSONObject)jsonArrayResponse.get(i); 
								
									NotificationObjet notObj = new NotificationObjet();
									// time, notification, notificationid and status are required;
									// if any is missing, the getter throws and the whole list is
									// dropped with no event posted.
									notObj.setTime(jsonObject.getLong("time"));
									// The same epoch value is stored raw and also passed to
									// AndroidUtils for display formatting.
									notObj.setDate(AndroidUtils.getDateFormattedTime(jsonObject.getLong("time")));
									notObj.setKey(jsonObject.getString("notification"));
									
									notObj.setNotificationid(jsonObject.getString("notificationid"));
									notObj.setStatus(jsonObject.getInt("status"));
									// tripid, bookingid and type are optional and stay unset on
									// the object when absent.
									if(jsonObject.has("tripid"))
										notObj.setTripid(jsonObject.getString("tripid"));
									
									if(jsonObject.has("bookingid"))
										notObj.setBookingid(jsonObject.getString("bookingid"));
									
									if(jsonObject.has("type"))
										notObj.setType(jsonObject.getString("type"));
									
									System.out.println("the notify trip id  = " +jsonObject.optString("tripid"));
									System.out.println("the notify status  = " +jsonObject.getString("status"));
									System.out.println("the notify type  = " +jsonObject.optString("type"));
									
									// The list keeps the server's array order.
									not_objects.add(notObj);
								}
								// type is always 0 here, since only this case posts an event.
								EventBus.getDefault().post(
										new FetchedNotificationEvents(not_objects,type));
							
				
				break;
			case 1:
				// Sends the caller's parameters. The response is ignored and no event follows.
				Communicator.getInstance()
								.RequestServer(
										"/v2/application/UpdateUserNotification",
								params, "POST");
								
				
				break;
			}
	}

	

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		return false;
	}

	@Override
	protected void onCancel() {

	}

	

}
