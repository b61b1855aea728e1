// Stand-in for Facebook SDK 3.x FacebookRequestError: why a Graph request got no answer.
package com.facebook;

public final class FacebookRequestError {
	private final String message;

	FacebookRequestError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}
