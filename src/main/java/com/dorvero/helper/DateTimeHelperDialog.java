/*
 * Wires a dialog's date button and time button to pickers that edit one start Calendar, which
 * callers read back through getStartTime, with getEndTime giving a derived end. The constructor
 * picks the start and end from the selection type and labels the date button Today, Tomorrow or a
 * formatted date. It then attaches the listeners and builds the date picker. The date button opens
 * a popup menu whose Today and Tomorrow items rewrite the start date at once and whose third item
 * opens the date picker, and the time button opens a 24-hour time picker. Both pickers write into
 * start_cal_instance, so a chosen hour and minute survive a later date change and the reverse.
 */
package com.dorvero.helper;

import android.app.DatePickerDialog;
import android.app.Dialog;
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

public class DateTimeHelperDialog
{
	
	 /**
	  * These are the selection types passed to the constructor. Only DATE_TIME_ALONE,
	  * FROM_TO_TIME_ALONE, FROM_TO_DATE_TIME_ON_DEMAND and FROM_TO_DATE_TIME_INTER change the
	  * views or calendars, and any other value leaves the layout's defaults.
	  */
	 public static final int TIME_ALONE=0;
	 public static final int DATE_ALONE=1;
	 public static final int DATE_TIME_ALONE=2;
	 public static final int FROM_TO_DATE_ALONE=3;
	 public static final int FROM_TO_TIME_ALONE=4;
	 public static final int FROM_TO_DATE_TIME_ON_DEMAND=5;
	 public static final int FROM_TO_DATE_TIME_INTER=6;

	 private int typeOfSelection=0;
	 
	 /**
	  * These are the calendars that the pickers edit and the getters return. In three of the
	  * switch cases they are replaced by start_time and end_time, so both names then point at the
	  * same objects.
	  */
	 private Calendar start_cal_instance = Calendar.getInstance();
	 private Calendar end_cal_instance = Calendar.getInstance(); 
	 /**
	  * The start begins as the current moment, and the constructor moves the end relative to it.
	  */
	 private Calendar start_time = Calendar.getInstance();
	 private Calendar end_time = Calendar.getInstance();
	 /**
	  * Both views are looked up in the dialog, so its layout must hold Buttons with the ids
	  * from_date_spinner and from_time, or the casts or the listener setup fail.
	  */
	 private final Button from_date_spinner,from_time_picker;
	 private final Context mContext;
	 
