package com.dorvero.object;

/**
 * A Facebook friend. status -1 = not invited, 0 = invited.
 */
public class FriendListObject {
	String name, fbid;
	int status;

	/**
	 * Returns a new object on every call.
	 */
	public static FriendListObject getInstance() {
		return new FriendListObject();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFbid() {
		return fbid;
	}

	public void setFbid(String fbid) {
		this.fbid = fbid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
