/*
 * Binds a view's date and time buttons to one start Calendar supplied by the caller, which the
 * pickers edit in place and getStartTime returns. The constructor keeps the given Calendar as the
 * start, labels both buttons from it, attaches click listeners and then builds the date picker on
 * the start's date. The date button opens a popup menu with Today, Tomorrow and a date-picker
 * item, and the time button opens a 24-hour time picker. Each path writes only its own fields, so
 * date and time edits combine. The end calendar is the moment the object was created.
 */
package com.dorvero.helper;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorvero.R;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.Log;

import java.util.Calendar;

public class DateTimeHelperMod
{
	 private Calendar start_cal_instance = Calendar.getInstance();
	 private Calendar end_cal_instance = Calendar.getInstance();
	 private Calendar start_time = Calendar.getInstance();
	 private Calendar end_time = Calendar.getInstance();
	 private final Button from_date_spinner,from_time_picker;
	 private final Context mContext;
	 
	 public DateTimeHelperMod(Context context,View rootView,Calendar initial_cal){
				     
		 end_time.setTimeInMillis(start_time.getTimeInMillis()+(3600L*24*1000));
		 mContext = context;
		 // The caller's Calendar is kept as it is, so every picker edit also changes that caller's
		 // object.
		 start_cal_instance = initial_cal;
		Log.d("start",start_cal_instance.get(Calendar.MONTH)+"");
		from_date_spinner=(Button) rootView.findViewById(R.id.from_date_spinner);
		from_time_picker=(Button) rootView.findViewById(R.id.from_time);
						
		TextView from = (TextView) rootView.findViewById(R.id.from_title);
		TextView to = (TextView) rootView.findViewById(R.id.to_title);
		

		// The labels and listeners go on before from_date_dialog exists. The popup reads that
		// field only on a click, after the constructor has finished.
		dateListeners();
		timeListeners();	
		// Calendar.DATE is the same field as DAY_OF_MONTH, so the picker opens on the start's own
		// day.
		from_date_dialog = new DatePickerDialog(mContext,from_date_pick_listener,start_cal_instance.get(Calendar.YEAR),start_cal_instance.get(Calendar.MONTH),start_cal_instance.get(Calendar.DATE));
 }
	
	
	 DatePickerDialog from_date_dialog;
	 
	 
	  
