/*
 * Binds chat messages to list rows, showing each as a sent or a received bubble depending on
 * whether its sender id matches Communicator.getPCID(). getView inflates a row only when none is
 * recycled and caches its child views in a ViewHolder tag. populateView then refills that holder
 * on every call, so each branch must reset visibilities and the row click listener left over from
 * whatever message the view showed before. A sent message with status 2 gets a not-sent marker and
 * a click that opens MessageNotSent, which reads the recipient name from the static toName written
 * by the latest constructor.
 */
package com.dorvero.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvero.R;
import com.dorvero.object.ChatListItemObject;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;

import java.util.ArrayList;

public class ConversationAdapter extends ArrayAdapter<ChatListItemObject> {

	private Context mContext;
	/**
	 * Static so that the static nested dialog class can read it, which means every new adapter
	 * overwrites the name for all instances.
	 */
	static String toName = "";

	public ConversationAdapter(Context mContext,
			ArrayList<ChatListItemObject> mChatArray, String toName) {
		super(mContext, R.layout.messagetext_layout_sent, mChatArray);
		this.mContext = mContext;
		ConversationAdapter.toName = toName;

		loadTypeFace();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row already carries its ViewHolder tag, which populateView reads back
			// without checking.
			convertView = setViewIdToHolder(convertView, parent);
		}
		populateView(position, convertView);
		return convertView;
	}

	private View setViewIdToHolder(View rowView, ViewGroup parent) {
		// getContext() is cast to Activity, so the adapter must be built with an Activity context
		// or this throws ClassCastException.
		View view = ((Activity) getContext()).getLayoutInflater().inflate(
				R.layout.messagetext_layout_sent, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.message_sent = (LinearLayout) view
				.findViewById(R.id.message_sent);

		holder.message_rec = (LinearLayout) view
				.findViewById(R.id.message_rec);

		holder.time = (TextView) view.findViewById(R.id.time_textview);

		holder.timea = (TextView) view.findViewById(R.id.time_textview_a);

		holder.messagea = (TextView) view.findViewById(R.id.message_textview_a);

		holder.message = (TextView) view.findViewById(R.id.message_textview);

		holder.not_sent = (TextView) view.findViewById(R.id.not_sent);

		view.setTag(holder);
		return view;
	}

	private void populateView(final int position, View rowView) {
		ViewHolder holder = (ViewHolder) rowView.getTag();
		final ChatListItemObject chat_obj = getItem(position);
		// A status of 2 shows the not-sent marker and makes the row clickable, while 0 or 1 hides
		// the marker and removes the listener; any other status sets neither, keeping whatever the
		// recycled view had.
		if (isSent(chat_obj.getFromPcid())) {
			holder.message_rec.setVisibility(View.GONE);
			holder.message_sent.setVisibility(View.VISIBLE);
			holder.time.setText(AndroidUtils.getFormattedTime(chat_obj
					.getTime()));
			holder.message.setText(chat_obj.getMessage());
			if (chat_obj.getIsReadorUnreadStatus() == 2) {
				holder.not_sent.setVisibility(View.VISIBLE);
				// The handler casts mContext to FragmentActivity, so this click only works when
				// the adapter was created from one.
				rowView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogFragment dialog = new MessageNotSent();
						dialog.show(
								((FragmentActivity) mContext)
										.getSupportFragmentManager(),
								"MessageNotSentDialog");
						dialog.setRetainInstance(false);
					}
				});
			} else if (chat_obj.getIsReadorUnreadStatus() == 1
					|| chat_obj.getIsReadorUnreadStatus() == 0) {
				holder.not_sent.setVisibility(View.GONE);
				rowView.setOnClickListener(null);
			}
		} else if (!isSent(chat_obj.getFromPcid())) {
			holder.message_sent.setVisibility(View.GONE);
			holder.message_rec.setVisibility(View.VISIBLE);
			// Cleared here because a recycled view may still hold the dialog listener from a sent,
			// undelivered row.
			rowView.setOnClickListener(null);
			holder.timea.setText(AndroidUtils.getFormattedTime(chat_obj
					.getTime()));
			holder.messagea.setText(chat_obj.getMessage());
		}

	}

	private Typeface roboto_regular, roboto_light;

	private void loadTypeFace() {
		roboto_light = AndroidUtils.get(mContext,
				"Roboto-Light");
		roboto_regular = AndroidUtils.get(mContext,
				"Roboto-Regular");
	}

	class ViewHolder {
		LinearLayout message_sent, message_rec;
		TextView message, messagea;
		TextView time, timea;
		TextView not_sent;
	}

	/**
	 * Only the local id is trimmed, so a frompcid with surrounding spaces never matches and is
	 * shown as received.
	 */
	public boolean isSent(String frompcid) {
		if (Communicator.getPCID().trim().equals(frompcid)) {
			return true;
		} else {
			return false;
		}

	}

	public static class MessageNotSent extends DialogFragment {
		@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    // Use the Builder class for convenient dialog construction
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    // toName is read when the dialog is built, so it shows the name from whichever adapter was
	    // constructed last.
	    builder.setMessage(toName + " is using DorveRo on web and not the mobile app. Your message will be sent as a SMS.")
	           .setNegativeButton("OK", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	   getDialog().dismiss();
	               }
	           });
	    // Create the AlertDialog object and return it
	    return builder.create();
		}
	}

}
