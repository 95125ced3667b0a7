/*
 * Static aliases over Http. Each method passes its tag, url and callback straight on, after
 * turning any parameter map into a SimpleArrayMap<String, Object> through HttpManager.toParams. A
 * get with parameters stays a get, while request and requestWithParams with parameters become
 * posts. The three cancel names make the same call.
 */
package com.daldaza.http;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;

import com.daldaza.http.callback.ResultCallback;

import java.util.Map;

/**
 * Another name of the request calls of HttpManager (Http): get, post, request, cancel by tag.
 * A request with parameters is a post.
 */
public class HttpClient {

    public static void get(String tag, String url, ResultCallback callback) {
        Http.get(tag, url, callback);
    }

    /**
     * A null map stays null after toParams, so Http receives no map at all rather than an empty
     * one.
     */
    public static void get(String tag, String url, SimpleArrayMap<String, ?> params, ResultCallback callback) {
        Http.get(tag, url, HttpManager.toParams(params), callback);
    }

    public static void post(String tag, String url, SimpleArrayMap<String, ?> params, ResultCallback callback) {
        Http.post(tag, url, HttpManager.toParams(params), callback);
    }

    public static void post(String tag, String url, Map<String, ?> params, ResultCallback callback) {
        Http.post(tag, url, HttpManager.toParams(params), callback);
    }

    public static void request(String tag, String url, ResultCallback callback) {
        Http.get(tag, url, callback);
    }

    /**
     * Unlike the overload without parameters, which gets, this one posts the parameters.
     */
    public static void request(String tag, String url, SimpleArrayMap<String, ?> params, ResultCallback callback) {
        Http.post(tag, url, HttpManager.toParams(params), callback);
    }

    public static void requestWithParams(String tag, String url, SimpleArrayMap<String, ?> params, ResultCallback callback) {
        Http.post(tag, url, HttpManager.toParams(params), callback);
    }

    public static void requestWithParams(String tag, String url, Map<String, ?> params, ResultCallback callback) {
        Http.post(tag, url, HttpManager.toParams(params), callback);
    }

    public static void cancel(Context context, String tag) {
        Http.cancel(context, tag);
    }

    public static void cancelRequest(Context context, String tag) {
        Http.cancel(context, tag);
    }

    public static void cancelRequests(Context context, String tag) {
        Http.cancel(context, tag);
    }
}
