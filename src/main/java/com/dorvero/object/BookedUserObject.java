/*
 * Holds one booking as seen from a user: both parties' names, mobiles, statuses, trip types and
 * places, plus a JSON array of matched bookings and three lists of raw HashMaps. Most fields start
 * null. matchbookings and the three lists start empty, so their getters return non-null values
 * until a setter replaces them. Several setters also print their argument to standard output.
 */
package com.dorvero.object;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class BookedUserObject {
    /**
     * These sixteen strings have package access and start null; each has a plain getter and
     * setter.
     */
    String stop, start, status, bookingid, name, tostatus, fromtriptype, source, destination, tocategory, totripid,totriptype, topcid, pcid, frommobile, tomobile;

    /**
     * These three describe the other party's trip and stay null until set.
     */
    String tosource, todestination, toname;

    /**
     * Starts as an empty array; setMatchbookings can replace it with any array, null included.
     */
    JSONArray matchbookings = new JSONArray();

    public String getTopcid() {
        return topcid;
    }

    public String getPcid() {
        return pcid;
    }

    public void setPcid(String pcid) {
        this.pcid = pcid;
    }

    public void setTopcid(String topcid) {
        this.topcid = topcid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTostatus() {
        return tostatus;
    }

    public void setTostatus(String tostatus) {
        this.tostatus = tostatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public String getTotripid() {
        return totripid;
    }

    public void setTotripid(String totripid) {
        this.totripid = totripid;
    }

    /**
     * Raw HashMap element types give no compile-time check on keys or values, so readers must cast
     * whatever they take out. Although declared mid-class, these initialisers run before the
     * constructor body like any other field initialiser.
     */
    ArrayList<HashMap> al = new ArrayList<HashMap>();
    ArrayList<HashMap> al2 = new ArrayList<HashMap>();
    ArrayList<HashMap> al5 = new ArrayList<HashMap>();

    public String getTocategory() {
        return tocategory;
    }

    public void setTocategory(String tocategory) {
        this.tocategory = tocategory;
    }

    /**
     * Returns a new object on each call; nothing is cached.
     */
    public static BookedUserObject getInstance() {
        return new BookedUserObject();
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

    public String getBookingid() {
        return bookingid;
    }

    /**
     * Stores the id and also prints it to standard output on every call.
     */
    public void setBookingid(String bookingiden) {

        this.bookingid = bookingiden;
        System.out.println("the booked arrayal is id " + bookingiden);
    }

    public String getTomobile() {
        return tomobile;
    }

    public void setTomobile(String tomobile) {
        this.tomobile = tomobile;
    }

    public String getFrommobile() {
        return frommobile;
    }

    public void setFrommobile(String frommobile) {
        this.frommobile = frommobile;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public ArrayList<HashMap> getAl() {
        return al;
    }

    /**
     * Prints the whole list through its toString, so the output grows with the size of the list.
     */
    public void setAl(ArrayList<HashMap> al){
        this.al = al;System.out.println("the booked arrayal is"+al);
    }

    public ArrayList<HashMap> getAl2() {
        return al2;
    }

    /**
     * Like setAl, writes the list's full contents to standard output.
     */
    public void setAl2(ArrayList<HashMap> al2) {
        this.al2 = al2;
        System.out.println("the booked arrayal2 is"+al2);
    }

    public ArrayList<HashMap> getAl5() {
        return al5;
    }

    /**
     * Unlike setAl and setAl2, this setter stores the list without printing.
     */
    public void setAl5(ArrayList<HashMap> al5) {
        this.al5 = al5;
    }


    public String getTotriptype() {
        return totriptype;
    }

    public void setTotriptype(String totriptype) {
        this.totriptype = totriptype;
    }

    public String getFromtriptype() {
        return fromtriptype;
    }

    public void setFromtriptype(String fromtriptype) {
        this.fromtriptype = fromtriptype;
    }

    public String getToname() {
        return toname;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public String getTosource() {
        return tosource;
    }

    public void setTosource(String tosource) {
        this.tosource = tosource;
    }

    public String getTodestination() {
        return todestination;
    }

    public void setTodestination(String todestination) {
        this.todestination = todestination;
    }

    public JSONArray getMatchbookings() {
        return matchbookings;
    }

    public void setMatchbookings(JSONArray matchbookings) {
        this.matchbookings = matchbookings;
    }
}
