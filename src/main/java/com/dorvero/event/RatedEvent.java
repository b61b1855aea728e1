/*
 * Wraps one user name string, set at construction and read by getUserName.
 */
package com.dorvero.event;

public class RatedEvent {
	private String username;

	public RatedEvent(String username) {
		this.username = username;
	}

	public String getUserName() {
		return username;
	}
}
