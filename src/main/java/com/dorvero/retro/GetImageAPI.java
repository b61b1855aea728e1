/*
 * Retrofit call that fetches DownloadImage for a pcid and usage as an ImageObject;
 * ImageDownloadAPI calls the same path.
 */
package com.dorvero.retro;

import com.dorvero.object.ImageObject;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.Query;

public interface GetImageAPI {
    @POST("/v2/application/DownloadImage")
    public Call<ImageObject> getImage(@Query("pcid") String pcid, @Query("usage") String usage);
}
