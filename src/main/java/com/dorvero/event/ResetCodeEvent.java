/*
 * Keeps a JSON response and an int code, and copies the response's message and result strings into
 * fields at construction.
 */
package com.dorvero.event;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetCodeEvent {
	JSONObject response = null;
	String message = "";
	String result = "";
	int validateOrVerify;
	public ResetCodeEvent(JSONObject response,int validateOrVerify) {
		this.response = response;
		this.validateOrVerify = validateOrVerify;
		// A missing message key skips the result lookup too, leaving both empty; a missing result
		// alone keeps message; a null response is not caught here.
		try {
			message = response.getString("message");
			result = response.getString("result");
		} catch (JSONException e) {
			// missing keys leave the defaults
		}
	}
	public int getType(){
		return this.validateOrVerify;
	}
	public String getMessage() {
		return message;
	}
	public String getResult() {
		return result;
	}
	
}
