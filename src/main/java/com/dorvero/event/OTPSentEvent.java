/*
 * Holds a status, a status description and a numeric status code, each set once in the constructor
 * and read through getters; construction also prints each of the three values to standard output.
 */
package com.dorvero.event;

public class OTPSentEvent {
	String status = "";
	String statusdescription = "";
	int statuscode = 0;

	public OTPSentEvent(String status, String statusdescription, int statuscode) {
		super();
		this.status = status;
		this.statusdescription = statusdescription;
		System.out.println("status" + status);
		System.out.println("statuscode" + statuscode);
		System.out.println("statusdescription" + statusdescription);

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
