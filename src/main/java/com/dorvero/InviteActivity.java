/*
 * Hosts the invite screens: a row of buttons over a frame into which Facebook, contacts, ratings
 * and community fragments are placed, plus an email dialog and the system contact picker. The
 * picker's result is looked up by contact id in three ContactsContract queries (phones, display
 * name, emails), and the gathered text is shown in a toast. Facebook login results are forwarded
 * to the active Facebook session from the same result callback.
 */
package com.dorvero;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorvero.fragment.CommunityViewPager;
import com.dorvero.fragment.ContactsFragment;
import com.dorvero.fragment.EmailInviteDialog;
import com.dorvero.fragment.InviteFBList;
import com.dorvero.fragment.RatingsGot;
import com.dorvero.util.Log;

/*
 * The fragment based activity, 
 * 1. Invite friends from facebook
 * 2. Invite friends through email
 * 3. Invite Friends through mobile contacts
 * */
public class InviteActivity extends ActionBarActivity {
	Button fb, email, contact_btn, rate_btn, pick_contact,communityButton;
	ContactsFragment contactsfrag;
	EmailInviteDialog emailfragment;
	RatingsGot ratingfrag;
	String DEBUG_TAG = "Debug";
	LinearLayout container;
	FrameLayout frame;
	InviteFBList fragment;
	/**
	 * These fixed ids are assigned to the button row and the frame in onCreate, and every fragment
	 * transaction targets the frame through frame.getId().
	 */
	private static final int CONTENT_VIEW_ID = 10101010;
	private static final int CONTENT_VIEW_ID1 = 10101011;
	CommunityViewPager communityFragment;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling and makes the button row visible again if it had
		// been hidden.
		if (container.getVisibility() == View.INVISIBLE) {

			container.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this call has to stay first.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.invite_layout);
		frame = (FrameLayout) findViewById(R.id.frame_lay);
		container = (LinearLayout) findViewById(R.id.btn_container);
		container.setId(CONTENT_VIEW_ID);
		frame.setId(CONTENT_VIEW_ID1);
		fb = (Button) findViewById(R.id.fb_btn);
		email = (Button) findViewById(R.id.email_btn);
		contact_btn = (Button) findViewById(R.id.contact_btn);
		rate_btn = (Button) findViewById(R.id.rate_btn);
		pick_contact = (Button) findViewById(R.id.pick_contact);
		communityButton = (Button)findViewById(R.id.view_pager);

		fb.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				fragment = new InviteFBList();
				Log.d("InviteFragment", "InviteFragment");

				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				// Facebook uses replace, which removes fragments already in the frame, while the
				// other buttons use add and stack fragments on top; none of them are added to the
				// back stack.
				fragmentTransaction.replace(frame.getId(), fragment);
				fragmentTransaction.commit();
				fragment.setRetainInstance(false);
			}
		});

		email.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				emailfragment = new EmailInviteDialog();
				FragmentManager fm = getSupportFragmentManager();
				// Shown as a dialog under the tag "email" rather than placed in the frame;
				// retaining the instance keeps the same object across configuration changes.
				emailfragment.setRetainInstance(true);
				emailfragment.show(fm, "email");
			}
		});

		contact_btn.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				contactsfrag = new ContactsFragment();
				getSupportFragmentManager().beginTransaction()
						.add(frame.getId(), contactsfrag).commit();

			}
		});

		rate_btn.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				ratingfrag = new RatingsGot();
				getSupportFragmentManager().beginTransaction()
						.add(frame.getId(), ratingfrag).commit();
			}
		});

		pick_contact.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				doLaunchContactPicker(v);
			}
		});
		
		
		communityButton.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				communityFragment = new CommunityViewPager();
				getSupportFragmentManager().beginTransaction()
						.add(frame.getId(), communityFragment).commit();
			}
		});

	}

	public void doLaunchContactPicker(View view) {
		Intent contactPickerIntent = new Intent(
				Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		// Request code 10 is the case handled in onActivityResult.
		startActivityForResult(contactPickerIntent, 10);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String phoneNumber = "";
		String email = "";
		String name = "";
		// The Facebook session receives its result regardless of resultCode, before the RESULT_OK
		// check below.
		if (requestCode == com.facebook.Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE)
			com.facebook.Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 10:
				Cursor cursor = null;
				try {

					Uri result = data.getData();
					Log.v(DEBUG_TAG, "Got a contact result: "
							+ result.toString());

					// The last path segment of the picked contact URI is its id, which is used as
					// the selection argument in all three queries.
					String id = result.getLastPathSegment();

					String[] projection = new String[] {
							Phone.NUMBER, Phone.TYPE };
					String selection = Phone.CONTACT_ID + "=?";
					String[] selectionArgs = { String.valueOf(id) };
					String sortOrder = null;
					Cursor phone = getContentResolver().query(Phone.CONTENT_URI,
							projection, selection, selectionArgs, sortOrder);
					if (phone.moveToFirst()) {
						int contactNumberColumnIndex = phone.getColumnIndex(Phone.NUMBER);
						while (!phone.isAfterLast()) {
							// Numbers are appended with no separator, so "123" and "456" become
							// "123456"; emails below get a ";" after each, giving "a@x;b@y;".
							phoneNumber += phone.getString(contactNumberColumnIndex);
							phone.moveToNext();
						}
					}
					phone.close();

				   String[] projections = new String[] {
							ContactsContract.Contacts.DISPLAY_NAME};
					String selections = ContactsContract.Contacts._ID + "=?";
					String[] selectionArgss = { String.valueOf(id) };
					String sortOrders = null;
					Cursor contact = getContentResolver().query(
							ContactsContract.Contacts.CONTENT_URI, projections, selections,
							selectionArgss, sortOrders);
					// The name is taken only from the first matching row.
					if (contact.moveToFirst()) {
						int ColumnIndex  = contact.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
						name = contact.getString(ColumnIndex);
						contact.close();
					}
					contact.close();

					String[] projectionem = new String[] {
							Email.ADDRESS, Email.TYPE };
					String selectionem = Email.CONTACT_ID + "=?";
					String[] selectionArgsem = { String.valueOf(id) };
					String sortOrderem = null;
					Cursor emailc = getContentResolver().query(Email.CONTENT_URI,
							projectionem, selectionem, selectionArgsem, sortOrderem);

					if (emailc.moveToFirst()) {
						int contactEmailColumnIndex = emailc.getColumnIndex(Email.ADDRESS);
						while (!emailc.isAfterLast()) {
							email += emailc.getString(contactEmailColumnIndex) + ";";
							emailc.moveToNext();
						}

					}
					emailc.close();

				} catch (Exception e) {
					Log.e(DEBUG_TAG, "Failed to get email data", e);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
					Toast.makeText(this,
							"Name " + name + "Email" + email + "Phone number"
									+ phoneNumber, Toast.LENGTH_SHORT).show();
				}
			
				break;
				
		
			}
		} else {
			// Logs every result that is not OK, including Facebook results already forwarded
			// above.
			Log.w(DEBUG_TAG, "Warning: activity result not ok");
		}
	}
}
