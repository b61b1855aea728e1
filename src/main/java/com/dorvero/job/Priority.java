/*
 * Priority levels for job Params, from LOW 0 to HIGH 1000; the queue takes higher values first.
 */
package com.dorvero.job;

public class Priority {

	/* 0-1000  */
	public static int LOW = 0;
	public static int MID = 500;
	public static int HIGH = 1000;
	
	
}
