package com.dorvero.event;

/**
 * from names the screen that asked, so each subscriber can ignore the others' replies.
 */
public class CheckUserCommunityEvent {
	String result = "";
	String message = "";
	String status = "";
	String from = "";

	public CheckUserCommunityEvent(String result, String message, String status, String from) {
		this.result = result;
		this.message = message;
		this.status = status;
		this.from = from;
	}

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public String getStatus() {
		return status;
	}

	public String getFrom() {
		return from;
	}
}
