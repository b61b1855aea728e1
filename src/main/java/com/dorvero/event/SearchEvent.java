/*
 * Wraps a list of People, stored by reference and returned as-is by getResultlist.
 */
package com.dorvero.event;

import com.dorvero.object.People;

import java.util.ArrayList;

public class SearchEvent {

	 ArrayList<People> result;

	public SearchEvent(ArrayList<People> result) {
		
		this.result = result;
	}
	
	public ArrayList<People> getResultlist() {
		return result;
	}

}
