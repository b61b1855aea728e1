/*
 * Holds nine strings for one ride (status, message, booking id, name, source, destination,
 * fueshare, distance and time), set once and read through getters.
 */
package com.dorvero.event;

public class StoprideEvent {

	String message = "";
	String status = "";
	String bookingid = "";
	String name = "";
	String source = "";
	String destination = "";
	String fueshare = "";
	String distance = "";
	String time = "";

	/**
	 * Status comes first and message second here, the reverse of the field declarations and of
	 * RideSetupEvent's constructor, so check the order when calling.
	 */
	public StoprideEvent(String status, String message, String bookingid,
			String name, String source, String destination, String fueshare,
			String distance, String time) {
		super();
		this.message = message;
		this.status = status;
		this.bookingid = bookingid;
		this.name = name;
		this.source = source;
		this.destination = destination;
		this.fueshare = fueshare;
		this.distance = distance;
		this.time = time;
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
