/*
 * Inflates the contacts-invite layout, looks up its send button and invited list, and once the
 * activity exists queues a GetCountOfInvites(2) job on the application's shared JobManager.
 */
package com.dorvero.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.event.InviteCountEvent;
import com.dorvero.job.GetCountOfInvites;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

public class InviteContactsMain extends Fragment {

	Button send_contacts_invite;
	ListView invitedcontactslist;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews reads from getView(), which is only set after onCreateView has returned, so it
		// belongs here and not in an earlier callback; the job is queued after the views are
		// bound.
		initViews();
		addFetchContactsListJob();

	}

	public void initViews() {
		send_contacts_invite = (Button) getView().findViewById(
				R.id.send_email_invite);

		invitedcontactslist = (ListView) getView().findViewById(
				R.id.invitedemaillist);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.invitecontact, container, false);
	}

	public void addFetchContactsListJob() {
		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();
		// The email screen passes 1 here; addJobInBackground returns without waiting for the job
		// to run.
		jobManager.addJobInBackground(new GetCountOfInvites(2));

	}

	public void onEventMainThread(InviteCountEvent instance) {
		Log.d("", "Invite sent ");

	}
}
