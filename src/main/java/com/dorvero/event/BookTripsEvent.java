/*
 * Carries a booking call's message, status and booking id, set once in the constructor and
 * returned by getters with no parsing or checks.
 */
package com.dorvero.event;

public class BookTripsEvent {
	String message = "";
	String status = "";
	String bookingid = "";

	public BookTripsEvent(String message, String status, String bookingid) {
		this.message = message;
		this.status = status;
		this.bookingid =bookingid;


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
