/*
 * Carries the car-pool and bike-pool share values as strings; both carry @Expose, so a Gson
 * limited to exposed fields still maps them.
 */
package com.dorvero.object;

import com.google.gson.annotations.Expose;

public class FuelObject {

    @Expose
    String carpoolshare;
    @Expose
    String bikepoolshare;

    public String getCarpoolshare() {
        return carpoolshare;
    }

    public void setCarpoolshare(String carpoolshare) {
        this.carpoolshare = carpoolshare;
    }

    public String getBikepoolshare() {
        return bikepoolshare;
    }

    public void setBikepoolshare(String bikepoolshare) {
        this.bikepoolshare = bikepoolshare;
    }
}
