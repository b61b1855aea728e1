/*
 * Carries one text value from the constructor to getText unchanged.
 */
package com.dorvero.event;

public class CorpotareEmailEvent {

	String text;
	public CorpotareEmailEvent(String text) {

		this.text = text;

	}

	public String getText() {
		return text;
	}
}