	 public DateTimeHelperDialog(Context context,Dialog rootView,int type_of_selection,Calendar start_cal){
				     
		 // The end defaults to one day after now: 3600 * 24 * 1000 = 86,400,000 ms, computed as a
		 // long because of the L suffix.
		 end_time.setTimeInMillis(start_time.getTimeInMillis()+(3600L*24*1000));
		 mContext = context;
		 typeOfSelection = type_of_selection;
		 
		Log.d("start",start_cal_instance.get(Calendar.MONTH)+"");
		from_date_spinner=(Button) rootView.findViewById(R.id.from_date_spinner);
		from_time_picker=(Button) rootView.findViewById(R.id.from_time);
						
		
		// Only DATE_TIME_ALONE relabels this title, while the FROM_TO_DATE_TIME types just make it
		// visible.
		TextView from = (TextView) rootView.findViewById(R.id.from_title);
		
		switch(typeOfSelection){
			case TIME_ALONE:	
				break;
			case DATE_ALONE:		
				break;
			case DATE_TIME_ALONE:
				from_date_spinner.setVisibility(View.VISIBLE);
				from_time_picker.setVisibility(View.VISIBLE);
				from.setText("Start Time");	 							
				break;
				
			case FROM_TO_DATE_ALONE:
				break;
				
			case FROM_TO_TIME_ALONE:
				
				// The caller's Calendar becomes the start object itself, so later picker edits
				// also change the caller's instance.
				start_time=start_cal;
				// The end is nine hours after the start: 9 * 3600 * 1000 = 32,400,000 ms, which
				// still fits in an int.
				end_time.setTimeInMillis(start_time.getTimeInMillis()+(9*3600*1000));
				start_cal_instance = start_time;
				end_cal_instance = end_time;

				from_date_spinner.setVisibility(View.VISIBLE);
				from_time_picker.setVisibility(View.VISIBLE);							
					
				// The date button is labelled by comparing the start with now. setToday and
				// setTomorrow also rewrite the start's date fields to that same day, so the date
				// does not move.
				if(isToday(start_time)){
					setToday(from_date_spinner);
				}
				else if(isTommorow(start_time)){
					setTomorrow(from_date_spinner);
				}
				else
				{
					String dateToDisplay=AndroidUtils.getFormattedDateOnly(start_time.getTimeInMillis());
					from_date_spinner.setText(dateToDisplay);
				}
				
				break;	
				
			case FROM_TO_DATE_TIME_ON_DEMAND:
				// Here the start is the current moment and the end is the one-day default from the
				// constructor's first line, not the passed calendar.
				start_cal_instance = start_time;
				end_cal_instance = end_time;
				from_date_spinner.setVisibility(View.VISIBLE);
				from_time_picker.setVisibility(View.VISIBLE);						
				from.setVisibility(View.VISIBLE);									
				
				if(isToday(start_time)){
					setToday(from_date_spinner);
				}
				else if(isTommorow(start_time)){
					setTomorrow(from_date_spinner);
				}
				else
				{
					String dateToDisplay=AndroidUtils.getFormattedDateOnly(start_time.getTimeInMillis());
					from_date_spinner.setText(dateToDisplay);
				}
				
				break;
				
			case FROM_TO_DATE_TIME_INTER:
				// As in FROM_TO_TIME_ALONE, the caller's calendar is used directly, but the end is
				// one day later: 24 * 3600 * 1000 = 86,400,000 ms.
				start_time=start_cal;
				end_time.setTimeInMillis(start_time.getTimeInMillis()+(24*3600*1000));
				start_cal_instance = start_time;
				end_cal_instance = end_time;

				from_date_spinner.setVisibility(View.VISIBLE);
				from_time_picker.setVisibility(View.VISIBLE);							
				from.setVisibility(View.VISIBLE);
					
				if(isToday(start_time)){
					setToday(from_date_spinner);
				}
				else if(isTommorow(start_time)){
					setTomorrow(from_date_spinner);
				}
				else
				{
					String dateToDisplay=AndroidUtils.getFormattedDateOnly(start_time.getTimeInMillis());
					from_date_spinner.setText(dateToDisplay);
				}
				
			break;
		}
		// The listeners go on before from_date_dialog is built. This works because the popup reads
		// that field only when a menu item is clicked, after the constructor has finished.
		dateListeners();
		timeListeners();	
		// The picker opens on start_time's date. In the cases that keep start_cal_instance
		// separate, both were taken from the clock at construction.
		from_date_dialog = new DatePickerDialog(mContext,from_date_pick_listener,start_time.get(Calendar.YEAR),start_time.get(Calendar.MONTH),start_time.get(Calendar.DAY_OF_MONTH));
 }
	 
	DatePickerDialog from_date_dialog;
	 
	  /**
	   * Same day means an equal year and an equal day of year, so the time of day is ignored.
	   */
	  boolean isToday(Calendar cal){
		  Calendar current = Calendar.getInstance();
		  if(current.get(Calendar.YEAR)==cal.get(Calendar.YEAR) && current.get(Calendar.DAY_OF_YEAR)==cal.get(Calendar.DAY_OF_YEAR)){
			  return true;
		  }
		  return false;
	  }

	  boolean isTommorow(Calendar cal){
		  Calendar current = Calendar.getInstance();
		  // Adding a day to now before comparing lets 31 December match 1 January of the next
		  // year, since both the year and the day of year are checked.
		  current.add(Calendar.DAY_OF_YEAR, 1);
		  if(current.get(Calendar.YEAR)==cal.get(Calendar.YEAR) && current.get(Calendar.DAY_OF_YEAR)==cal.get(Calendar.DAY_OF_YEAR)){
			  return true;
		  }
		  return false;
	  }
	  
