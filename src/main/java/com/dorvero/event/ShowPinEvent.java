/*
 * Holds a state and a booking id; getState prints the state to standard output each time it is
 * read.
 */
package com.dorvero.event;

public class ShowPinEvent {
	String state = "";
	String bookingid = "";

	public ShowPinEvent(String state, String bookingid) {
		this.state = state;
		this.bookingid = bookingid;
	}

	public String getState() {
		System.out.println("the state in the event is" + state);
		return state;
	}

	public String getBookingid() {
		return bookingid;
	}

}
