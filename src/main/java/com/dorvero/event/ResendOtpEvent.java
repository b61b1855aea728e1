/*
 * A plain holder for the status and message of an OTP resend reply.
 */
package com.dorvero.event;

public class ResendOtpEvent {
	String status = "";
	String message = "";

	public ResendOtpEvent(String status, String message) {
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
