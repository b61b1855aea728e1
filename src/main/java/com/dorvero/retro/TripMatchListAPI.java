/*
 * Retrofit call that POSTs pcid, tripid, time, triptype and category to GetMatches and decodes a
 * TripMatchObject list; GetTripCount sends the same five values to get a count.
 */
package com.dorvero.retro;

import com.dorvero.object.TripMatchObject;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.Query;

public interface TripMatchListAPI {
    /**
     * A null time is dropped from the query by Retrofit, while the int triptype and category are
     * always sent.
     */
    @POST("/v2/application/GetMatches")
    public Call<ArrayList<TripMatchObject>> getReport(@Query("pcid") String pcid, @Query("tripid") String tripid, @Query("time") Long time,
                                                      @Query("triptype") int triptype,@Query("category") int deviceType);
}
