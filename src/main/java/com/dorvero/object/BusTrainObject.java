package com.dorvero.object;

/**
 * One transit step of a Google Directions route. Times are display text, e.g. "8:15am";
 * vehicle_type is the line's vehicle type, e.g. "BUS".
 */
public class BusTrainObject {
	String source, destination, start_time, end_time, busname, vehicle_type, short_name;
	boolean child;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getBusname() {
		return busname;
	}

	public void setBusname(String busname) {
		this.busname = busname;
	}

	public String getVehicle_type() {
		return vehicle_type;
	}

	public void setVehicle_type(String vehicle_type) {
		this.vehicle_type = vehicle_type;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	/**
	 * Nothing sets it, so every step counts as a first row and gets its divider.
	 */
	public boolean isChild() {
		return child;
	}
}
