/*
 * Retrofit call that POSTs a location, a start and end time, a radius and filter values to
 * GetRidesFromUserLocation and decodes a MapObject list.
 */
package com.dorvero.retro;

import com.dorvero.object.MapObject;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.Query;

public interface MapsAPI {
    /**
     * Query keys come from the annotations, so the parameter Gender is still sent as gender, and
     * isPhoto goes out as true or false.
     */
    @POST("/v2/application/GetRidesFromUserLocation")
    public Call<ArrayList<MapObject>> getDetails(@Query("pcid") String pcid, @Query("lat") double lat, @Query("lng") double lng, @Query("startTime") long startTime,
                                          @Query("endTime") long endTime, @Query("radius") String radius, @Query("lastactive") String lastactive, @Query("corpmail") String corpmail, @Query("gender") String Gender
            , @Query("isPhoto") boolean isPhoto);
}
