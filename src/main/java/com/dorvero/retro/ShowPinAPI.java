/*
 * Retrofit call that fetches GetShowPin for a pcid as a ShowPinObject; ShowPinforTakerAPI uses the
 * same path.
 */
package com.dorvero.retro;

import com.dorvero.object.ShowPinObject;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ShowPinAPI {
    @POST("/v2/application/GetShowPin")
    public Call<ShowPinObject> getShowPin(@Query("pcid") String pcid);
}
