/*
 * Runs the same GetRidesFromUserLocation search as MapsAPI with only the location, time window and
 * radius, sending no pcid and no filter values.
 */
package com.dorvero.retro;

import com.dorvero.object.MapObject;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.Query;

public interface PreLoginMapsAPI {
    @POST("/v2/application/GetRidesFromUserLocation")
    public Call<ArrayList<MapObject>> getDetails(@Query("lat") double lat, @Query("lng") double lng, @Query("startTime") long startTime,
                                          @Query("endTime") long endTime, @Query("radius") String radius);
}
