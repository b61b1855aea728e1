/*
 * Wraps one message string, read back through getMessage.
 */
package com.dorvero.event;

public class PromoEvent {
	
	String msg;

	public PromoEvent(String msg) {
		super();
		this.msg = msg;
	}
	
	public String getMessage(){
		return msg;
	}

}
