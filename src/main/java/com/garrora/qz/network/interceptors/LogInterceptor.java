/*
 * Logs each call through the OkHttp chain at debug level under one tag: the method and url before
 * proceeding, then the reply code and elapsed time after.
 */
package com.garrora.qz.network.interceptors;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and url, and the reply's code and time taken.
 */
public class LogInterceptor implements Interceptor {

    private static final String TAG = "QZHttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Log.d(TAG, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Nanoseconds divided by 1,000,000 give whole milliseconds, e.g. 25,400,000 ns logs "in 25
        // ms"; if proceed throws, only the first line is logged.
        Log.d(TAG, response.code() + " " + request.url() + " in " + (System.nanoTime() - start) / 1000000L + " ms");
        return response;
    }
}
