/*
 * Retrofit call that asks GetUserMatchesCount for a Count, taking the same five query values as
 * TripMatchListAPI.
 */
package com.dorvero.retro;

import com.dorvero.object.Count;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.Query;

public interface GetTripCount {
    /**
     * time is a boxed Long, so it may be null, and Retrofit then leaves the time key out of the
     * query.
     */
    @POST("/v2/application/GetUserMatchesCount")
    public Call<Count> getCount(@Query("pcid") String pcid,@Query("tripid") String tripid, @Query("time") Long time,
                                @Query("triptype") int triptype,@Query("category") int deviceType);
}
