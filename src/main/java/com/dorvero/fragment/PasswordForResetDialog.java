/*
 * Builds an alert dialog with two password fields. On the go button it hides the keyboard, checks
 * that both fields are filled and equal, and then queues a VerifyResetJob in the background with
 * the stored mobile number, country and new password. Blank or mismatched input only shows a
 * toast. The dialog is not dismissed here on any path, including after the job is queued.
 */
package com.dorvero.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.helper.Validation;
import com.dorvero.job.VerifyResetJob;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.DorveRoApplication;

public class PasswordForResetDialog extends DialogFragment{
    EditText pass1,pass2;
    TextView go,resend,textinfo;
    String emails = "";

    public PasswordForResetDialog() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View v = inflater.inflate(R.layout.password_reset_layout, null);
        builder.setView(v);
        pass1 = (EditText)v.findViewById(R.id.pass1);
        pass2 = (EditText)v.findViewById(R.id.pass2);
        go = (TextView)v.findViewById(R.id.go_button);
        textinfo = (TextView)v.findViewById(R.id.textinfo);
        String mobile = LocalPreferenceManager.INSTANCE.getString("mobile_number", "");
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide software keyboard
                if(getActivity().getCurrentFocus()!=null){
                    InputMethodManager inputManager = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(pass2.getWindowToken(), 0);
                }
                // Both fields must pass Validation.hasText before the match check; the comparison
                // is exact and case sensitive, so "abc" and "Abc" give the mismatch toast.
                if( Validation.hasText(pass1, true) && Validation.hasText(pass2, true)){
                    if(pass1.getText().toString().equals(pass2.getText().toString())){
                        // Mobile number and country are read at click time, so values saved after
                        // the dialog opened are the ones sent.
                        String mobile = LocalPreferenceManager.INSTANCE.getString("mobile_number","");
                        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
                        String country =  LocalPreferenceManager.INSTANCE.getString("country_name", "");
                        // addJobInBackground hands the job over without blocking, so the click
                        // handler returns at once.
                        jobManager.addJobInBackground(new VerifyResetJob(mobile,1,"",country,pass1.getText().toString(),""));
                    }
                    else {
                        Toast.makeText(getActivity(), "Please enter same password", Toast.LENGTH_SHORT).show();

                    }

                }
                else {
                    Toast.makeText(getActivity(), "Please enter password in both the fields", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return builder.create();
    }
}
