/*
 * Process-wide holder: getInstance returns the same object on every call, so each setter
 * overwrites what any earlier caller stored. It has only setters.
 */
package com.dorvero.object;

/**
 * The pending payment of the current user. One instance is shared by every caller.
 */
public class PaytmUserObject {
	/**
	 * The instance is created when the class loads, so getInstance never returns null.
	 */
	private static final PaytmUserObject INSTANCE = new PaytmUserObject();
	String state, bookingid, fuelshare, source, destination, distance, time;

	public static PaytmUserObject getInstance() {
		return INSTANCE;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setBookingid(String bookingid) {
		this.bookingid = bookingid;
	}

	public void setFuelshare(String fuelshare) {
		this.fuelshare = fuelshare;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
