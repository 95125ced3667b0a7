/*
 * Retrofit interface for the push server's bind, unbind, vendor list, message report and channel
 * config calls. Each call takes the same auth query map, and Retrofit expands it into one query
 * parameter per entry.
 */
package com.ixlatra.pushsdk.api;

import com.ixlatra.pushsdk.model.PushMessgaReportBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The push server. Every call carries the token, password and appkey query.
 */
public interface PushServerApi {

    /**
     * The bind request goes as a JSON body through the Gson converter, while unbind below passes
     * its identifiers as query parameters.
     */
    @POST("v1/push/user/bind")
    Call<RestResult> bindUser(@QueryMap Map<String, String> auth, @Body BindUserInfoReq req);

    @POST("v1/push/user/unbind")
    Call<RestResult> unbindUser(@QueryMap Map<String, String> auth, @Query("appId") String appId,
                                @Query("userId") String userId, @Query("clientId") String clientId,
                                @Query("sn") String sn);

    /** osVersion comes URL-encoded already. */
    @GET("v1/push/vendors")
    Call<RestGetVendorResp> getPushVender(@QueryMap Map<String, String> auth, @Query("appId") String appId,
                                          @Query("userId") String userId, @Query("clientId") String clientId,
                                          @Query("sdkVersion") String sdkVersion, @Query("deviceRom") String deviceRom,
                                          @Query(value = "osVersion", encoded = true) String osVersion);

    /**
     * The report body goes through the Gson converter, like the bind request.
     */
    @POST("v1/push/message/report")
    Call<RestResult> reportMsgStatus(@QueryMap Map<String, String> auth, @Body PushMessgaReportBody body);

    /** osVersion comes URL-encoded already. */
    @GET("v1/push/channels")
    Call<RestGetChannelsConfResp> getChannelsConfig(@QueryMap Map<String, String> auth, @Query("appId") String appId,
                                                    @Query("clientId") String clientId, @Query("appVersion") String appVersion,
                                                    @Query("sdkVersion") String sdkVersion,
                                                    @Query(value = "osVersion", encoded = true) String osVersion,
                                                    @Query("deviceRom") String deviceRom);
}
