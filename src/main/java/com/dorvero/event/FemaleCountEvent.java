/*
 * Holds the female and total user counts as strings, both settable after construction; nothing
 * here parses them or does arithmetic.
 */
package com.dorvero.event;

public class FemaleCountEvent {

	String femaleusers= "",totalusers = "";

	
	public FemaleCountEvent(String femaleusers, String totalusers) {
		super();
		this.femaleusers = femaleusers;
		this.totalusers = totalusers;
	}
	public String getFemaleusers() {
		return femaleusers;
	}
	public void setFemaleusers(String femaleusers) {
		this.femaleusers = femaleusers;
	}
	public String getTotalusers() {
		return totalusers;
	}
	public void setTotalusers(String totalusers) {
		this.totalusers = totalusers;
	}
	
	
}
