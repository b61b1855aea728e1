/*
 * Shows the user's referral code and a bonus label, and lets them share an invite message through
 * any app. On activity creation it queues a PaymentPayTmJob with "3" and an InviteFriendsJob with
 * "1". Their results come back as events that set the paytm flag, store and display the code, and
 * fill the bonus text. When the isviacom preference is false, each InviteFriendEvent also queues
 * an InviteFriendsJob with "2". The invite button shares at once for a PayTM-linked user and
 * otherwise asks for confirmation first.
 */
package com.dorvero.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.event.InvilelabelEvent;
import com.dorvero.event.InviteFriendEvent;
import com.dorvero.event.IsAPayTmevent;
import com.dorvero.job.InviteFriendsJob;
import com.dorvero.job.PaymentPayTmJob;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.util.List;

public class InviteFriendsFragment extends Fragment {
	Context mContext;

	private TextView invitebutton, Invitecode, bonus_text;
	View drawerlayout;
	/**
	 * Inserted into the share text; it stays empty until an InviteFriendEvent sets it, so a share
	 * made before then carries no code.
	 */
	String invitecodee = "";
	/**
	 * Stays false until an IsAPayTmevent reports a number, so a tap made before that result
	 * arrives shows the confirmation dialog.
	 */
	boolean paytm = false;
	/**
	 * Read once when the fragment object is built and defaults to true if the preference was never
	 * stored; true suppresses the follow-up InviteFriendsJob.
	 */
	boolean viacom = LocalPreferenceManager.INSTANCE.getBoolean("isviacom",
			true);

	Tracker t;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.invitefriends, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		mContext = getActivity();
		super.onActivityCreated(savedInstanceState);
		invitebutton = (TextView) getView().findViewById(R.id.invite_btn);
		Invitecode = (TextView) getView().findViewById(R.id.invitecode);
		bonus_text = (TextView) getView().findViewById(R.id.bonus_text);

		// setting paytm user or not
		isPaytmUser();
		// onCreate has already registered this fragment on the bus, so the events these jobs post
		// can reach the handlers below.
		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();
		String inviteparams = URLConstants.formPcid();
		jobManager.addJobInBackground(new InviteFriendsJob(inviteparams, "1"));

		invitebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (paytm) {

					invite();
				} else {
					// Show alert not a paytm user
					AlertDialog alertDialog = new AlertDialog.Builder(
							getActivity())
							.setMessage(
									"You have not linked your PayTM accout we would not be able to credit your Referral Bonus. Continue Anyway?")
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Yes shares and then closes the dialog; No only
											// closes it.
											invite();
											dialog.dismiss();
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setIcon(android.R.drawable.ic_dialog_alert)
							.show();
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// getActivity() is usable here because onCreate runs after attach; the screen name is set
		// once here and carried on every hit sent from onResume.
		t = ((DorveRoApplication) getActivity().getApplication())
				.getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Invitefriends fragment");
	}

	@Override
	public void onResume() {

		super.onResume();
		Log.d("On resume ", "called!!!");

		t.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void invite() {
		String offertrue = "I have enjoyed using ShareRide carpool network. You should try it too! Use my referral code "
				+ invitecodee
				+ " and get your first ride free. "
				+ "Download the app: http://www.shareride.example/app Travel Smarter. Travel Greener";

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,
				"http://www.shareride.example");
		shareIntent.putExtra(Intent.EXTRA_TEXT, offertrue);

		// The chooser shows the app picker on every share instead of a remembered default, and
		// NEW_TASK lets the picker start as its own task.
		Intent chooserIntent = Intent.createChooser(shareIntent, "Share with");
		chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(chooserIntent);

	}

	public void facebook() {
		String urlToShare = "http://www.shareride.example";

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, urlToShare);

		// See if official Facebook app is found
		boolean facebookAppFound = false;
		// Searches the apps that accept a plain-text send for one whose package name starts with
		// the Facebook app's, and targets the intent at the first match.
		List<ResolveInfo> matches = getActivity().getPackageManager()
				.queryIntentActivities(intent, 0);
		for (ResolveInfo info : matches) {
			if (info.activityInfo.packageName.toLowerCase().startsWith(
					"com.facebook.katana")) {
				intent.setPackage(info.activityInfo.packageName);
				facebookAppFound = true;
				break;
			}
		}

		// As fallback, launch sharer.php in a browser
		if (!facebookAppFound) {
			String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u="
					+ urlToShare;
			// The replacement intent opens the sharer page with the link as its u parameter and
			// drops the send extras.
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
		}

		startActivity(intent);
	}

	public void onEventMainThread(InviteFriendEvent instance) {
		// A null event skips the code update but still queues the follow-up job under the same
		// preference check.
		if (instance != null) {
			invitecodee = instance.getInvitecode();
			Invitecode.setText(instance.getInvitecode());
			if (!viacom) {
				JobManager jobManager = DorveRoApplication.getInstance()
						.getJobManager();
				String inviteparams = URLConstants.formPcid();
				jobManager.addJobInBackground(new InviteFriendsJob(
						inviteparams, "2"));
			}

		} else {
			if (!viacom) {
				JobManager jobManager = DorveRoApplication.getInstance()
						.getJobManager();
				String inviteparams = URLConstants.formPcid();
				jobManager.addJobInBackground(new InviteFriendsJob(
						inviteparams, "2"));
			}
		}

	}

	public void onEventMainThread(InvilelabelEvent instance) {
		if (instance != null) {
			bonus_text.setText(instance.getText());
		}

	}

	public void isPaytmUser() {

		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();
		String ispaytmparam = URLConstants.formPcid();
		jobManager.addJobInBackground(new PaymentPayTmJob(ispaytmparam, "3"));

	}

	public void onEventMainThread(IsAPayTmevent instance) {
		// All three checks must pass, and trim also catches whitespace: a number of "  " counts as
		// no PayTM link, while "98" sets the flag.
		if (instance.getNumber() != null
				&& !instance.getNumber().equalsIgnoreCase("")
				&& instance.getNumber().trim().length() != 0) {
			paytm = true;
		} else {
			paytm = false;
		}

	}

}
