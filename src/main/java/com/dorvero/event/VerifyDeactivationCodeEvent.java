/*
 * Holds a pcid string and a success flag, each set by the constructor and changeable afterward
 * through its setter.
 */
package com.dorvero.event;

public class VerifyDeactivationCodeEvent {
	String pcid;
	boolean isSuccess;
	public VerifyDeactivationCodeEvent(String pcid, boolean isSuccess) {
		super();
		this.pcid = pcid;
		this.isSuccess = isSuccess;
	}
	public String getPcid() {
		return pcid;
	}
	public void setPcid(String pcid) {
		this.pcid = pcid;
	}
	public boolean getIsSuccess() {
		return isSuccess;
	}
	public void setIsSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
}
