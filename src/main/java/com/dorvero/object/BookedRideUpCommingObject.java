/*
 * Describes one upcoming booked ride as read or written by Gson: the route, the people on each
 * end, vehicle, fuel share, destination coordinates, times, and a nested list of
 * BookedRideBookingsObject entries. Each field carries @Expose so that a Gson set to keep only
 * exposed fields still maps it. BookedObject groups these rides in its upcoming list. Accessors
 * store and return references directly, so a list taken from getBookings is the same list the
 * object holds.
 */
package com.dorvero.object;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class BookedRideUpCommingObject {
    @Expose
    String bookingid;
    @Expose
    int type,fromtripcategory;
    @Expose
    String destination;
    @Expose
    String source;
    @Expose
    String name,via,tophotoid,fromphotoid;
    @Expose
    int vehicleType,viaid,fromidType,toidType,fromidStatus,toidStatus;
    @Expose
    String frompcid,fromtripid;
    /**
     * fuelshare is an int here, unlike the string fuel share fields elsewhere in this package.
     */
    @Expose
    int fuelshare;
    /**
     * Coordinates default to 0.0 when absent, so 0.0,0.0 cannot be told apart from a missing
     * point.
     */
    @Expose
    double rtdstlat,rtdstlng;
    /**
     * bookingtime is a primitive long and reads 0 when missing, while time just below is a boxed
     * Long and stays null.
     */
    @Expose
    long bookingtime;
    @Expose
    Long time;

    /**
     * Gson builds each element as a BookedRideBookingsObject from the declared generic type; a
     * missing key leaves the list null, not empty.
     */
    @Expose
    ArrayList<BookedRideBookingsObject> bookings;

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public int getViaid() {
        return viaid;
    }

    public void setViaid(int viaid) {
        this.viaid = viaid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFromtripcategory() {
        return fromtripcategory;
    }

    public void setFromtripcategory(int fromtripcategory) {
        this.fromtripcategory = fromtripcategory;
    }

    /**
     * Returns the held list itself, so changes made through it show up in this object, and it may
     * be null.
     */
    public ArrayList<BookedRideBookingsObject> getBookings() {
        return bookings;
    }

    public void setBookings(ArrayList<BookedRideBookingsObject> bookings) {
        this.bookings = bookings;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public long getBookingtime() {
        return bookingtime;
    }

    public void setBookingtime(long bookingtime) {
        this.bookingtime = bookingtime;
    }

    public String getFromtripid() {
        return fromtripid;
    }

    public void setFromtripid(String fromtripid) {
        this.fromtripid = fromtripid;
    }

    public String getFrompcid() {
        return frompcid;
    }

    public void setFrompcid(String frompcid) {
        this.frompcid = frompcid;
    }

    public int getFuelshare() {
        return fuelshare;
    }

    public void setFuelshare(int fuelshare) {
        this.fuelshare = fuelshare;
    }

    public String getBookingid() {
        return bookingid;
    }

    public void setBookingid(String bookingid) {
        this.bookingid = bookingid;
    }

    /**
     * May return null; assigning the result to a primitive long unboxes it and throws
     * NullPointerException in that case.
     */
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public int getToidType() {
        return toidType;
    }

    public void setToidType(int toidType) {
        this.toidType = toidType;
    }

    public int getFromidType() {
        return fromidType;
    }

    public void setFromidType(int fromidType) {
        this.fromidType = fromidType;
    }

    public int getFromidStatus() {
        return fromidStatus;
    }

    public void setFromidStatus(int fromidStatus) {
        this.fromidStatus = fromidStatus;
    }

    public int getToidStatus() {
        return toidStatus;
    }

    public void setToidStatus(int toidStatus) {
        this.toidStatus = toidStatus;
    }

    public String getFromphotoid() {
        return fromphotoid;
    }

    public void setFromphotoid(String fromphotoid) {
        this.fromphotoid = fromphotoid;
    }

    public String getTophotoid() {
        return tophotoid;
    }

    public void setTophotoid(String tophotoid) {
        this.tophotoid = tophotoid;
    }

    public double getRtdstlat() {
        return rtdstlat;
    }

    public void setRtdstlat(double rtdstlat) {
        this.rtdstlat = rtdstlat;
    }

    public double getRtdstlng() {
        return rtdstlng;
    }

    public void setRtdstlng(double rtdstlng) {
        this.rtdstlng = rtdstlng;
    }
}
