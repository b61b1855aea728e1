/*
 * Shows a dialog where the user types a PIN for the mobile number stored under "mobile_number" in
 * LocalPreferenceManager, and hands each request to a ValidateMobileNumberJob queued on the
 * application's JobManager. onAttach ties the dialog to a host activity that must implement
 * NoticeDialogListener. onCreateDialog inflates the layout, keeps its views in fields and wires
 * two click listeners. The go button sends the number with 1 and the typed PIN, and the resend
 * link sends it with 0 and an empty string. Both pass along type, which stays empty unless it is
 * set first.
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
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.helper.Validation;
import com.dorvero.job.ValidateMobileNumberJob;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.DorveRoApplication;

public class VerifyMobileDialog extends DialogFragment {
	
    /* The activity that creates an instance of this dialog fragment must
     * implement this interface. */
    public interface NoticeDialogListener {
    }

    NoticeDialogListener mListener;
    EditText code;
    TextView go,resend,textinfo;
    String emails="";
	/**
	 * Passed unchanged as the last argument of every job queued by this dialog.
	 */
	String type="";
	
	/**
	 * Declared void, so this is an ordinary method rather than a constructor: creating the dialog
	 * leaves type empty until this is called on the instance.
	 */
	public void VerifyMobileDialog(String type) {
		 this.type=type;
	}
    
    /* Override the Fragment.onAttach() method to instantiate the NoticeDialogListener */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Makes a host without the interface fail when the fragment is attached, before any
            // dialog is built.
            mListener = (NoticeDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        // A null parent is used because AlertDialog supplies the container once setView is called.
        final View v = this.getActivity().getLayoutInflater().inflate(R.layout.verify_mobile, null);
        builder.setView(v);
        code=(EditText) v.findViewById(R.id.editText);
        go=(TextView) v.findViewById(R.id.go_button);
        resend=(TextView) v.findViewById(R.id.resend_code);
        textinfo=(TextView) v.findViewById(R.id.textinfo);
        // The underline flag is added with OR so other paint flags on the resend text are kept.
        resend.setPaintFlags(resend.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
        String mobile = LocalPreferenceManager.INSTANCE.getString("mobile_number","");
        if(mobile!=null && !mobile.equalsIgnoreCase(""))
        {
        }
        
        go.setOnClickListener(new OnClickListener()
	    {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden only when the activity reports a focused view, and the
				// token comes from the PIN field's window.
				if (getActivity().getCurrentFocus() != null) {
				    InputMethodManager inputManager = (InputMethodManager)
				    		getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				    inputManager.hideSoftInputFromWindow(code.getWindowToken(), 0);
				}
				
				// A PIN that fails Validation.hasText queues nothing and only shows a toast.
				if (Validation.hasText(code,true))
	        	{
	            // Read again at click time, so a number stored after the dialog opened is used;
	            // unlike the resend path, an empty number is not rejected here.
	            String mobile = LocalPreferenceManager.INSTANCE.getString("mobile_number","");
				
				JobManager jobManager= DorveRoApplication.getInstance().getJobManager();
					// addJobInBackground returns without waiting, so the result of the check is
					// not seen in this listener.
					jobManager.addJobInBackground(new ValidateMobileNumberJob(mobile,1,code.getText().toString(),type));
				
	        	}
				else
				{
					Toast.makeText(getActivity(), "Please enter valid PIN", Toast.LENGTH_SHORT).show();
				}
				
				
				
			}
	    	
	    });
        
        resend.setOnClickListener(new OnClickListener()
	    {

			@Override
			public void onClick(View v) {
				if (getActivity().getCurrentFocus() != null) {
				    InputMethodManager inputManager = (InputMethodManager)
				    		 getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				    inputManager.hideSoftInputFromWindow(code.getWindowToken(), 0);
				}
			
				LocalPreferenceManager settings = LocalPreferenceManager.INSTANCE;
				
				 String mobile = settings.getString("mobile_number","");
				// Resend sends no PIN, so it needs a stored number; a missing or empty one shows a
				// toast instead.
				if(mobile!=null && !mobile.equalsIgnoreCase(""))
				{
				JobManager jobManager= DorveRoApplication.getInstance().getJobManager();
					// Same job as the go button, told apart by 0 and an empty code in place of 1
					// and the PIN.
					jobManager.addJobInBackground(new ValidateMobileNumberJob(mobile,0,"",type));
					
				}
				else
				{
					Toast.makeText(getActivity(), "Please enter valid code", Toast.LENGTH_SHORT).show();
				}
				
					
				
			}
	    	
	    });
       
        
        // Create the AlertDialog object and return it
        return builder.create();
    }
  
}
