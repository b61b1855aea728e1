package com.dorvero.event;

/**
 * urltype 0 = Facebook token, 1 = LinkedIn token, 2 = corporate email; only 2 carries a result
 * and message, the others pass "".
 */
public class AddTokenEvent {
	int urltype;
	String result = "";
	String message = "";

	public AddTokenEvent(int urltype, String result, String message) {
		this.urltype = urltype;
		this.result = result;
		this.message = message;
	}

	public int getUrlType() {
		return urltype;
	}

	public String getResponse() {
		return result;
	}

	public String getMessage() {
		return message;
	}
}
