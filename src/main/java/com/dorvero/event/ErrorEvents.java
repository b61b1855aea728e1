/*
 * Carries one error text from the constructor to getError unchanged.
 */
package com.dorvero.event;

public class ErrorEvents
{

	String error = "";

	public ErrorEvents(String error) {
		this.error = error;
	}

	public String getError()
	{
		return error;


	}
}
