package com.dorvero.object;

/**
 * A chat list row or one message. The other party's id is held as toPcid, which getPcid returns.
 * time is in ms.
 */
public class ChatListItemObject {
	long time;
	String message, name, image_url, toPcid, fromPcid;
	int isReadorUnreadStatus;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getPcid() {
		return toPcid;
	}

	public void setToPcid(String toPcid) {
		this.toPcid = toPcid;
	}

	public String getFromPcid() {
		return fromPcid;
	}

	public void setFromPcid(String fromPcid) {
		this.fromPcid = fromPcid;
	}

	public int getIsReadorUnreadStatus() {
		return isReadorUnreadStatus;
	}

	public void setIsReadorUnreadStatus(int isReadorUnreadStatus) {
		this.isReadorUnreadStatus = isReadorUnreadStatus;
	}
}
