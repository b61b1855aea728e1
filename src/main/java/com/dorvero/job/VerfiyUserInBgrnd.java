package com.dorvero.job;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.dorvero.Login;

import java.io.IOException;

/**
 * Gets the Google token for the picked account in the background, then the base task signs the
 * user in with it.
 */
public class VerfiyUserInBgrnd extends AbstractVerifyUserTask {

	public VerfiyUserInBgrnd(Login activity, String email, String scope) {
		super(activity, email, scope);
	}

	@Override
	protected String fetchToken() throws IOException {
		try {
			return GoogleAuthUtil.getToken(mActivity, mEmail, mScope);
		} catch (UserRecoverableAuthException e) {
			// Also covers GooglePlayServicesAvailabilityException; Login lets the user fix either.
			mActivity.handleException(e);
		} catch (GoogleAuthException e) {
			onError("Unrecoverable error " + e.getMessage(), e);
		}
		return null;
	}
}
