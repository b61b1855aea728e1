// Stand-in for Facebook SDK's deprecated com.facebook.android.Facebook: holds a token and its times
// (expiry 0 = none set).
package com.facebook.android;

public class Facebook {
	private String accessToken;
	private long accessExpires;
	private long lastAccessUpdate;

	public Facebook(String appId) {
	}

	public void setAccessToken(String token) {
		accessToken = token;
		lastAccessUpdate = System.currentTimeMillis();
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public long getLastAccessUpdate() {
		return lastAccessUpdate;
	}
}
