/*
 * Carries one trip id string, as given, to getTripId.
 */
package com.dorvero.event;

public class DeleteTripEvents
{
	String trip_id = "";


	public DeleteTripEvents(String trip_id)
	{

		this.trip_id = trip_id;

	}

	public String getTripId()
	{
		return trip_id;
	}


}
