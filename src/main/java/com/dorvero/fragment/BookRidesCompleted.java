/*
 * Shows the user's archived booked rides in a list. On activity creation the fragment queues a
 * FetchCompletedTripJob and opens a progress dialog. A FetchCompletedEvent, received on the main
 * thread through the default EventBus, then either shows an empty message or sorts the trips and
 * binds them to BookAdapterCompleted. The adapter builds each row from one trip and its JSON
 * bookings array, adding a name view for each booking under a heading chosen by that booking's
 * statuses. The fragment registers in onCreate and unregisters in onDestroy, which bounds when
 * events reach it.
 */
package com.dorvero.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.event.FetchCompletedEvent;
import com.dorvero.job.FetchCompletedTripJob;
import com.dorvero.object.BookedcomletedObject;
import com.dorvero.object.PoolObject;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.BookedCompletedRidesComparator;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookRidesCompleted extends Fragment {
	ListView list;
	/**
	 * Static, so this list is shared by every instance of the fragment and outlives each one;
	 * onActivityCreated resets it to empty, and the event handler replaces it with the fetched
	 * list.
	 */
	static ArrayList<BookedcomletedObject> book_rides;
	static ArrayList<PoolObject> pool_array;
	static BookedcomletedObject bookedrides;
	static PoolObject poollist;
    Tracker t;
	BookAdapterCompleted book;
	ProgressDialog progress;
	static int book_position;
	private TextView no_trip_text,upcomming,completed;
	/**
	 * Read once when the fragment object is built, and true when the key is absent; it selects the
	 * tab colour scheme in onActivityCreated.
	 */
	boolean viacom = LocalPreferenceManager.INSTANCE.getBoolean("isviacom", true);
	public BookRidesCompleted(){}
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        View rootView = inflater.inflate(R.layout.bookride_tab, container, false);
	        list=(ListView)rootView.findViewById(R.id.tablistview);
	         no_trip_text=(TextView)rootView.findViewById(R.id.no_book_trip);
	         
	         completed=(TextView)rootView.findViewById(R.id.completed);
	         upcomming=(TextView)rootView.findViewById(R.id.upcomming);

	        return rootView;
	    }
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 EventBus.getDefault().register(this);
		 t = ((DorveRoApplication) getActivity().getApplication()).getTracker(
			        DorveRoApplication.TrackerName.APP_TRACKER);
			t.setScreenName("Booked Rides");
	}
	 @Override
	public void onDestroy() {
		 EventBus.getDefault().unregister(this);
		 super.onDestroy();
	}
	 @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		book_rides=new ArrayList<BookedcomletedObject>();
		LocalPreferenceManager.INSTANCE.putString("isri", "true");
		LocalPreferenceManager.INSTANCE.putBoolean("idbooked",true);
		 addbookedtrips();
	  	
		 // The completed tab is styled as selected first; when viacom is true, the next lines
		 // restyle both tabs and override the background set here.
		 completed.setBackgroundColor(getResources().getColor(R.color.white));
		 completed.setTextColor(getResources().getColor(R.color.colorPrimary));
		if(viacom)
		{
			upcomming.setBackgroundColor(getResources().getColor(R.color.white));
			completed.setBackgroundColor(getResources().getColor(R.color.colorvicomsupporting1));
			upcomming.setTextColor(getResources().getColor(R.color.black));
		}
		 // Replaces this fragment in the container with BookedRide, without adding the transaction
		 // to the back stack.
		 upcomming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container,new BookedRide()).commit();
			}
		});
	     	// Shown after the job is queued and closed only in onEventMainThread, on both the
	     	// empty and non-empty paths, so the dialog stays up until a FetchCompletedEvent
	     	// arrives.
	     	progress = new ProgressDialog(getActivity());
	     	progress.setMessage("Fetching Booked Rides");
	     	progress.show();
	}
	private void addbookedtrips() 
	{
		JobManager jobManager=DorveRoApplication.getInstance().getJobManager();
		// Queues the fetch in the background and returns at once; the list is filled only when
		// onEventMainThread receives a FetchCompletedEvent.
		jobManager.addJobInBackground(new FetchCompletedTripJob());
	}
	/**
	 * EventBus calls this on the main thread because of its onEventMainThread name, so views can
	 * be touched directly. An empty trip list shows the archive message and leaves the list
	 * without an adapter.
	 */
	public void onEventMainThread(FetchCompletedEvent instance) {
		if(instance.getBooked_trip_list().isEmpty())
		{
			no_trip_text.setVisibility(View.VISIBLE);
			no_trip_text.setText("No Archived Booking");
			progress.dismiss();

		   
		}
		else
		{
			progress.dismiss();
		book_rides=instance.getBooked_trip_list();
		// The sort runs in place, so the static list itself is reordered before the adapter wraps
		// it.
		Collections.sort(book_rides, new BookedCompletedRidesComparator());
		
		adapter();
		}
	}
	public void adapter() 
	{
		System.out.println("book for adapter is");
		book= new BookAdapterCompleted(getActivity(), book_rides);
		list.setAdapter(book);
	}
	/**
	 * Binds one BookedcomletedObject per row. getView inflates a fresh booked_rides layout on
	 * every call, so the name views added dynamically start from an empty row each time.
	 */
	public class BookAdapterCompleted extends BaseAdapter {
		Context con;
		ArrayList<BookedcomletedObject> list;
		public BookAdapterCompleted(Context con,ArrayList<BookedcomletedObject> list) {
			super();
			this.con=con;
			this.list=list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Returns the first index of an equal item; with distinct items this equals the
			// position, while duplicates share the id of the first match.
			return list.indexOf(getItem(arg0));
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			View rowView=view;
			LayoutInflater mInflater = (LayoutInflater)
			        con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = mInflater.inflate(R.layout.booked_rides, parent, false);
			final BookedcomletedObject book=list.get(position);
			TextView source=(TextView)rowView.findViewById(R.id.source);
			TextView destination=(TextView)rowView.findViewById(R.id.destination);
			TextView roltriptype=(TextView)rowView.findViewById(R.id.bookedrole);
			TextView time=(TextView)rowView.findViewById(R.id.time);
			TextView reqreceived=(TextView)rowView.findViewById(R.id.reqreceived);
			TextView confirmrides=(TextView)rowView.findViewById(R.id.confirmrides);
			TextView reqsent=(TextView)rowView.findViewById(R.id.reqsent);
			TextView view1=(TextView)rowView.findViewById(R.id.name);

			
			JSONArray json = book.getBookings();
			source.setText(book.getSource());
			destination.setText(book.getDestination());
			// The stored time is scaled by 1000 in long arithmetic before formatting, so
			// 1,700,000,000 becomes 1,700,000,000,000 instead of overflowing int.
			time.setText(Html.fromHtml(AndroidUtils.getFormattedDateTimeWithTodayCheck(book.getTimel()*1000L)));

			// Default role label from the trip type: "0" gives Ride Giver, "1" gives Ride Taker,
			// and any other value gives the combined label. The bookings loop below may set it
			// again or clear it.
			if(book.getTriptype().equalsIgnoreCase("0"))
			{
				roltriptype.setText("Ride Giver");
			}
			else if(book.getTriptype().equalsIgnoreCase("1"))
			{
				roltriptype.setText("Ride Taker");
			}
			else
			{
				roltriptype.setText("Taking / Giving Ride");

			}
			final LinearLayout layout1 = (LinearLayout) rowView.findViewById(R.id.linear1);
		    TableLayout layout2=(TableLayout)rowView.findViewById(R.id.linear12);
		    TableLayout layout3=(TableLayout)rowView.findViewById(R.id.linear123);


		
		   
		    // One slot per booking, indexed by i; a booking fills slots only in the branch it
		    // takes.
		    TableRow[] row=new TableRow[json.length()];
		      TableRow[] row2=new TableRow[json.length()];
		      TextView[] pairs=new TextView[json.length()];
	     	TextView[] pairs1=new TextView[json.length()];
	    	TextView[] pairs2=new TextView[json.length()];
	    	 for(int i=0;i<json.length();i++)
		    {
		    	System.out.println("lenght is "+json.length());
		    	JSONObject jsonObject;
				try {
					jsonObject = (JSONObject) json.get(i);

     	// getString throws JSONException when topcid is missing; the catch below logs it, and that
     	// booking adds nothing to the row.
     	System.out.println("request received"+jsonObject.getString("topcid"));

		     		if(jsonObject.has("toname") && jsonObject.has("fromstatus") && jsonObject.has("tostatus"))
		     		{

		     		// A booking addressed to the current user sets the role label again from the
		     		// trip type. This restores a label cleared by an earlier booking in the
		     		// request-sent branch, so the order of bookings decides what the label finally
		     		// shows.
		     		if(jsonObject.getString("topcid").equalsIgnoreCase(Communicator.getPCID()))
		     		{
		     			if(book.getTriptype().equalsIgnoreCase("0"))
		     			{
		     				roltriptype.setText("Ride Giver");
		     			}
		     			else if(book.getTriptype().equalsIgnoreCase("1"))
		     			{
		     				roltriptype.setText("Ride Taker");
		     			}
		     			else
		     			{
		     				roltriptype.setText("Taking / Giving Ride");

		     			}
		     	
		     			
		     		}
		     			// Branches are tried in order and the first match wins. Because && binds
		     			// before ||, this test matches a 0/1 status pair in either direction.
		     			// Example: fromstatus 4 with tostatus 3 fails here and stops at the
		     			// Completed branch, so it never reaches Started.
		     			if(jsonObject.getString("fromstatus").equalsIgnoreCase("0") && jsonObject.getString("tostatus").equalsIgnoreCase("1") || jsonObject.getString("fromstatus").equalsIgnoreCase("1") && jsonObject.getString("tostatus").equalsIgnoreCase("0"))
		    			{			
		   			 confirmrides.setVisibility(View.VISIBLE);
		   			 confirmrides.setText("Ride Cancelled");

		 				 // Each matching name is appended to linear1 with a trailing comma and
		 				 // space, so three cancelled bookings read as one run of names under a
		 				 // single Ride Cancelled heading.
		 				 pairs[i]=new TextView(con);
		 				 pairs[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));		
		     	 	 	 pairs[i].setTextSize(19);
		     	 	 	 pairs[i].setTextColor(Color.parseColor("#2a2b2a"));
		     	 	 	 pairs[i].setText(jsonObject.getString("toname")+", ");
		     	 	 	 layout1.addView(pairs[i]);
		    			 
		    			}		
		     			else if(jsonObject.getString("fromstatus").equalsIgnoreCase("4") || jsonObject.getString("tostatus").equalsIgnoreCase("4"))
		     			{
		     				 confirmrides.setVisibility(View.VISIBLE);
		   			 confirmrides.setText("Ride Completed");


		 				 pairs[i]=new TextView(con);
		 				 pairs[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		   			 	 	 pairs[i].setTextSize(19);
		   			 	 	 pairs[i].setTextColor(Color.parseColor("#2a2b2a"));
		   			 	 	 pairs[i].setText(jsonObject.getString("toname")+", ");
		   			 	 layout1.addView(pairs[i]);
		     			}
		     			else if(jsonObject.getString("fromstatus").equalsIgnoreCase("3") || jsonObject.getString("tostatus").equalsIgnoreCase("3"))
		     			{
		     				 confirmrides.setVisibility(View.VISIBLE);
		   			 confirmrides.setText("Ride Started");


		 				 pairs[i]=new TextView(con);
		 				 pairs[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		   			 	 	 pairs[i].setTextSize(19);
		   			 	 	 pairs[i].setTextColor(Color.parseColor("#2a2b2a"));
		   			 	 	 pairs[i].setText(jsonObject.getString("toname")+", ");
		   			 	 layout1.addView(pairs[i]);
		     			}	   		
		     			else if(jsonObject.has("showaccept"))
					{
		     				 reqreceived.setVisibility(View.VISIBLE);
				   			 reqreceived.setText("Ride Cancelled");

					   			pairs1[i]=new TextView(con);
							    row[i]=new TableRow(con);
							    pairs1[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT,0.4f));	   			 
				   			 	pairs1[i].setTextSize(18);
				   			 	pairs1[i].setTextColor(Color.parseColor("#2a2b2a"));
				   			 	pairs1[i].setTypeface(null, Typeface.BOLD);
				   				pairs1[i].setText(jsonObject.getString("toname"));
				   			    row[i].addView(pairs1[i]);
				   			    layout2.addView(row[i]);
					}
	    	     		else if(!jsonObject.has("showaccept"))
	    	     		{
	    					System.out.println("sent from status "+jsonObject.get("fromstatus")+" to status "+jsonObject.getString("tostatus"));
	    					roltriptype.setText("");
	    					reqsent.setVisibility(View.VISIBLE);
	    					reqsent.setText("Ride Cancelled");

	    					pairs2[i]=new TextView(con);
	    					row2[i]=new TableRow(con);
	    					pairs2[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT,0.7f));

	    					pairs2[i].setTextSize(18);
	    					pairs2[i].setTextColor(Color.parseColor("#2a2b2a"));
							pairs2[i].setText(jsonObject.getString("toname"));
							row2[i].addView(pairs2[i]);
							layout3.addView(row2[i]);
	    	     		}
		     			
                }	}  catch (JSONException e) {
				e.printStackTrace();
			}
				
		     }
			return rowView; 
		}

	}
}
