/*
 * Carries two separate lists of match pool objects, a plain one and an inroute one, each stored as
 * passed and returned by its own getter; the constructor takes them in that order, so swapping the
 * arguments swaps what the getters return.
 */
package com.dorvero.event;

import com.dorvero.object.MatchPoolObject;

import java.util.ArrayList;

public class FetchedTripMatchEvents {
    ArrayList<MatchPoolObject> new_match_trip;
    ArrayList<MatchPoolObject> new_match_trip_inroute;

    public FetchedTripMatchEvents(ArrayList<MatchPoolObject> mnew_match_trip,ArrayList<MatchPoolObject> mnew_match_trip_inroute) {
        new_match_trip=mnew_match_trip;
        new_match_trip_inroute=mnew_match_trip_inroute;
    }

    public ArrayList<MatchPoolObject> getNew_match_trip() {
        return new_match_trip;
    }

    public ArrayList<MatchPoolObject> getNew_match_trip_inroute() {
        return new_match_trip_inroute;
    }
}
