/*
 * Wraps one text string, and every getText call also prints it to standard output.
 */
package com.dorvero.event;

public class Paymentlabel {
	String text = "";

	public Paymentlabel(String text) {
		super();
		this.text = text;
	}

	public String getText() {
		System.out.println("the text in payments is" + text);
		return text;
	}

}
