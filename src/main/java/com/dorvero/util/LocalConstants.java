/*
 * Shared constants for the app: request and action codes, ride and photo-id status codes, stored
 * image file names, preference keys, and distance and period filter values. Many values repeat
 * across groups, so a code only means something next to the request or field it is used with. A
 * few fields are not final (RATE_USER, fromTrips, from_set, to_set, MAIN_ACTION); they act as
 * process-wide mutable state and go back to their initial values when the process restarts.
 */
package com.dorvero.util;

public class LocalConstants {

    public static final String GENDER_BOTH = "both";
    public static final String GENDER_ANYONE = "anyone";
    public static final String GENDER_FEMALE = "female";

    /**
     * These string codes are compared as text, so "1" and "01" are different codes.
     */
    public static final String TRIP_MATCHES = "1";
    public static final String TRIP_MATCHES_COUNT = "2";
    public static final String INITIATE_PAYMENT = "5";
    /**
     * WITHDRWAL_STATE and INITIATE_PAYMENT are both "5"; they cannot both appear as labels in one
     * switch, because duplicate case labels do not compile.
     */
    public static final String WITHDRWAL_STATE = "5";
    public static final String PAYMENT_STATE = "4";
    public static final String PAYMENT_VERIFY_OTP = "2";
    public static final String PAYMENT_GENERATE_OTP = "1";
    public static final String PAYMENT_HAVE = "3";
    public static final String PAYMENT_LABEL = "10";


    public static final String USER_MATCHESLIST = "1";
    public static final String APPLY_PREFERENCE = "5";


    public static final String SETUP_RIDE= "2";
    public static final String SETUP_RIDE1= "5";
    public static final String BOOK_RIDE= "1";
    public static final String CANCEL_RIDE= "4";
    public static final String CUSTOMIZE= "customize";
    public static final String BALANCE_CHECK= "9";

    public static final String CHECK_USER_EXIST= "1";
    public static final String IS_A_MW_USER= "2";
    public static final String ALL= "4";

    public static final String TAKINGis = 	"(Ride Taker)";
    public static final String BOOK_RIDE_FROM_MAP= "3";
	public static final String MAIL_BOTH = "3";

    public static final String CORPORATE_EMAIL= "1";

    public static final String OFFERING = 	"(Ride Giver)";
    public static final String CHECK_AND_CREATE = "4";

    public static final String MAIL_ALL = "2";

    public static final String WMAIL = "1";
	/**
	 * The display strings and the int codes 1 to 3 below are separate constants; nothing in this
	 * class maps one to the other.
	 */
	public static final String VOTER = "Voter ID";
	public static final String AADHAR = "Aadhar Card";
	public static final String LICENCE = "Driving Licence";
	public static final int DRIVING_LICENCE = 1;
	public static final int VOTER_ID = 2;
	public static final int ADHAR_CARD = 3;
	/**
	 * With ICON_IMAGE_HEIGHT this gives a 400 by 400 size.
	 */
	public static final int ICON_IMAGE_WIDTH = 400;

	public static final int ICON_IMAGE_HEIGHT = 400;

	public static final String INVITE_FRIENDS = "1";
	public static final String INVITE_lABEL = "2";


	/**
	 * GetGooglePlusImage writes the downloaded profile bitmap to a file with this name through
	 * AndroidUtils.getFileFromStorage.
	 */
	public static final String PROFILE_IMAGE = "DORVERO_PROFILE_IMAGE.jpg";
	public static final String ID_IMAGE = "DORVERO_ID_IMAGE.jpg";
	public static final String SHOW_PIN = "6";
	public static final String SHOW_PIN2 = "8";
	public static final String TYPE_PROFILE = "profile";
	public static final String TYPE_GPLUS = "googleplus";
	public static final String TYPE_PHOTOID = "photoid";

	/**
	 * Photo-id status codes run from 1 to 3 with no gaps.
	 */
	public static final int PHOTO_ID_NOT_VERIFIED = 1;
	public static final int PHOTO_ID_VERIFIED = 2;
	public static final int PHOTO_ID_NOT_APPROVED = 3;

	public static final String TYPE_CAR = "car";

	public static final String CAR_IMAGE = "DORVERO_CAR_IMAGE.jpg";
	public static final String ROUTE_IMAGE = "DORVERO_ROUTE_IMAGE.jpg";

	public static final String ANDROID_DATAFOLDER = "Android/data";

