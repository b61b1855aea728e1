/*
 * Holds two values as unparsed strings, moretsusers and totalusers, set in the constructor and
 * replaceable afterward through setters.
 */
package com.dorvero.event;

public class TrustedCountEvent {

	String moretsusers = "";
	String totalusers  = "";
	public TrustedCountEvent(String moretsusers, String totalusers) {
		
		this.moretsusers = moretsusers;
		this.totalusers = totalusers;
	}
	public String getMoretsusers() {
		return moretsusers;
	}
	public void setMoretsusers(String moretsusers) {
		this.moretsusers = moretsusers;
	}
	public String getTotalusers() {
		return totalusers;
	}
	public void setTotalusers(String totalusers) {
		this.totalusers = totalusers;
	}
	
}
