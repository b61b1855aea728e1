/*
 * Holds a message text and a sent flag, both fixed once built; the no-argument constructor leaves
 * a null message that is not sent.
 */
package com.dorvero.util;

public class CustomMessage {
	private String message = null;
	private boolean issent = false;


	public CustomMessage() {
	}

	public CustomMessage(String m , boolean value){
		message = m;
		issent = value;
	}

	public String getMessage(){
		return message;
	}

	public boolean isSent(){
		return issent;
	}

	
}
