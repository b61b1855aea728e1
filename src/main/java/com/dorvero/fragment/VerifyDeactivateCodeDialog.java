/*
 * Asks for a PIN to deactivate an older account and finish registration. Go queues a
 * VerifyResetJob with mode 3 and the typed code, and Resend queues one with mode 2 and no code.
 * Both use the stored "mobile_number" value, not the "mobile" argument. A failed
 * VerifyDeactivationCodeEvent on the main thread restores the Go label and shows a toast. The
 * dialog subscribes to EventBus when it builds itself and unsubscribes in onDestroy.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.event.VerifyDeactivationCodeEvent;
import com.dorvero.helper.Validation;
import com.dorvero.job.VerifyResetJob;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

public class VerifyDeactivateCodeDialog extends DialogFragment {
    EditText code;
    TextView go, resend,textinfo;
    String emails = "";
    String pcid = "";
    String mobile="";
    String country="";
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
     }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments bundle is required; without it these getString calls throw.
        pcid = getArguments().getString("pcid");
        mobile=getArguments().getString("mobile");
        country=getArguments().getString("country");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View v = getActivity().getLayoutInflater().inflate(R.layout.verify_mobile, null);
        builder.setView(v);
        code = (EditText) v.findViewById(R.id.editText);
        go = (TextView) v.findViewById(R.id.go_button);
        resend = (TextView) v.findViewById(R.id.resend_code);
        textinfo = (TextView) v.findViewById(R.id.textinfo);
        resend.setPaintFlags(resend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // This local shadows the field. The text below and both click listeners use this stored
        // value, and the "mobile" argument read above is not used.
        String mobile = LocalPreferenceManager.INSTANCE.getString("mobile_number","");
       if(mobile!=null && !mobile.equalsIgnoreCase(""))
       {
           textinfo.setText(new StringBuilder().append("Please enter the PIN sent to ").append(mobile).append(" to deactivate the older account and complete registration").toString());
       }
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden only when the activity has a focused view.
                if(getActivity().getCurrentFocus()!=null) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(code.getWindowToken(), 0);
                }
                // A job is queued only when Validation.hasText accepts the field; otherwise the
                // PIN toast appears.
                if (Validation.hasText(code,true)) {

                    JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
                    jobManager.addJobInBackground(new VerifyResetJob(mobile,3,"",country,code.getText().toString(),pcid));
                    // The label stays "Verfiying..." until a failure event resets it; nothing here
                    // resets it on success.
                    go.setText("Verfiying...");
                } else {
                    Toast.makeText(getActivity(), "Please enter valid PIN", Toast.LENGTH_SHORT).show();
                }

            }
        });
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity().getCurrentFocus()!=null) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(code.getWindowToken(), 0);
                }
                // A resend is queued only when a stored number exists; otherwise the toast
                // appears.
                if (mobile != null && !mobile.equalsIgnoreCase("")) {
                    JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
                    jobManager.addJobInBackground(new VerifyResetJob(mobile, 2, "",country,"",pcid));
                } else {
                    Toast.makeText(getActivity(), "Please enter valid code", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Registration is paired with unregister in onDestroy, so results reach this dialog while
        // it exists.
        EventBus.getDefault().register(this);
        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(VerifyDeactivationCodeEvent event) {
        // Only failures are handled here: the Go label is restored so the user can try again.
        if(!event.getIsSuccess())
        {
            go.setText("Go");
            Toast.makeText(getActivity(), "Invalid code", Toast.LENGTH_SHORT).show();
        }
    }
}
