/*
 * Read-only trip record. Gson fills its @Expose fields from a GetActiveTrips reply, and the
 * getters return them unchanged.
 */
package com.dorvero.object;

import com.google.gson.annotations.Expose;

/**
 * One trip of GetActiveTrips. time is in seconds, distance in km.
 */
public class TripObject {
	@Expose
	String tripid;
	/**
	 * from and to hold the trip's end points as text. via, like any key a reply omits, stays null.
	 */
	@Expose
	String from;
	@Expose
	String to;
	@Expose
	String via;
	@Expose
	String daysOfSchedule;
	@Expose
	String fuelshare;
	/**
	 * Numeric keys a reply omits read as 0.
	 */
	@Expose
	int type;
	@Expose
	int category;
	@Expose
	int status;
	@Expose
	int vehicleType;
	@Expose
	long time;
	/**
	 * distance is a float in km, not text as in the booking replies.
	 */
	@Expose
	float distance;

	public String getTripid() {
		return tripid;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getVia() {
		return via;
	}

	public String getDaysOfSchedule() {
		return daysOfSchedule;
	}

	public String getFuelshare() {
		return fuelshare;
	}

	public int getType() {
		return type;
	}

	public int getCategory() {
		return category;
	}

	public int getStatus() {
		return status;
	}

	public int getVehicleType() {
		return vehicleType;
	}

	public long getTime() {
		return time;
	}

	public float getDistance() {
		return distance;
	}
}
