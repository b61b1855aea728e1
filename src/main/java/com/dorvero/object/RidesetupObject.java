/*
 * Gson-filled status and message reply. A key the JSON lacks leaves its field null.
 */
package com.dorvero.object;

import com.google.gson.annotations.Expose;

public class RidesetupObject {
	@Expose
	String status;
	@Expose
	String message;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
