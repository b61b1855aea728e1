/*
 * Holds a status and balance pair; it has no getters, so only package code can read the fields.
 */
package com.dorvero.event;

public class BalanceEvent {
	String status = "";
	String balance = "";

	public BalanceEvent(String status, String balance) {
		this.status = status;
		this.balance = balance;
	}
}
