/*
 * Drives the invite hub's contacts path with a fake contacts provider and the backend. The user
 * taps the one listed contact, and the backend must then count one sent invite. After someone
 * signs up with that contact's number, it must count one accepted invite. The provider's static
 * number is how the test and the provider agree on which number was invited.
 */
package com.dorvero.circle;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.dorvero.InviteActivity;
import com.dorvero.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ContactsTest extends CircleTest {

	/** The device's address book: one contact with a number and an email. */
	public static class AddressBook extends ContentProvider {
		/**
		 * Set by the test before the provider is registered, so each run invites a fresh number
		 * and the later sign-up with that number can only match this invite.
		 */
		static String number;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor takes whatever projection the caller asks for, so the row values have to
			// line up with those columns by position.
			MatrixCursor c = new MatrixCursor(projection);
			// Email lookups get a one-value row with the address. Every other query, phone lookups
			// included, gets a four-value row that ends with the number.
			boolean email = uri.toString().startsWith(ContactsContract.CommonDataKinds.Email.CONTENT_URI.toString());
			c.addRow(email ? new Object[] { "ravi@example.com" } : new Object[] { 1, 7, "Ravi Kumar", number });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void userInvitesAnAddressBookContactWithTheReferralCode() throws Exception {
		// Ten digits starting with 9. The random part ranges from 100000000 to 999999999, so for
		// example 9 followed by 123456789 gives 9123456789.
		AddressBook.number = "9" + (100000000 + random.nextInt(900000000));
		// Registered under the contacts authority before the hub is built, so the hub's contact
		// reads reach this provider.
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		signIn("Kiran Rao");
		InviteActivity hub = Robolectric.buildActivity(InviteActivity.class).setup().get();
		hub.findViewById(R.id.contact_btn).performClick();
		// The list view exists only after the contacts tab loads, so the wait checks for it before
		// counting its rows.
		waitUntil(() -> view(hub, android.R.id.list) != null && ((ListView) view(hub, android.R.id.list)).getChildCount() == 1);
		ListView list = view(hub, android.R.id.list);
		list.performItemClick(list.getChildAt(0), 0, 1);
		assertEquals("Invitation sent to Ravi Kumar", ShadowToast.getTextOfLatestToast());
		// The invite is recorded in the background, so the sent count is polled until it reaches 1
		// rather than read once.
		waitUntil(() -> new JSONObject(post("GetAddressBookInvites", "pcid", pcid)).getString("invitessent").equals("1"));
		// A phone sign-up (isemail false) with the invited number is what has to turn the sent
		// invite into an accepted one.
		post("PCUserSignUp", "username", AddressBook.number, "password", "secret1", "isemail", "false", "country", "India");
		assertEquals("1", new JSONObject(post("GetAddressBookInvites", "pcid", pcid)).getString("invitesaccepted"));
	}
}
