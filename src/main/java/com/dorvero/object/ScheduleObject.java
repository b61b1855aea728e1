/*
 * Mutable schedule record built field by field through setters. Only status can be read back; the
 * other fields have no getters here.
 */
package com.dorvero.object;

/**
 * One schedule of GetSchedules. status 1 = active, 2 = paused.
 */
public class ScheduleObject {
	String sid, source, destination, daysOfSchedule, fuelShare;
	/**
	 * Unset ints stay 0, so an object whose status was never set matches neither 1 (active) nor 2
	 * (paused).
	 */
	int type, status, distance;
	long time;

	/**
	 * Returns a new object on every call.
	 */
	public static ScheduleObject getInstance() {
		return new ScheduleObject();
	}

	/**
	 * setSID fills the sid field.
	 */
	public void setSID(String sid) {
		this.sid = sid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDaysOfSchedule(String daysOfSchedule) {
		this.daysOfSchedule = daysOfSchedule;
	}

	public void setFuelShare(String fuelShare) {
		this.fuelShare = fuelShare;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}
}
