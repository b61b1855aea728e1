/*
 * Applies promo codes from the More screen placed in the home container. An unknown code comes
 * first, then another user's invite code is applied twice. Each result is read from the latest
 * toast.
 */
package com.dorvero.circle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.fragment.MoreFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Promo code from the More screen (nothing shows that screen; hosted here as the tab screens are). */
public class PromoTest extends CircleTest {

	/**
	 * Taps the promo button, finds the dialog fragment tagged promo after idling, enters the code
	 * and taps apply. The outcome arrives later as a toast.
	 */
	static void apply(HomeActivity home, String code) throws Exception {
		home.findViewById(R.id.promocode).performClick();
		shadowOf(home.getMainLooper()).idle();
		Dialog d = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("promo")).getDialog();
		((EditText) d.findViewById(R.id.promo_code)).setText(code);
		d.findViewById(R.id.apply_btn).performClick();
	}

	@Test
	public void aFriendsReferralCodeAppliesOnceAndAnUnknownCodeIsInvalid() throws Exception {
		signIn("Kiran Rao");
		// The first user's invite code is fetched before the second signIn overwrites pcid, so the
		// second user applies someone else's code.
		String code = new JSONObject(post("GetInviteCode", "pcid", pcid)).getString("invitecode");
		signIn("Meera Iyer");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.getSupportFragmentManager().beginTransaction().replace(R.id.container, new MoreFragment()).commitNow();
		apply(home, "NOPE1");
		// String.valueOf turns a missing toast into the text null, so contains can run safely
		// while waiting.
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Invalid Code"));
		apply(home, code);
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Promo code applied"));
		// Applying the same code a second time must be refused as already used.
		apply(home, code);
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Code already used"));
	}
}
