/*
 * Retrofit call that books a ride by POSTing each side's pcid, trip id, trip category and trip
 * type, plus the trip time, all as query parameters.
 */
package com.dorvero.retro;

import com.dorvero.object.ResponseObject;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.Query;

public interface BookRideAPI {
    /**
     * fromtripid goes out as text and totripid as a decimal int; every value is placed in the URL,
     * so the POST carries no body.
     */
    @POST("/v2/application/BookRide")
    public Call<ResponseObject> bookRide(@Query("frompcid") String frompcid, @Query("fromtripid") String fromtripid  , @Query("fromtripcategory") int fromtripcategory,
                                         @Query("fromtriptype") int fromtriptype   , @Query("topcid") String topcid  , @Query("totripid") int totripid , @Query("totripcategory") int totripcategory
                                        , @Query("totriptype") int totriptype, @Query("triptime") long triptime);
}
