/*
 * Wraps one success flag, fixed at construction and read by is_success.
 */
package com.dorvero.event;

public class PasswordResetDoneEvent {
	private boolean success;

	public PasswordResetDoneEvent(boolean is_success) {
		this.success = is_success;

	}

	public boolean is_success() {
		return success;
	}

}
