package com.daldaza.http;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;

import com.daldaza.http.callback.ResultCallback;

/**
 * Another name of the request calls of HttpManager (Http): get, post, request, cancel by tag.
 */
public class HttpHelper {

    public static void get(String tag, String url, ResultCallback callback) {
        Http.get(tag, url, callback);
    }

    public static void request(String tag, String url, ResultCallback callback) {
        Http.get(tag, url, callback);
    }

    public static void post(String tag, String url, SimpleArrayMap<String, ?> params, ResultCallback callback) {
        Http.post(tag, url, HttpManager.toParams(params), callback);
    }

    public static void cancel(Context context, String tag) {
        Http.cancel(context, tag);
    }
}
