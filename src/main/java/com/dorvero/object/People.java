/*
 * Mutable holder for one user's name, email, pcid, mobile and star count. mobile can be set but
 * has no getter here.
 */
package com.dorvero.object;

/**
 * A rated or searched user.
 */
public class People {
	String name, email, pcid, mobile;
	/**
	 * numberofstars reads 0 until it is set.
	 */
	int numberofstars;

	/**
	 * Returns a new object on every call.
	 */
	public static People getInstance() {
		return new People();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getNumberofstars() {
		return numberofstars;
	}

	public void setNumberofstars(int numberofstars) {
		this.numberofstars = numberofstars;
	}

	public String getPcid() {
		return pcid;
	}

	public void setPcid(String pcid) {
		this.pcid = pcid;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
