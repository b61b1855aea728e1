package com.dorvero.retro;

import com.dorvero.object.StopRideObject;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.Query;

public interface StopRideDistanceAPI {
    // body is sent percent-encoded (Uri.encode): OkHttp 2.5 leaves {}[] in a query, which java.net.URI refuses
    @POST("/v2/application/PathForBooking")
    public Call<StopRideObject> stopRide(@Query("bookingid") String bookingid
            ,@Query("frompcid") String frompcid
            ,@Query("topcid") String topcid ,@Query(value = "body", encoded = true) String bodyarry, @Query("mocksetting") boolean mockSetting, @Query("mockapp") boolean mockApp, @Query("distance") double distance, @Query("category") int category);
}
