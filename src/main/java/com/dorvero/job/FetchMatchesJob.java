/*
 * Fetches the match count for one trip in the background and hands it to listeners through the
 * event bus. The constructor stores the request parameters, the trip and pool context and a
 * TextView. onRun calls GetUserMatchesCount, copies the count onto the PoolObject and the
 * MatchPoolObject, and posts a FetchTripMatchCountEvent. That event carries those context values
 * back unchanged, so a subscriber can update that view. Only type "2" issues a request.
 */
package com.dorvero.job;

import android.util.Log;
import android.widget.TextView;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.FetchTripMatchCountEvent;
import com.dorvero.object.MatchPoolObject;
import com.dorvero.object.PoolObject;
import com.dorvero.server.Communicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class FetchMatchesJob extends Job {

		private final static AtomicInteger jobCounter = new AtomicInteger(0);

		private int id;
		String type;
		String master_trip_id;
		String matchTripParams;
		int role;
		PoolObject poolObject;
		TextView text;
		/**
		 * Creates a new job for fetching the match count of a trip
		 * 
		 * @param matchTripParams
		 */
		public FetchMatchesJob(String matchTripParams,String master_trip_id,int role,
				PoolObject poolObject,TextView text,String type) {

			// Jobs in the get_match_trips group run one at a time in queue order. There is no
			// persist() here, so the job, which holds a TextView, is kept only in memory.
			super(new Params(Priority.HIGH).groupBy("get_match_trips"));

			this.matchTripParams = matchTripParams;
			this.master_trip_id = master_trip_id;
			this.role = role;
			this.poolObject = poolObject;
			this.text = text;
			this.type = type;
		}

		String params="";
		@Override
		public void onAdded() {
		}

		@Override
		public void onRun() throws Throwable {
			if (id != jobCounter.get()) {
				Log.d("", "Returned since already a request in process");
				return;
			}
			
			// A null type throws outside the try block, and because shouldReRunOnThrowable returns
			// false the job is not run again.
			switch (type) {
			case "2":
				System.out.println("enters trip_count");
				try{
					String response = Communicator.getInstance()
							.RequestServer("/v2/application/GetUserMatchesCount",
									matchTripParams, "GET");
					ArrayList<MatchPoolObject> new_match_trip_count = new ArrayList<MatchPoolObject>();
					JSONObject jo = new JSONObject(response);
					MatchPoolObject matchPoolObj = MatchPoolObject.getInstance();
					System.out.println("the count response is 1 "+jo);
					if(jo.has("matchcount")){
						// A non-numeric matchcount makes parseInt throw NumberFormatException
						// before either setter runs, so no count is stored and no event is posted;
						// the catch below swallows it.
						if(poolObject!=null)
						poolObject.setMatchescount(Integer.parseInt(jo.getString("matchcount")));
						 matchPoolObj.setCount(jo.getString("matchcount"));
					}
					// The list always holds exactly one element. When matchcount is absent, that
					// element carries whatever count the MatchPoolObject already had.
					new_match_trip_count.add(matchPoolObj);
					EventBus.getDefault().post(
							new FetchTripMatchCountEvent(new_match_trip_count,master_trip_id,role,
									poolObject,text));

					}
					catch(Exception e){
						e.printStackTrace();
					}
				break;

			default:
				break;
				
			}

		}

		@Override
		protected void onCancel() {
		}

		@Override
		protected boolean shouldReRunOnThrowable(Throwable throwable) {
			return false;
		}

	}
