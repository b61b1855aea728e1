/*
 * Covers emergency contacts from start to finish. The test shows ICEIncompleteDialog directly on
 * home and checks that saving with empty fields is refused. It then saves one contact and reads
 * that contact back from the server. Next it queues the same ICEJob that home queues. It expects
 * the "ice" dialog to appear, the alert toast to name the contact, the stub to record the
 * contact's number as a recipient, and the dialog to be gone afterwards.
 */
package com.dorvero.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dorvero.AppTest;
import com.dorvero.R;
import com.dorvero.fragment.ICEIncompleteDialog;
import com.dorvero.job.ICEJob;
import com.dorvero.util.DorveRoApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ICETest extends AppTest {

	/** Contacts saved in the incomplete dialog; Home's ICE fetch then counts down in the full dialog and alerts them. */
	@Test
	public void savedContactsGetTheAlert() throws Exception {
		String pcid = Users.signIn("Mira");
		FragmentActivity home = TrustScoreTest.home();
		// The dialog is given an empty arguments bundle and shown under the tag that is used to
		// look it up on the next line.
		ICEIncompleteDialog edit = new ICEIncompleteDialog();
		edit.setArguments(new Bundle());
		edit.show(home.getSupportFragmentManager(), "ICEIncompdia");
		DialogFragment d = TrustScoreTest.dialog(home, "ICEIncompdia");
		waitUntil(() -> d.getDialog() != null);
		d.getDialog().findViewById(R.id.save_button).performClick();
		// The first save, with every field empty, must be refused with this toast.
		assertEquals("Please fill atleast one contact name and mobile number", ShadowToast.getTextOfLatestToast());
		((TextView) d.getDialog().findViewById(R.id.prim_name_et)).setText("Ravi");
		((TextView) d.getDialog().findViewById(R.id.prim_contact_et)).setText("9876500001");
		d.getDialog().findViewById(R.id.save_button).performClick();
		waitUntil(() -> "ICE details have been saved.".equals(ShadowToast.getTextOfLatestToast()));
		// The saved number is read back from the server's ICE record as number1.
		assertEquals("9876500001", new JSONObject(Users.post("GetICEDetails", "pcid=" + pcid)).getString("number1"));
		// What Home's addFetchProfileICEInfoJob queues
		DorveRoApplication.getInstance().getJobManager().addJobInBackground(new ICEJob(1, "home", "", "", "", "", "", ""));
		TrustScoreTest.dialog(home, "ice");
		waitUntil(() -> "Ravi has been sent an ICE alert".equals(ShadowToast.getTextOfLatestToast()));
		// The stub's user record must list the saved number at the start of the alert's "to" list.
		assertTrue(stub("/stub/user?pcid=" + pcid).contains("\"to\":[\"9876500001\""));
		// After the alert is sent, the "ice" dialog is no longer in the fragment manager.
		assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("ice"));
	}
}
