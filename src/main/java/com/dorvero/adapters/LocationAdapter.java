/*
 * Shows LocationObject entries in location_row rows, each with a tag line and a location line. A
 * row is inflated and its two text views cached in a ViewHolder tag only when no recycled view is
 * given. Each call then refills both texts from the item at that position.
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
import com.dorvero.object.LocationObject;
import com.dorvero.util.AndroidUtils;

import java.util.ArrayList;

public class LocationAdapter extends ArrayAdapter<LocationObject> {
	private Context mContext;
	private Typeface roboto_light;
	private Typeface roboto_regular;


	public LocationAdapter(Context mContext, ArrayList<LocationObject> mLocationsArray) {
		super(mContext, R.layout.location_row, mLocationsArray);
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
		rowView = ((Activity)getContext()).getLayoutInflater().inflate( R.layout.location_row, parent, false );
		ViewHolder holder = new ViewHolder();
		holder.tag=(TextView) rowView.findViewById(R.id.tag);
		holder.location=(TextView) rowView.findViewById(R.id.location);
		rowView.setTag(holder);
		return rowView;
	}

	/**
	 * Both texts are set on every call, so a recycled row never shows the previous item's values.
	 */
	private void populateView(int position, View rowView) {
		ViewHolder holder= (ViewHolder) rowView.getTag();
		LocationObject location_obj=getItem(position);
		holder.tag.setText(location_obj.getTag());
		holder.location.setText(location_obj.getLocation());
	}

	private void loadTypeFace() {
		roboto_light = AndroidUtils.get(mContext, "Roboto-Light");
		roboto_regular = AndroidUtils.get(mContext, "Roboto-Regular");
	}


	class ViewHolder {
		TextView tag,location;

	}
}
