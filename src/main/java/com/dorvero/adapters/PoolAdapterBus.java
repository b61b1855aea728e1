/*
 * Shows BusTrainObject route options in match_bus_row rows with the vehicle name, start time,
 * source, destination with arrival time, and a short name with a vehicle icon. getView inflates a
 * row when none is recycled, and setViewIdToHolder then caches its views in a ViewHolder tag.
 * populateView fills them, and a scale-in animation plays on every call, including for recycled
 * rows while the list scrolls.
 */
package com.dorvero.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvero.R;
import com.dorvero.object.BusTrainObject;
import com.dorvero.object.PoolObject;
import com.dorvero.util.AndroidUtils;

import java.util.ArrayList;

public class PoolAdapterBus extends ArrayAdapter<BusTrainObject> {
	private Context mContext;
	private Typeface roboto_light;
	private Typeface roboto_regular;
	private PoolObject current_poolObject;
	String name;
	int tripType;
	String rideid;
	String mobileno;
	String riderId;
	String driverId;
	String driveTripId;
	String rideTripId;

	public PoolAdapterBus(Context mContext, ArrayList<BusTrainObject> mPoolsArray) {
		super(mContext, R.layout.match_bus_row, mPoolsArray);
		this.mContext = mContext;
		loadTypeFace();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView == null) {
			convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.match_bus_row, parent, false);
			convertView = setViewIdToHolder(convertView, parent);
		}
		populateView(position, convertView);
		// The animation keeps the width and grows the height from half to full over 600 ms. The
		// overshoot interpolator makes the row briefly stretch past full height before it settles.
		Animation animation = new ScaleAnimation(1.0f, 1.0f, 0.5f, 1.0f);
		animation.setInterpolator(new OvershootInterpolator());
		animation.setDuration(600);
		convertView.startAnimation(animation);
		return convertView;

	}


	/**
	 * Unlike the other adapters, this method expects a row that is already inflated and only wires
	 * up its views, so parent is not used. The short name view gets no typeface here.
	 */
	private View setViewIdToHolder(View rowView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		holder.name = (TextView) rowView.findViewById(R.id.user_name);
		holder.location_from = (TextView) rowView.findViewById(R.id.loc_from);
		holder.location_to = (TextView) rowView.findViewById(R.id.loc_to);
		holder.date_time = (TextView) rowView.findViewById(R.id.date_time);
		holder.short_name=(TextView) rowView.findViewById(R.id.short_name);
		holder.divider=rowView.findViewById(R.id.divider);
		holder.name.setTypeface(roboto_regular);
		holder.location_from.setTypeface(roboto_regular);
		holder.location_to.setTypeface(roboto_regular);
		holder.date_time.setTypeface(roboto_regular);

		rowView.setTag(holder);
		return rowView;
	}

	private void populateView(int position, View rowView) {
		final ViewHolder holder = (ViewHolder) rowView.getTag();
		BusTrainObject pool_obj = getItem(position);
		holder.name.setText(pool_obj.getBusname());
		holder.date_time.setText(pool_obj.getStart_time());
		holder.location_from.setText(pool_obj.getSource());
		holder.location_to.setText(pool_obj.getDestination() + " ( Reaches at "+pool_obj.getEnd_time()+" ) ");
		// ORing in the underline flag keeps the view's other paint flags. Repeating it on a
		// recycled row changes nothing.
		holder.name.setPaintFlags(holder.name.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
		holder.name.setTag(position);
		// The divider is shown for top-level entries and hidden for child entries. Both branches
		// are needed because rows are reused.
		if(!pool_obj.isChild())
			holder.divider.setVisibility(View.VISIBLE);
		else
			holder.divider.setVisibility(View.GONE);
		// With a short name, the text becomes, for example, "42 (BUS) ". Without one, only the
		// vehicle type is shown.
		if(pool_obj.getShort_name()!=null)
			holder.short_name.setText(pool_obj.getShort_name()+" ("+pool_obj.getVehicle_type()+") ");
		else
			holder.short_name.setText(pool_obj.getVehicle_type());
		// The vehicle type must not be null, because equalsIgnoreCase is called on it. BUS gets
		// the bus icon and HEAVY_RAIL the train icon.
		if((pool_obj.getVehicle_type().equalsIgnoreCase("BUS"))||(pool_obj.getVehicle_type().equalsIgnoreCase("HEAVY_RAIL")))
			{
				if(pool_obj.getVehicle_type().equalsIgnoreCase("BUS"))
				{
					Drawable img = getContext().getResources().getDrawable(R.drawable.icn_busblue);
					int h = img.getIntrinsicHeight();
					int w = img.getIntrinsicWidth();
					img.setBounds(0, 0, w, h);
					holder.short_name.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
				}
				else 		if(pool_obj.getVehicle_type().equalsIgnoreCase("HEAVY_RAIL"))
				{
					Drawable img = getContext().getResources().getDrawable(R.drawable.icn_trainblue);
					int h = img.getIntrinsicHeight();
					int w = img.getIntrinsicWidth();
					img.setBounds(0, 0, w, h);
					holder.short_name.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
				}
			}
		else{
			// Any other vehicle type clears the icon, so a reused row does not keep an icon from
			// an earlier bus or train entry.
			holder.short_name.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		}
	}

	private void loadTypeFace() {
		roboto_light = AndroidUtils.get(mContext, "Roboto-Light");
		roboto_regular = AndroidUtils.get(mContext, "Roboto-Regular");
	}


	class ViewHolder {
		TextView name;
		TextView location_from;
		TextView location_to;
		TextView date_time;
		TextView short_name;
		View divider;

	}

}
