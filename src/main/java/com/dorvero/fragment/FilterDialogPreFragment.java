/*
 * Shows a full-screen dialog anchored to the bottom of the screen, where the user picks an hour
 * range on a RangeBar and one of three radius options, then saves them as a filter.
 * onActivityCreated binds the views and listeners, then calls setupFilterandRadius. That method
 * reads the saved start, end and radius from LocalPreferenceManager and pushes them into the bar
 * and the radio buttons. setupFilterStartandEnd keeps the start and end fields and both time
 * labels in step with the pins. The filter button writes those fields plus radius_selected back to
 * preferences and notifies the host activity, which onAttach requires to implement TextClicked.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorvero.R;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.views.RangeBar;

import java.util.Calendar;

public class FilterDialogPreFragment extends DialogFragment {
    private final static int INDIGO_500 = 0xff3f51b5;
    public static FilterDialogPreFragment newInstance() {
        FilterDialogPreFragment frag = new FilterDialogPreFragment();

        return frag;
    }

    private RangeBar rangebar;
    private int mBarColor;
    private int mConnectingLineColor;
    private int mPinColor, mTextColor, mTickColor, mSelectorColor;
    Tracker t;
    TextView endtimelabel,startimelabel;
    RadioGroup radius;
    RadioButton one,twofive,three;
    View close,filter;
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("BAR_COLOR", mBarColor);
        outState.putInt("CONNECTING_LINE_COLOR", mConnectingLineColor);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog gets its content view, so it is
        // set on the freshly created dialog here, before any layout is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pre_filter_layout, container, false);


        return v;
    }
    @Override
    public void onStart()
    {
        super.onStart();
        // Anchors the window to the bottom edge and stretches it over the whole screen; gravity is
        // changed on the params object and only takes effect once setAttributes writes it back.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity= Gravity.BOTTOM ;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setAttributes(windowParams);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because getView() only returns the inflated layout after
        // onCreateView has returned.
        startimelabel = (TextView)getView().findViewById(R.id.leftIndexValue);
        endtimelabel = (TextView)getView().findViewById(R.id.rightIndexValue);
        radius = (RadioGroup) getView().findViewById(R.id.radius);
        twofive = (RadioButton) getView().findViewById(R.id.twofive);
        one = (RadioButton) getView().findViewById(R.id.one);
        three = (RadioButton) getView().findViewById(R.id.three);
        rangebar = (RangeBar) getView().findViewById(R.id.rangebar1);

        rangebar.setPinTextColor(getActivity().getResources().getColor(R.color.white));
        rangebar.setPinColor(getActivity().getResources().getColor(R.color.white));

        // Every pin move goes through setupFilterStartandEnd, so start and end hold the last
        // dragged positions when the filter button is tapped.
        rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                Log.d(leftPinIndex + "", rightPinIndex + "");
                setupFilterStartandEnd(leftPinIndex, rightPinIndex);
            }
        });
        close = getView().findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        filter = getView().findViewById(R.id.filter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two pins on the same index are rejected with a toast and nothing is saved; for
                // example, pins at 3 and 3 give start == end == 3. Otherwise start, end and
                // radius_selected are persisted, the dialog closes and the host is notified.
                if(start != end) {
                    LocalPreferenceManager.INSTANCE.putInt("start_filter", start);
                    LocalPreferenceManager.INSTANCE.putInt("end_filter", end);
                    LocalPreferenceManager.INSTANCE.putString("radius_filter", radius_selected);
                    System.out.println("filter is" + radius_selected);
                    getDialog().dismiss();
                    // mCallback was set in onAttach; the string passed is always empty, so the
                    // call itself is the signal.
                    mCallback.sendText("");
                }
                else{
                    Toast.makeText(getActivity(),"Please choose a bigger time range",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Maps each radio id to the radius string that the filter button saves; any other id falls
        // back to the same value as three.
        radius.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.twofive:
                        radius_selected="0.155343";
                        break;
                    case R.id.one:
                        radius_selected="0.621371";
                        break;
                    case R.id.three:
                        radius_selected="1.86411";
                        break;
                    default:
                        radius_selected="1.86411";
                        break;
                }
            }
        });

        // Runs after the radio listener is attached, so the setChecked calls in
        // setupFilterandRadius can fire it and update radius_selected from the saved value.
        setupFilterandRadius();
    }

    /**
     * Restores the last saved filter, with start defaulting to 0, end to 24 and the radius to the
     * current radius_selected (1.86411 on a fresh fragment). The pins are placed first, then the
     * fields and labels are recomputed, and last the matching radio button is checked; an
     * unrecognised radius string checks three.
     */
    public  void setupFilterandRadius()
    {
        int start_filter_int = LocalPreferenceManager.INSTANCE.getInt("start_filter",0);
        Log.d("end",LocalPreferenceManager.INSTANCE.getInt("end_filter",24)+"");
        int end_filter_int = LocalPreferenceManager.INSTANCE.getInt("end_filter",24);
        String radius_filter = LocalPreferenceManager.INSTANCE.getString("radius_filter",radius_selected);
        rangebar.setRangePinsByIndices(start_filter_int, end_filter_int);
        rangebar.setRangeBarEnabled(true);

        Log.d("start and end", start_filter_int + " " + end_filter_int);

        setupFilterStartandEnd(start_filter_int, end_filter_int);
        switch (radius_filter)
        {
            case "1.86411":
                three.setChecked(true);
                break;
            case "0.621371":
                one.setChecked(true);
                break;
            case "0.155343":
                twofive.setChecked(true);
                break;
            default:
                three.setChecked(true);
                break;
        }

    }
    /**
     * STYLE_NO_FRAME drops the dialog frame so the layout fills the window; the tracker is tagged
     * with this screen name once, and onResume sends a view hit on every resume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());
        t = ((DorveRoApplication)getActivity().getApplication()).getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
        t.setScreenName("PreFilterDialog fragment");

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("On resume ","called!!!");
        t.send(new HitBuilders.AppViewBuilder().build());
    }
    /**
     * Pin indices of the current range, with the smaller pin as start; the initial 0 and 24 match
     * the preference defaults.
     */
    int start=0,end=24;
    TextClicked mCallback;
    /**
     * The host activity implements this; sendText is called once for each accepted filter tap.
     */
    public interface TextClicked{
        public abstract void sendText(String str);
    }
    /**
     * Radius string saved by the filter button; it starts at the value the radio listener uses for
     * three and for unknown ids.
     */
    String radius_selected="1.86411";
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (TextClicked) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }

    }
    /**
     * Orders the two pin indices into start and end and writes both time labels. Whichever pin is
     * smaller becomes the start; each label shows the current time plus that many hours, with the
     * minutes zeroed except at index 0 for the start or 24 for the end. Example: pins 5 and 2 at
     * 14:37 give start 2 and end 5, with labels for 16:00 and 19:00.
     */
    public void setupFilterStartandEnd(int leftPinIndex, int rightPinIndex) {

        //the pins may be crossed; the smaller index is always taken as the start

        if(rightPinIndex<=leftPinIndex)
        {

            // An out-of-range index is clamped and saved at once, so the next setupFilterandRadius
            // starts from the corrected value.
            if(rightPinIndex < 0) {
                rightPinIndex = 0;
                LocalPreferenceManager.INSTANCE.putInt("start_filter", rightPinIndex);
            }
            if(leftPinIndex > 24)
            {
                leftPinIndex = 24;

                LocalPreferenceManager.INSTANCE.putInt("end_filter",leftPinIndex );
            }
            start = rightPinIndex;
            end = leftPinIndex;
        Calendar startcal =  Calendar.getInstance();

        startcal.add(Calendar.HOUR,rightPinIndex );

            Calendar endcal =  Calendar.getInstance();

            endcal.add(Calendar.HOUR,leftPinIndex );
            // At index 0 the start keeps the current minutes, so the label shows the present time
            // rather than the top of the hour.
            if (rightPinIndex == 0) {
                startimelabel.setText(AndroidUtils.getFormattedDateTimeWithTodayTom(startcal.getTimeInMillis()));
            }
            else {
                startcal.set(Calendar.MINUTE, 0);
                startimelabel.setText(AndroidUtils.getFormattedDateTimeWithTodayTom(startcal.getTimeInMillis()));
            }
            // At index 24 the end keeps the current minutes as well, so the label shows exactly 24
            // hours from now.
            if (leftPinIndex == 24) {
                endtimelabel.setText(AndroidUtils.getFormattedDateTimeWithTodayTom(endcal.getTimeInMillis()));
            }
            else {
                endcal.set(Calendar.MINUTE, 0);
                endtimelabel.setText(AndroidUtils.getFormattedDateTimeWithTodayTom(endcal.getTimeInMillis()));
            }

        }
        else
        {
            if(leftPinIndex < 0) {
                leftPinIndex = 0;
                LocalPreferenceManager.INSTANCE.putInt("start_filter", leftPinIndex);
            }
            if(rightPinIndex > 24)
            {
                rightPinIndex = 24;

                LocalPreferenceManager.INSTANCE.putInt("end_filter",rightPinIndex );
            }
            start = leftPinIndex;
            end = rightPinIndex;
            Calendar startcal =  Calendar.getInstance();
            // Seconds are cleared before the hour offset is added; minutes are cleared below for
            // every index except 0 and 24.
            startcal.set(Calendar.SECOND, 0);
            startcal.add(Calendar.HOUR,leftPinIndex );

            Calendar endcal =  Calendar.getInstance();
            endcal.set(Calendar.SECOND, 0);

            endcal.add(Calendar.HOUR,rightPinIndex );
            // Example: leftPinIndex 0 at 09:20 shows 09:20, while leftPinIndex 1 shows 10:00.
            if(leftPinIndex==0) {
                startimelabel.setText(AndroidUtils.getFormattedDateTimeWithTodayTom(startcal.getTimeInMillis()));
            }
            else {
                startcal.set(Calendar.MINUTE, 0);
                startimelabel.setText(AndroidUtils.getFormattedDateTimeWithTodayTom(startcal.getTimeInMillis()));
            }
            if (rightPinIndex == 24) {
                endtimelabel.setText(AndroidUtils.getFormattedDateTimeWithTodayTom(endcal.getTimeInMillis()));
            }
            else {
                endcal.set(Calendar.MINUTE, 0);
                endtimelabel.setText(AndroidUtils.getFormattedDateTimeWithTodayTom(endcal.getTimeInMillis()));
            }

        }

    }

}
