/*
 * Declares an empty class with no fields or methods to carry data.
 */
package com.dorvero.event;

public class TimeOutEvent {

}
