/*
 * Sends the same DownloadImage request as GetImageAPI but returns the raw OkHttp ResponseBody, so
 * the caller reads the bytes itself.
 */
package com.dorvero.retro;

import com.squareup.okhttp.ResponseBody;

import retrofit.Call;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ImageDownloadAPI {
    @POST("/v2/application/DownloadImage")
    public Call<ResponseBody> getImage(@Query("pcid") String pcid,@Query("usage") String usage);
}
