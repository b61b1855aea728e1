/*
 * Groups a booking id with a map of doubles, a list of raw HashMaps and an insertion-ordered map
 * of raw lists, all filled through setters.
 */
package com.dorvero.object;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class LatLngObject {

    /**
     * Built in the constructor, so getLhm on a new object returns an empty map, not null.
     */
    LinkedHashMap<String, ArrayList> lhm;

    String Bookingid;
    HashMap<String, Double> hm = new HashMap<String, Double>();
    ArrayList<HashMap> al = new ArrayList<HashMap>();

    public String getBookingid() {
        return Bookingid;
    }

    /**
     * This setter and setHm also print their argument to standard output.
     */
    public void setBookingid(String bookingid) {
        this.Bookingid = bookingid;
        System.out.println("the bookingis is" + Bookingid);
    }

    public HashMap<String, Double> getHm() {
        return hm;
    }

    public void setHm(HashMap<String, Double> hm) {
        this.hm = hm;
        System.out.println("the bookinghm is" + hm);
    }

    public ArrayList<HashMap> getAl() {
        return al;
    }

    public void setAl(ArrayList<HashMap> al) {
        this.al = al;
    }


    public static LatLngObject getInstance() {
        return new LatLngObject();
    }

    public LatLngObject() {
        lhm = new LinkedHashMap<String, ArrayList>();
    }

    public LinkedHashMap<String, ArrayList> getLhm() {
        return lhm;
    }

    public void setLhm(LinkedHashMap<String, ArrayList> lhm) {
        this.lhm = lhm;
    }
}
