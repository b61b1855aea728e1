/*
 * Carries a list of CountryObject entries; the constructor replaces the default empty list, and
 * getCountryCode returns that same list object.
 */
package com.dorvero.event;

import com.dorvero.object.CountryObject;

import java.util.ArrayList;

public class CountryEvent {

	ArrayList<CountryObject> co = new ArrayList<CountryObject>();

	public CountryEvent(ArrayList<CountryObject> co) {

		this.co = co;
	}

	public ArrayList<CountryObject> getCountryCode() {
		return co;
	}
}
