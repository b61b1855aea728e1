/*
 * Carries the list of active PoolObject trips; printing its size in the constructor means a null
 * list fails there with NullPointerException.
 */
package com.dorvero.event;

import com.dorvero.object.PoolObject;

import java.util.ArrayList;

public class FetchTripIdEvent {

	ArrayList<PoolObject> active_trip_list;

	public FetchTripIdEvent(ArrayList<PoolObject> active_trip_list)
	{
		this.active_trip_list = active_trip_list;

		System.out.println("the list is size is " + active_trip_list.size());
	}

	public ArrayList<PoolObject> getActiveTrips()
	{
		return active_trip_list;
	}

}
