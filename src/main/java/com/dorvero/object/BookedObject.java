/*
 * Wraps a list of upcoming booked rides; the list is null until setUpcoming stores one, and the
 * getter returns that same list.
 */
package com.dorvero.object;

import java.util.ArrayList;

public class BookedObject {

    ArrayList<BookedRideUpCommingObject> upcoming;

    public ArrayList<BookedRideUpCommingObject> getUpcoming() {
        return upcoming;
    }

    public void setUpcoming(ArrayList<BookedRideUpCommingObject> upcoming) {
        this.upcoming = upcoming;
    }
}
