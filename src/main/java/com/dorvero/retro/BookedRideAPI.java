/*
 * Retrofit call that POSTs a pcid and a type string to GetBookedRides1 and decodes one
 * BookedObject.
 */
package com.dorvero.retro;

import com.dorvero.object.BookedObject;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.Query;

public interface BookedRideAPI {
    @POST("/v2/application/GetBookedRides1")
    public Call<BookedObject> getBookedTrip(@Query("pcid") String pcid, @Query("type") String type);
}