	public static final int RESET_PASSWORD = 1;

	public static final String FB = "fb";
	public static final String CORP = "corp";
	public static final String ANYONE = "anyone";
	public static final String FEMALE = "female";

	public static final String BOTH = "Taking / Giving Ride";
	public static final String GIVING = "Ride Giver";
	public static final String TAKING = "Ride Taker";

	public static final String GENERATE_OTP="3";

	public static final String RESEND_PIN="7";

	public static final int SEND_CODE=0;

	public static final int VERIFY_CODE=1;

	public static final String ADD_USER_COMMUNITY="2";

	public static final String GET_USER_COMMUNITY="3";

	public static final String CHECK_USER_COMMUNITY="1";

	public static final String DELETE_USER_COMMUNITY="4";

	public static final String REQ_DOWNLOAD = "download";

	public static final String REQ_UPLOAD = "upload";

	public static final int GETFB = 0;

	public static final int GETLI = 1;

	public static final int GETFBLI = 2;
	/**
	 * The CODE_ values 0 to 4 are all distinct, unlike GETFB, GETLI and GETFBLI, which reuse 0 to
	 * 2.
	 */
	public static final int CODE_DEFAULT = 0;
	public static final int CODE_DIRECTWRITEFB = 2;

	public static final int CODE_DIRECTWRITEGOOGLE = 1;
	public static final int CODE_USER =3 ;
	public static final int CODE_USERIMG= 4 ;

	public static final int UPDATE_MESSAGE_STATUS= 3 ;

	public static final int UPDATE_NOTIFICATIONS= 1 ;

	public static final int GET_NOTIFICATIONS= 0 ;
	
	//Ride addition enum 
	public static final int RIDER_ADDED = 0;

	/**
	 * RIDE_BOOKED and RIDER_ADDED are both 0, while the states from INITIATED_BY_RIDER onward take
	 * distinct values from 1 to 10.
	 */
	public static final int RIDE_BOOKED = 0;
	
	public static final int VALUE = 1;

	public static final int INITIATED_BY_RIDER = 1;
	
	public static final int ACCEPTED_BY_DRIVER = 2;
	
	public static final int CANCELED_BY_RIDER = 3;
	
	public static final int CANCELED_BY_DRIVER = 4;
	
	public static final int HANDSHAKE_DONE = 5;
	
	public static final int COMPLETED = 6;
	
	public static final int DRIVER_ADDED = 7;
	
	public static final int INITIATED_BY_DRIVER = 8;

	public static final int CANCELED_BY_DRIVER_BEFORE_INIT = 9;
	
	public static final int CANCELED_BY_RIDER_BEFORE_INIT = 10;

	/**
	 * These four values, 1 to 4, overlap the ride state codes above, so they must not be compared
	 * against that list.
	 */
	public static final int RIDE_ACCEPTED = 1;
	
	public static final int RIDE_CANCELLED = 2;
	
	public static final int RIDE_STARTED = 3;
	
	public static final int RIDE_STOPPED = 4;

	//Ride addition ends 

	public static final int NEW_REQUEST = -1;

	public static final int ACCOUNT_NOT_CONFIRMED = -2 ;
	
	/**
	 * SERVER_ERROR and NEW_REQUEST are both -1, so a -1 result cannot tell the two apart.
	 */
	public static final int SERVER_ERROR = -1 ;
	
	public static final int DEACTIVATE_ACCOUNT = 2;
	
	/**
	 * Not final, so any class can change it for the rest of the process.
	 */
	public static int RATE_USER = 3;
	
	/**
	 * A mutable flag shared by the whole process; it is not saved, so it resets to false when the
	 * process restarts.
	 */
	public static boolean fromTrips = false;
	
	public static final String FB_USERID = "FB_USERID";
	public static final String GPLUS_USERID = "GPLUS_USERID";
	
	public static final int ADD_CORP = 2;

	public static final int ADD_LI = 1;

	public static final int ADD_FB = 0;
	public static final String GPLUS_IMAGESET = "GPLUS_IMAGESET";
	
	public static final String FLAG_UPLOAD_IMAGE = "FLAG_UPLOAD_IMAGE";
	public static final String SHOULD_UPLOAD_IMAGE = "SHOULD_UPLOAD_IMAGE";


	public static final int ACTION_CREATE_TRIP = 0;

	public static final int ACTION_DELETE_TRIP = 1;

	public static final int ACTION_CREATE_LOCATION = 2;
	
