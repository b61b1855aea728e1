/*
 * Shows a list of People as rows with a name and a star rating. getView inflates row_rating only
 * when no recycled row is given, caching the name TextView and the RatingBar in a ViewHolder
 * stored as the row's tag. populateView then fills both views from the item at the position on
 * every call. The constructor loads the typefaces first because each newly built row applies the
 * light one to its name.
 */
package com.dorvero.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvero.R;
import com.dorvero.object.People;
import com.dorvero.util.AndroidUtils;

import java.util.ArrayList;

public class RatingsAdapter extends ArrayAdapter<People>{

	private Context mContext;
	private Typeface roboto_light,roboto_regular;
	/**
	 * The context has to be an Activity, since setViewIdToHolder casts getContext() to one to
	 * reach its LayoutInflater.
	 */
	public RatingsAdapter(Context context, ArrayList<People> ratingArray) {
		super(context, R.layout.row_rating, ratingArray);
		this.mContext = context;
		loadTypeFace();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){

		View rowView = null;
		// Recycled rows keep their holder tag, so the inflate and view lookups run only when
		// convertView is null.
		if (convertView == null) {
			rowView = setViewIdToHolder(convertView, parent);
		} else {
			rowView = convertView;
		}

		populateView(position,rowView);

		return rowView;
	}

	private View setViewIdToHolder(View rowView, ViewGroup parent) {

		LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
		View view = inflater.inflate(R.layout.row_rating,parent, false);

		ViewHolder holder = new ViewHolder();
		holder.name = (TextView)view.findViewById(R.id.personName);
		holder.rb = (RatingBar)view.findViewById(R.id.ratingBar);
		holder.name.setTypeface(roboto_light);
		view.setTag(holder);

		return view;

	}

	private void populateView(final int position,View rowView) {

		// The tag is always the ViewHolder set when the row was built, so the views are reached
		// without another search.
		final ViewHolder holder = (ViewHolder)rowView.getTag();

		People people_obj = getItem(position);
		
		holder.name.setText(people_obj.getName());
		// Every call sets the bar from the item's star count, so a recycled row never keeps the
		// previous item's rating.
		holder.rb.setRating(people_obj.getNumberofstars());

	}

	private void loadTypeFace() {

		roboto_light =AndroidUtils.get(mContext, "Roboto-Light");
		roboto_regular = AndroidUtils.get(mContext, "Roboto-Regular");
	}

	class ViewHolder{
		TextView name;
		RatingBar rb;

	}
}
