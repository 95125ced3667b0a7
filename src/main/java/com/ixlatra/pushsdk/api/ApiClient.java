package com.ixlatra.pushsdk.api;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the GSLB and push servers for a host and port.
 */
public class ApiClient {

    public static GslbServerApi getGslbRestApi(String host, String port, boolean isHttps, boolean retry) {
        return build(host, port, isHttps, retry).create(GslbServerApi.class);
    }

    public static PushServerApi getPushApi(String host, String port, boolean isHttps, boolean retry) {
        return build(host, port, isHttps, retry).create(PushServerApi.class);
    }

    /** A port that is empty or -1 (none in the address) is left out of the base URL. */
    static String baseUrl(String host, String port, boolean isHttps) {
        String base = (isHttps ? "https://" : "http://") + host;
        if (!TextUtils.isEmpty(port) && !"-1".equals(port)) {
            base += ":" + port;
        }
        return base + "/";
    }

    private static Retrofit build(String host, String port, boolean isHttps, boolean retry) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(retry)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl(host, port, isHttps))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
