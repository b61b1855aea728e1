// Stand-in for Facebook SDK 3.x AccessToken: the token string a session opens with.
package com.facebook;

import java.util.Date;
import java.util.List;

public final class AccessToken {
	final String token;

	AccessToken(String token) {
		this.token = token;
	}

	public static AccessToken createFromExistingAccessToken(String accessToken, Date expirationTime,
			Date lastRefreshTime, AccessTokenSource accessTokenSource, List<String> permissions) {
		return new AccessToken(accessToken);
	}
}
