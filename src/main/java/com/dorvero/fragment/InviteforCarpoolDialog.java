/*
 * onCreate registers for InviteFriendEvent and queues InviteFriendsJob, and onDestroy unregisters.
 * The event fills invitecode, which the positive button formats into a plain-text share through
 * the system chooser.
 */
package com.dorvero.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dorvero.R;
import com.dorvero.event.InviteFriendEvent;
import com.dorvero.job.InviteFriendsJob;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

/**
 * Shown after a ride is paid: asks the user to invite friends to carpool and shares the
 * referral code.
 */
public class InviteforCarpoolDialog extends DialogFragment {

	/** Empty until the InviteFriendEvent arrives, as on the invite screen. */
	String invitecode = "";

	/**
	 * A plain factory that takes no arguments.
	 */
	public static InviteforCarpoolDialog newInstance() {
		return new InviteforCarpoolDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate, before onCreateDialog, so the reply can arrive while the dialog
		// is being built.
		EventBus.getDefault().register(this);
		DorveRoApplication.getInstance().getJobManager()
				.addJobInBackground(new InviteFriendsJob(URLConstants.formPcid(), "1"));
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.invite_carpool_title)
				.setMessage(R.string.invite_carpool)
				.setPositiveButton(R.string.invite_friend, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("text/plain");
						// invitecode is read when the button is tapped, so a code that arrives
						// after the dialog appears is still used.
						share.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_carpool_share, invitecode));
						startActivity(Intent.createChooser(share, "Share with"));
					}
				})
				.setNegativeButton(R.string.later, null)
				.create();
	}

	/**
	 * Runs on the main thread, the same thread as the button's handler, so the field needs no
	 * locking.
	 */
	public void onEventMainThread(InviteFriendEvent instance) {
		invitecode = instance.getInvitecode();
	}
}
