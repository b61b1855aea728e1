/*
 * Binds one date button and one time button inside a Dialog to a popup menu, a date picker and a
 * 24-hour time picker, and edits the Calendar passed to the constructor in place. The constructor
 * stores that Calendar, finds the buttons, and sets their first labels and listeners. It then
 * builds the date picker at the Calendar's date. Date choices replace the day, month and year, and
 * time choices replace the hour and minute, so each keeps the other's part. getStartTime hands
 * back that same Calendar object.
 */
package com.dorvero.helper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorvero.R;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.Log;

import java.util.Calendar;

public class DateTimeHelper2 {
  
	//self private member
	private Calendar start_cal_instance = Calendar.getInstance();
	/**
	 * Taken at construction; no method here writes to it, so getEndTime returns that moment.
	 */
	private Calendar end_cal_instance = Calendar.getInstance();
	private Calendar start_time = Calendar.getInstance();
	private Calendar end_time = Calendar.getInstance();
	private final Button from_date_spinner;
	private final Button from_time_picker;
	private final Context mContext;
	/**
	 * Keeps the hour and minute and replaces only the date of the caller's Calendar; cal only
	 * builds the label.
	 */
	DatePickerDialog.OnDateSetListener from_date_pick_listener = new DatePickerDialog.OnDateSetListener(){
	    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

	    	Calendar cal = Calendar.getInstance();
			cal.set(year, monthOfYear, dayOfMonth);
			String dateToDisplay = AndroidUtils.getFormattedDateOnly(cal.getTimeInMillis());
			start_cal_instance.set(Calendar.DAY_OF_MONTH, dayOfMonth); //using custom internal date the user wants to see.
			start_cal_instance.set(Calendar.MONTH,monthOfYear);
			start_cal_instance.set(Calendar.YEAR,year);
			from_date_spinner.setText(dateToDisplay);
	    
	    } };
	    DatePickerDialog from_date_dialog;

	  //constructor, binds the date and time pickers of the given dialog.
	  public DateTimeHelper2(Context context,Dialog v,Calendar cal)
	  {
		  	end_time.setTimeInMillis(start_time.getTimeInMillis()+3600*1000*24);
		  	mContext=context;
			// Holds the caller's object, not a copy, and it is dereferenced on the next line, so
			// cal must not be null.
			start_cal_instance=cal;
			Log.d("start",start_cal_instance.get(Calendar.MONTH)+"");
			from_date_spinner = (Button)v.findViewById(R.id.from_date_spinner);
			from_time_picker = (Button)v.findViewById(R.id.from_time);
			TextView from = (TextView)v.findViewById(R.id.from_title);
			TextView to = (TextView)v.findViewById(R.id.to_title);
			

	   // Must follow the assignment of start_cal_instance, which dateListeners reads to pick the
	   // first labels.
	   dateListeners();
	   timeListeners();
	   
	   // Built once at the passed date; later Today or Tomorrow choices do not move it.
	   from_date_dialog = new DatePickerDialog(mContext, from_date_pick_listener, start_cal_instance.get(Calendar.YEAR), start_cal_instance.get(Calendar.MONTH),
	                 start_cal_instance.get(Calendar.DAY_OF_MONTH));
	 
	}

	private void dateListeners()
		{
		
			Calendar today = Calendar.getInstance();
			Calendar tommorrow = Calendar.getInstance();
			// Adding a day rolls the year, so on 31 December tomorrow is 1 January, and both the
			// year and the day of year must match.
			tommorrow.add(Calendar.DAY_OF_YEAR,1);
		    Log.d("Current",start_cal_instance.get(Calendar.YEAR)+" "+start_cal_instance.get(Calendar.DAY_OF_YEAR)+start_cal_instance.getTime().toGMTString());
			Log.d("Today",today.get(Calendar.YEAR)+" "+today.get(Calendar.DAY_OF_YEAR)+today.getTime().toGMTString());
			// Today and tomorrow get a named label and any other date a formatted one; the time
			// label is set the same way in every branch.
			if(start_cal_instance.get(Calendar.YEAR)==today.get(Calendar.YEAR) && start_cal_instance.get(Calendar.DAY_OF_YEAR)==today.get(Calendar.DAY_OF_YEAR))
			{
				this.setToday(from_date_spinner);
				from_time_picker.setText((Html.fromHtml(AndroidUtils.getFormattedTimeOnly(start_cal_instance.getTimeInMillis()))));
			}
			else if(start_cal_instance.get(Calendar.YEAR)==tommorrow.get(Calendar.YEAR) && start_cal_instance.get(Calendar.DAY_OF_YEAR)==tommorrow.get(Calendar.DAY_OF_YEAR))
			{
				this.setTomorrow(from_date_spinner);
				from_time_picker.setText((Html.fromHtml(AndroidUtils.getFormattedTimeOnly(start_cal_instance.getTimeInMillis()))));
			}
			else
			{
				String dateToDisplay = AndroidUtils.getFormattedDateOnly(start_cal_instance.getTimeInMillis());
				from_date_spinner.setText(dateToDisplay);
				from_time_picker.setText((Html.fromHtml(AndroidUtils.getFormattedTimeOnly(start_cal_instance.getTimeInMillis()))));
			}
			from_date_spinner.setOnClickListener(new OnClickListener(){
		
				@Override
				public void onClick(final View arg0) {
					//Creating popup menu for from Date
					PopupMenu popup = new PopupMenu(mContext,from_date_spinner);
					MenuInflater inflater = popup.getMenuInflater();
					inflater.inflate(R.menu.date, popup.getMenu());
					// Item ids from the date menu select today, tomorrow or the prebuilt date
					// picker; true is returned for every item.
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
							@Override
							public boolean onMenuItemClick(MenuItem item){
								int item_id=item.getItemId();
								switch(item_id){
									case R.id.today:
										setToday(from_date_spinner);
										break;
									case R.id.tomorrow : 
										setTomorrow(from_date_spinner);
										break;
									case R.id.selectdate :
										from_date_dialog.show();
										break;
								}//switch closing
		
							return true;
		
							}//onMenuItemClick overriding
						});//onMenuItemClick overriding closing
					popup.show();
		
		
					}//onClick overriding
				});
				
		}
		
		private void timeListeners()
		{
			
			from_time_picker.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
				// The picker opens at the stored hour and minute of the caller's Calendar.
				int hour = start_cal_instance.get(Calendar.HOUR_OF_DAY);
				int minute = start_cal_instance.get(Calendar.MINUTE);

				TimePickerDialog mTimePicker;
				mTimePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
						start_cal_instance.set( Calendar.HOUR_OF_DAY, selectedHour );
						start_cal_instance.set(Calendar.MINUTE, selectedMinute );
						// get(Calendar.DATE) makes the Calendar resolve the hour and minute just
						// set, and the same day is written back, so the date does not change.
						start_cal_instance.set(Calendar.DAY_OF_MONTH, start_cal_instance.get(Calendar.DATE));
					
						from_time_picker.setText((Html.fromHtml(AndroidUtils.getFormattedTimeOnly(start_cal_instance.getTimeInMillis()))));

				}
				}, hour, minute, true);//Yes 24 hour time
				mTimePicker.setTitle("Select Time");
				mTimePicker.show();


			}//onClick closing
		});//listener registration closing
			
	    }
		/**
		 * Writes today's day, month and year into start_cal_instance and leaves its time
		 * unchanged; the button only decides where the label goes.
		 */
		private void setToday(Button button_view)
		{
			Calendar c = Calendar.getInstance();
			start_cal_instance.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DATE)); //using default calendar instance
			start_cal_instance.set(Calendar.MONTH,c.get(Calendar.MONTH));			   //of the system for new calendar instance				
			start_cal_instance.set(Calendar.YEAR,c.get(Calendar.YEAR));
			button_view.setText(mContext.getString(R.string.today));
	    }
		/**
		 * Same as setToday, but for the day after the current clock; on 31 December this yields 1
		 * January of the next year.
		 */
		private void setTomorrow(Button button_view)
		{
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_YEAR,1); 
			start_cal_instance.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DATE)); //using default calendar instance
			start_cal_instance.set(Calendar.MONTH,c.get(Calendar.MONTH));			   //of the system for new calendar instance				
			start_cal_instance.set(Calendar.YEAR,c.get(Calendar.YEAR));
			button_view.setText(mContext.getString(R.string.tomorrow));
	    }
		
		//getter
		
		public Calendar getStartTime()
		{
			// The caller's own Calendar, carrying every pick made through this helper.
			return start_cal_instance;
	    }
		public Calendar getEndTime()
		{
			return end_cal_instance;
	    }	
	}
