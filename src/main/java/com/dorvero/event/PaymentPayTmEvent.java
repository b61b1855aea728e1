/*
 * Holds six strings (number, email, status, message, state and status description), each set once
 * by the constructor and exposed by a matching getter.
 */
package com.dorvero.event;

public class PaymentPayTmEvent {
	String number = "";
	String email = "";
	String status = "";
	String message = "";
	String state = "";
	String statusdescription = "";

	/**
	 * All six parameters are strings, so swapping two of them, such as message and state, still
	 * compiles but stores each in the wrong field.
	 */
	public PaymentPayTmEvent(String number, String email, String status,
			String message, String state, String statusdescription) {
		this.number = number;
		this.message = message;
		this.email = email;
		this.status = status;
		this.state = state;
		this.statusdescription = statusdescription;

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

	public String getStatusdescription() {
		return statusdescription;
	}

}
