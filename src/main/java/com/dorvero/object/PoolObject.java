/*
 * Mutable holder for one trip posting: endpoints as text and as coordinate strings, start and end
 * times, schedule, trip and vehicle type, fuel share, distance, match count and status. Callers
 * fill it through setters and read it back. Three methods derive values: getTripTypeText turns the
 * numeric trip type into a label, getEncodedFromLocation and getEncodedToLocation URL-encode the
 * place names, and getlatLng joins the four coordinates into one comma-separated string.
 * getInstance returns a fresh object on every call, and setTripId and setTrip_id write the same
 * field.
 */
package com.dorvero.object;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PoolObject {
	private String name;
	private int trip_type;
	private String from_location;
	private String to_location;
	private String trip_id;
	private int vehicle_type;
	private String srcLat;
	private String srcLng;
	private String dstLat;
	private String dstLng;
	private long time;
	private long end_time;
	/**
	 * makeScheduleValue defaults to "0" and schedule_days to "", so getMakeSchedule and
	 * getScheduleDays return those until set; distance likewise starts at 0.
	 */
	private String makeScheduleValue = "0";
	private String Via;
	private String returnTrip;
	private String schedule_days = "";
	private String count;
	private String category;
	private String mobile_number;
	private String fuelshare;
	private long distance=0;
	private String mod_fuelshare;
	private int matchescount;
	private String status;
	boolean freeRide;

	public static synchronized PoolObject getInstance() {
		return new PoolObject();
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTripId(String tripId) {
		this.trip_id = tripId;
	}

	public void setTripType(int tripType) {
		this.trip_type = tripType;
	}

	public void setFromLocation(String from_location) {
		this.from_location = from_location;
	}

	public void setToLocation(String to_location) {
		this.to_location = to_location;
	}

	public void setSrcLat(String value) {
		this.srcLat = value;
	}

	public void setSrcLng(String value) {
		this.srcLng = value;
	}

	public void setDstLat(String value) {
		this.dstLat = value;
	}

	public void setDstLng(String value) {
		this.dstLng = value;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setEndTime(long time) {
		this.end_time = time;
	}

	public void setMakeSchedule(String value) {
		this.makeScheduleValue = value;
	}

	public void setReturnTrip(String value) {
		this.returnTrip = value;
	}

	public void setScheduleDays(String value) {
		this.schedule_days = value;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getVia() {
		return Via;
	}

	public void setVia(String via) {
		Via = via;
	}

	public String getName() {
		return this.name;
	}

	public String getTripId() {
		return this.trip_id;
	}

	public int getTripType() {
		return this.trip_type;
	};

	public String getFromLocation() {
		return this.from_location;
	}

	public String getToLocation() {
		return this.to_location;
	}

	public String getTrip_id() {
		return trip_id;
	}

	public void setTrip_id(String trip_id) {
		this.trip_id = trip_id;
	}

	public int getVehicle_type() {
		return vehicle_type;
	}

	public void setVehicle_type(int vehicle_type) {
		this.vehicle_type = vehicle_type;
	}

	/**
	 * Trip type 0 maps to "Looking for Passenger", 1 to "Looking for Carowner", and any other
	 * value, such as 2 or -1, to "Both". An unset object has type 0.
	 */
	public String getTripTypeText() {
		String typetext = null;
		if (trip_type == 0) {
			typetext = "Looking for Passenger";
		} else if (trip_type == 1) {
			typetext = "Looking for Carowner";
		} else {
			typetext = "Both";
		}
		return typetext;
	}

	/**
	 * Form-encodes the name as UTF-8, so "a b,c" becomes "a+b%2Cc". Only
	 * UnsupportedEncodingException is caught, and in that case the raw name is returned.
	 */
	public String getEncodedFromLocation() {
		String value = from_location;
		try {
			value = URLEncoder.encode(from_location, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Same encoding as getEncodedFromLocation, applied to the destination name.
	 */
	public String getEncodedToLocation() {
		String value = to_location;
		try {
			value = URLEncoder.encode(to_location, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return value;
	}

	public String getSrcLat() {
		return srcLat;
	}

	public String getSrcLng() {
		return srcLng;
	}

	public String getDstLat() {
		return dstLat;
	}

	public String getDstLng() {
		return dstLng;
	}

	public long getTime() {
		return time;
	}

	public long getEndTime() {
		return end_time;
	}

	/**
	 * Returns "" unless all four coordinates are non-null and non-empty. With 12.9, 77.5, 13.0 and
	 * 77.6 set, it returns "12.9,77.5,13.0,77.6". The empty-string tests come first but cannot
	 * throw, because "".equals(null) is false.
	 */
	public String getlatLng() {
		String value = "";
		if ("".equals(srcLat) || "".equals(srcLng) || "".equals(dstLat)
				|| "".equals(dstLng) || srcLat == null || srcLng == null
				|| dstLat == null || dstLng == null) {

		} else {
			value = "" + srcLat + "," + srcLng + "," + dstLat + "," + dstLng;
		}
		return value;
	}

	public String getMakeSchedule() {
		return this.makeScheduleValue;
	}

	public String getReturnTrip() {
		return returnTrip;
	}

	public String getScheduleDays() {
		return this.schedule_days;
	}

	public String getCategory() {
		return this.category;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}

	public String getFuelshare() {
		return fuelshare;
	}

	public void setFuelshare(String fuelshare) {
		this.fuelshare = fuelshare;
	}

	public String getMod_fuelshare() {
		return mod_fuelshare;
	}

	public void setMod_fuelshare(String mod_fuelshare) {
		this.mod_fuelshare = mod_fuelshare;
	}

	public long  getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public int getMatchescount() {
		return matchescount;
	}

	public void setMatchescount(int matchescount) {
		this.matchescount = matchescount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String string) {
		this.status = string;
	}

	public boolean isFreeRide() {
		return freeRide;
	}

	public void setFreeRide(boolean freeRide) {
		this.freeRide = freeRide;
	}

}
