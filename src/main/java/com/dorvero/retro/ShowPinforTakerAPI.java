/*
 * Posts to the same GetShowPin path as ShowPinAPI but decodes the reply as a StopRideObject.
 */
package com.dorvero.retro;

import com.dorvero.object.StopRideObject;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ShowPinforTakerAPI {
    @POST("/v2/application/GetShowPin")
    public Call<StopRideObject> getShowPin(@Query("pcid") String pcid);
}
