/*
 * Holds a status string, a status description and a numeric status code, fixed at construction and
 * read back through getters, with no setters.
 */
package com.dorvero.event;

public class NewUserCreatedEvent {
	String status = "";
	String statusdescription = "";
	int statuscode = 0;

	public NewUserCreatedEvent(String status, String statusdescription,
			int statuscode) {
		super();
		this.status = status;
		this.statusdescription = statusdescription;
		this.statuscode = statuscode;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusdescription() {
		return statusdescription;
	}

	public int getStatuscode() {
		return statuscode;
	}

}
