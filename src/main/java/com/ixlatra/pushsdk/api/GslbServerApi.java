/*
 * Retrofit interface for the GSLB lookup, which returns the push access point for an app and a
 * user.
 */
package com.ixlatra.pushsdk.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

/**
 * The GSLB server: where the app's push server is.
 */
public interface GslbServerApi {

    /**
     * The header map is passed whole on each call, while appId and userId become query parameters.
     */
    @GET("v1/gslb/accesspoint")
    Call<RestPushAccessPointResp> getPushAccessPoint(@HeaderMap Map<String, String> headers,
                                                     @Query("appId") String appId,
                                                     @Query("userId") String userId);
}
