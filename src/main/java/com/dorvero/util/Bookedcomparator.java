/*
 * Sorts upcoming rides by getTime in ascending order, earliest first.
 */
package com.dorvero.util;

import com.dorvero.object.BookedRideUpCommingObject;

import java.util.Comparator;

public class Bookedcomparator implements Comparator<BookedRideUpCommingObject> {
    public int compare(BookedRideUpCommingObject bookedRideUpCommingObject, BookedRideUpCommingObject otherbookedRideUpCommingObject) {
        // Uses comparisons instead of subtraction; with times 100 and 200 it returns -1, so 100
        // sorts first and equal times give 0.
        if (bookedRideUpCommingObject.getTime() < otherbookedRideUpCommingObject.getTime())
            return -1;
        else if (otherbookedRideUpCommingObject.getTime() < bookedRideUpCommingObject.getTime())
            return 1;
        else
            return 0;
    }
}
