/*
 * Plain holder for one user's details: contact fields, car number, model and picture, linked
 * account names and counts, corporate mail, country, currency, distance unit, ratings, activity
 * times and photo-ID state. Nothing is computed; each getter returns what its setter last stored.
 * Some accessor pairs share one field: setCarNumber and setCar_number, setCarModel and
 * setCar_model, and setMobileStatus and setMobilestatus. A value written through either spelling
 * reads back through both. getInstance builds a new Profile on every call.
 */
package com.dorvero.object;

/*
* This class maintains user details
* 
* */
public class Profile {

	/**
	 * The fields have package access, so other classes in com.dorvero.object can read and write
	 * them without the accessors.
	 */
	String name;
	String email;
	String gender;
	String mobile;
	String car_number;
	String car_model;
	String picture;
	String fbname;
	String liname;
	String corpemail;
	String fuelshare;
	String currency;
	String countrycode;
	String country;
	String trustscore;
	String distanceunit;
	String enterprisename;
	String techparkname;
	String carpic;
	String corpmailstatus;
	String linkfirstcount, linkseccount, fbcount, corpcount;
	String mobilestatus;
	/**
	 * Both star counts start at 0: avgStars through Java's default for long and totalStars through
	 * its initializer. The two getters return 0 until set.
	 */
	long avgStars,totalStars=0;
	/**
	 * memberSince and lastActive are stored and returned unchanged; their unit is whatever the
	 * caller supplies.
	 */
	long memberSince,lastActive;
	/**
	 * The three int ID fields default to 0 and photoidmandate to false until set.
	 */
	int idtype;
	int idStatus;
	int idstatusm;
	String photoid;
	boolean photoidmandate;

	/**
	 * The synchronized lock covers only the creation of one new object. Each call returns a
	 * distinct Profile, so changes made through one reference never show up in another call's
	 * result.
	 */
	public static synchronized Profile getInstance() {
		return new Profile();
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * Writes the same field as setCar_number, and getCarNumber and getCar_number both read it.
	 */
	public void setCarNumber(String carNumber) {
		this.car_number = carNumber;
	}

	public void setCarModel(String carModel) {
		this.car_model = carModel;
	}

	public String getPicture() {
		return picture;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public String getMobile() {
		return mobile;
	}

	public String getCarModel() {
		return car_model;
	}

	public String getCarNumber() {
		return car_number;
	}

	public String getCar_number() {
		return car_number;
	}

	public void setCar_number(String car_number) {
		this.car_number = car_number;
	}

	public String getCar_model() {
		return car_model;
	}

	public void setCar_model(String car_model) {
		this.car_model = car_model;
	}

	public String getFbname() {
		return fbname;
	}

	public void setFbname(String fbname) {
		this.fbname = fbname;
	}

	public String getLiname() {
		return liname;
	}

	public void setLiname(String liname) {
		this.liname = liname;
	}

	public String getCorpemail() {
		return corpemail;
	}

	public void setCorpemail(String corpemail) {
		this.corpemail = corpemail;
	}

	public String getTrustscore() {
		return trustscore;
	}

	public void setTrustscore(String trustscore) {
		this.trustscore = trustscore;
	}

	public String getCountrycode() {
		return countrycode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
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

	public String getCarpic() {
		return carpic;
	}

	public void setCarpic(String carpic) {
		this.carpic = carpic;
	}

	public String getCorpmailstatus() {
		return corpmailstatus;
	}

	public void setCorpmailstatus(String corpmailstatus) {
		this.corpmailstatus = corpmailstatus;
	}

	public String getLinkfirstcount() {
		return linkfirstcount;
	}

	public void setLinkfirstcount(String linkfirstcount) {
		this.linkfirstcount = linkfirstcount;
	}

	public String getLinkseccount() {
		return linkseccount;
	}

	public void setLinkseccount(String linkseccount) {
		this.linkseccount = linkseccount;
	}

	public String getFbcount() {
		return fbcount;
	}

	public void setFbcount(String fbcount) {
		this.fbcount = fbcount;
	}

	public String getCorpcount() {
		return corpcount;
	}

	public void setCorpcount(String corpcount) {
		this.corpcount = corpcount;
	}

	public String getFuelshare() {
		return fuelshare;
	}

	public void setFuelshare(String fuelshare) {
		this.fuelshare = fuelshare;
	}

	/**
	 * setMobileStatus and setMobilestatus write one field, and getMobileStatus and getMobilestatus
	 * both return it.
	 */
	public void setMobileStatus(String mobilestatus) {
		this.mobilestatus = mobilestatus;
	}

	public String getMobileStatus() {
		return mobilestatus;
	}

	public String getMobilestatus() {
		return mobilestatus;
	}

	public void setMobilestatus(String mobilestatus) {
		this.mobilestatus = mobilestatus;
	}

	public long getAvgStars() {
		return avgStars;
	}

	public void setAvgStars(long avgStars) {
		this.avgStars = avgStars;
	}

	public long getTotalStars() {
		return totalStars;
	}

	public void setTotalStars(long totalStars) {
		this.totalStars = totalStars;
	}
	
	public long getMemberSince() {
		return memberSince;
	}

	public void setMemberSince(long date) {
		this.memberSince = date;
	}

	public String getDistanceunit() {
		return distanceunit;
	}

	public void setDistanceunit(String distanceunit) {
		this.distanceunit = distanceunit;
	}

	public String getEnterprisename() {
		return this.enterprisename;
	}

	public void setEnterprisename(String enterprisename) {
		this.enterprisename = enterprisename;
	}

	public String getTechparkname() {
		return this.techparkname;
	}

	public void setTechparkname(String techparkname) {
		this.techparkname = techparkname;
	}

	public long getLastActive() {
		return lastActive;
	}

	public void setLastActive(long lastActive) {
		this.lastActive = lastActive;
	}

	public boolean isPhotoidmandate() {
		return photoidmandate;
	}

	public void setPhotoidmandate(boolean photoidmandate) {
		this.photoidmandate = photoidmandate;
	}

	/**
	 * The int ID fields below are plain stored values; no method here checks their range.
	 */
	public int getIdtype() {
		return idtype;
	}

	public void setIdtype(int idtype) {
		this.idtype = idtype;
	}

	public int getIdStatus() {
		return idStatus;
	}

	public void setIdStatus(int idStatus) {
		this.idStatus = idStatus;
	}

	public int getIdstatusm() {
		return idstatusm;
	}

	public void setIdstatusm(int idstatusm) {
		this.idstatusm = idstatusm;
	}

	public String getPhotoid() {
		return photoid;
	}

	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}

}
