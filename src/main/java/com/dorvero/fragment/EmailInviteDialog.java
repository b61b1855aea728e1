/*
 * A titled dialog with one email field. Tapping the invite button queues an InviteJob of type 1
 * for any non-empty text, shows a confirmation toast and dismisses the dialog. The toast appears
 * when the job is queued, not when it finishes. An analytics screen name is set in onCreate, and a
 * view hit is sent on every resume.
 */
package com.dorvero.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.job.InviteJob;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

public class EmailInviteDialog extends DialogFragment  {
	
	Button invite;
	EditText email;
	String emails="";
	
	Tracker t;
    @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
    	// The title is set here because the dialog already exists by the time onCreateView runs.
    	getDialog().setTitle("Invite By Email               ");
        View v = inflater.inflate(R.layout.invite_email, null);
        email=(EditText)v.findViewById(R.id.email_invite);
    	invite=(Button)v.findViewById(R.id.invite_btn);
    	invite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only an empty string is rejected; no address format is checked.
				emails=email.getText().toString();
				if(emails!=null &&!emails.equalsIgnoreCase("")){
					JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
					// type 1: email invite
					jobManager.addJobInBackground(new InviteJob(1, "","",emails,"",""));
					Toast.makeText(getActivity(), "Invitation sent to "+emails, Toast.LENGTH_SHORT).show();
					getDialog().dismiss();
				}
				else
				{
				 Toast.makeText(getActivity(), "Please enter valid email id", Toast.LENGTH_SHORT).show();	
				}
			}
		});
        return v;
      }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		t = ((DorveRoApplication) getActivity().getApplication()).getTracker(
			    DorveRoApplication.TrackerName.APP_TRACKER);
			  t.setScreenName("Enail Invite fragment");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d("On resume ","called!!!");
		t.send(new HitBuilders.AppViewBuilder().build());
	}
    

	
}
