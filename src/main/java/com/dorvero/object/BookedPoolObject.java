/*
 * Holds one pooled trip: its places, trip and booking identifiers, times and a raw JSON array of
 * bookings, filled and read through plain getters and setters. Every field except vehicle_type has
 * package access, so classes in this package can also read and write them directly without the
 * accessors. getInstance is just a fresh constructor call; no instance is shared or cached.
 */
package com.dorvero.object;

import java.util.Date;

import org.json.JSONArray;

public class BookedPoolObject {
    String name, tripid, destination, source, triptype, bookingid, showaccept, frompcid, via;
    /**
     * The trip time is kept three ways, as an int, a long and a Date, each with its own setter.
     * Nothing keeps them in step, so a caller must set whichever one its reader uses.
     */
    int time;
    /**
     * Only this field is private, so it can be reached only through its accessors.
     */
    private int vehicle_type;
    long timel;
    String start, stop;
    Date timed ;
    /**
     * Bookings stays an untyped org.json array; setBookings stores the given array, and the field
     * is null until that call.
     */
    JSONArray Bookings;
    String  topcid, fromcategory;

    /**
     * Returns a new object on every call, with all strings and the array null and all numbers 0.
     */
    public static BookedPoolObject getInstance() {
        return new BookedPoolObject();
    }

    public String getTopcid() {
        return topcid;
    }

    public void setTopcid(String topcid) {
        this.topcid = topcid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTripid() {
        return tripid;
    }

    public void setTripid(String tripid) {
        this.tripid = tripid;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public long getTimel() {
        return timel;
    }

    public void setTimel(long timel) {
        this.timel = timel;
    }

    public Date getTimed() {
        return timed;
    }

    public void setTimed(Date timed) {
        this.timed = timed;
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

    public JSONArray getBookings() {
        return Bookings;
    }

    public void setBookings(JSONArray bookings) {
        Bookings = bookings;
    }

    public String getTriptype() {
        return triptype;
    }

    public void setTriptype(String triptype) {
        this.triptype = triptype;
    }

    public String getBookingid() {
        return bookingid;
    }

    public void setBookingid(String bookingid) {
        this.bookingid = bookingid;
    }

    public String getShowaccept() {
        return showaccept;
    }

    public void setShowaccept(String showaccept) {
        this.showaccept = showaccept;
    }

    public String getFrompcid() {
        return frompcid;
    }

    public void setFrompcid(String frompcid) {
        this.frompcid = frompcid;
    }

    public int getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(int vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getStop() {
        return stop;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public String getFromcategory() {
        return fromcategory;
    }

    public void setFromcategory(String fromcategory) {
        this.fromcategory = fromcategory;
    }
}
