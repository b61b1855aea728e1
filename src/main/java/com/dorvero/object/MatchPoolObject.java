/*
 * Holds one matched pool rider or trip for display: the person, vehicle, route, time, match
 * percentages, status and billing units. It can only be created through getInstance, which returns
 * a fresh object on each call. Besides plain accessors, it offers URL-encoded forms of the two
 * locations for building query strings.
 */
package com.dorvero.object;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MatchPoolObject {

    /**
     * Strings start null; count is held as text.
     */
    private String pcid, mobile, name, gender, email, picture, ride_id, car_model, car_number, count, category;
    private long time;
    private String from_location, to_location, trip_id, via;
    /**
     * These ints default to 0, so a status or type that was never set reads as 0.
     */
    private int trip_type, vehicle_type, status;
    /**
     * Two separate match percentages, each with its own accessor; nothing here computes them or
     * links one to the other.
     */
    private float matchpercent, matchpercent1;
    private String fromstatus, tostatus;
    private String distanceunit, curreny, trustscore, fuelShare;


    /**
     * completed_status and the boolean isCompleted below are independent; setting one leaves the
     * other unchanged.
     */
    private int completed_status = 0;

    public String getFuelShare() {
        return fuelShare;
    }

    public void setFuelShare(String fuelShare) {
        this.fuelShare = fuelShare;
    }

    private boolean isCompleted;

    /**
     * Private constructor; getInstance is the only way to create an instance from outside.
     */
    private MatchPoolObject() {
    }

    public String getTrustscore() {
        return trustscore;
    }

    public void setTrustscore(String trustscore) {
        this.trustscore = trustscore;
    }

    /**
     * synchronized only serialises the constructor call; each caller still gets its own new
     * object.
     */
    public static synchronized MatchPoolObject getInstance() {
        return new MatchPoolObject();
    }

    /**
     * The setters for the core fields come first and their getters follow further down; each
     * stores or returns the field unchanged.
     */
    public void setPCID(String pcid) {
        this.pcid = pcid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTripId(String trip_id) {
        this.trip_id = trip_id;
    }

    public void setTripType(int trip_type) {
        this.trip_type = trip_type;
    }

    public void setFromLocation(String from_location) {
        this.from_location = from_location;
    }

    public void setToLocation(String to_location) {
        this.to_location = to_location;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setCarModel(String car_model) {
        this.car_model = car_model;
    }

    public void setCarNumber(String car_number) {
        this.car_number = car_number;
    }

    /**
     * Plain store with no check on the value's range.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setRideId(String ride_id) {
        this.ride_id = ride_id;
    }

    public String getPCID() {
        return this.pcid;
    }

    public String getName() {
        return this.name;
    }

    public String getTripId() {
        return this.trip_id;
    }

    public int getTripType() {
        return this.trip_type;
    }

    public String getFromLocation() {
        return this.from_location;
    }

    public String getToLocation() {
        return this.to_location;
    }

    public String getVia() {

        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public float getMatchpercent() {
        return matchpercent;
    }

    public void setMatchpercent(float matchpercent) {
        this.matchpercent = matchpercent;
    }

    public float getMatchpercent1() {
        return matchpercent1;
    }

    public void setMatchpercent1(float matchpercent1) {
        this.matchpercent1 = matchpercent1;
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

    public int getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(int vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    /**
     * Encodes from_location as application/x-www-form-urlencoded UTF-8, so spaces become plus
     * signs and reserved characters become percent escapes: "A & B" becomes "A+%26+B".
     * from_location must be set first. UTF-8 is always supported, so the fallback to the raw
     * string does not happen in practice.
     */
    public String getEncodedFromLocation() {
        String encoded_loc = "";
        try {
            encoded_loc = URLEncoder.encode(this.from_location, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded_loc = this.from_location;
            e.printStackTrace();
        }
        return encoded_loc;
    }

    /**
     * Same encoding as getEncodedFromLocation, applied to to_location.
     */
    public String getEncodedToLocation() {
        String encoded_loc = "";
        try {
            encoded_loc = URLEncoder.encode(this.to_location, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded_loc = this.to_location;
            e.printStackTrace();
        }
        return encoded_loc;
    }

    public long getTime() {
        return this.time;
    }

    public String getGender() {
        return this.gender;
    }

    public String getEmail() {
        return this.email;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getPicture() {
        return this.picture;
    }

    /**
     * Getter for ride_id, named after the field rather than in the getX form the other getters
     * use.
     */
    public String ride_id() {
        return this.ride_id;
    }

    public String getCarModel() {
        return this.car_model;
    }

    public String getCarNumber() {
        return this.car_number;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Distance unit and currency are free-form strings; nothing here checks their values.
     */
    public String getDistanceunit() {
        return distanceunit;
    }

    public void setDistanceunit(String distanceunit) {
        this.distanceunit = distanceunit;
    }

    public String getCurreny() {
        return curreny;
    }

    public void setCurreny(String curreny) {
        this.curreny = curreny;
    }

    /**
     * Reads the isCompleted flag, which defaults to false.
     */
    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    /**
     * Starts at 0 through the explicit initialiser.
     */
    public int getCompleted_status() {
        return completed_status;
    }

    public void setCompleted_status(int completed_status) {
        this.completed_status = completed_status;
    }

    public String getCount() {
        return count;
    }

    /**
     * Also prints the new count to standard output.
     */
    public void setCount(String count) {
        this.count = count;
        System.out.println("the count is" + count);
    }


    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
