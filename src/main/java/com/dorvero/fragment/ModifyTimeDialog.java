/*
 * Lets the user pick a new start time for a trip and queues a ModifyTripJob when that time is in
 * the future. newInstance packs the time in epoch seconds, the trip id and the trip type into the
 * arguments, and onCreateView unpacks them. onCreateView also loads the time into the shared
 * calendar, which DateTimeHelperMod is built over. onAttach requires the host activity to
 * implement NoticeDialogListener and throws otherwise. On each press the helper's start time is
 * copied into the calendar, compared with the current time, and either sent as a job or rejected
 * with a toast.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.helper.DateTimeHelperMod;
import com.dorvero.job.ModifyTripJob;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ModifyTimeDialog extends DialogFragment {
	/**
	 * Declares no methods, so the cast in onAttach only checks the host's type.
	 */
	public interface NoticeDialogListener {

	}
	NoticeDialogListener mListener;
	EditText email;
	String emails = "";
	Button mod_button;
	DateTimeHelperMod dateTimeHelper;
	/**
	 * Shared by onCreateView, the DateTimeHelperMod and the click handler; the handler overwrites
	 * it with the helper's start time on each press.
	 */
	Calendar calendar = Calendar.getInstance();
	private Date date;

	public static ModifyTimeDialog newInstance(long time,String tripid, int triptype) {
		ModifyTimeDialog f = new ModifyTimeDialog();

		Bundle args = new Bundle();
		args.putLong("time", time);
		args.putString("tripid", tripid);
		args.putInt("triptype", triptype);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try {
			// Instantiate the NoticeDialogListener so we can send events to the
			// host
			mListener = (NoticeDialogListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString()
					+ " must implement NoticeDialogListener");
		}
	}

	String tripid = "";

	int triptype = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		long time = getArguments().getLong("time");
		tripid = getArguments().getString("tripid");
		triptype = getArguments().getInt("triptype");

		// The argument is in seconds, so 1500 becomes 1,500,000 milliseconds for Date.
		this.date = new Date(time * 1000L);

		calendar.setTime(date);
		Log.d("Current year and day of trip",""+calendar.get(Calendar.YEAR)+" "+ calendar.get(Calendar.DAY_OF_YEAR));

		this.tripid = tripid;
		this.triptype = triptype;

		Log.d("Mod",this.tripid + " " + this.triptype + " " + this.date.getDate() +  calendar.getTime().toGMTString());

		getDialog().setTitle("Modify trip time");

		final View v = inflater.inflate(R.layout.modify_time, null);

		Button mod_button = (Button) v.findViewById(R.id.modify_time_button);

		mod_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar current_time = Calendar.getInstance();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				
				dateFormat.format(ModifyTimeDialog.this.date.getTime());
				
				calendar.setTimeInMillis(dateTimeHelper.getStartTime()
						.getTimeInMillis());
				// Stored before the time check, so a rejected time still records this trip id
				// under "TRIPID".
				LocalPreferenceManager.INSTANCE.putString("TRIPID", tripid);
				Log.d("Mod",calendar.getTime().toLocaleString() + " " + calendar.getTimeInMillis() + "," + current_time.getTime().toLocaleString()
						+ " " + current_time.getTimeInMillis());
				
				
				// The comparison is strict, so a time equal to the current instant is rejected.
				if (current_time.getTimeInMillis() < calendar.getTimeInMillis()) 
				{
					JobManager jobManager = DorveRoApplication.getInstance()
							.getJobManager();

					// Dividing by 1000 turns the milliseconds back into whole seconds, dropping
					// any remainder.
					jobManager.addJobInBackground(new ModifyTripJob(tripid,
							(calendar.getTimeInMillis() / 1000), triptype));

					ModifyTimeDialog.this.getDialog().dismiss();
				}
				else{
					Toast.makeText(getActivity(), "Please enter a time greater than current time",Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The listener above reads this field, but only on a click, which cannot happen before
		// onCreateView returns with the helper assigned.
		dateTimeHelper = new DateTimeHelperMod(getActivity(), v, calendar);

		return v;
	}
}
