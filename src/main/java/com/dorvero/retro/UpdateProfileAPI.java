/*
 * Retrofit call that sends all eleven profile fields as query parameters to UpdateProfileDetails
 * in one POST.
 */
package com.dorvero.retro;

import com.dorvero.object.ResponseObject;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.Query;

public interface UpdateProfileAPI {
    /**
     * Each value, picture included, is appended to the URL, and any null argument is left out of
     * the query by Retrofit.
     */
    @POST("/v2/application/UpdateProfileDetails")
    public Call<ResponseObject> updateProfile( @Query("pcid") String pcid,@Query("picture") String picture
            , @Query("name") String name, @Query("email") String email,@Query("gender") String gender
            , @Query("mobile") String mobile, @Query("carmodel") String carmodel
            , @Query("carnumber") String carnumber,@Query("country") String country, @Query("countrycode") String countrycode, @Query("distancein") String distancein);
}
