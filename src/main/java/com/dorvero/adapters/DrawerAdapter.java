/*
 * Fills list rows with a title from the string array and an icon from headerIcons at the same
 * position. Each row's TextView and ImageView are cached once in a ViewHolder tag and refilled
 * whenever the row is recycled.
 */
package com.dorvero.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvero.R;

public class DrawerAdapter extends ArrayAdapter<String> {

	int[] headerIcons;
	/**
	 * headerIcons needs at least as many entries as mTitles, because populateView indexes it by
	 * row position.
	 */
	public DrawerAdapter(Context mContext, String[] mTitles, int[] headerIcons) {
		super(mContext, R.layout.drawer_row, mTitles);
		this.headerIcons = headerIcons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = setViewIdToHolder(convertView, parent);
		}
		populateView(position, convertView);
		return convertView;
	}

	private View setViewIdToHolder(View rowView, ViewGroup parent) {
		// getContext() must be an Activity for getLayoutInflater, otherwise the cast throws.
		View view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.drawer_row, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.parent_name = (TextView) view.findViewById(R.id.parent_name);
		holder.title_image = (ImageView) view.findViewById(R.id.title_image);
		view.setTag(holder);
		return view;
	}

	private void populateView(int position, View rowView) {
		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.parent_name.setText(getItem(position));
		holder.title_image.setImageResource(headerIcons[position]);
	}
	class ViewHolder{
		TextView parent_name;
		ImageView title_image;
	}
}
