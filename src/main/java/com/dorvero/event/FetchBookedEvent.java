/*
 * Carries a list of BookedPoolObject results; printing its size in the constructor means a null
 * list throws NullPointerException there.
 */
package com.dorvero.event;

import com.dorvero.object.BookedPoolObject;

import java.util.ArrayList;

public class FetchBookedEvent {

    ArrayList<BookedPoolObject> booked_trip_list;

    public FetchBookedEvent(ArrayList<BookedPoolObject> booked_trip_list)
    {
        this.booked_trip_list = booked_trip_list;

        System.out.println("the list is size is " + booked_trip_list.size());
    }


    public ArrayList<BookedPoolObject> getBooked_trip_list()
    {
        return booked_trip_list;
    }


}
