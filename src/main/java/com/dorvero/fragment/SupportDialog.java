/*
 * Shows a full-screen, frameless help sheet that explains commuting, booking, ride start and stop,
 * and how ride fees are charged. The fee figures come from stored preference strings. A stored
 * flag read when the instance is built picks one of two payment texts and decides whether the skip
 * action just closes the sheet or also opens a first-time dialog. The texts are filled in
 * onActivityCreated after the views are found; onCreate sets the no-frame style and the analytics
 * tracker used on each resume.
 */
package com.dorvero.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorvero.R;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

public class SupportDialog extends DialogFragment {

    TextView skip, close,text1,text2,text3,text4;
    private Context mContext;
    /**
     * Read once when the instance is constructed, defaulting to true when the key is absent, so
     * later preference changes do not affect an open sheet.
     */
    boolean viacom = LocalPreferenceManager.INSTANCE.getBoolean("isviacom", true);
    Tracker t;
    /**
     * These phrases are shown in bold inside the help paragraphs.
     */
    String support1 = "Work Commute";
    String support2 = "Book Ride";
    String support3 = "Accept";
    String support4 = "Start Ride";
    String support5 = "Stop Ride";

    public static SupportDialog newInstance() {
        SupportDialog frag = new SupportDialog();

        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature must be requested before the content view is added, so it comes before
        // inflation.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.supportfile, container, false);
        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Anchors the window to the bottom, but the full-width, full-height layout makes it cover
        // the screen anyway.
        windowParams.gravity = Gravity.BOTTOM;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setAttributes(windowParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mContext = getActivity();
        super.onActivityCreated(savedInstanceState);
        skip = (TextView) getView().findViewById(R.id.close1);
        close = (TextView) getView().findViewById(R.id.close);
        text1 = (TextView) getView().findViewById(R.id.text1);
        text2 = (TextView) getView().findViewById(R.id.text2);
        text3 = (TextView) getView().findViewById(R.id.text3);
        text4 = (TextView) getView().findViewById(R.id.text4);

        try {
            // An empty or non-numeric stored value makes parseDouble throw before any setText, so
            // the catch below leaves all four texts as the layout defaults.
            double carfuel =Double.parseDouble(LocalPreferenceManager.INSTANCE.getString("iscar", ""));
           double bikefuel=Double.parseDouble(LocalPreferenceManager.INSTANCE.getString("isbike",""));
           // Takes ten percent as the commission. For a stored car fee of 10, carpercent is 1.0
           // and carshare is 9.0.
           double carpercent=carfuel*0.10;
            double bikepercent=bikefuel*0.10;
            double carshare=carfuel-carpercent;
            double bikeshare=bikefuel-bikepercent;
           // Html.fromHtml yields bold styled text, and appending it to a SpannableStringBuilder
           // keeps that styling beside the plain parts.
           text1.setText(new SpannableStringBuilder().append("Setup a ").append( Html.fromHtml("<b>" + support1 + "</b>")).append(" and beat the daily stress. Our ride matching is based on a convenient radius and a time range. We will also notify you when newer matches are found."));
            text2.setText(new SpannableStringBuilder().append("Both Ride Taker and Ride Giver can ").append( Html.fromHtml("<b>" + support2 + "</b>")).append(". Rides are confirmed after the other user accepts. Review the other person's profile before you ").append(Html.fromHtml("<b>" + support3 + "</b>")).append("."));
            text3.setText(new SpannableStringBuilder().append("Ride Giver does a ").append( Html.fromHtml("<b>" + support4 + "</b>")).append(" when picking up the Ride Taker and ").append(Html.fromHtml("<b>" + support5 + "</b>")).append(" at drop off. Ride Fee is calculated based on GPS and transferred after PIN verification"));
            if(viacom)
            {
                // This branch shows the raw stored strings; the computed shares are not used.
                text4.setText(new StringBuilder().append("All Payments are through your PayTM wallet. Ride Fee is fixed at Rs ").append(LocalPreferenceManager.INSTANCE.getString("iscar", "")).append("/Km or Rs 0/Km for carpools. It can be Rs ").append(LocalPreferenceManager.INSTANCE.getString("isbike","")).append("/Km or Rs 0/Km for bike-pools. Regular PayTM transaction fee with apply").toString());
            }else
            {
                // The shares are appended as doubles, so a share of 9 prints as "9.0".
                text4.setText(new StringBuilder().append("All Payments are through your PayTM wallet. Ride Fee is fixed at Rs ").append(LocalPreferenceManager.INSTANCE.getString("iscar", "")).append(" for carpools and Rs ").append(LocalPreferenceManager.INSTANCE.getString("isbike", "")).append(" for bike-pools. Ride Giver will get Rs ").append(carshare).append("/Km and Rs ").append(bikeshare).append("/Km after 10% DorveRo Commission").toString());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the flag set, skip only closes the sheet. Otherwise it first shows
                // FirstTimeFragment, sets the "EarnTrust" overlay, then closes.
                if(viacom)
                {
                    getDialog().dismiss();
                }
                else
                {
                    DialogFragment newFragment1 = FirstTimeFragment.newInstance();
                    newFragment1.show(getFragmentManager(), "firsttime");
                    AndroidUtils.setOverlay("EarnTrust");
                    getDialog().dismiss();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the dialog frame and background, so the inflated layout draws the
        // whole sheet.
        setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());
        DorveRoApplication application = (DorveRoApplication) getActivity().getApplication();
        t = application.getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
        t.setScreenName("support fragment");
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.d("On resume ", "called!!!");
        // A view hit is sent on every resume, so reopening the sheet counts each time.
        t.send(new HitBuilders.AppViewBuilder().build());
    }



}
