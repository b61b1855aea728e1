/*
 * A plain holder for the status and message of a withdrawal reply.
 */
package com.dorvero.event;

public class PaymentWithdrwaevent {
	String status = "";
	String message = "";

	public PaymentWithdrwaevent(String status, String message) {
		this.status = status;
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
