/*
 * Describes one booking attached to an upcoming ride, with the other party's name, mobile, status,
 * trip and photo fields as read or written by Gson. Every field carries @Expose, so a Gson built
 * to keep only exposed fields still maps all of them. Strings missing from the JSON stay null and
 * missing ints stay 0.
 */
package com.dorvero.object;

import com.google.gson.annotations.Expose;

public class BookedRideBookingsObject {

    @Expose
    String frommobile;
    @Expose
    String toname;
    @Expose
    String fromstatus,showaccept,totriptype,triptime;
    /**
     * These ints read 0 when the key is absent, which cannot be told apart from an explicit 0.
     */
    @Expose
    int totripcategory,toidType,toidStatus;
    @Expose
    String mobile;
    @Expose
    String topcid;
    /**
     * Gson maps by field name unless told otherwise, so the key for the trip id has to be spelled
     * toripid in the JSON, as the field is.
     */
    @Expose
    String tostatus,toripid,tophotoid;

    public String getToripid() {
        return toripid;
    }

    public void setToripid(String toripid) {
        this.toripid = toripid;
    }

    public String getFrommobile() {
        return frommobile;
    }

    public void setFrommobile(String frommobile) {
        this.frommobile = frommobile;
    }

    public String getTopcid() {
        return topcid;
    }

    public void setTopcid(String topcid) {
        this.topcid = topcid;
    }

    public String getToname() {
        return toname;
    }

    public void setToname(String toname) {
        this.toname = toname;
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

    public int getTotripcategory() {
        return totripcategory;
    }

    public void setTotripcategory(int totripcategory) {
        this.totripcategory = totripcategory;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShowaccept() {
        return showaccept;
    }

    public void setShowaccept(String showaccept) {
        this.showaccept = showaccept;
    }

    public String getTriptime() {
        return triptime;
    }

    public void setTriptime(String triptime) {
        this.triptime = triptime;
    }

    public String getTotriptype() {
        return totriptype;
    }

    public void setTotriptype(String totriptype) {
        this.totriptype = totriptype;
    }

    public int getToidType() {
        return toidType;
    }

    public void setToidType(int toidType) {
        this.toidType = toidType;
    }

    public int getToidStatus() {
        return toidStatus;
    }

    public void setToidStatus(int toidStatus) {
        this.toidStatus = toidStatus;
    }

    public String getTophotoid() {
        return tophotoid;
    }

    public void setTophotoid(String tophotoid) {
        this.tophotoid = tophotoid;
    }
}
