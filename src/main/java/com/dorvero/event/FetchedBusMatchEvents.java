/*
 * Wraps a list of bus-train match objects; the count method returns the list's size, so it throws
 * NullPointerException if the list passed in was null.
 */
package com.dorvero.event;

import com.dorvero.object.BusTrainMatchObject;

import java.util.ArrayList;

public class FetchedBusMatchEvents {

    ArrayList<BusTrainMatchObject> new_match_trip_list;

    public FetchedBusMatchEvents(ArrayList<BusTrainMatchObject> mnew_match_trip_list) {
        new_match_trip_list=mnew_match_trip_list;
    }
    public ArrayList<BusTrainMatchObject> getNewMatchTrips(){
        return new_match_trip_list;
    }

    public int getNewMatchesCount(){ return new_match_trip_list.size();}
}
