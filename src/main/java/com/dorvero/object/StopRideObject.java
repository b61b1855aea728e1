package com.dorvero.object;

import com.google.gson.annotations.Expose;

/**
 * Reply of PathForBooking and GetShowPin. All values are text: time in seconds, distance in km
 * ("0.0" when nothing is charged), amount in rupees.
 */
public class StopRideObject {
	@Expose
	String status;
	@Expose
	String message;
	@Expose
	String state;
	@Expose
	String name;
	@Expose
	String source;
	@Expose
	String destination;
	@Expose
	String time;
	@Expose
	String distance;
	@Expose
	String amount;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getState() {
		return state;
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

	public String getTime() {
		return time;
	}

	public String getDistance() {
		return distance;
	}

	public String getAmount() {
		return amount;
	}
}
