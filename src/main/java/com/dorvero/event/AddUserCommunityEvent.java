/*
 * Carries the outcome of adding a user to a community: the constructor copies four strings and two
 * boolean flags, and each getter returns one of them unchanged.
 */
package com.dorvero.event;

public class AddUserCommunityEvent {

	/**
	 * The empty-string defaults are always overwritten by the constructor arguments, null
	 * included.
	 */
	String result = "",message = "",community = "",from = "";
	boolean showemail,showoption;

	public AddUserCommunityEvent(String result, String message,boolean showemail,boolean showoption,String community, String from) {

		this.result = result;
		this.message = message;
		this.showemail = showemail;
		this.showoption = showoption;
		this.community = community;
		this.from = from;

	}

	public String getResult(){
		return result;
	}
	public String getMessage(){
		return message;
	}
	public boolean isShowemail() {
		return showemail;
	}
	public boolean isShowoption(){
		return showoption;
	}
	public String getCommunity(){
		return community;
	}
	public String getFrom(){
		return from;
	}

}
