package com.dorvero.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.dorvero.object.PlacePredictionObject;

import java.util.ArrayList;

/**
 * Drop-down of place suggestions for an AutoCompleteTextView; each row shows the description. The
 * list already matches the typed text, so its filter passes every suggestion through.
 */
public class PlacePredictionAdapter extends ArrayAdapter<PlacePredictionObject> {

	private final ArrayList<PlacePredictionObject> predictions;

	public PlacePredictionAdapter(Context context, ArrayList<PlacePredictionObject> predictions) {
		super(context, android.R.layout.simple_dropdown_item_1line, predictions);
		this.predictions = predictions;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				results.values = predictions;
				results.count = predictions.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				notifyDataSetChanged();
			}
		};
	}
}
