/*
 * Data object whose fields mirror a user profile exchanged as JSON through Gson: name, contact,
 * car, account and corporate-mail data, country settings, verification counts and photo-ID state.
 * Every field carries @Expose, so a Gson instance built with excludeFieldsWithoutExposeAnnotation
 * still serializes and deserializes all of them; without that option the annotation changes
 * nothing. The accessors only store and return values. Under Gson's default naming, the field
 * names themselves, such as FCount or corporatemailStatus, are the JSON keys.
 */
package com.dorvero.object;

import com.google.gson.annotations.Expose;

public class ProfileObject {
	@Expose
	String name;
	@Expose
	String email;
	@Expose
	String gender;
	@Expose
	String mobile;
	@Expose
	String carmodel;
	@Expose
	String carnumber;
	@Expose
	String trustscore;
	@Expose
	String carpicture;
	@Expose
	String picture;
	@Expose
	String corporatemail;
	@Expose
	String fb_username;
	/**
	 * Held as a plain exposed string, so it is written out whenever this object is serialized.
	 */
	@Expose
	String fb_accesstoken;
	@Expose
	String li_username;
	@Expose
	String countrycode;
	@Expose
	String country;
	@Expose
	String currency;
	@Expose
	String fuelshare;
	@Expose
	String distancein;
	@Expose
	String corporatemailStatus;
	/**
	 * With Gson's default naming, FCount and SCount match the keys "FCount" and "SCount" exactly,
	 * case included, so renaming either field changes the JSON.
	 */
	@Expose
	String FCount;
	@Expose
	String SCount;
	@Expose
	String friendscount;
	@Expose
	String corporateMailCount;
	@Expose
	String phoneVerified;
	/**
	 * When a JSON object lacks these keys, the boolean stays false and the ints stay 0.
	 */
	@Expose
	boolean photoidmandate;
	@Expose
	int idType;
	/**
	 * Read and written by getIsStatus and setIsStatus; the setter's parameter is named idStatus
	 * but its value is stored in isStatus.
	 */
	@Expose
	int isStatus;
	@Expose
	String photoid;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getCarmodel() {
		return carmodel;
	}

	public void setCarmodel(String carmodel) {
		this.carmodel = carmodel;
	}

	public String getCarnumber() {
		return carnumber;
	}

	public void setCarnumber(String carnumber) {
		this.carnumber = carnumber;
	}

	public String getTrustscore() {
		return trustscore;
	}

	public void setTrustscore(String trustscore) {
		this.trustscore = trustscore;
	}

	public String getCarpicture() {
		return carpicture;
	}

	public void setCarpicture(String carpicture) {
		this.carpicture = carpicture;
	}

	public String getCorporatemail() {
		return corporatemail;
	}

	public void setCorporatemail(String corporatemail) {
		this.corporatemail = corporatemail;
	}

	public String getFb_username() {
		return fb_username;
	}

	public void setFb_username(String fb_username) {
		this.fb_username = fb_username;
	}

	public String getFb_accesstoken() {
		return fb_accesstoken;
	}

	public void setFb_accesstoken(String fb_accesstoken) {
		this.fb_accesstoken = fb_accesstoken;
	}

	public String getLi_username() {
		return li_username;
	}

	public void setLi_username(String li_username) {
		this.li_username = li_username;
	}

	public String getCountrycode() {
		return countrycode;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getFuelshare() {
		return fuelshare;
	}

	public void setFuelshare(String fuelshare) {
		this.fuelshare = fuelshare;
	}

	public String getDistancein() {
		return distancein;
	}

	public void setDistancein(String distancein) {
		this.distancein = distancein;
	}

	public String getCorporatemailStatus() {
		return corporatemailStatus;
	}

	public void setCorporatemailStatus(String corporatemailStatus) {
		this.corporatemailStatus = corporatemailStatus;
	}

	public String getFCount() {
		return FCount;
	}

	public void setFCount(String FCount) {
		this.FCount = FCount;
	}

	public String getSCount() {
		return SCount;
	}

	public void setSCount(String SCount) {
		this.SCount = SCount;
	}

	public String getFriendscount() {
		return friendscount;
	}

	public void setFriendscount(String friendscount) {
		this.friendscount = friendscount;
	}

	public String getCorporateMailCount() {
		return corporateMailCount;
	}

	public void setCorporateMailCount(String corporateMailCount) {
		this.corporateMailCount = corporateMailCount;
	}

	public String getPhoneVerified() {
		return phoneVerified;
	}

	public void setPhoneVerified(String phoneVerified) {
		this.phoneVerified = phoneVerified;
	}

	public boolean isPhotoidmandate() {
		return photoidmandate;
	}

	public void setPhotoidmandate(boolean photoidmandate) {
		this.photoidmandate = photoidmandate;
	}

	public int getIdType() {
		return idType;
	}

	public void setIdType(int idType) {
		this.idType = idType;
	}

	public int getIsStatus() {
		return isStatus;
	}

	public void setIsStatus(int idStatus) {
		this.isStatus = idStatus;
	}

	public String getPhotoid() {
		return photoid;
	}

	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}

}
