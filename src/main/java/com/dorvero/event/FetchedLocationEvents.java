/*
 * Holds a list of location objects passed in at construction and hands that same list reference
 * back from its only getter.
 */
package com.dorvero.event;

import com.dorvero.object.LocationObject;

import java.util.ArrayList;

public class FetchedLocationEvents {
    private ArrayList<LocationObject> location_objects;

    public FetchedLocationEvents(ArrayList<LocationObject> mlocation_objects) {
        location_objects=mlocation_objects;
    }


    public ArrayList<LocationObject> getLocations(){
        return location_objects;
    }
}
