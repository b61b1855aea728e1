package com.dorvero.event;

/**
 * Reply of a schedule pause or resume; status "error" carries the reason in message.
 */
public class ScheduleWarningEvent {
	String message = "";
	String status = "";

	public ScheduleWarningEvent(String message, String status) {
		this.message = message;
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public String getStatus() {
		return status;
	}
}
