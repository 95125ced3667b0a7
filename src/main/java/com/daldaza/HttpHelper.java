package com.daldaza;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The request calls of the older screens over BaseHttpClient's shared client (its cookies, its
 * offline handling): a request without parameters is a GET, one with parameters a POST. With
 * setAddRandom each GET url gets a random parameter, so no cache on the way answers it.
 */
public class HttpHelper {

    private static boolean addRandom = false;

    public static void setAddRandom(boolean add) {
        addRandom = add;
    }

    /**
     * The url with a "random" query parameter added while setAddRandom is on.
     */
    static String withRandom(String url) {
        if (!addRandom || url == null) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "random=" + Math.random();
    }

    public static void get(String url, AsyncHttpResponseHandler handler) {
        BaseHttpClient.get(withRandom(url), handler);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        BaseHttpClient.get(withRandom(url), params, handler);
    }

    public static void getRequest(String url, AsyncHttpResponseHandler handler) {
        get(url, handler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        BaseHttpClient.post(url, params, handler);
    }

    public static void request(String url, AsyncHttpResponseHandler handler) {
        get(url, handler);
    }

    public static void request(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        post(url, params, handler);
    }

    public static void requestWithParams(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        post(url, params, handler);
    }

    public static void sendRequest(String url, AsyncHttpResponseHandler handler) {
        get(url, handler);
    }

    public static void sendRequest(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        post(url, params, handler);
    }

    /**
     * Cancels the requests that were sent for this context.
     */
    public static void cancelRequests(Context context) {
        BaseHttpClient.cancelRequest(context);
    }

    public static void cancelAll(Context context) {
        BaseHttpClient.cancelRequest(context);
    }

    public static void cancel(Context context) {
        BaseHttpClient.cancelRequest(context);
    }

    public static void setProxy(String host, int port) {
        BaseHttpClient.setProxy(host, port);
    }

    public static void clearProxy() {
        BaseHttpClient.clearProxy();
    }
}
