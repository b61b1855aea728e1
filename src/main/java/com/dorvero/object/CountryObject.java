/*
 * Plain holder for a country's name, code and currency, filled through setters. Currency can be
 * set but has no getter here.
 */
package com.dorvero.object;

/**
 * One country of GetCoutries.
 */
public class CountryObject {
	String countryname, countrycode, currency;

	public String getCountryname() {
		return countryname;
	}

	public void setCountryname(String countryname) {
		this.countryname = countryname;
	}

	public String getCountrycode() {
		return countrycode;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
