package com.dorvero.retro;

import com.dorvero.object.StopRideObject;

import org.json.JSONObject;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.Query;

public interface StopRideAPI {
    @POST("/v2/application/PathForBooking")
    public Call<StopRideObject> stopRide(@Query("bookingid") String bookingid
            ,@Query("frompcid") String frompcid
            ,@Query("topcid") String topcid ,@Query("body") JSONObject bodyarry, @Query("mocksetting") boolean enabled, @Query("mockapp") boolean moctset, @Query("category") int deviceType);
}
