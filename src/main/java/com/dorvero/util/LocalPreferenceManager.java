/*
 * Reads and writes typed settings by key through one SharedPreferences file, keeping each value
 * already read in a Hashtable so repeated reads skip the preference store. Getters look in the
 * cache first and then in the preferences, caching a value only when the key is actually stored.
 * Setters and removeKey evict the cache entry before committing to disk, so the next read reloads
 * the new value. The cache holds one object per key whatever its type, and each getter casts that
 * object to its own type, so a given key is read through one getter only.
 */
package com.dorvero.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Hashtable;

/**
 * Process-wide singleton over the "dorvero" preference file, with an in-memory cache in front
 * of it. The constructor runs on first use of INSTANCE, so DorveRoApplication.getInstance()
 * must already return the application by then.
 */
public enum LocalPreferenceManager {
	INSTANCE;

	private static final String APP_PREFERENCE = "dorvero";

	/**
	 * Opened once in the constructor; every getter falls back to it and every setter writes
	 * through it.
	 */
	private SharedPreferences prefs;
	/**
	 * Maps each key to the last value loaded from prefs. Hashtable rejects null keys, so a null
	 * key makes every method here throw NullPointerException before prefs is reached.
	 */
	Hashtable<String, Object> localCache = new Hashtable<String, Object>();

	/**
	 * Same text as CHECK1 and CHECK2, so all three constants name one stored entry.
	 */
	public static final String CHECK = "check";


	public static final String KEY_NAME = "key_name";

	public static final String KEY_MY_LAT = "key_mylat";
	public static final String KEY_MY_LNG = "key_mylng";
	public static final String KEY_MY_LOC = "key_mylocation";
	public static final String KEY_MY_CITY = "key_mycity";

	public static final String KEY_MOBILE = "key_mobile";

	public static final String KEY_PCID = "key_pcid";


	public static final String KEY_CORP_STATUS = "key_corp_email_status";

	public static final String KEY_FEMALE = "female";

	public static final String KEY_CORP = "key_corp_email";
	/**
	 * Same key text as CORP, so both constants read and write one entry.
	 */
	public static final String KEY_CORPMAIL = "corp";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_IS_LOGGED_IN = "logged_in";
	public static final String KEY_CUSTOMIZE = "customize";

	public static final String KEY_IS_EMAIL_CONFIRMED = "email_confirmed";
	public static final String KEY_IS_ID_PROOF = "id_proof";
	public static final String KEY_IS_PROFILE_UPDATED = "profile_updated";

	/**
	 * Equal to FB; both address the same stored value.
	 */
	public static final String KEY_FB = "fb";

	public static final String KEY_ANYONE = "anyone";

	public static final String KEY_FBTOKEN = "fbtoken";

	public static final String CALL_FROM_CORP = "call_from_corp";

	public static final String COMMUNITY = "communitY";
	public static final String GENDER = "gender";

	public static final String TRIP_CATEGORY = "CATEGORY";

	public static final String MARKET_PLACE = "marketplace";
	public static final String PAYMENTS = "paymenttab";

	public static final String TRUST_SCORE = "trust_score";
	public static final String PROFILE_COMPLETED = "profile_completed";
	public static final String COMMUNITY_INVITE = "communityinvite";
	public static final String TS_FLOW = "profileflow";
	public static final String PAYTM = "paytm";
	public static final String FUEL_SHARE = "fuel_share";
	public static final String NO_OF_STARS = "no_of_stars";
	public static final String IS_TATASTEEL = "istatasteel";
	public static final String IS_PHOTO = "is_photo";
	public static final String IS_AMAT = "isAMAT";
	public static final String PHOTO_TYPE = "photo type";
	public static final String IS_FUEL = "isfuel";
	public static final String IS_CAR_FUEL = "iscar";
	public static final String IS_BIKE_FUEL = "isbike";
	public static final String IS_GENPACT = "isGENPACT";
	public static final String IS_GE = "isGE";
	public static final String IS_STORED = "is_stored";
	public static final String IS_MSG_READ = "is_msg_read";
	public static final String COMMUNITY_PAYMENT_STATUS = "community_payment_status";
	public static final String COMMUNITY_ID_STATUS = "community_id_status";

