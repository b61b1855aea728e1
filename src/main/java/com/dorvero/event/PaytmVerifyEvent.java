/*
 * Holds number, email, status, message and state strings, set once by the constructor and read
 * through getters; unlike PaymentPayTmEvent it has no status description.
 */
package com.dorvero.event;

public class PaytmVerifyEvent {
	String number = "";
	String email = "";
	String status = "";
	String message = "";
	String state = "";

	/**
	 * Every parameter is a String, so callers must keep this positional order.
	 */
	public PaytmVerifyEvent(String number, String email, String status,
			String message, String state) {
		this.number = number;
		this.message = message;
		this.email = email;
		this.status = status;
		this.state = state;

	}

	public String getNumber() {
		return number;
	}

	public String getMessage() {
		return message;
	}

	public String getEmail() {
		return email;
	}

	public String getStatus() {
		return status;
	}

	public String getState() {
		return state;
	}

}
