/*
 * onActivityCreated registers on the EventBus, queues InviteFriendsJob to fetch the referral code,
 * and queries phone rows sorted by name into a two-line SimpleCursorAdapter. A tap looks up the
 * first email of the same contact, queues InviteJob with the name, number, email and current code,
 * and shows a toast. onDestroyView undoes the registration and closes the cursor.
 */
package com.dorvero.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorvero.event.InviteFriendEvent;
import com.dorvero.job.InviteFriendsJob;
import com.dorvero.job.InviteJob;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

/**
 * The address book's phone numbers; tapping one sends that contact an invite with the user's
 * referral code.
 */
public class ContactsFragment extends ListFragment {

	/**
	 * Phone rows from the contacts provider; checked for null before it is closed in
	 * onDestroyView.
	 */
	private Cursor contacts;
	/** Empty until the InviteFriendEvent arrives. */
	String invitecode = "";
	/**
	 * Analytics tracker; its screen name is set once in onCreate and a view hit is sent on every
	 * onResume.
	 */
	Tracker t;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		t = ((DorveRoApplication) getActivity().getApplication()).getTracker(
				DorveRoApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Contacts Invite fragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		EventBus.getDefault().register(this);
		DorveRoApplication.getInstance().getJobManager()
				.addJobInBackground(new InviteFriendsJob(URLConstants.formPcid(), "1"));
		// Each row is one phone number, so a contact with two numbers appears twice. _ID is
		// included because a cursor adapter needs that column.
		contacts = getActivity().getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone._ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER },
				null, null, Phone.DISPLAY_NAME + " ASC");
		setEmptyText("No contacts found");
		setListAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_2,
				contacts, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER },
				new int[] { android.R.id.text1, android.R.id.text2 }, 0));
	}

	@Override
	public void onDestroyView() {
		// Unregistering before super.onDestroyView keeps later events from reaching a fragment
		// whose view is going away.
		EventBus.getDefault().unregister(this);
		if (contacts != null) {
			contacts.close();
		}
		super.onDestroyView();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// SimpleCursorAdapter returns its cursor, moved to this position.
		Cursor row = (Cursor) getListAdapter().getItem(position);
		String name = row.getString(row.getColumnIndex(Phone.DISPLAY_NAME));
		String number = row.getString(row.getColumnIndex(Phone.NUMBER));
		String email = "";
		// Emails are matched on the contact's CONTACT_ID rather than the phone row's _ID, because
		// both kinds of row hang off the same contact.
		Cursor emails = getActivity().getContentResolver().query(Email.CONTENT_URI,
				new String[] { Email.ADDRESS }, Email.CONTACT_ID + "=?",
				new String[] { row.getString(row.getColumnIndex(Phone.CONTACT_ID)) }, null);
		if (emails != null) {
			// Only the first address is used; a contact with no email sends "".
			if (emails.moveToFirst()) {
				email = emails.getString(0);
			}
			emails.close();
		}
		// type 2: address book invite
		DorveRoApplication.getInstance().getJobManager()
				.addJobInBackground(new InviteJob(2, name, "", email, number, invitecode));
		// The toast shows at once, without waiting for the job's result.
		Toast.makeText(getActivity(), "Invitation sent to " + name, Toast.LENGTH_SHORT).show();
	}

	public void onEventMainThread(InviteFriendEvent instance) {
		// A tap that comes before this event sends the invite with the empty code.
		invitecode = instance.getInvitecode();
	}
}
