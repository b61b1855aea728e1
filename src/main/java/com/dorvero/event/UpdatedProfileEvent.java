/*
 * Wraps one success flag, fixed at construction and read by is_success.
 */
package com.dorvero.event;

public class UpdatedProfileEvent {
	private boolean success;

	public UpdatedProfileEvent(boolean is_success) {
		this.success = is_success;

	}

	public boolean is_success() {
		return success;
	}
}
