/*
 * Shows NotificationObjet entries with a time and a message, shading each row by its status.
 * getView never defers to the superclass, so rows always come from notification_row, inflated in
 * setViewIdToHolder. Their two text views are cached in a ViewHolder tag. populateView then sets
 * the background, time and text for each position.
 */
package com.dorvero.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvero.R;
import com.dorvero.object.NotificationObjet;
import com.dorvero.util.AndroidUtils;

import java.util.ArrayList;

public class NotificationAdapter extends ArrayAdapter<NotificationObjet> {
	private Context mContext;
	private Typeface roboto_light;
	private Typeface roboto_regular;


	public NotificationAdapter(Context mContext, ArrayList<NotificationObjet> mNotificationsArray) {
		super(mContext, R.layout.location_row, mNotificationsArray);
		this.mContext = mContext;
		loadTypeFace();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = setViewIdToHolder(convertView, parent);
		}
		populateView(position, convertView);
		return convertView;
	}

	private View setViewIdToHolder(View rowView, ViewGroup parent) {
		// The context must be an Activity, because the layout inflater is taken from it.
		rowView = ((Activity)getContext()).getLayoutInflater().inflate( R.layout.notification_row, parent, false );
		ViewHolder holder = new ViewHolder();
		holder.time=(TextView) rowView.findViewById(R.id.time);
		holder.notification=(TextView) rowView.findViewById(R.id.notification);
		rowView.setTag(holder);
		return rowView;
	}

	private void populateView(int position, View rowView) {
		ViewHolder holder= (ViewHolder) rowView.getTag();
		NotificationObjet notification_obj=getItem(position);

		// Status 0 gives a grey row and status 1 a white one. The background is set on every bind,
		// so a recycled row does not keep the previous item's shade.
		if(notification_obj.getStatus()==0) {
			rowView.setBackgroundColor(mContext.getResources().getColor(R.color.greyd));
			// The formatting of the notification time is left entirely to AndroidUtils.
			holder.time.setText(AndroidUtils.getFormattedDateTimeWithTodayCheck(notification_obj.getTime()));
			holder.notification.setText(notification_obj.getNotification());
		}
		else if(notification_obj.getStatus()==1) {
			rowView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			holder.time.setText(AndroidUtils.getFormattedDateTimeWithTodayCheck(notification_obj.getTime()));
			holder.notification.setText(notification_obj.getNotification());
		}
	}

	private void loadTypeFace() {
		roboto_light = AndroidUtils.get(mContext, "Roboto-Light");
		roboto_regular = AndroidUtils.get(mContext, "Roboto-Regular");
	}


	class ViewHolder {
		TextView time,notification;

	}
}
