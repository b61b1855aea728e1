/*
 * Shows a scrollable calendar as list rows of one week each: a month-label button plus seven day
 * buttons, backed by four parallel lists (day text, month label, month number, year) indexed by
 * row*7 + column. The constructor fills these lists once, starting from the Sunday of the current
 * week. Clicks on day buttons update the fromDate/toDate selection and report it through
 * DateSetListener. notifyDataSetChanged then repaints every visible cell whose date falls in the
 * selection. Types 4 and 5 select a range and every other type a single day, and
 * setDateSetListener must be called before any day is clicked.
 */
package com.dorvero.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.dorvero.R;
import com.dorvero.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

public class DateAdapter extends ArrayAdapter<String> {
	private static class ViewHolder{
		public Button button0;
		public Button button1;
		public Button button2;
		public Button button3;
		public Button button4;
		public Button button5;
		public Button button6;
		public Button button7;
	}
	
	private final LayoutInflater inflater;
	private final Context mContext;
	/**
	 * Day-of-month text per cell, with "-1" for cells that cannot be picked; every builder step
	 * adds one entry to all four lists, so indices stay aligned.
	 */
	private final ArrayList<String> dateList;
	private final ArrayList<String> monthList;
	private final ArrayList<Integer> monthListValue;
	private final ArrayList<Integer> yearListValue;
	private DateSetListener dListener;
	private final boolean is_single_select;
	/**
	 * Used as the moving cursor while the lists are built, so after the constructor it no longer
	 * holds today.
	 */
	private final Calendar currentDate;
	/**
	 * A cleared Calendar means no selection; isInvalid detects it by comparing milliseconds with a
	 * freshly cleared instance.
	 */
	private Calendar fromDate;
	private Calendar toDate;
	private int bg_calendar_color_default;
	private int bg_calendar_color_selected;

	public DateAdapter(Context context, String[] totalWeeks, int typeOfSelection) {
		super(context, android.R.layout.simple_list_item_1, totalWeeks);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		
		dateList = new ArrayList<String>();
		monthList = new ArrayList<String>();
		monthListValue = new ArrayList<Integer>();
		yearListValue = new ArrayList<Integer>();
		// Only 4 and 5 enable range mode; any other value, including unknown ones, gives single
		// selection.
		if(typeOfSelection != 5 && typeOfSelection != 4){
			is_single_select = true;
		}else{
			is_single_select = false;
		}
		currentDate = Calendar.getInstance();
		fromDate = Calendar.getInstance();
		toDate = Calendar.getInstance();
		setToInvalid(fromDate);
		setToInvalid(toDate);
		// Must run before any getView, since rows index the lists directly by position.
		populateDatesInHash();
		bg_calendar_color_default = mContext.getResources().getColor(R.color.normal_date);
		bg_calendar_color_selected = mContext.getResources().getColor(R.color.selected_date);
		Log.d("", "is_single_select " + is_single_select );
	}

