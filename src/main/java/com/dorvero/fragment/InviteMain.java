/*
 * The tab row and the three invite buttons share one click handler. The tabs and the Facebook and
 * contacts buttons replace the fragment in R.id.container, while the email button opens a dialog
 * over this screen. Listeners are set in onActivityCreated because they need getView(). An
 * analytics view hit is sent on each resume.
 */
package com.dorvero.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorvero.R;
import com.dorvero.util.DorveRoApplication;

/**
 * The Invite tab beside My Circle and Ratings: invite Facebook friends, by email or from the
 * address book.
 */
public class InviteMain extends Fragment implements View.OnClickListener {

	/**
	 * Its screen name is set in onCreate, and a view hit is sent each onResume.
	 */
	Tracker t;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		t = ((DorveRoApplication) getActivity().getApplication()).getTracker(
				DorveRoApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Invitemain fragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.invite_main, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// As on the other tabs: setActivated exists only from API 11.
		if (Build.VERSION.SDK_INT < 11) {
			getView().findViewById(R.id.invitetab).setBackgroundColor(
					getResources().getColor(R.color.actionbar_border));
		} else {
			getView().findViewById(R.id.invitetab).setActivated(true);
		}
		// This fragment is the listener for all five views; onClick tells them apart by id.
		for (int id : new int[] { R.id.mycircletab, R.id.ratingstab, R.id.fb_btn, R.id.email_btn, R.id.contact_btn }) {
			getView().findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Fragment next;
		switch (v.getId()) {
		case R.id.mycircletab:
			next = new MyCircle();
			break;
		case R.id.ratingstab:
			next = new RatingMain();
			break;
		case R.id.fb_btn:
			next = new InviteFBList();
			break;
		case R.id.contact_btn:
			next = new ContactsFragment();
			break;
		// R.id.email_btn is the only other registered id, so it lands here; the dialog opens and
		// this fragment stays in place.
		default:
			new EmailInviteDialog().show(getActivity().getSupportFragmentManager(), "email");
			return;
		}
		// replace removes this fragment from the container; no back stack entry is added, so Back
		// does not bring it back.
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, next).commit();
	}
}
