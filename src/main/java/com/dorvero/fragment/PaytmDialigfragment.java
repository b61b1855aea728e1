/*
 * Shows a frameless dialog that offers to set up a wallet account. The close control dismisses it.
 * The new-account button sets the action bar title, swaps PaytmFirstFragment into the activity's
 * container and then dismisses the dialog. Unlike the OTP dialog it stays cancelable, registers no
 * event handlers, and only reports a screen view to analytics on each resume.
 */
package com.dorvero.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorvero.R;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

public class PaytmDialigfragment extends DialogFragment {
    View close;
    Tracker t;
    private Context mContext;
    Button new_account;

    public static PaytmDialigfragment newInstance() {
        PaytmDialigfragment frag = new PaytmDialigfragment();
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.paytm_dialog_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();

        // Writes the window's attributes back unchanged; cancelable is left at its default, so
        // back press still closes this dialog.
        window.setAttributes(windowParams);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mContext = getActivity();
        super.onActivityCreated(savedInstanceState);
        new_account=(Button) getView().findViewById(R.id.new_account);
        close=getView().findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getDialog().dismiss();

            }
        });
        new_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.payments));
                // No back-stack entry is added, so pressing back does not restore the previous
                // fragment in the container.
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, new PaytmFirstFragment()).commit();

                getDialog().dismiss();

            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());
        t = ((DorveRoApplication) getActivity().getApplication()).getTracker(
                DorveRoApplication.TrackerName.APP_TRACKER);
        // Set once in onCreate; each onResume then sends a view hit under this name.
        t.setScreenName("MobiKwikFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("On resume ","called!!!");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

}
