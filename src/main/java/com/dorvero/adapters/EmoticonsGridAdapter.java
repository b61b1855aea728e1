/*
 * The labels are read once from the quick_replies string array. getView reuses a recycled TextView
 * when it is given one and rebinds the text and the click listener for the position. The listener
 * receives only the index, so its owner must map it back in the same array order.
 */
package com.dorvero.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvero.R;

/**
 * Quick-reply cells of the chat pop-up. A tap hands the cell's index to the listener, which puts
 * the matching message in the text box.
 */
public class EmoticonsGridAdapter extends BaseAdapter {

	public interface KeyClickListener {
		void keyClickedIndex(int index);
	}

	private final Context context;
	private final KeyClickListener listener;
	/**
	 * Count, items and ids all follow this array's order.
	 */
	private final String[] labels;

	public EmoticonsGridAdapter(Context context, KeyClickListener listener) {
		this.context = context;
		this.listener = listener;
		labels = context.getResources().getStringArray(R.array.quick_replies);
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			// Gravity and padding are set only on new cells; recycled cells already have them.
			cell.setPadding(8, 24, 8, 24);
		}
		cell.setText(labels[position]);
		// The listener is replaced on every bind, so a recycled cell reports its current position,
		// not the one it was first created for.
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.keyClickedIndex(position);
			}
		});
		return cell;
	}
}
