/*
 * Wires date and time buttons inside a view to popup menus, date pickers and 24-hour time pickers,
 * and keeps the chosen start and end in two Calendars that callers read through getStartTime and
 * getEndTime. The constructor picks a layout mode from flag, shows or hides buttons and sets their
 * first labels. It then registers the listeners and builds both DatePickerDialogs, in that order.
 * Every listener writes into start_cal_instance or end_cal_instance, replacing either the date
 * fields or the hour and minute, so date and time choices combine. Today and tomorrow are
 * recognised by matching year and day of year against the current clock.
 */
package com.dorvero.helper;

import android.app.DatePickerDialog;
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

public class DateTimeHelper1 {

  /**
   * Values for flag; TIME_ALONE, DATE_ALONE and FROM_TO_DATE_ALONE have cases that change nothing,
   * so those modes keep the layout's own visibility.
   */
  public static final int TIME_ALONE = 0;
  public static final int DATE_ALONE = 1;
  public static final int DATE_TIME_ALONE = 2;
  public static final int FROM_TO_DATE_ALONE = 3;
  public static final int FROM_TO_TIME_ALONE = 4;
  public static final int FROM_TO_DATE_TIME_ON_DEMAND = 5;
  public static final int FROM_TO_DATE_TIME_INTER = 6;
  //self private member
  private int typeOfSelection = 0 ;
  /**
   * These are the calendars the listeners edit and the getters return. They start as separate
   * instances taken at construction and are replaced by start_time and end_time in the three modes
   * that reassign them.
   */
  private Calendar start_cal_instance = Calendar.getInstance();
  private Calendar end_cal_instance = Calendar.getInstance();
  /**
   * Sources of the first time labels and of the date pickers' starting dates.
   */
  private Calendar start_time = Calendar.getInstance();
  private Calendar end_time = Calendar.getInstance();
  private final Button from_date_spinner;
  private final Button to_date_spinner;
  private final Button from_time_picker;
  private final Button to_time_picker;
  private final Context mContext;
  /**
   * Writes the picked day, month and year into start_cal_instance one field at a time, keeping its
   * hour and minute; the separate cal only builds the label text.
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

  /**
   * Same as the from listener, but for end_cal_instance and the to button.
   */
  DatePickerDialog.OnDateSetListener to_date_pick_listener = new DatePickerDialog.OnDateSetListener(){
	    
	    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

	    	Calendar cal = Calendar.getInstance();
			cal.set(year, monthOfYear, dayOfMonth);
			String dateToDisplay = AndroidUtils.getFormattedDateOnly(cal.getTimeInMillis());
			end_cal_instance.set(Calendar.DAY_OF_MONTH, dayOfMonth); //using custom internal date the user wants to see.
			end_cal_instance.set(Calendar.MONTH,monthOfYear);
			end_cal_instance.set(Calendar.YEAR,year);
			to_date_spinner.setText(dateToDisplay);
	      
	     } };
	     DatePickerDialog to_date_dialog;

  //constructor,variation according to several flags of the active view.
  public DateTimeHelper1(Context context,View v, int flag, Calendar cal)
  {
	        
	  	// 3600*1000*24 is 86,400,000 ms, one day, which fits in an int before being added to the
	  	// long; some modes below reset end_time again.
	  	end_time.setTimeInMillis(start_time.getTimeInMillis()+3600*1000*24);
	  	mContext=context;
		typeOfSelection=flag;
		Log.d("start",start_cal_instance.get(Calendar.MONTH)+"");
		from_date_spinner = (Button)v.findViewById(R.id.from_date_spinner);
		to_date_spinner = (Button)v.findViewById(R.id.to_date_spinner);
		from_time_picker = (Button)v.findViewById(R.id.from_time);
		to_time_picker =(Button)v.findViewById(R.id.to_time);
		TextView from = (TextView)v.findViewById(R.id.from_title);
		TextView to = (TextView)v.findViewById(R.id.to_title);




    // Only cases with a body change visibility or labels; a flag outside 0 to 6 matches no case
    // and leaves the layout as inflated.
    switch(flag)
    {
    case TIME_ALONE:
    	break;
    case DATE_ALONE:
    	break;
    // Single date and time: the to controls are hidden and the cal argument is not used.
    case DATE_TIME_ALONE:
    	{
    		from_date_spinner.setVisibility(View.VISIBLE);
            to_date_spinner.setVisibility(View.GONE);
            from_time_picker.setVisibility(View.VISIBLE);
            to_time_picker.setVisibility(View.GONE);
            from.setText(mContext.getString(R.string.setTime));
            to.setVisibility(View.GONE);

          
        	break;
    	}
    case FROM_TO_DATE_ALONE:
    	break;
    case FROM_TO_DATE_TIME_INTER:
    {
    	// start_cal_instance becomes the caller's cal object itself, so every later pick by the
    	// user also changes the Calendar passed in.
    	start_time= cal;
    	// The end is one day after cal; for example, cal set to today at 10:00 gives a start
    	// labelled as today and an end of tomorrow at 10:00, labelled as tomorrow.
    	end_time.setTimeInMillis(start_time.getTimeInMillis()+3600*1000*24);
    	start_cal_instance=start_time;
    	end_cal_instance=end_time;
    	from_date_spinner.setVisibility(View.VISIBLE);
        to_date_spinner.setVisibility(View.VISIBLE);
        from_time_picker.setVisibility(View.VISIBLE);
        to_time_picker.setVisibility(View.VISIBLE);
        from.setVisibility(View.VISIBLE);
        to.setVisibility(View.VISIBLE);
    	// Labels read today or tomorrow for those days and a formatted date otherwise, checked
    	// separately for start and end.
    	if( isToday(start_time) )
        {
        	setToday(from_date_spinner);
        }
        else if(isTommorow(start_time))
        {
        	setTomorrow(from_date_spinner);
        }
        else
        {
        	from_date_spinner.setText(AndroidUtils.getFormattedDateOnly(start_time.getTimeInMillis()));
        }
       
        if( isToday(end_time) )
        {
        	setToday(to_date_spinner);
        }
        else if(isTommorow(end_time))
        {
        	setTomorrow(to_date_spinner);
        }
        else
        {
        	to_date_spinner.setText(AndroidUtils.getFormattedDateOnly(end_time.getTimeInMillis()));
        }
    	break;
    }
    case FROM_TO_TIME_ALONE:
    {
    	start_time= cal;
    	// 3600*1000*9 is 32,400,000 ms, so the end is nine hours after cal, such as 08:00 to
    	// 17:00; the date buttons are hidden, but a start after 15:00 still puts the end on the
    	// next day.
    	end_time.setTimeInMillis(start_time.getTimeInMillis()+3600*1000*9);
    	start_cal_instance=start_time;
    	end_cal_instance=end_time;
    	from_date_spinner.setVisibility(View.GONE);
        to_date_spinner.setVisibility(View.GONE);
        from_time_picker.setVisibility(View.VISIBLE);
        to_time_picker.setVisibility(View.VISIBLE);
        from.setText("Start Time");
        to.setText("Return Time");

        break;
    }
    case FROM_TO_DATE_TIME_ON_DEMAND : {
      // The start is two hours after construction and the end four hours after that; built at
      // 21:30, this gives 23:30 labelled as today and 03:30 labelled as tomorrow. cal is not used
      // in this mode.
      start_time.setTimeInMillis(start_time.getTimeInMillis()+3600*1000*2);
      end_time.setTimeInMillis(start_time.getTimeInMillis()+3600*1000*4);
      start_cal_instance=start_time;
      end_cal_instance=end_time;
      from_date_spinner.setVisibility(View.VISIBLE);
      to_date_spinner.setVisibility(View.VISIBLE);
      from_time_picker.setVisibility(View.VISIBLE);
      to_time_picker.setVisibility(View.VISIBLE);
      from.setVisibility(View.VISIBLE);
      to.setVisibility(View.VISIBLE);
      //initialization
      if( isToday(start_time) )
      {
        setToday(from_date_spinner);
      }
      else if(isTommorow(start_time))
      {
        setTomorrow(from_date_spinner);
      }
      else
      {
        from_date_spinner.setText(AndroidUtils.getFormattedDateOnly(start_time.getTimeInMillis()));
      }

      if( isToday(end_time) )
      {
        setToday(to_date_spinner);
      }
      else if(isTommorow(end_time))
      {
        setTomorrow(to_date_spinner);
      }
      else
      {
        to_date_spinner.setText(AndroidUtils.getFormattedDateOnly(end_time.getTimeInMillis()));
      }
          //end of initialization
        
      break;

    }

    }

   // Must run after the switch, because timeListeners labels the time buttons from start_time and
   // end_time as this mode left them.
   dateListeners();
   timeListeners();
   
   // Each picker is built once with the date held at this point; choosing Today or Tomorrow later
   // does not move it.
   from_date_dialog = new DatePickerDialog(mContext, from_date_pick_listener, start_time.get(Calendar.YEAR), start_time.get(Calendar.MONTH),
                 start_time.get(Calendar.DAY_OF_MONTH));
  	to_date_dialog = new DatePickerDialog(mContext, to_date_pick_listener, end_time.get(Calendar.YEAR), end_time.get(Calendar.MONTH),
           	         end_time.get(Calendar.DAY_OF_MONTH));
}

  /**
   * Compares the year and day of year with the current day.
   */
  boolean isToday(Calendar cal)
  {
    // Reads the clock on each call, so the answer for the same cal can change across midnight.
    Calendar current = Calendar.getInstance();
    return (current.get(Calendar.YEAR)==cal.get(Calendar.YEAR) && current.get(Calendar.DAY_OF_YEAR)==cal.get(Calendar.DAY_OF_YEAR));
  	
  }
  
  /**
   * True when cal falls on the day after the current day.
   */
  boolean isTommorow(Calendar cal)
  {
    Calendar current = Calendar.getInstance();
    // Adding to DAY_OF_YEAR rolls the year, so on 31 December this matches 1 January of the next
    // year, and the year check keeps other years out.
    current.add(Calendar.DAY_OF_YEAR,1);
     return (current.get(Calendar.YEAR)==cal.get(Calendar.YEAR) && current.get(Calendar.DAY_OF_YEAR)==cal.get(Calendar.DAY_OF_YEAR));
  }
  
	/**
	 * Each date button opens the date menu, whose item ids choose between today, tomorrow and the
	 * prebuilt date picker.
	 */
	private void dateListeners()
	{
		
		
		from_date_spinner.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(final View arg0) {
				//Creating popup menu for from Date
				PopupMenu popup = new PopupMenu(mContext,from_date_spinner);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.date, popup.getMenu());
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

						// True is returned for every item, including ids the switch does not
						// handle, marking the click as consumed.
						return true;

					}//onMenuItemClick overriding
				});//onMenuItemClick overriding closing
				popup.show();


			}//onClick overriding
		});

		to_date_spinner.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(final View arg0) {//Creating popup menu for to Date
				PopupMenu popup = new PopupMenu(mContext,to_date_spinner);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.date, popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
					@Override
					public boolean onMenuItemClick(MenuItem item){
						int item_id=item.getItemId();
						switch(item_id){
						case R.id.today:
							setToday(to_date_spinner);
							break;
						case R.id.tomorrow : 
							setTomorrow(to_date_spinner);
							break;
						case R.id.selectdate :
							to_date_dialog.show();
							break;
						}//switch closing

						return true;

					}//onMenuItemClick overriding
				});//onMenuItemClick overriding closing
				popup.show();
				

			}//onClick overriding closing
		});//listener registration closing
    }
	private void timeListeners()
	{
		// The first labels come from start_time and end_time, which are the calendars the pickers
		// edit only in the three modes that reassign them.
		from_time_picker.setText(AndroidUtils.getFormattedTimeOnly(start_time.getTimeInMillis()));
		to_time_picker.setText(AndroidUtils.getFormattedTimeOnly(end_time.getTimeInMillis()));
    
		from_time_picker.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The picker opens at start_cal_instance's hour and minute, and the pick is written to
				// start_cal_instance.
				int hour = start_cal_instance.get(Calendar.HOUR_OF_DAY);
				int minute = start_cal_instance.get(Calendar.MINUTE);


				TimePickerDialog mTimePicker;
				mTimePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
						// Only the hour and minute change, so a date already chosen stays.
						start_cal_instance.set( Calendar.HOUR_OF_DAY, selectedHour );
						start_cal_instance.set(Calendar.MINUTE, selectedMinute );
						
						from_time_picker.setText((Html.fromHtml(AndroidUtils.getFormattedTimeOnly(start_cal_instance.getTimeInMillis()))));

					}
				}, hour, minute, true);//Yes 24 hour time
				mTimePicker.setTitle("Select Time");
				mTimePicker.show();


			}//onClick closing
		});//listener registration closing
		to_time_picker.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The end picker opens at end_cal_instance's hour and minute and writes back to
				// it, mirroring the start picker.
				int hour = end_cal_instance.get(Calendar.HOUR_OF_DAY);
				int minute = end_cal_instance.get(Calendar.MINUTE);
				TimePickerDialog mTimePicker;
				mTimePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
						end_cal_instance.set( Calendar.HOUR_OF_DAY, selectedHour );
						end_cal_instance.set(Calendar.MINUTE, selectedMinute );
						to_time_picker.setText((Html.fromHtml(AndroidUtils.getFormattedTimeOnly(end_cal_instance.getTimeInMillis()))));

					}
				}, hour, minute, true);//Yes 24 hour time
				mTimePicker.setTitle("Select Time");
				mTimePicker.show();

			}
		});//end of listener registration
    }
	/**
	 * Copies today's date fields from a fresh Calendar into the start or end calendar, depending
	 * on which button is passed, and leaves the hour and minute as they were; any other button
	 * only gets its label changed.
	 */
	private void setToday(Button button_view)
	{
		if(button_view==from_date_spinner)
        {
			Calendar c = Calendar.getInstance();
			start_cal_instance.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR)); //using default calendar instance
			start_cal_instance.set(Calendar.MONTH,c.get(Calendar.MONTH));			   //of the system for new calendar instance				
			start_cal_instance.set(Calendar.YEAR,c.get(Calendar.YEAR));
        	
        }
		else if(button_view==to_date_spinner)
        {
			Calendar c = Calendar.getInstance();
			end_cal_instance.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR)); //using default calendar instance
			end_cal_instance.set(Calendar.MONTH,c.get(Calendar.MONTH));			     //of the system for new calendar instance				
			end_cal_instance.set(Calendar.YEAR,c.get(Calendar.YEAR));
        	
        }
		// This label is a literal padded with spaces, while setTomorrow takes its label from a
		// string resource.
		button_view.setText("Today       ");
    }
	/**
	 * Same as setToday, but for the day after the current clock.
	 */
	private void setTomorrow(Button button_view)
	{
		if(button_view==from_date_spinner)
        {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_YEAR,1); 
			start_cal_instance.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR)); //using default calendar instance
			start_cal_instance.set(Calendar.MONTH,c.get(Calendar.MONTH));			   //of the system for new calendar instance				
			start_cal_instance.set(Calendar.YEAR,c.get(Calendar.YEAR));
			
        }
		else if(button_view== to_date_spinner)
        {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_YEAR,1);
			end_cal_instance.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR)); //using default calendar instance
			end_cal_instance.set(Calendar.MONTH,c.get(Calendar.MONTH));			     //of the system for new calendar instance				
			end_cal_instance.set(Calendar.YEAR,c.get(Calendar.YEAR));
			
        }
		button_view.setText(mContext.getString(R.string.tomorrow));
    }
	
	//getter
	
	public Calendar getStartTime()
	{
		
		start_cal_instance.getTime().toString();
		System.out.println("the time fro datetime helper is +" + start_cal_instance);
		// Returns the live Calendar, not a copy, so changes a caller makes affect what the pickers
		// edit next; in FROM_TO_DATE_TIME_INTER and FROM_TO_TIME_ALONE modes it is the cal passed
		// to the constructor.
		return start_cal_instance;
    }
	public Calendar getEndTime()
	{
		// Also the live calendar; in modes whose cases only break, it starts at the construction
		// time rather than at end_time.
		return end_cal_instance;
    }
}
