/*
 * Read-only ride record. Gson fills the fields by name because there are no setters, and the
 * getters return them unchanged.
 */
package com.dorvero.object;

/**
 * One ride of GetRidesFromUserLocation (MapsAPI and PreLoginMapsAPI), filled by Gson; time in seconds.
 */
public class MapObject {
	/**
	 * lat and lng arrive as text, so callers parse them. Any key the reply omits stays null.
	 */
	String source, destination, lat, lng, trip_type, pcid, category, schedule_days, fuelshare, tripid;
	long time;
	int vehicleType;

	public String getSource() {
		return source;
	}

	public String getDestination() {
		return destination;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getTrip_type() {
		return trip_type;
	}

	public String getPcid() {
		return pcid;
	}

	public String getCategory() {
		return category;
	}

	public String getSchedule_days() {
		return schedule_days;
	}

	public String getFuelshare() {
		return fuelshare;
	}

	public String getTripid() {
		return tripid;
	}

	public long getTime() {
		return time;
	}

	public int getVehicleType() {
		return vehicleType;
	}
}
