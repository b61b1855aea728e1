package com.dorvero.util;

import com.dorvero.object.PoolObject;
import com.dorvero.object.TripObject;
import com.dorvero.server.Communicator;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Builds the "k=v&k=v" request strings, each value form-encoded (UTF-8). Values the caller has
 * already encoded (messages, circle preferences) are appended as given.
 */
public class URLConstants {

	private static String q(Object... kv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(kv[i]).append('=').append(enc(String.valueOf(kv[i + 1])));
		}
		return sb.toString();
	}

	private static String enc(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private static String me() {
		return Communicator.getPCID();
	}

	public static String formPcid() {
		return q(Params.PCID, me());
	}

	public static String formGetScheduleParams() {
		return formPcid();
	}

	public static String formGetActiveTripsParams() {
		return formPcid();
	}

	public static String formGetActiveTripsParams2() {
		return q(Params.PCID, me(), Params.TYPE, "upcoming");
	}

	public static String formFemaleCountParams() {
		return formPcid();
	}

	public static String formGetLocationParams() {
		return formPcid();
	}

	public static String formGetUserLocation(String pcid) {
		return q(Params.PCID, pcid);
	}

	public static String formSignUpParams(String username, String password, boolean isEmail, String country,
			String invitecode, String city) {
		return q(Params.USERNAME, username, Params.PASSWORD, password, Params.ISEMAIL, isEmail, Params.COUNTRY, country,
				Params.INVITECODE, invitecode, Params.CITY, city);
	}

	public static String formLoginParams(String username, String password, boolean isEmail, String country) {
		return q(Params.USERNAME, username, Params.PASSWORD, password, Params.ISEMAIL, isEmail, Params.COUNTRY, country);
	}

	public static String formResetPasswordParams(String username, boolean isEmail, String country) {
		return q(Params.USERNAME, username, Params.ISEMAIL, isEmail, Params.COUNTRY, country);
	}

	public static String formResendEmailParams(String username) {
		return q(Params.USERNAME, username);
	}

	public static String formConfirmEmailParams(String email) {
		return q(Params.PCID, me(), Params.EMAIL, email);
	}

	public static String formValidateMobileNumber(String number) {
		return q(Params.PCID, me(), Params.NUMBER, number);
	}

	public static String formVerfiyCode(String number, String code) {
		return q(Params.PCID, me(), Params.NUMBER, number, Params.CODE, code);
	}

	public static String formResetVerifyMobileCode(String number, String code) {
		return q(Params.NUMBER, number, Params.CODE, code);
	}

	public static String formResetPassword(String number, String country, String password) {
		return q(Params.NUMBER, number, Params.COUNTRY, country, Params.PASSWORD, password);
	}

	public static String formDeactivateOlderAccountParams(String pcid, String number, String country) {
		return q(Params.PCID, pcid, Params.NUMBER, number, Params.COUNTRY, country);
	}

	public static String formVerifyDeactivateCodeParams(String pcid, String number, String code, String country) {
		return q(Params.PCID, pcid, Params.NUMBER, number, Params.CODE, code, Params.COUNTRY, country);
	}

	public static String formGCMInfoToServerParams(String uuid, String regid) {
		return q(Params.PCID, me(), Params.UUID, uuid, Params.REGID, regid);
	}

	public static String formAddFbUerTokenParams(String fbtoken, String fbid) {
		return q(Params.PCID, me(), Params.FBTOKEN, fbtoken, Params.FBUSERID, fbid);
	}

	public static String formAddLIUerTokenParams(String litoken) {
		return q(Params.PCID, me(), Params.LITOKEN, litoken);
	}

	public static String formAddCorporateParams(String email) {
		return q(Params.PCID, me(), Params.EMAIL, email);
	}

	public static String formUpdateCircles(String encodedprefs, int male, int female) {
		return q(Params.PCID, me(), Params.MALE, male, Params.FEMALE, female) + "&" + Params.PREFERENCE + "=" + encodedprefs;
	}

	public static String formUpdateCircle(String pcid, String liuserid, String encodedprefs, String fbtoken,
			String fbuserid, String litoken, String mailextn, int male, int female) {
		return q(Params.PCID, pcid, Params.LIUSERID, liuserid, Params.FBTOKEN, fbtoken, Params.FBUSERID, fbuserid,
				Params.LITOKEN, litoken, Params.MAILEXTN, mailextn, Params.MALE, male, Params.FEMALE, female)
				+ "&" + Params.PREFERENCE + "=" + encodedprefs;
	}

	public static String formUpdateProfileParams(String picture, String name, String email, String gender,
			String mobile, String carmodel, String carnumber, String country, String countrycode, String distancein) {
		return q(Params.PCID, me(), Params.PICTURE, picture, Params.NAME, name, Params.EMAIL, email, Params.GENDER,
				gender, Params.MOBILE, mobile, Params.CARMODEL, carmodel, Params.CARNUMBER, carnumber, Params.COUNTRY,
				country, Params.COUNTRYCODE, countrycode, Params.DISTANCEIN, distancein);
	}

	public static String formImageDownloadParams(String usage) {
		return formUserImageDownloadParams(usage, me());
	}

	public static String formUserImageDownloadParams(String usage, String pcid) {
		return q(Params.PCID, pcid, Params.USAGE, usage);
	}

	public static String formuserImageDownloadParams(String usage, String pcid) {
		return formUserImageDownloadParams(usage, pcid);
	}

	/** Google+ person resource; ImageDownloadJob reads its image.url. */
	public static String getGPlusImageURL(String userId) {
		return "https://www.googleapis.com/plus/v1/people/" + enc(userId) + "?fields=image&key=YOUR_API_KEY";
	}

	public static String getFBImageURL(String userId) {
		return "https://graph.facebook.com/" + enc(userId) + "/picture?type=large";
	}

	public static String formInviteFBParams(String fbid, String name, String code) {
		return q(Params.PCID, me(), Params.FBUSERID, fbid, Params.NAME, name, Params.INVITECODE, code);
	}

	public static String formInviteEmailParams(String email) {
		return q(Params.PCID, me(), Params.EMAIL, email);
	}

	public static String formInviteContactsParams(String name, String email, String number, String code) {
		return q(Params.PCID, me(), Params.NAME, name, Params.EMAIL, email, Params.NUMBER, number, Params.INVITECODE,
				code);
	}

	public static String formLIorFBInfo(String mode, String pcid) {
		return q(Params.PCID, pcid, Params.MODE, mode);
	}

	public static String formUserEngagmentParams(String frompcid, String topcid, int type) {
		return q(Params.FROMPCID, frompcid, Params.TOPCID, topcid, Params.TYPE, type);
	}

	public static String formIsAPrefParams(String frompcid, String topcid) {
		return q(Params.PCID, frompcid, Params.TOPCID, topcid);
	}

	public static String formSendICEParams(String lat, String lng, String time, String secondarynumber) {
		return q(Params.PCID, me(), Params.LAT, lat, Params.LNG, lng, Params.TIME, time, Params.NUMBER2,
				secondarynumber);
	}

	public static String formUpdateICEParams(String primaryname, String primarynumber, String secondaryname,
			String secondarynumber) {
		return q(Params.PCID, me(), Params.NAME1, primaryname, Params.NUMBER1, primarynumber, Params.NAME2,
				secondaryname, Params.NUMBER2, secondarynumber);
	}

	public static String formSendMessage(String name, String fromNumber, String toNumber) {
		return q(Params.PCID, me(), Params.NAME, name, Params.FROMNUMBER, fromNumber, Params.TONUMBER, toNumber);
	}

	public static String formSendMessageParams(String frompcid, String topcid, String fromtripid, String totripid,
			String encodedmessage) {
		return formGetMessageParams(frompcid, topcid, fromtripid, totripid) + "&" + Params.MESSAGE + "="
				+ encodedmessage;
	}

	public static String formGetMessageParams(String frompcid, String topcid, String fromtripid, String totripid) {
		return q(Params.FROMPCID, frompcid, Params.TOPCID, topcid, Params.FROMTRIPID, fromtripid, Params.TOTRIPID,
				totripid);
	}

	public static String formGetChatParams(String frompcid, String topcid) {
		return q(Params.FROMPCID, frompcid, Params.TOPCID, topcid);
	}

	public static String formAddChatParams(String frompcid, String topcid, String encodedmessage) {
		return formGetChatParams(frompcid, topcid) + "&" + Params.MESSAGE + "=" + encodedmessage;
	}

	public static String formNotificationStaus(String notificationid) {
		return q(Params.PCID, me(), Params.NOTIFICATIONID, notificationid);
	}

	public static String formCreateActiveTripsParams(PoolObject pool, int tripMasterType) {
		return q(Params.PCID, me(), Params.SOURCE, pool.getFromLocation(), Params.DESTINATION, pool.getToLocation(),
				Params.TRIPTYPE, pool.getTripType(), Params.VEHICLETYPE, pool.getVehicle_type(), Params.TIME,
				pool.getTime(), Params.ENDTIME, pool.getEndTime(), Params.LATLNG, pool.getlatLng(), Params.RETURNTRIP,
				pool.getReturnTrip(), Params.SCHEDULEDAYS, pool.getScheduleDays(), Params.VIA, pool.getVia(),
				Params.FUELSHARE, pool.getFuelshare(), Params.DISTANCE, pool.getDistance(), Params.FREERIDE,
				pool.isFreeRide(), Params.CATEGORY, tripMasterType);
	}

	public static String formDistancePramsForServer(String source, String destination) {
		return q(Params.PCID, me(), Params.SOURCE, source, Params.DESTINATION, destination);
	}

	public static String formCreateLocationParams(String tag, String location) {
		return q(Params.PCID, me(), Params.TAG, tag, Params.LOCATION, location);
	}

	public static String formAddUserLocation(String pcid, String lat, String lng) {
		return q(Params.PCID, pcid, Params.LAT, lat, Params.LNG, lng);
	}

	public static String formMatchTrips(String tripid, int type, String category, long time) {
		return q(Params.PCID, me(), Params.TRIPID, tripid, Params.TIME, time, Params.TRIPTYPE, type, Params.CATEGORY,
				category);
	}

	public static String formMatchTripsParams(ArrayList<TripObject> trips) {
		TripObject trip = trips.get(0);
		return formMatchTrips(trip.getTripid(), trip.getType(), String.valueOf(trip.getCategory()), trip.getTime());
	}

	public static String formDeleteActiveTripParams(String tripid, int triptype) {
		return q(Params.PCID, me(), Params.TRIPID, tripid, Params.TRIPTYPE, triptype);
	}

	public static String modifytype(String tripid, int type, int category) {
		return q(Params.TRIPID, tripid, Params.TYPE, type, Params.CATEGORY, category);
	}

	public static String formModifyTripTime(String tripid, String triptype, String time) {
		return q(Params.TRIPID, tripid, Params.TYPE, triptype, Params.TIME, time);
	}

	public static String formModifyFuelShare(String tripid, String triptype, String fuelshare, int modtype) {
		return q(Params.TRIPID, tripid, Params.TRIPTYPE, triptype, Params.FUELSHARE, fuelshare, Params.MODTYPE,
				modtype);
	}

	public static String formModifyFuelScheduleShare(String sid, String fuelshare, int modtype) {
		return q(Params.SID, sid, Params.FUELSHARE, fuelshare, Params.MODTYPE, modtype);
	}

	public static String formSaveCarpoolParams(String frompcid, String topcid, String drivertripid,
			String ridertripid, int triptype, String source, String destination, long time) {
		return q(Params.FROMPCID, frompcid, Params.TOPCID, topcid, Params.DRIVERTRIPID, drivertripid,
				Params.RIDERTRIPID, ridertripid, Params.TRIPTYPE, triptype, Params.SOURCE, source, Params.DESTINATION,
				destination, Params.TIME, time);
	}

	public static String formbooktripmap(String source, String destination, String fromcategory, int fromtype,
			String topcid, String totripid, String tocategory, int totype, long time) {
		return q(Params.FROMPCID, me(), Params.SOURCE, source, Params.DESTINATION, destination,
				Params.FROMTRIPCATEGORY, fromcategory, Params.FROMTRIPTYPE, fromtype, Params.TOPCID, topcid,
				Params.TOTRIPID, totripid, Params.TOTRIPCATEGORY, tocategory, Params.TOTRIPTYPE, totype,
				Params.TRIPTIME, time);
	}

	public static String fromridesetup(String bookingid, String topcid, String status) {
		return q(Params.BOOKINGID, bookingid, Params.FROMPCID, me(), Params.TOPCID, topcid, Params.STATUS, status);
	}

	public static String stopride(String bookingid, String topcid, JSONObject body) {
		return q(Params.BOOKINGID, bookingid, Params.FROMPCID, me(), Params.TOPCID, topcid, Params.BODY, body);
	}

	public static String getuserlist(String bookingid) {
		return q(Params.PCID, me(), Params.BOOKINGID, bookingid);
	}

	public static String formInitiateTransfer(String topcid, String amount, String name) {
		return q(Params.FROMPCID, me(), Params.TOPCID, topcid, Params.AMOUNT, amount, Params.NAME, name);
	}

	public static String formRequestTransfer(String topcid) {
		return q(Params.FROMPCID, me(), Params.TOPCID, topcid);
	}

	public static String resendotp(String state) {
		return q(Params.PCID, me(), Params.STATE, state);
	}

	public static String addUserCommunity(String community) {
		return q(Params.PCID, me(), Params.COMMUNITY, community);
	}

	public static String getPreference(String community) {
		return addUserCommunity(community);
	}

	public static String checkUserCommunity(String email, String community) {
		return q(Params.PCID, me(), Params.EMAIL, email, Params.COMMUNITY, community);
	}

	public static String charityWallet(String community, boolean charitywallet) {
		return q(Params.PCID, me(), Params.COMMUNITY, community, Params.CHARITYWALLET, charitywallet);
	}

	public static String ApplyPreference(int preference, String community) {
		return q(Params.PCID, me(), Params.PREFERENCE, preference, Params.COMMUNITY, community);
	}
}
