// Stand-in for Facebook SDK 3.x AccessTokenSource.
package com.facebook;

public enum AccessTokenSource {
	FACEBOOK_APPLICATION_NATIVE
}
