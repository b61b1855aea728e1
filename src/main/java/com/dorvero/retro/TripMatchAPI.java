/*
 * Calls GetActiveTrips as ActiveTripAPI does, but keys the request by tripid instead of pcid and
 * returns a TripObject list.
 */
package com.dorvero.retro;

import com.dorvero.object.TripObject;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.Query;

public interface TripMatchAPI {
    @POST("/v2/application/GetActiveTrips")
    public Call<ArrayList<TripObject>> getReport(@Query("tripid") String tripid);
}
