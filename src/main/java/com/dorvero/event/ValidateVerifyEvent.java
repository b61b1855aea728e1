/*
 * Keeps a JSON response, an int code and a types string, and copies the response's message and
 * result into fields at construction; getType and getValidateOrVerify both return the same int.
 */
package com.dorvero.event;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateVerifyEvent {
	JSONObject response = null;
	String message = "";
	String result = "";
	String types = "";
	int validateOrVerify;
	public ValidateVerifyEvent(JSONObject response,int validateOrVerify,String types) {
		this.response = response;
		this.validateOrVerify = validateOrVerify;
		this.types= types;
		// A missing message key also skips the result lookup, leaving both empty; a null response
		// is not caught here.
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
	public int getValidateOrVerify() {
		return validateOrVerify;
	}
	public String getMessage() {
		return message;
	}
	public String getResult() {
		return result;
	}
	public String getTypes() {
		return types;
	}
}
