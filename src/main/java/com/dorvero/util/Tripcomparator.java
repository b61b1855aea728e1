/*
 * Comparator over TripMatchObject that puts larger getMp1 values first; equal values return 0, so
 * a stable sort keeps their order.
 */
package com.dorvero.util;

import com.dorvero.object.TripMatchObject;

import java.util.Comparator;

public class Tripcomparator implements Comparator<TripMatchObject>{

	@Override
	public int compare(TripMatchObject obj1, TripMatchObject obj2) {
		// descending by mp1
		if (obj1.getMp1() > obj2.getMp1()) 
            return -1; 
        if (obj1.getMp1() < obj2.getMp1()) 
            return 1; 
        return 0; 
	}

}
