/*
 * Binds PoolObject trips to rows of the trip dropdown layout, both for the closed spinner and for
 * its open list. getView and getDropDownView inflate a row only when no recycled view is passed
 * in, and keep its five text views in a ViewHolder stored as the row's tag. populateView then
 * reads that tag, so every row must be built by one of these two paths first. Typefaces are loaded
 * in the constructor before any row exists. updateData swaps the whole contents.
 */
package com.dorvero.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvero.R;
import com.dorvero.object.PoolObject;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.Log;

import java.util.ArrayList;

public class DropDownTripAdapter extends ArrayAdapter<PoolObject> {
	private Context mContext;
	private Typeface roboto_light;
	private Typeface roboto_regular;

	public DropDownTripAdapter(Context mContext, ArrayList<PoolObject> mPoolsArray) {
		super(mContext, R.layout.trip_dropdown_row, mPoolsArray);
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

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			ViewHolder holder = new ViewHolder();
			// The adapter's context must be an Activity, since it is cast to one to get the
			// inflater. Unlike setViewIdToHolder, this path applies no typeface to the views it
			// finds.
			convertView =  ((Activity)getContext()).getLayoutInflater().inflate( R.layout.trip_dropdown_row, parent, false );
			holder.source = (TextView)convertView.findViewById(R.id.textView1);
			holder.destination = (TextView)convertView.findViewById(R.id.textView2);
			holder.typeTripView = (TextView)convertView.findViewById(R.id.typeTripView);
			holder.dateView = (TextView)convertView.findViewById(R.id.date_time);
			holder.fuelshare = (TextView)convertView.findViewById(R.id.fuelshares);
			convertView.setTag(holder);
		}
		populateView(position, convertView);
		return convertView;
	}

	/**
	 * The incoming rowView is ignored and replaced by a fresh inflation. The regular typeface is
	 * applied once here, so reused rows keep it without setting it again.
	 */
	private View setViewIdToHolder(View rowView, ViewGroup parent) {


		rowView = ((Activity)getContext()).getLayoutInflater().inflate( R.layout.trip_dropdown_row, parent, false );
		ViewHolder holder = new ViewHolder();
		holder.source = (TextView)rowView.findViewById(R.id.textView1);
		holder.destination = (TextView)rowView.findViewById(R.id.textView2);
		holder.typeTripView = (TextView)rowView.findViewById(R.id.typeTripView);
		holder.dateView = (TextView)rowView.findViewById(R.id.date_time);
		holder.fuelshare = (TextView) rowView.findViewById(R.id.fuelshares);
		holder.source.setTypeface(roboto_regular);
		holder.destination.setTypeface(roboto_regular);
		holder.typeTripView.setTypeface(roboto_regular);
		holder.dateView.setTypeface(roboto_regular);
		holder.fuelshare.setTypeface(roboto_regular);
		rowView.setTag(holder);
		return rowView;
	}

	// Fill the row views from the pool at the given position
	private void populateView(int position, View rowView) {
		ViewHolder holder = (ViewHolder)rowView.getTag();
		PoolObject pool_obj = getItem(position);
		holder.source.setText(pool_obj.getFromLocation());
		holder.destination.setText(pool_obj.getToLocation());
		holder.typeTripView.setText(pool_obj.getTripTypeText());
		holder.destination.setText(pool_obj.getToLocation());
		// The stored time is multiplied by 1000 to get milliseconds. The long literal makes the
		// product a long, so a value such as 1500000000 becomes 1500000000000 instead of
		// overflowing an int.
		holder.dateView.setText(Html.fromHtml(AndroidUtils.getFormattedTimeHtml(pool_obj.getTime()*1000L)));
		Log.d("Trip Type", pool_obj.getTripType()+"");
		// Trip type 0 sets the fuel share text and also forces the view visible. Type 1 only sets
		// the text and leaves the visibility as the row already had it.
		if(pool_obj.getTripType()==0) {
			holder.fuelshare.setText("Rs." + pool_obj.getFuelshare());
			holder.fuelshare.setVisibility(View.VISIBLE);
		}
		else if(pool_obj.getTripType()==1){
			holder.fuelshare.setText("Rs." + pool_obj.getFuelshare());
		}

		String cat=pool_obj.getCategory();
		if(cat!=null){
			if(cat.equalsIgnoreCase("0")){
			}
			else if(cat.equalsIgnoreCase("1")){
			}
			else if(cat.equalsIgnoreCase("2")){
			}
		}
	}

	/**
	 * Caches the row's text views so a recycled row needs no findViewById calls.
	 */
	class ViewHolder {
		TextView source;
		TextView destination;
		TextView typeTripView;
		TextView dateView;
		TextView fuelshare;
	}

	/**
	 * Clears the adapter and then adds each pool in order. An empty list leaves the adapter empty.
	 */
	public void updateData(ArrayList<PoolObject> pools) {
		clear();
		for(PoolObject each_pool : pools) {
			add(each_pool);
		}
	}

	private void loadTypeFace() {
		roboto_light = AndroidUtils.get(mContext, "Roboto-Light");
		roboto_regular = AndroidUtils.get(mContext, "Roboto-Regular");
	}
}
