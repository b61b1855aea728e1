/*
 * Bundles the new match list for one master trip with the role code, the PoolObject it belongs to
 * and a TextView for the receiver to use. Every value is stored as given and returned by its
 * getter.
 */
package com.dorvero.event;

import android.widget.TextView;

import com.dorvero.object.MatchPoolObject;
import com.dorvero.object.PoolObject;

import java.util.ArrayList;

public class FetchTripMatchCountEvent {

	int role;
	ArrayList<MatchPoolObject> new_match_trip_list;
	String master_trip_id;
	PoolObject pool;
	TextView text = null;


	public FetchTripMatchCountEvent(ArrayList<MatchPoolObject> new_match_trip_list, String trip_id, int role, PoolObject pool, TextView text) {

		this.new_match_trip_list = new_match_trip_list;
		this.master_trip_id = trip_id;
		this.role = role;
		this.pool = pool;
		this.text = text;
	}

	public PoolObject getPoolobject(){
		return pool;
	}
	public ArrayList<MatchPoolObject> getNewMatchTrips() {
		return new_match_trip_list;
	}

	public String getMasterTripId() {
		return master_trip_id;
	}

	public int getRole() {
		return role;
	}

	/**
	 * The size is read on each call, so it follows later changes to the list and throws
	 * NullPointerException if the list is null.
	 */
	public int getNewMatchesCount() {
		return new_match_trip_list.size();
	}
	
	public TextView getTextfield(){
		return text;
	}
}
