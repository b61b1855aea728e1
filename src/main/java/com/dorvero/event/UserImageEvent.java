/*
 * Holds a file name, a success flag, a category and a type, all fixed at construction; the
 * constructor takes the file name first, then the flag, category and type.
 */
package com.dorvero.event;

public class UserImageEvent {

	private boolean success;
	private String fileName;
	private String catogery;
	private String type;
	public UserImageEvent(String fn, boolean suc,String reqCategory,String reqType) {

		this.success = suc;
		this.fileName = fn;
		this.catogery = reqCategory;
		this.type = reqType;
	}

	public String getFileName(){
		return fileName;
	}
	public boolean isSuccess() {
		return success;
	}
	public String getCatogery(){
		return this.catogery;
	}
	public String getType() {
		return type;
	}

}
