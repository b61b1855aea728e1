package com.dorvero.object;

/**
 * A user's wallet email and mobile number.
 */
public class MwUser {
	String email, number;

	public MwUser() {
	}

	public MwUser(String email, String mobile) {
		this.email = email;
		this.number = mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
