/*
 * Shows a pay dialog for another user. Its title and fields come from the fname, pcid and mobile
 * arguments. The pay button builds transfer parameters from pcid, the typed amount and the first
 * name, queues a background job with type "5", and dismisses the dialog.
 */
package com.dorvero.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.job.MobikwikCheckIsAlreadyRegistered;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

public class PayUserDialogRide extends DialogFragment {
    TextView user_name, mobile_text,pay;
    EditText amount;
    View rootView;
    Context mContext;
    Fragment fragment;
    String name = "";
    String fname = "";
    String mobile = "";
    String pcid = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fname = (String) bundle.get("fname");
            pcid = (String) bundle.get("pcid");
            mobile = (String) bundle.get("mobile");
        }
        // Keeps the first whitespace-separated word of fname, so an fname of "A B" gives the title
        // "Pay A".
        name = fname.split("\\s+")[0];
        getDialog().setTitle("Pay " + name);
        rootView = inflater.inflate(R.layout.pay_user_dialog, container);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mContext = getActivity();
        setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);
        user_name = (TextView) getView().findViewById(R.id.user_name);
        mobile_text = (TextView) getView().findViewById(R.id.user_number);
        amount = (EditText) getView().findViewById(R.id.pay_value);
        pay = (TextView)getView().findViewById(R.id.pay);
        // Name and number are filled only when both are non-empty; otherwise the layout's own text
        // stays.
        if(!fname.equalsIgnoreCase("") && !mobile.equalsIgnoreCase("")){
            user_name.setText(fname);
            mobile_text.setText(mobile);
        }
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
                // The amount goes in as typed text, unparsed, and the name passed is the first
                // word only, not the full fname.
                String params = URLConstants.formInitiateTransfer(pcid,amount.getText().toString(),name);
                jobManager.addJobInBackground(new MobikwikCheckIsAlreadyRegistered(params,"5"));
                // Dismissed right after queuing, without waiting for the job's result.
                getDialog().dismiss();
            }
        });
    }
}
