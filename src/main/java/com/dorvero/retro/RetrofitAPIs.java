/*
 * Groups many small Retrofit call definitions as nested interfaces, one per server path under
 * /v2/application. Nested interfaces are implicitly static, so each can be given to a Retrofit
 * instance without creating a RetrofitAPIs object. Every call is a POST whose arguments travel
 * only as URL query parameters. Most replies decode to ResponseObject; the rest decode to
 * PaytmObject, ProfileObject, FuelObject or a NotificationObjet list.
 */
package com.dorvero.retro;

import com.dorvero.object.FuelObject;
import com.dorvero.object.NotificationObjet;
import com.dorvero.object.PaytmObject;
import com.dorvero.object.ProfileObject;
import com.dorvero.object.ResponseObject;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.Query;

public class RetrofitAPIs {

    String res;

    public interface TripDeleteAPI {
        /**
         * Deleting needs the pcid and the String tripid together with the int triptype.
         */
        @POST("/v2/application/DeleteTrip")
        public Call<ResponseObject> deleteRide(@Query("pcid") String pcid, @Query("tripid") String tripid, @Query("triptype") int triptype);
    }


    public interface ModifyTripTimeAPI {
        /**
         * deviceType is sent under the key category, the same key GetTripCount and
         * TripMatchListAPI use.
         */
        @POST("/v2/application/ModifyTripTime")
        public Call<ResponseObject> modifyTime(@Query("tripid") String tripid, @Query("type") int type, @Query("time") long time, @Query("category") int deviceType);
    }

    public interface ModifyRoleAPI {
        /**
         * Here the Java triptype is sent under the key type, while TripDeleteAPI sends it as
         * triptype.
         */
        @POST("/v2/application/ModifyTripType")
        public Call<ResponseObject> modifyRole(@Query("tripid") String tripid, @Query("type") int triptype, @Query("category") int deviceType);
    }


    public interface ScheduleDeleteAPI {
        /**
         * The argument named tripid is sent under the key sid, not tripid.
         */
        @POST("/v2/application/DeleteSchedules")
        public Call<ResponseObject> deleteRide(@Query("sid") String tripid);
    }

    public interface SchedulePauseAPI {
        /**
         * Uses the same sid key as ScheduleDeleteAPI and adds a free-form task string.
         */
        @POST("/v2/application/ModifyUserSchedule")
        public Call<ResponseObject> pauseSchedule(@Query("sid") String tripid, @Query("task") String task);
    }


    public interface CancelBooking {
        /**
         * Cancels by bookingid, with a pcid sent alongside.
         */
        @POST("/v2/application/CancelBooking")
        public Call<ResponseObject> cancelride(@Query("bookingid") String bookingid, @Query("pcid") String pcid);
    }

    public interface ReBookRideAPI {
        /**
         * Takes only a bookingid and a topcid, the same key BookRideAPI uses for the receiving
         * side.
         */
        @POST("/v2/application/ReBook")
        public Call<ResponseObject> bookRide(@Query("bookingid") String bookingid, @Query("topcid") String topcid);
    }

    public interface NotificationAPI {
        /**
         * Decodes the reply as a list of NotificationObjet rather than a single object.
         */
        @POST("/v2/application/GetUserNotification")
        public Call<ArrayList<NotificationObjet>> getNotification(@Query("pcid") String pcid);
    }


    public interface getProfileAPI {
        @POST("/v2/application/GetProfileDetails")
        public Call<ProfileObject> getProfile(@Query("pcid") String pcid);

    }

    public interface getPreferenceAPI {
        /**
         * IsAPreference takes a pair of ids, pcid and topcid, and answers with a ResponseObject.
         */
        @POST("/v2/application/IsAPreference")
        public Call<ResponseObject> getPref(@Query("pcid") String pcid, @Query("topcid") String topcid);

    }

    public interface FuelShareAPI {
        /**
         * Takes no arguments, so this POST carries neither query parameters nor a body.
         */
        @POST("/v2/application/RideShareFares")
        public Call<FuelObject> getfuel();

    }


    public interface isPaytmAPI {
        /**
         * IsAPaytmUser and CheckBalance both take only a pcid and share the PaytmObject result
         * type.
         */
        @POST("/v2/application/IsAPaytmUser")
        public Call<PaytmObject> getPaytm(@Query("pcid") String pcid);

    }

    public interface isPaytmbalanceAPI {
        @POST("/v2/application/CheckBalance")
        public Call<PaytmObject> getPaytmBalance(@Query("pcid") String pcid);

    }

    public interface PaytmAddAccountAPI {
        /**
         * tokenExpired is sent as true or false alongside the pcid, email and number.
         */
        @POST("/v2/application/GenerateOTP")
        public Call<PaytmObject> addAccount(@Query("pcid") String pcid, @Query("email") String email, @Query("number") String number, @Query("tokenExpired") boolean tokenExpired);

    }

    public interface PaytmVerifyAccountAPI {
        /**
         * Repeats the pcid, email and number that PaytmAddAccountAPI sends and adds state and otp.
         */
        @POST("/v2/application/ValidateOTP")
        public Call<PaytmObject> verifyAccount(@Query("pcid") String pcid, @Query("email") String email, @Query("number") String number, @Query("state") String state, @Query("otp") String otp);

    }

    public interface paymentOTPVerifyAPI {
        /**
         * Sends pcid, state and otp as PaytmVerifyAccountAPI does, but drops email and number and
         * adds appversion.
         */
        @POST("/v2/application/ValidateWithdrawal")
        public Call<PaytmObject> verifyotp(@Query("pcid") String pcid,@Query("state") String state ,@Query("otp") String otp, @Query("appversion") String appversion);

    }


    public interface getCotpValue {
        /**
         * Posts only a pcid to GetCorporateEmail and reads the reply as a ResponseObject.
         */
        @POST("/v2/application/GetCorporateEmail")
        public Call<ResponseObject> getcorp(@Query("pcid") String pcid);

    }

}