	 private void dateListeners(){
		 
				from_date_spinner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
										
					// A new popup anchored to the date button is built from the date menu resource
					// on every click.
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
									// Today and Tomorrow apply at once, while this item defers to
									// the picker's listener. Returning true marks every item click
									// as handled.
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
		
		
		  // The time button starts with start_time's time, while the picker below reads
		  // start_cal_instance; they are the same object in three selection types.
		  from_time_picker.setText(AndroidUtils.getFormattedTimeOnly(start_time.getTimeInMillis()));
		  from_time_picker.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
				 	// A fresh dialog is built on each click and opens on the start's current hour
				 	// and minute.
				 	int hour = start_cal_instance.get(Calendar.HOUR_OF_DAY); 
				    int minute = start_cal_instance.get(Calendar.MINUTE);
				    TimePickerDialog mTimePicker;
				    mTimePicker = new TimePickerDialog(mContext,
				    	    new TimePickerDialog.OnTimeSetListener() {
				    	        @Override
				    	        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
				    	        		// Only the hour and minute change, so the start's date and
				    	        		// seconds stay as they were.
				    	        		start_cal_instance.set(Calendar.HOUR_OF_DAY, selectedHour);
				    	        		start_cal_instance.set(Calendar.MINUTE, selectedMinute);
						                from_time_picker.setText(Html.fromHtml(AndroidUtils.getFormattedTimeOnly(start_cal_instance.getTimeInMillis())));
				    	        		
		        			            
				    	        }
				    	    }, hour, minute, true);//Yes 24 hour time
				    	    mTimePicker.setTitle("Select Time");
				    	    mTimePicker.show();		
			    	      
				  
					
				}
			});
		  
	// end listeners
	  }

	/**
	 * DatePickerDialog gives a zero-based month, the same as Calendar.MONTH, so picking 5 March
	 * writes month 2. The label is formatted from a separate calendar holding the picked date with
	 * the current time of day, while start_cal_instance keeps its own hour and minute.
	 */
	DatePickerDialog.OnDateSetListener from_date_pick_listener =  new DatePickerDialog.OnDateSetListener()
	{ 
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
	  * A picked date is written into the end calendar's day, month and year in the same way,
	  * leaving its time of day unchanged.
	  */
	 DatePickerDialog.OnDateSetListener to_date_pick_listener =  new DatePickerDialog.OnDateSetListener()
	{ 
	    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	    {
	    	Calendar cal = Calendar.getInstance();
	    	cal.set(year, monthOfYear, dayOfMonth);
	    	AndroidUtils.getFormattedDateOnly(cal.getTimeInMillis());
	    	end_cal_instance.set(Calendar.DATE, dayOfMonth);
	    	end_cal_instance.set(Calendar.MONTH, monthOfYear);
	    	end_cal_instance.set(Calendar.YEAR, year);
			
			
	    }
	    	     
	    
	};
	  
		private void setToday(Button button_view){

			// The start is changed only when the given button is the date button; any other button
			// just gets the label.
			if(button_view==from_date_spinner){
				Calendar calendar = Calendar.getInstance();
				 start_cal_instance.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));
				 start_cal_instance.set(Calendar.MONTH, calendar.get(Calendar.MONTH));    	         	   
		    	 start_cal_instance.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
			}
			 // The Today label is a fixed string with trailing spaces, while the Tomorrow label
			 // comes from a string resource.
			 button_view.setText("Today       ");
		}
		
		private void setTomorrow(Button button_view){
			if(button_view==from_date_spinner){
				Calendar calendar = Calendar.getInstance();

				calendar.add(Calendar.DAY_OF_YEAR, +1);
				 start_cal_instance.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));
				 start_cal_instance.set(Calendar.MONTH, calendar.get(Calendar.MONTH));    	         	   
		    	 start_cal_instance.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
			}
			 button_view.setText(mContext.getString(R.string.tomorrow));
		}

		/**
		 * This returns the live calendar the pickers edit, so later picker changes show through an
		 * instance already handed out.
		 */
		public Calendar getStartTime(){
			start_cal_instance.getTime().toString();
			System.out.println("the popup time is inclass"+start_cal_instance);
			return start_cal_instance;
		}
		
		public Calendar getEndTime(){
			return end_cal_instance;
		}
		
}
