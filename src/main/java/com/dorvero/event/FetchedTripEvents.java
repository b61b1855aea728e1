/*
 * Wraps a list of pool objects, printing its size when built; the getter returns the stored list
 * reference.
 */
package com.dorvero.event;

import com.dorvero.object.PoolObject;

import java.util.ArrayList;

public class FetchedTripEvents {

    ArrayList<PoolObject> active_trip_list;

    public FetchedTripEvents(ArrayList<PoolObject> mactive_trip_list) {
        active_trip_list=mactive_trip_list;
        // Reads size on the argument, so a null list throws NullPointerException here.
        System.out.println("the list is size is "+mactive_trip_list.size());
    }

    public ArrayList<PoolObject> getActive_trip_list() {
        return active_trip_list;
    }
}
