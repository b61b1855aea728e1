/*
 * Retrofit call that POSTs a bookingid, a frompcid, a topcid and a status string to SetupRide and
 * decodes a RidesetupObject.
 */
package com.dorvero.retro;

import com.dorvero.object.RidesetupObject;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.Query;

public interface RideSetupAPI {
    @POST("/v2/application/SetupRide")
    public Call<RidesetupObject> getSetup(@Query("bookingid") String bookingid, @Query("frompcid") String frompcid, @Query("topcid") String topcid, @Query("status") String status);
}
