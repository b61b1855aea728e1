package com.dorvero.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvero.R;
import com.dorvero.object.ChatListItemObject;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;

import java.util.ArrayList;

/**
 * One row per chat thread: a coloured initial badge, the sender's name, the last message and its
 * time, with unread threads shaded grey.
 */
public class ChatListAdapter extends ArrayAdapter<ChatListItemObject> {

	private Context mContext;

	public ChatListAdapter(Context mContext, ArrayList<ChatListItemObject> mChatArray) {
		super(mContext, R.layout.chat_row, mChatArray);
		this.mContext = mContext;
		
		loadTypeFace();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when there is no recycled view. A recycled row already carries
		// its ViewHolder tag.
		if(convertView == null){
			convertView = setViewIdToHolder(convertView, parent);
		}
		populateView(position, convertView);
		return convertView;
	}

	private View setViewIdToHolder(View rowView, ViewGroup parent) {
		View view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.chat_row, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.row = view.findViewById(R.id.row);
		holder.image = (TextView) view.findViewById(R.id.image);
		holder.time = (TextView) view.findViewById(R.id.textView3);
		holder.name = (TextView) view.findViewById(R.id.textView1);
		holder.message = (TextView) view.findViewById(R.id.textView2);
		view.setTag(holder);
		return view;
	} 

	private void populateView(int position, View rowView) {
		ViewHolder holder = (ViewHolder) rowView.getTag();
		final ChatListItemObject chat_obj = getItem(position);
		Drawable d = mContext.getResources().getDrawable(
	    		R.drawable.ic_glassy_small);
	    	// mutate() gives this row its own drawable state, so the tint does not spread to other
	    	// rows using the same resource.
	    	d.mutate().setColorFilter(
	    		getColorForPosition(position),
	        PorterDuff.Mode.SRC_ATOP);
	    holder.image.setBackgroundDrawable(d);
	    // "U" is the badge letter when the name is null or empty.
	    String initial = "U";
	    if(chat_obj.getName()!=null && !chat_obj.getName().equalsIgnoreCase("")){
	    	initial = "" + chat_obj.getName().trim().toUpperCase().charAt(0);
		}
	    holder.image.setText(initial);
	    holder.image.setGravity(Gravity.CENTER);
		holder.time.setText(AndroidUtils.getFormattedDateTimeWithTodayYesterCheck(chat_obj.getTime()));
		holder.name.setText(chat_obj.getName());
		if(chat_obj.getIsReadorUnreadStatus() == 0){
			// Every unread row bound here stores false under "is_msg_read", each time the row is
			// drawn.
			LocalPreferenceManager.INSTANCE.putBoolean("is_msg_read", false);
			rowView.setBackgroundColor(mContext.getResources().getColor(R.color.greyd));
			holder.message.setText(chat_obj.getMessage());
			holder.message.setTypeface(Typeface.DEFAULT_BOLD);
		}else if(chat_obj.getIsReadorUnreadStatus() == 1){
			rowView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			holder.message.setText(chat_obj.getMessage());
			holder.message.setTypeface(Typeface.DEFAULT);
		}
		holder.message.setText(chat_obj.getMessage());
		holder.time.setTypeface(roboto_regular);
		holder.name.setTypeface(roboto_regular);
		holder.message.setTypeface(roboto_light);
	}
	
	/**
	 * Loaded once in the constructor and reused for every row.
	 */
	private Typeface roboto_regular, roboto_light;
	private void loadTypeFace() {
		roboto_light = AndroidUtils.get(mContext, "Roboto-Light");
		roboto_regular = AndroidUtils.get(mContext, "Roboto-Regular");
	}
	
	class ViewHolder{
		View row;
		TextView image;
		TextView name;
		TextView time;
		TextView message;
	}
	
	/**
	 * Colour repeats every ten rows, e.g. position 13 gives remainder 3 and so brownv. Remainders
	 * 3 and 7 share brownv, and 2 and 9 share olivev. Java's % keeps the sign, so only a negative
	 * position reaches the default.
	 */
	public int getColorForPosition(int position){
		int shape_color;
		int remainder = position%10;
		switch (remainder) {
		case 1:
			shape_color = mContext.getResources().getColor(R.color.greensv);
			break;
		case 2:
			shape_color = mContext.getResources().getColor(R.color.olivev);
			break;
		case 3:
			shape_color = mContext.getResources().getColor(R.color.brownv);
			break;
		case 4:
			shape_color = mContext.getResources().getColor(R.color.redv);
			break;
		case 5:
			shape_color = mContext.getResources().getColor(R.color.bluedv);
			break;
		case 6:
			shape_color = mContext.getResources().getColor(R.color.orangev);
			break;
		case 7:
			shape_color = mContext.getResources().getColor(R.color.brownv);
			break;
		case 8:
			shape_color = mContext.getResources().getColor(R.color.pinkv);
			break;
		case 9:
			shape_color = mContext.getResources().getColor(R.color.olivev);
			break;
		case 0:
			shape_color = mContext.getResources().getColor(R.color.violetv);
			break;
		default:
			shape_color = mContext.getResources().getColor(R.color.purplev);
		}
		return shape_color;
	}
	
}
