/*
 * Shows PreLoginObject trip matches in pre_trip_matches rows with source, destination and time,
 * all in the regular typeface. A row is inflated only when no recycled view is given, and its
 * three text views are cached in a ViewHolder tag. populateView then fills them. The constructor
 * takes the AndroidUtils instance and loads the typefaces before any row is built.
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
import com.dorvero.object.PreLoginObject;
import com.dorvero.util.AndroidUtils;

import java.util.ArrayList;

public class PreLoginAdapter extends ArrayAdapter<PreLoginObject> {
    private Context mContext;
    private AndroidUtils androidUtilInst;
    /**
     * Records the position most recently bound. Lists bind rows in scroll order, so this is not
     * necessarily the last item in the list.
     */
    private int lastPosition = 0;
    private Typeface roboto_light;
    private Typeface roboto_regular;

    public PreLoginAdapter(Context mContext,
                           ArrayList<PreLoginObject> preLoginMatchesArray) {
        super(mContext, R.layout.pre_trip_matches, preLoginMatchesArray);
        this.mContext = mContext;
        androidUtilInst = AndroidUtils.getInstance();
        loadTypeFace();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = setViewIdToHolder(convertView, parent);
        }
        populateView(position, convertView);
        return convertView;
    }

    private View setViewIdToHolder(View rowView, ViewGroup parent) {

        // The context must be an Activity, because the layout inflater is taken from it.
        rowView = ((Activity) getContext()).getLayoutInflater().inflate(
                R.layout.pre_trip_matches, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.source = (TextView) rowView.findViewById(R.id.textView1);
        holder.destination = (TextView) rowView.findViewById(R.id.textView2);
        holder.time = (TextView) rowView.findViewById(R.id.textView3);
        holder.source.setTypeface(roboto_regular);
        holder.destination.setTypeface(roboto_regular);
        holder.time.setTypeface(roboto_regular);
        rowView.setTag(holder);
        return rowView;
    }

    private void populateView(int position, View rowView) {
        lastPosition = position;
        final ViewHolder holder = (ViewHolder) rowView.getTag();
        PreLoginObject pre_login_match_obj = getItem(position);
        holder.source.setText(pre_login_match_obj.getSource());
        holder.destination.setText(pre_login_match_obj.getDest());
        // Concatenating the Spanned result from Html.fromHtml with strings turns it into plain
        // text. Any HTML styling is dropped, the tags are still removed, and the text is padded
        // with one space on each side.
        holder.time.setText(" "+ Html.fromHtml(AndroidUtils.getFormattedTime(pre_login_match_obj.getTime()))+" ");
    }

    private void loadTypeFace() {
        roboto_light = AndroidUtils.get(mContext, "Roboto-Light");
        roboto_regular = AndroidUtils.get(mContext,
                "Roboto-Regular");
    }

    class ViewHolder {
        TextView source;
        TextView destination;
        TextView time;
    }
}