	 private void dateListeners(){
		 Calendar today = Calendar.getInstance();
		 Calendar tommorrow =  Calendar.getInstance();
		 tommorrow.add(Calendar.DAY_OF_YEAR, 1);
		 Log.d("Current", start_cal_instance.get(Calendar.YEAR) + " " + start_cal_instance.get(Calendar.DAY_OF_YEAR) + start_cal_instance.getTime().toGMTString());
		 Log.d("Today", today.get(Calendar.YEAR)+ " " + today.get(Calendar.DAY_OF_YEAR) + today.getTime().toGMTString());
		  // Today and tomorrow are matched on the year and the day of year. In those two branches
		  // setToday or setTomorrow rewrites the start's date to that same day, and in every
		  // branch the time button shows the start's time.
		  if(start_cal_instance.get(Calendar.YEAR)==today.get(Calendar.YEAR) && start_cal_instance.get(Calendar.DAY_OF_YEAR)==today.get(Calendar.DAY_OF_YEAR)){
			  setToday(from_date_spinner);
			  from_time_picker.setText(Html.fromHtml(AndroidUtils.getFormattedTimeOnly(start_cal_instance.getTimeInMillis())));

		  }
		  else if(start_cal_instance.get(Calendar.YEAR)==tommorrow.get(Calendar.YEAR) && start_cal_instance.get(Calendar.DAY_OF_YEAR)==tommorrow.get(Calendar.DAY_OF_YEAR)){
			setTomorrow(from_date_spinner);
			from_time_picker.setText(Html.fromHtml(AndroidUtils.getFormattedTimeOnly(start_cal_instance.getTimeInMillis())));

		  }
		  else{
			  // Any other day, earlier or later, is shown as a formatted date.
			  String dateToDisplay=AndroidUtils.getFormattedDateOnly(start_cal_instance.getTimeInMillis());
			  from_date_spinner.setText(dateToDisplay);
			  from_time_picker.setText(Html.fromHtml(AndroidUtils.getFormattedTimeOnly(start_cal_instance.getTimeInMillis())));
		  }
		  
		  
				from_date_spinner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
										
					// A new popup anchored to the date button is built on each click.
					PopupMenu popup = new PopupMenu(mContext, from_date_spinner);
					popup.getMenuInflater().inflate(R.menu.date, popup.getMenu());
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							
							int item_id=item.getItemId();
							
							switch(item_id)
							{
								case R.id.today:
									setToday(from_date_spinner);
									break;
									
								case R.id.tomorrow:
									setTomorrow(from_date_spinner);
									break;	
								  
								case R.id.selectdate:
									// Today and Tomorrow set the date at once, while this item
									// defers to the picker, whose listener writes the date.
									// Returning true marks every click as handled.
									from_date_dialog.show();
									break;
							}
							return true;				
						}
					});
					popup.show();
				}
			});
		}
	 
	private void timeListeners(){
		  
		  from_time_picker.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {					
				 	// The picker opens on the start's current hour and minute, in 24-hour mode.
				 	int hour = start_cal_instance.get(Calendar.HOUR_OF_DAY); 
				    int minute = start_cal_instance.get(Calendar.MINUTE);
				    TimePickerDialog mTimePicker = new TimePickerDialog(mContext,
				    	    new TimePickerDialog.OnTimeSetListener() {
				    	        @Override
				    	        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
				    	        		// Only the hour and minute are written, so the date chosen
				    	        		// through the other button stays.
				    	        		start_cal_instance.set(Calendar.HOUR_OF_DAY, selectedHour);
				    	        		start_cal_instance.set(Calendar.MINUTE, selectedMinute);
				    	        		start_cal_instance.set(Calendar.DAY_OF_MONTH, start_cal_instance.get(Calendar.DAY_OF_MONTH));
						                from_time_picker.setText(Html.fromHtml(AndroidUtils.getFormattedTimeOnly(start_cal_instance.getTimeInMillis())));
				    	        		
		        			            
				    	        }
				    	    }, hour, minute, true);//Yes 24 hour time
				    	    mTimePicker.setTitle("Select Time");
				    	    mTimePicker.show();	
				}
			});
		  
	// end listeners
	  }

	android.app.DatePickerDialog.OnDateSetListener from_date_pick_listener =  new android.app.DatePickerDialog.OnDateSetListener()
	{ 
	    // The month arrives zero-based, matching Calendar.MONTH. The label comes from a separate
	    // calendar with the picked date and the current time of day, while the start keeps its own
	    // hour and minute.
	    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	    {
	    	Calendar cal = Calendar.getInstance();
	    	cal.set(year, monthOfYear, dayOfMonth);
	    	String dateToDisplay=AndroidUtils.getFormattedDateOnly(cal.getTimeInMillis());
	    	start_cal_instance.set(Calendar.DATE, dayOfMonth);
	    	start_cal_instance.set(Calendar.MONTH, monthOfYear);
	    	start_cal_instance.set(Calendar.YEAR, year);
	    	from_date_spinner.setText(dateToDisplay);
			
	    }
	    
	   
	    
	};
	
	
	/**
	 * Today's day of month, month and year are copied onto the start for whichever button is
	 * passed, leaving its time of day alone.
	 */
	private void setToday(Button button_view){
		Calendar calendar = Calendar.getInstance();
		 start_cal_instance.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
		 start_cal_instance.set(Calendar.MONTH, calendar.get(Calendar.MONTH));    	         	   
    	 start_cal_instance.set(Calendar.YEAR, calendar.get(Calendar.YEAR));

    	 button_view.setText(mContext.getString(R.string.today));
		 
		 
	}
	
	/**
	 * Adding one day before copying rolls the month and year over as needed, so 31 December
	 * becomes 1 January of the next year.
	 */
	private void setTomorrow(Button button_view){
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, +1);
		 start_cal_instance.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
		 start_cal_instance.set(Calendar.MONTH, calendar.get(Calendar.MONTH));    	         	   
    	 start_cal_instance.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
    	 button_view.setText(mContext.getString(R.string.tomorrow));

	}

	/**
	 * This returns the live start object, the same one the caller passed in.
	 */
	public Calendar getStartTime(){
		return start_cal_instance;
	}
	
	public Calendar getEndTime(){
		return end_cal_instance;
	}
	
}
