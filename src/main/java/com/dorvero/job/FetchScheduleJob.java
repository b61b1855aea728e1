/*
 * Fetches the user's schedules and posts them as a list of ScheduleObject values. onRun sends a
 * GET to GetSchedules with parameters that URLConstants.formGetScheduleParams builds at run time,
 * so a persisted job uses the values current when it runs. Each element of the JSON array is
 * copied onto an object from ScheduleObject.getInstance(), and the whole list goes out in one
 * FetchedScheduleEvents.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.FetchedScheduleEvents;
import com.dorvero.object.ScheduleObject;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchScheduleJob extends Job {

		private final static AtomicInteger jobCounter = new AtomicInteger(0);
		private final int id = jobCounter.incrementAndGet();

		/**
		 * Creates a new job for fetching the schedules from the server
		 */
		public FetchScheduleJob() {
			// persist() keeps the job across restarts, and the get_schedules group runs such jobs
			// one at a time.
			super(new Params(Priority.HIGH).persist().groupBy("get_schedules"));
		}

		@Override
		public void onAdded() {

		}

		@Override
		protected void onCancel() {
		}

		@Override
		public void onRun() throws Throwable {
			String response = Communicator.getInstance().RequestServer("/v2/application/GetSchedules", URLConstants.formGetScheduleParams(), "GET");

			JSONArray jsonArrayResponse = new JSONArray(response);
			Log.d("jsonArrayResponse :: ", jsonArrayResponse.toString());
			ArrayList<ScheduleObject> schedule_objects = new ArrayList<ScheduleObject>();

			for (int i = 0; i < jsonArrayResponse.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArrayResponse.get(i);
				ScheduleObject scheduleObj = ScheduleObject.getInstance();
				// Absent keys leave the object's existing value. A present key of the wrong type,
				// such as a non-numeric type, status or distance, throws JSONException. That
				// aborts the job without posting any event, and the job is not re-run.
				if (jsonObject.has("sid")) {
					scheduleObj.setSID(jsonObject.getString("sid"));
				}

				if (jsonObject.has("type")) {
					scheduleObj.setType(jsonObject.getInt("type"));
				}

				if (jsonObject.has("source")) {
					scheduleObj.setSource(jsonObject.getString("source"));
				}
				if (jsonObject.has("destination")) {
					scheduleObj.setDestination(jsonObject.getString("destination"));
				}

				if (jsonObject.has("time")) {
					scheduleObj.setTime(jsonObject.getLong("time"));
				}

				if (jsonObject.has("status")) {
					scheduleObj.setStatus(jsonObject.getInt("status"));
				}

				if (jsonObject.has("daysOfSchedule")) {
					scheduleObj.setDaysOfSchedule(jsonObject.getString("daysOfSchedule"));
				}

				if (jsonObject.has("fuelShare")) {
					scheduleObj.setFuelShare(jsonObject.getString("fuelShare"));
				}

				if (jsonObject.has("distance")) {
					scheduleObj.setDistance(jsonObject.getInt("distance"));
				}
				schedule_objects.add(scheduleObj);
			}
			// An empty array still posts an event, with an empty list.
			EventBus.getDefault().post(new FetchedScheduleEvents(schedule_objects));
		}

		@Override
		protected boolean shouldReRunOnThrowable(Throwable arg0) {
			return false;
		}

	}
