package com.dorvero.object;

import com.google.gson.annotations.Expose;

/**
 * state is empty or absent when no payment PIN is pending.
 */
public class ShowPinObject {
	@Expose
	String state;

	public String getState() {
		return state;
	}
}
