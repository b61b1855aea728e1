/*
 * Reports the result and message of creating a trip of a given numeric type. The "success" default
 * on result is always overwritten by the constructor argument.
 */
package com.dorvero.event;

public class CreatedTripEvents {

	String result = "success",message = "";

	int trip_type;

	public CreatedTripEvents(int trip_type, String result, String message) {

		this.trip_type = trip_type;
		this.result = result;
		this.message = message;

	}

	public int getTripType() {
		return trip_type;
	}

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

}
