/*
 * Carries a list of BookedcomletedObject results; printing the size while constructing means
 * passing a null list throws NullPointerException immediately.
 */
package com.dorvero.event;

import com.dorvero.object.BookedcomletedObject;

import java.util.ArrayList;

public class FetchCompletedEvent {


    ArrayList<BookedcomletedObject> booked_trip_list;

    public FetchCompletedEvent(ArrayList<BookedcomletedObject> booked_trip_list)
    {
        this.booked_trip_list = booked_trip_list;

        System.out.println("the list is size is " + booked_trip_list.size());
    }


    public ArrayList<BookedcomletedObject> getBooked_trip_list()
    {
        return booked_trip_list;
    }

}
