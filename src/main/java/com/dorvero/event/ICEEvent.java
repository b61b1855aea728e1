/*
 * Bundles an ICE contacts object with an integer url type code and a from string, all stored as
 * given; getResponse returns the contacts object.
 */
package com.dorvero.event;

import com.dorvero.object.ICEContactsObject;

public class ICEEvent {
    ICEContactsObject ice;
    String from;
    int urltype;

    public ICEEvent(int urltype,ICEContactsObject ice, String from)
    {
        this.urltype=urltype;
        this.ice=ice;
        this.from=from;
    }

    public ICEContactsObject getResponse()
    {
        return ice;
    }

    public int getUrlType() {
        return urltype;
    }

    public String getFrom() {

        return from;
    }
}
