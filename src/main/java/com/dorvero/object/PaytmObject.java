/*
 * Reply holder with getters only. Gson fills whichever @Expose fields a call's JSON carries and
 * leaves the rest null, so a caller should read only the fields its own call returns. Every value,
 * balance included, is text.
 */
package com.dorvero.object;

import com.google.gson.annotations.Expose;

/**
 * Reply of the PayTM calls (IsAPaytmUser, CheckBalance, GenerateOTP, ValidateOTP,
 * ValidateWithdrawal); each fills only its own fields.
 */
public class PaytmObject {
	/**
	 * mwnumber and mwemail are separate keys from number and email. Each getter reads only its own
	 * key.
	 */
	@Expose
	String mwnumber;
	@Expose
	String mwemail;
	@Expose
	String number;
	@Expose
	String email;
	@Expose
	String balance;
	@Expose
	String state;
	@Expose
	String status;
	@Expose
	String statusMessage;
	@Expose
	String statusdescription;
	@Expose
	String message;

	public String getMwnumber() {
		return mwnumber;
	}

	public String getMwemail() {
		return mwemail;
	}

	public String getNumber() {
		return number;
	}

	public String getEmail() {
		return email;
	}

	public String getBalance() {
		return balance;
	}

	public String getState() {
		return state;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public String getStatusdescription() {
		return statusdescription;
	}

	public String getMessage() {
		return message;
	}
}
