/*
 * Carries a count kept as a string, exactly as given, with no parsing.
 */
package com.dorvero.event;

public class CountEvent {

	String count = "";

	public CountEvent(String count) {

		this.count = count;
	}

	public String getCount(){
		return count;
	}

}
