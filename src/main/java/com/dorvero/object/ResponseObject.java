package com.dorvero.object;

import com.google.gson.annotations.Expose;

/**
 * Reply of the simple Retrofit calls; corporateEmail comes only from GetCorporateEmail.
 */
public class ResponseObject {
	@Expose
	String status;
	@Expose
	String message;
	@Expose
	String corporateEmail;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getCorporateEmail() {
		return corporateEmail;
	}
}