    public static final String IS_CONTRACTOR_AMAT = "isCONTRACTORAMAT";
    public static final String IS_MINDTREE = "ismINDTREE";
    public static final String IS_MINDTREETAB = "ismINDTREETAB";


    public static final String CORP = "corp";


	public static final String IS_CORP = "is_corp";

	public static final String DLF = "dlf";

	public static final String IS_NEWTRIP = "newtrip";

	public static final String ISLOGGEDIN = "isloggedin";

	public static final String IS_START_INT = "isstartint";
	public static final String IS_STOP_INT = "isstopint";
	public static final String IS_RI = "isri";

	public static final String IS_OPEN = "isopen";


	public static final String IS_LI = "is_li";
	public static final String IS_VIACOM = "isviacom";

	public static final String IS_APARTMENT = "isApartment";
	public static final String IS_APARTMENT_JOINED = "isApartjoined";
	public static final String IS_BOOKED = "idbooked";

	public static final String IS_TIME = "istime";
	public static final String IS_PAID = "ispaid";
	public static final String IS_STARTSTOP = "isstartstop";
	public static final String IS_TIME_ALERT = "istimealert";
	public static final String IS_WHATSNEW = "iswhatsnew";
	public static final String IS_APARTMENT_CALLED = "isapartcalled";
	public static final String IS_BOOK = "isbook";
	public static final String RATING = "rating";
	public static final String IS_NOTIF_SEEN = "is_not_seen";
	public static final String IS_NOTIFY_INT = "isnotifyint";
	public static final String IS_TOKEN = "tokenn";
	public static final String CORP_MAIL = "corp_mail";
	public static final String FB_NAME = "fb_name";
	public static final String LI_NAME = "li_name";
	public static final String LAST_ACTIVE = "last_active";
	public static final String IS_FB = "is_fb";
	public static final String IS_REGISTER = "register";

	public static final String IS_Email = "is_email";
	public static final String IS_MOBILE = "is_mobile";

	public static final String COUNTRY_CODE = "country_code";
	public static final String COMMUNITY_CODE = "community_code";
	public static final String ID_PROOF_NOT_PROVIDED = "id_not_provided";
	public static final String PHOTO_NOT_APPROVED = "id_not_approved";
	public static final String TRUST_PERCENT = "trust_percent";

	public static final String ID_COUNT = "id_count";
	public static final String RIDE_INT = "ride_int";

	public static final String IS_EMAIL_REG = "isemail";

	public static final String KEY_USER = "key_user";

	public static final String CIRCLE = "circle";
	public static final String VERIFIED = "verified";

	public static final String FB = "fb";
	public static final String IS_CHECK = "ischeck";

	public static final String PCUSRNAME = "name";
	public static final String IS_EMAIL = "isEmail";

	public static final String CAL_VALUE = "cal";
	public static final String CHECK1 = "check";
	public static final String CHECK2 = "check";
	public static final String COMMUNITY_EMAIL = "community_email";
	public static final String COMMUNITY_EMAILP = "community_emailp";
	public static final String IS_CORPORATE = "iscorporate";
	/**
	 * Same text as KEY_IS_PROFILE_UPDATED, so the two constants are one entry.
	 */
	public static final String IS = "profile_updated";
	public static final String CORPORATE_MAIL = "corporate_mail";

	public static final String FEMALE_PERCENT = "female_percent";

	public static final String MOBILE_COUNTRY_NAME = "country_name";
	public static final String MOBILE_NUMBER = "mobile_number";

	public static final String DESTINATION = "destination";
	public static final String STATE_CODE = "STATECODE";
	public static final String SOURCE = "source";
	public static final String FUELSHARE = "fuelshare";
	public static final String COPRPORATE_EMAIL = "corporate_email";
	/**
	 * Same text as KEY_CORP, so both constants name the same entry.
	 */
	public static final String EMAIL_FROM_ID = "key_corp_email";
	public static final String GENDER_FILTER = "gender_filter";
	public static final String START_TIME_FILTER = "start_filter";
	public static final String END_TIME_FILTER = "end_filter";
	public static final String PHOTO_FILTER = "photo_filter";
	public static final String RADIUS_FILTER = "radius_filter";

