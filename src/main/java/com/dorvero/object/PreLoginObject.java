/*
 * Map cluster item for one trip listing. The constructor copies the trip fields and parses the lat
 * and lng strings once into the LatLng that getPosition hands to the clustering library. A null or
 * non-numeric coordinate therefore makes construction fail with an exception from
 * Double.parseDouble.
 */
package com.dorvero.object;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class PreLoginObject implements ClusterItem {
	String triptype, pcid, source, destination;
	long time;
	String category, lat, lng;
	String schedule_days;
	/**
	 * Final and built only from lat and lng in the constructor; neither has a setter, so the
	 * position and the two strings stay in step.
	 */
	private final LatLng mPosition;
	String pp_fuelshare;
	String country_code;
	String tripid;
	private int vehicletype;

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}

	public PreLoginObject(String triptype, String pcid, String source,
			String destination, long time, String lat, String lng,
			String category, String schedule, String pp_fuelshare,
			String country_code, String tripid, int vehicletype) {
		this.triptype = triptype;
		this.pcid = pcid;
		this.source = source;
		this.destination = destination;
		this.time = time;
		this.lat = lat;
		this.lng = lng;
		this.category = category;
		this.schedule_days = schedule;
		mPosition = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
		this.pp_fuelshare = pp_fuelshare;
		this.country_code = country_code;
		this.tripid = tripid;
		this.vehicletype = vehicletype;
	}

	public String getTripType() {
		return this.triptype;
	}

	public String getPcid() {
		return this.pcid;
	}

	public String getSource() {
		return this.source;
	}

	public String getDest() {
		return this.destination;
	}

	public long getTime() {
		// Scaled by 1000 on each read, so a time of 90 passed to the constructor reads back as
		// 90000.
		return this.time * 1000;
	}

	public String getCategory() {
		return this.category;
	}

	public String getSchedules() {
		return this.schedule_days;
	}

	public String getTripid() {
		return tripid;
	}

	/**
	 * Returns the same field as getTripType, just as getDestination and getDest share one field.
	 */
	public String getTriptype() {
		return triptype;
	}

	public String getDestination() {
		return destination;
	}

	public int getVehicletype() {
		return vehicletype;
	}

	@Override
	public LatLng getPosition() {
		return mPosition;
	}

	public String getPp_fuelshare() {
		return pp_fuelshare;
	}

	public void setPp_fuelshare(String pp_fuelshare) {
		this.pp_fuelshare = pp_fuelshare;
	}

	public String getCountry_code() {
		return country_code;
	}

}
