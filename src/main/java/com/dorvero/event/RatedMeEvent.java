/*
 * Carries two lists of People, one passed as rateme and one as irated, each with its own getter
 * and setter.
 */
package com.dorvero.event;

import com.dorvero.object.People;

import java.util.ArrayList;

public class RatedMeEvent {

	ArrayList<People> peopleiratedlist = new ArrayList<People>();

	ArrayList<People> ratedmepeoplelist = new ArrayList<People>();

	/**
	 * The first argument becomes ratedmepeoplelist and the second peopleiratedlist; both list
	 * references are stored as given, so later changes made through the caller's lists show up
	 * here.
	 */
	public RatedMeEvent(ArrayList<People> rateme, ArrayList<People> irated) {
		super();
		this.peopleiratedlist = irated;
		this.ratedmepeoplelist = rateme;
	}

	public ArrayList<People> getPeopleiratedlist() {
		return peopleiratedlist;
	}

	public void setPeopleiratedlist(ArrayList<People> peopleiratedlist) {
		this.peopleiratedlist = peopleiratedlist;
	}

	public ArrayList<People> getRatedmepeoplelist() {
		return ratedmepeoplelist;
	}

	public void setRatedmepeoplelist(ArrayList<People> ratedmepeoplelist) {
		this.ratedmepeoplelist = ratedmepeoplelist;
	}
}
