/*
 * Carries a distance string plus two long values, fuelshare and maxCeiling. Only the distance can
 * change after construction, through setDistance.
 */
package com.dorvero.event;

public class FetchDistanceEvent {

	String distance = "";
	long fuelshare,maxCeiling;

	/**
	 * The one-argument form sets fuelshare to 0 and maxCeiling to 20000; the three-argument form
	 * takes both as given.
	 */
	public FetchDistanceEvent(String distance) {
		fuelshare = 0;
		maxCeiling = 20000;
		this.distance = distance;
	}

	public FetchDistanceEvent(String distance,long fuelshare,long maxCeiling) {
		this.distance = distance;
		this.fuelshare = fuelshare;
		this.maxCeiling = maxCeiling;
	}
	public void setDistance(String distance){
		this.distance = distance;
	}

	public String getDistance() {
		return distance;
	}

	public long getFuelshare(){
		return fuelshare;
	}

	public long getMaxCeiling(){
		return maxCeiling;
	}
}
