/*
 * Holds eight strings about one booking (state, booking id, name, source, destination, fueshare,
 * distance and time), set by the constructor and read by getters; only getState also prints its
 * value.
 */
package com.dorvero.event;

public class ShowPicPopEvent {
	String state = "";
	String bookingid = "";
	String name = "";
	String source = "";
	String destination = "";
	String fueshare = "";
	String distance = "";
	String time = "";

	/**
	 * All eight parameters are strings taken in field order, so a swapped argument still compiles
	 * but lands in the wrong field.
	 */
	public ShowPicPopEvent(String state, String bookingid, String name,
			String source, String destination, String fueshare,
			String distance, String time) {
		this.state = state;
		this.bookingid = bookingid;
		this.name = name;
		this.source = source;
		this.destination = destination;
		this.fueshare = fueshare;
		this.distance = distance;
		this.time = time;
	}

	public String getState() {
		System.out.println("the state in the event is" + state);
		return state;
	}

	public String getBookingid() {
		return bookingid;
	}

	public String getName() {
		return name;
	}

	public String getSource() {
		return source;
	}

	public String getDestination() {
		return destination;
	}

	public String getFueshare() {
		return fueshare;
	}

	public String getDistance() {
		return distance;
	}

	public String getTime() {
		return time;
	}

}
