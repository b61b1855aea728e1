/*
 * Wraps one flag read by hasPic; constructing it prints a fixed line to standard output.
 */
package com.dorvero.event;

public class ProfilePicFetched {

	boolean isProfilePic;

	public ProfilePicFetched(boolean isProfilePic) {
		System.out.println("fetched pic");
		this.isProfilePic = isProfilePic;
	}

	public boolean hasPic() {
		return isProfilePic;
	}

}
