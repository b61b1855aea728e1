/*
 * A plain data holder for one trip match. It carries route endpoints and their statuses,
 * distances, times and prices, and the matched member's profile, contact, identity and vehicle
 * details. Each field has Gson's @Expose, so a Gson instance built to skip fields without that
 * annotation still reads and writes all of them. With no @SerializedName, the JSON keys are the
 * field names exactly as spelled. Every getter and setter only reads or assigns its field, with no
 * validation, defaults or copying.
 */
package com.dorvero.object;

import com.google.gson.annotations.Expose;

public class TripMatchObject {
	/**
	 * The fields are package-private, so other classes in com.dorvero.object can read and write
	 * them directly without the accessors. Fields that are never set keep Java defaults: null for
	 * Strings and 0 for numbers.
	 */
	@Expose
	String from;
	@Expose
	String fromstatus;
	@Expose
	String to;
	@Expose
	String tostatus;
	@Expose
	int tripid;
	@Expose
	int distance;
	/**
	 * This is a float, so any fractional value parsed into it is kept only to float precision.
	 */
	@Expose
	float mp1;
	@Expose
	int distance1;
	@Expose
	float mp2;
	/**
	 * This is the only long field, so it can hold values beyond the int range that the other
	 * numeric fields are limited to.
	 */
	@Expose
	long time;
	@Expose
	String currency;
	@Expose
	String via;
	@Expose
	String name;
	/**
	 * The corpmail and corporatemail fields are independent, so setting one leaves the other
	 * unchanged.
	 */
	@Expose
	String corpmail;
	@Expose
	String email;
	@Expose
	String gender;
	@Expose
	String picture;
	@Expose
	int trustscore;
	@Expose
	String carnumber;
	@Expose
	String carmodel;
	@Expose
	String carpicture;
	/**
	 * Unlike the int fields distance and distance1, this is a String, so Gson writes it as a JSON
	 * string.
	 */
	@Expose
	String distancein;
	@Expose
	String rpcid;
	@Expose
	String corporatemail;
	@Expose
	String country;
	@Expose
	int category;
	@Expose
	int vehicleType;
	@Expose
	String mobile;
	@Expose
	String countrycode;
	@Expose
	int fuelShare;
	@Expose
	int rtype;
	@Expose
	int idType;
	@Expose
	int idStatus;
	@Expose
	String photoid;

	/**
	 * Accessor pairs are not in field order. Each one maps to the field whose name follows get or
	 * set.
	 */
	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getCountrycode() {
		return countrycode;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public String getVia() {
		return via;
	}

	public void setVia(String via) {
		this.via = via;
	}

	public String getCorporatemail() {
		return corporatemail;
	}

	public void setCorporatemail(String corporatemail) {
		this.corporatemail = corporatemail;
	}

	public int getFuelShare() {
		return fuelShare;
	}

	public void setFuelShare(int fuelShare) {
		this.fuelShare = fuelShare;
	}

	public int getRtype() {
		return rtype;
	}

	public void setRtype(int rtype) {
		this.rtype = rtype;
	}

	public String getCarmodel() {
		return carmodel;
	}

	public void setCarmodel(String carmodel) {
		this.carmodel = carmodel;
	}

	public String getCorpmail() {
		return corpmail;
	}

	public void setCorpmail(String corpmail) {
		this.corpmail = corpmail;
	}

	public String getDistancein() {
		return distancein;
	}

	public void setDistancein(String distancein) {
		this.distancein = distancein;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public int getTripid() {
		return tripid;
	}

	public void setTripid(int tripid) {
		this.tripid = tripid;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getDistance1() {
		return distance1;
	}

	public void setDistance1(int distance1) {
		this.distance1 = distance1;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public float getMp1() {
		return mp1;
	}

	public void setMp1(float mp1) {
		this.mp1 = mp1;
	}

	public float getMp2() {
		return mp2;
	}

	public void setMp2(float mp2) {
		this.mp2 = mp2;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTrustscore() {
		return trustscore;
	}

	public void setTrustscore(int trustscore) {
		this.trustscore = trustscore;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getCarnumber() {
		return carnumber;
	}

	public void setCarnumber(String carnumber) {
		this.carnumber = carnumber;
	}

	public String getRpcid() {
		return rpcid;
	}

	public void setRpcid(String rpcid) {
		this.rpcid = rpcid;
	}

	public String getCarpicture() {
		return carpicture;
	}

	public void setCarpicture(String carpicture) {
		this.carpicture = carpicture;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(int vehicleType) {
		this.vehicleType = vehicleType;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFromstatus() {
		return fromstatus;
	}

	public void setFromstatus(String fromstatus) {
		this.fromstatus = fromstatus;
	}

	public String getTostatus() {
		return tostatus;
	}

	public void setTostatus(String tostatus) {
		this.tostatus = tostatus;
	}

	/**
	 * The idType and idStatus fields are plain ints. No range or allowed set of values is checked
	 * here.
	 */
	public int getIdType() {
		return idType;
	}

	public void setIdType(int idType) {
		this.idType = idType;
	}

	public int getIdStatus() {
		return idStatus;
	}

	public void setIdStatus(int idStatus) {
		this.idStatus = idStatus;
	}

	public String getPhotoid() {
		return photoid;
	}

	/**
	 * A null argument is stored as is, and Gson leaves that key out on output under its default
	 * null handling.
	 */
	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}
}