	public static final String START_INT = "start_in";
	public static final String STOP_INT = "stop_in";
	public static final String LOGIN = "login";


    @SuppressWarnings("static-access")
	private LocalPreferenceManager() {
		// MODE_PRIVATE keeps the file private to the app; the static-access warning is suppressed
		// because the constant is reached through this.
		prefs = DorveRoApplication.getInstance().getSharedPreferences(
				this.APP_PREFERENCE, Context.MODE_PRIVATE);
	}

	/**
	 * On a cache miss, prefs is asked with null as its default so that a missing key can be told
	 * apart from a stored value that happens to equal defaultValue. For example, with the key
	 * absent and defaultValue "x", the result is "x" and nothing is cached. The cast of a cached
	 * entry fails if another getter cached a non-String under this key.
	 */
	public String getString(String key, String defaultValue) {
		String value = null;
		String tmpValue = (String) localCache.get(key);
		if (tmpValue == null) {
			value = prefs.getString(key, null);

			if (value == null) {
				value = defaultValue;
			} else {
				// Only a stored value is cached, so an absent key gives each call its own default.
				localCache.put(key, value);
			}
		} else {
			value = tmpValue;
		}

		return value;
	}

	/**
	 * Evicting before the write means the next getString rereads prefs instead of returning a
	 * stale cached copy. The editor treats a null value as removing the key.
	 */
	public void putString(String key, String value) {
		localCache.remove(key);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the new value is on disk when this method returns.
		editor.commit();
	}

	/**
	 * Evicts first and then deletes from the file, so later getters fall back to their defaults.
	 */
	public void removeKey(String key) {
		localCache.remove(key);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * Tests containsKey because Hashtable never holds null. A key, once cached, is served from
	 * memory until a setter or removeKey evicts it; an absent key returns defaultValue without
	 * caching.
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		boolean value;
		if (!localCache.containsKey(key)) {
			if (prefs.contains(key)) {
				try {
					value = prefs.getBoolean(key, defaultValue);
					localCache.put(key, value);
				} catch (Exception e) {
					// value was stored as a string
					String tmp = prefs.getString(key, "false");
					// parseBoolean returns true only for "true" in any letter case: a stored
					// "TRUE" gives true, while "yes" or "1" gives false. The parsed result is then
					// cached as a Boolean.
					value = Boolean.parseBoolean(tmp);
					localCache.put(key, value);
				}
			} else {
				value = defaultValue;
			}

		} else {
			// Unboxes the cached object; this cast fails if the key was cached by a getter of
			// another type.
			value = (Boolean) localCache.get(key);
		}

		return value;
	}

	/**
	 * Same evict-then-commit order as putString, so a later getBoolean reloads and recaches the
	 * new value.
	 */
	public void putBoolean(String key, boolean value) {
		localCache.remove(key);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Evicts any cached Integer before the synchronous write.
	 */
	public void putInt(String key, int value) {
		localCache.remove(key);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * prefs.getInt runs before the contains check; for an absent key it already yields
	 * defaultValue, and the else branch keeps defaultValue without caching. A key stored with
	 * another type makes prefs.getInt throw ClassCastException, which reaches the caller.
	 */
	public int getInt(String key, int defaultValue) {
		int value;
		if (localCache.containsKey(key) && localCache.get(key) != null) {
			value = (Integer) localCache.get(key);
		} else {
			value = prefs.getInt(key, defaultValue);
			if (prefs.contains(key)) {
				localCache.put(key, value);
			} else {
				value = defaultValue;
			}
		}

		return value;
	}

	/**
	 * Evicts then commits, like the other setters.
	 */
	public void putFloat(String key, float value) {
		localCache.remove(key);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	public float getFloat(String key, float defaultValue) {
		float value;
		if (localCache.containsKey(key) && localCache.get(key) != null) {
			// Unboxes the cached entry as Float; an entry cached as Integer under the same key
			// fails this cast.
			value = (Float) localCache.get(key);
		} else {
			value = prefs.getFloat(key, defaultValue);
			// Same rule as getInt: a missing key returns defaultValue without caching it.
			if (prefs.contains(key)) {
				localCache.put(key, value);
			} else {
				value = defaultValue;
			}
		}

		return value;
	}

}
