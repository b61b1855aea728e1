/*
 * Carries the status, message and state of a payment reply; state has no getter and can be read
 * only inside the package.
 */
package com.dorvero.event;

public class PaymentStateEvent {
	String status = "";
	String message = "";
	String state = "";

	public PaymentStateEvent(String status, String message, String state) {
		this.status = status;
		this.message = message;
		this.state = state;
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
