// Stand-in for Google Play services' GoogleAuthUtil: the token for a Google account on the device is
// the account name in URL-safe Base64 (no padding), which the stand-in userinfo server reads back.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class GoogleAuthUtil {
	private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

	private GoogleAuthUtil() {
	}

	public static String getToken(Context context, String accountName, String scope)
			throws IOException, UserRecoverableAuthException, GoogleAuthException {
		for (Account a : AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
			if (a.name.equals(accountName)) {
				return Base64.encodeToString(accountName.getBytes(StandardCharsets.UTF_8),
						Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
			}
		}
		throw new GoogleAuthException("BadUsername");
	}

	// Tokens are made afresh on each call, so no cache holds one.
	public static void invalidateToken(Context context, String token) {
	}
}
