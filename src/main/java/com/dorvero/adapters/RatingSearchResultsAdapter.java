/*
 * Feeds a list of People into rows that each show a name and an email. getView reuses a recycled
 * row when the list hands one over and otherwise builds a new one through setViewIdToHolder, which
 * inflates rating_search_result_row, finds its two TextViews once and stores them in a ViewHolder
 * set as the row's tag. populateView then reads that tag back and fills both fields from the item
 * at the given position. The typefaces are loaded in the constructor, before any row exists,
 * because building a row applies the light one.
 */
package com.dorvero.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvero.R;
import com.dorvero.object.People;
import com.dorvero.util.AndroidUtils;

import java.util.ArrayList;

public class RatingSearchResultsAdapter extends ArrayAdapter<People>{

	private Context mContext;
	private Typeface roboto_light,roboto_regular;
	/**
	 * The context must be an Activity, because rows are inflated through its LayoutInflater after
	 * a cast; any other context fails with ClassCastException on the first new row.
	 */
	public RatingSearchResultsAdapter(Context context, ArrayList<People> ratingArray) {
		super(context, R.layout.rating_search_result_row, ratingArray);
		this.mContext = context;
		loadTypeFace();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){

		View rowView = null;
		// A recycled row already carries its ViewHolder tag, so only a null convertView pays for
		// inflation and the findViewById lookups.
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
		// attachToRoot is false, so parent supplies only the layout params and the list itself
		// adds the row.
		View view = inflater.inflate(R.layout.rating_search_result_row,parent, false);

		ViewHolder holder = new ViewHolder();
		holder.name = (TextView)view.findViewById(R.id.result_name);
		holder.email = (TextView)view.findViewById(R.id.result_email);
		holder.name.setTypeface(roboto_light);
		holder.email.setTypeface(roboto_light);
		view.setTag(holder);

		return view;

	}

	private void populateView(final int position,View rowView) {

		// Works only on rows built by setViewIdToHolder, whose tag is a ViewHolder; any other view
		// would fail this cast.
		final ViewHolder holder = (ViewHolder)rowView.getTag();

		People people_obj = getItem(position);
		
		holder.name.setText(people_obj.getName());
		holder.email.setText(people_obj.getEmail());


	}

	private void loadTypeFace() {

		roboto_light =AndroidUtils.get(mContext, "Roboto-Light");
		roboto_regular = AndroidUtils.get(mContext, "Roboto-Regular");
	}

	class ViewHolder{
		TextView name;
		TextView email;
	}
}