	public static final int ACTION_DELETE_LOCATION = 3;

	public static final int ACTION_UPDATE_PROFILE = 4;

	 /**
	  * Like fromTrips, these flags are shared static state that lives only while the process is
	  * alive.
	  */
	 public static boolean from_set = false;
	 public static boolean to_set = false;
	
	
	public static final int GET_MESSAGES = 1 ;
	public static final int SEND_MSG_URL =0;

	public static final int GET_MSG_URL = 1;

	public static final int GET_CHAT_LIST1 = 0;

	public static final int GET_CIRCLE_URL1 = 1;

	public static final int UPDATE_CIRCLE_URL = 0;
	
	/**
	 * Matches the "liveRides" key that LocationDB.insertloc reads from the "startstop"
	 * preferences; that method spells the key out instead of using this constant.
	 */
	public static final String LIVE_RIDES = "liveRides";

	
	/**
	 * These codes reuse 0, 1 and 2 across kinds, for example TRIP_TYPE_OWNER and TRIP_TYPE_ROUTINE
	 * are both 0, so compare only within one kind.
	 */
	public static final int TRIP_TYPE_RIDER = 1;
	public static final int TRIP_TYPE_OWNER = 0;
	public static final int TRIP_TYPE_ROUTINE = 0;
	public static final int TRIP_TYPE_ONDEMAND =1;
	public static final int TRIP_TYPE_INTERCITY =2;
	public static final int TRIP_TYPE_BOTH = 2 ;
	public static final int TRIP_ONLY =1;
	public static final int SCHEDULE_ONLY = 2;


	
	/**
	 * Each value is the named kilometres times ONEKM's 0.621371: 5 × 0.621371 = 3.106855 ≈
	 * 3.10686, and 0.25 × 0.621371 ≈ 0.155343, so the strings are in miles.
	 */
	public static final String FIVEKM = "3.10686";

	public static final String THREEKM = "1.86411";

	public static final String ONEKM = "0.621371";

	public static final String TWOFIFTYMETERS = "0.155343";

	/**
	 * The period codes "1", "2" and "3" are strings, not ints.
	 */
	public static final String ONEWEEK = "1";

	public static final String ONEMONTH = "2";

	public static final String THREEMONTHS = "3";
	
	
	public static final int FOREGROUND_SERVICE = 101;
	public static final int GET_INVITED_EMAILS = 1;
	
	public static final int GET_INVITE_COUNT = 0;
	public static final int GET_IRATED = 1;
	public static final int GET_RATEDME = 0;
	public static final int GET_ICE = 1;
	public static final int UPDATE_ICE = 0;
	
	public static final int SEND_ICE = 2;
	public static final int SEND_MESSAGE = 2;
	public static final int INVITE_EMAIL = 1;
	public static final int INVITE_CONTACT = 2;
	public static final int INVITE_FB = 0;
	public static final int GET_INVITED_CONTACTS = 1 ;
	
	public static final int GET_SEARCH_RESULT = 2;

	public static final int VERIFY_PASSWORD_CODE = 0;
	public static final int VERIFY_DEACTIVATE_CODE = 3;

	/**
	 * URL selectors take 0 to 3, then 11 to 14, and SCHEDULECOUNT takes 13, between DELETESCH_URL
	 * and DELETESCH_URL2.
	 */
	public static final int INITIATE_URL = 0;
	public static final int  ACCEPT_URL = 1;
	public static final int  COMPLETE_URL = 2;
	public static final int REJECT_URL = 3;
	public static final int MODIFYSCH_URL = 11;
	public static final int DELETESCH_URL = 12;
	public static final int DELETESCH_URL2 = 14;
	public static final int SCHEDULECOUNT = 13;
	/**
	 * A plain string pair for start and stop; MAIN_ACTION below is not final and can be
	 * reassigned.
	 */
	public static final String STARTFOREGROUND_ACTION = "startforeground";

	public static final String STOPFOREGROUND_ACTION = "stopforeground";
	public static String MAIN_ACTION =  "actionmain" ;
		
		/**
		 * Match types 1 to 4 are distinct, so they can serve as switch labels together.
		 */
		public static final int MATCHES_TYPE_NEW = 1;
		
		public static final int MATCHES_TYPE_WAITING = 2;
		
		public static final int MATCHES_TYPE_ACCEPTED = 3;
		
		public static final int MATCHES_TYPE_REJECTED = 4;
	 
}
