/*
 * Carries the result, message, community name and origin of a delete-community call, each passed
 * straight from the constructor to its getter with no parsing or checks.
 */
package com.dorvero.event;

public class DeleteCommunityEvent {

	String result = "",message = "",community = "",from= "";

	public DeleteCommunityEvent(String result, String message,String community, String from) {

		this.from = from;
		this.result = result;
		this.message = message;
		this.community = community;

	}

	public String getResult(){
		return result;
	}
	public String getMessage(){
		return message;
	}
	public String getCommunity(){
		return community;
	}
	public String getFrom(){
		return from;
	}

}
