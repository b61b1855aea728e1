/*
 * A list entry that reports whether it is a section header.
 */
package com.dorvero;

public interface Item {

	boolean isSection();

}
