/*
 * Carries the booked-user list for a booking id, printing the list size when built, so a null list
 * throws NullPointerException in the constructor.
 */
package com.dorvero.event;

import com.dorvero.object.BookedUserObject;

import java.util.ArrayList;

public class FetchUserEvent {
	
	ArrayList<BookedUserObject> bookeuser;
	String tripid,bookingid;
	
	public FetchUserEvent(String bookingid,ArrayList<BookedUserObject> bookeuser) {
				
		this.bookeuser = bookeuser;
		this.tripid = tripid;
		this.bookingid = bookingid;
		System.out.println("booked user list "+bookeuser.size());
	}
		
	public ArrayList<BookedUserObject> getbookedtrip(){
		
		return bookeuser;
	}
	public String getTripid(){
		
		return tripid;
	}
	
	public String getBookingid(){
		
		return bookingid;
	}

}
