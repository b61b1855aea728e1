package com.dorvero.object;

/**
 * An archived booking; it holds the same data as BookedPoolObject.
 */
public class BookedcomletedObject extends BookedPoolObject {

	/**
	 * Returns a new object on every call.
	 */
	public static BookedcomletedObject getInstance() {
		return new BookedcomletedObject();
	}
}
