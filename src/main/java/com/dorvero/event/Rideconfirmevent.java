/*
 * Holds message, status and booking id strings, taken by the constructor in that order and read
 * through getters.
 */
package com.dorvero.event;

public class Rideconfirmevent {
	String message = "";
	String status = "";
	String bookingid = "";

	public Rideconfirmevent(String message, String status, String bookingid) {
		this.message = message;
		this.status = status;
		this.bookingid = bookingid;
	}

	public String getMessage() {
		return message;
	}

	public String getStatus() {
		return status;
	}

	public String getBookingid() {
		return bookingid;
	}

}