	//fills the per-cell date, month and year lists from the Sunday of this week; days before today are "-1"
	private void populateDatesInHash() {
		// getCount() is the length of totalWeeks, so 10 weeks give 70 generated cells after the
		// leading ones.
		int total_dates = getCount() * 7;//since number of weeks * 7 I will get total dates.
		// DAY_OF_WEEK is 1 for Sunday, so on a Wednesday (4) the cursor moves back 3 days and the
		// first loop writes 3 unpickable cells for Sunday to Tuesday, with the month label on cell
		// 0.
		int today_diff_to_sunday = (currentDate.get(Calendar.DAY_OF_WEEK) - 1);
		currentDate.add(Calendar.DAY_OF_MONTH, -today_diff_to_sunday);
		int i = 0;
		for (i = 0; i < today_diff_to_sunday; i++) {
			int theDate = currentDate.get(Calendar.DAY_OF_MONTH);
			dateList.add("-1");
			monthListValue.add(currentDate.get(Calendar.MONTH));
			monthList.add(getMonthString(currentDate.get(Calendar.MONTH)));
			yearListValue.add(currentDate.get(Calendar.YEAR));
			currentDate.add(Calendar.DATE, 1);
		}
		// Each month start not on a Sunday inserts 7 extra padding cells, so the lists grow past
		// getCount()*7 and the surplus is never shown.
		for (i = 0; i < total_dates; i++) {
			int theDate = currentDate.get(Calendar.DAY_OF_MONTH);
			int theDay = currentDate.get(Calendar.DAY_OF_WEEK);
			int theMonth = currentDate.get(Calendar.MONTH);
			// The 1st of a month goes through incrementFor7Days so that the new month begins on a
			// fresh, labelled row.
			if(theDate == 1){
				incrementFor7Days(theMonth, theDay);
			}else{
				dateList.add("" + theDate);
				monthListValue.add(theMonth);
				monthList.add("");
				yearListValue.add(currentDate.get(Calendar.YEAR));
				currentDate.add(Calendar.DATE, 1);
			}
		}
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// populateRowView rewrites all eight buttons on every call, including the tags the click
		// listener reads, so recycled rows show the right week.
		if(convertView == null){
			convertView = setHolder(convertView, parent);
		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		populateRowView(position, holder);
		return convertView;
	}
	
	private void setToInvalid(Calendar calInst) {
		// clear() unsets every field, so any two cleared instances report the same milliseconds,
		// which is the no-selection marker.
		calInst.clear();
	}

	private boolean isInvalid(Calendar calInst) {
		Calendar invalid = Calendar.getInstance();
		setToInvalid(invalid);
		return calInst.getTimeInMillis() == invalid.getTimeInMillis();
	}

	private View setHolder(View rowView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view = inflater.inflate(R.layout.date_row, parent, false);
		holder.button0 = (Button)view.findViewById(R.id.button0);//month label
		holder.button1 = (Button)view.findViewById(R.id.button1);//  sunday
		holder.button2 = (Button)view.findViewById(R.id.button2);//  monday
		holder.button3 = (Button)view.findViewById(R.id.button3);//   tuesday
		holder.button4 = (Button)view.findViewById(R.id.button4);//    wednesday
		holder.button5 = (Button)view.findViewById(R.id.button5);//     thursday
		holder.button6 = (Button)view.findViewById(R.id.button6);//      friday
		holder.button7 = (Button)view.findViewById(R.id.button7);//       saturday

		// Listeners are attached once per inflated row; they read the cell index from the button
		// tag at click time, so they stay correct after recycling.
		assignTouchListeners(holder.button1);
		assignTouchListeners(holder.button2);
		assignTouchListeners(holder.button3);
		assignTouchListeners(holder.button4);
		assignTouchListeners(holder.button5);
		assignTouchListeners(holder.button6);
		assignTouchListeners(holder.button7);
		view.setTag(holder);
		return view;
	}

	private void assignTouchListeners(Button button) {
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Integer date_position = (Integer)v.getTag();
				String theDateStr = dateList.get(date_position);
				if(theDateStr.equals("-1")){//check if you have selected an invalid data like the previous 
					Log.d("", "You have selected an invalid date");
				}else{
					Calendar date_selected = Calendar.getInstance();
					// Midnight with zero milliseconds, so equals, before and after compare whole
					// days with the stored selection.
					date_selected.set(yearListValue.get(date_position), monthListValue.get(date_position), Integer.parseInt(theDateStr),0, 0, 0);
					date_selected.set(Calendar.MILLISECOND,0);
					
					// In single mode an earlier or later day replaces fromDate and the same day
					// clears both. In range mode an earlier day moves fromDate back and a later
					// day becomes toDate. While toDate is cleared, after(toDate) is true for any
					// shown date, so picking fromDate again makes a one-day range instead of
					// clearing; once toDate lies later, the same pick falls through to the clear.
					if(!isInvalid(fromDate)){//fromDate is valid
						if(date_selected.before(fromDate)){//date selected is earlier than fromDate
							fromDate = date_selected;
						}else if(date_selected.after(fromDate) || (!is_single_select && date_selected.after(toDate))){//date selected is later than fromDate, or the first end pick in range mode
							if(!is_single_select){
								toDate = date_selected;
							}else{
								fromDate = date_selected;
							}
						}else if(date_selected.equals(fromDate)){//since same date is selected reset
							fromDate.clear();
							toDate.clear();
						}
					}else{//fresh start
						fromDate = date_selected;
					}
					// Runs after every valid click, including one that clears, so the listener
					// also receives cleared calendars; a listener that was never set throws here.
					dListener.onDateSet(fromDate, toDate, is_single_select);
					goAndChangeColors();
				}
			}

		});
	}

	private void goAndChangeColors() {
		// Makes the list call getView again for visible rows, where assignColorsAndTags repaints
		// the selected cells.
		notifyDataSetChanged();
	}

	private void populateRowView(int position, final ViewHolder holder) {
		// Row n starts at cell n*7; for example, row 2 covers cells 14 to 20, and its label is the
		// month text stored for cell 14, which is blank unless padding or a 1st was written there.
		int date_position = position*7;
		holder.button0.setText(monthList.get(date_position));//just getting the month
		assignColorsAndTags(holder.button1, date_position);
		assignColorsAndTags(holder.button2, date_position+1);
		assignColorsAndTags(holder.button3, date_position+2);
		assignColorsAndTags(holder.button4, date_position+3);
		assignColorsAndTags(holder.button5, date_position+4);
		assignColorsAndTags(holder.button6, date_position+5);
		assignColorsAndTags(holder.button7, date_position+6);
	}

	private void incrementFor7Days(int monthVal, int theDay) {
		// A 1st on a Sunday already starts a row, so it needs no padding.
		if(theDay == 1){
			
		}else{
			// For example, if the 1st is a Wednesday, these 7 cells fill Wednesday to Saturday of
			// the old row and Sunday to Tuesday of the next one, so the 1st lands on Wednesday of
			// a new row whose first cell carries the month label.
			for(int i = 0; i < 7; i++){//invalid "-1" cells carrying the month label
				dateList.add("-1");
				monthListValue.add(-1);
				monthList.add(getMonthString(monthVal));
				yearListValue.add(-1);
			}
			
		}
		dateList.add("1");
		monthListValue.add(monthVal);
		monthList.add(getMonthString(monthVal));
		yearListValue.add(currentDate.get(Calendar.YEAR));
		currentDate.add(Calendar.DATE, 1);
	}

	private void assignColorsAndTags(Button button, int date_position) {
		String theDateStr = dateList.get(date_position);
		Calendar date_selected = Calendar.getInstance();
		date_selected.set(yearListValue.get(date_position), monthListValue.get(date_position), Integer.parseInt(theDateStr),0, 0, 0);
		date_selected.set(Calendar.MILLISECOND,0);
		if(isSameDay(date_selected)){
			button.setBackgroundColor(bg_calendar_color_selected);
		}else{
			button.setBackgroundColor(bg_calendar_color_default);
		}
		if(theDateStr.equals("-1")){
			button.setText("");
		}else{
			button.setText(theDateStr);
		}
		// The click listener reads this cell index back to look up the date lists.
		button.setTag(date_position);
	}

	private boolean isSameDay(Calendar date_selected) {
		//true if date_selected lies within the selected range
		return (date_selected.after(fromDate) && date_selected.before(toDate) 
				|| date_selected.equals(fromDate) || date_selected.equals(toDate));
	}
	
	private String getMonthString(int month) {
	    //zero-indexed months!
		String mon = "";
	    // Calendar months run from 0 to 11; any other value gives an empty label.
	    switch (month) {
	        case  0 : mon = "Jan";
	                  break;
	        case  1 : mon = "Feb";
	                  break;
	        case  2 : mon = "Mar";
	                  break;
	        case  3 : mon = "Apr";
	                  break;
	        case  4 : mon = "May"; 
	                  break;
	        case  5 : mon = "Jun"; 
	                  break;
	        case  6 : mon = "Jul"; 
	                  break;
	        case  7 : mon = "Aug"; 
	                  break;
	        case  8 : mon = "Sep"; 
	                  break;
	        case  9 : mon = "Oct"; 
	                  break;
	        case  10: mon = "Nov"; 
	                  break;
	        case  11: mon = "Dec";
	                  break;
	    }
	    return mon;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	public Calendar getFromDate() {
		return fromDate;
	}

	public Calendar getToDate() {
		return toDate;
	}

	public void setFromDate(int year, int month, int day) {
		// Calendar.set(year, month, day) takes a zero-based month and keeps the existing time
		// fields, and it does not repaint until the next notifyDataSetChanged.
		this.fromDate.set(year, month, day);//just sets the date
	}

	public void setToDate(int year, int month, int day) {
		this.toDate.set(year, month, day);//just sets the date
	}

	public void setDateSetListener(DateSetListener dListener) {
		this.dListener = dListener;
	}
	
	/**
	 * Receives the adapter's own fromDate and toDate objects, so a later clearing click mutates
	 * the same instances the listener holds.
	 */
	public interface DateSetListener {
		void onDateSet(Calendar fromDate, Calendar toDate, boolean is_single_select);
	}
}
