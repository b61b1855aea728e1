/*
 * Sorts completed rides by getTimel in descending order, newest first.
 */
package com.dorvero.util;

import com.dorvero.object.BookedcomletedObject;

import java.util.Comparator;

public class BookedCompletedRidesComparator implements Comparator<BookedcomletedObject> {
    public int compare(BookedcomletedObject bookedcomletedObject, BookedcomletedObject otherbookedcomletedObject) {
        // Compares rather than subtracts, so large longs cannot overflow; with times 200 and 100
        // this returns -1, putting 200 first.
        if (bookedcomletedObject.getTimel() > otherbookedcomletedObject.getTimel())
            return -1;
        else if (otherbookedcomletedObject.getTimel() > bookedcomletedObject.getTimel())
            return 1;
        else
            return 0;
    }
}
