/*
 * Static entry point for HTTP calls. Every request method first checks that the URL is non-empty,
 * then that the device is online, and only when both pass hands the request to the single
 * HttpEngine set in the static block. A failed check calls onFailure and then onFinish on the
 * callback, so callers see the same ending as for a finished request. GET and download URLs get a
 * timestamp query part before the network check; POST URLs are sent unchanged. Cookie, header,
 * user-agent and cancel calls go straight to the engine.
 */
package com.daldaza.http;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.daldaza.BaseApplication;
import com.daldaza.R;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.http.okhttp.OkHttpEngine;
import com.daldaza.log.AppLog;

import java.io.File;
import java.net.HttpCookie;
import java.util.List;

public class Http {
    private static HttpEngine engine;
    /**
     * Gates appendTimestamp; while it is true, each GET and download URL carries a query value
     * that differs per call.
     */
    private static boolean appendTimestamp = true;

    static {
        engine = OkHttpEngine.getInstance();
    }

    public static List<HttpCookie> getCookies() {
        return engine.getCookies();
    }

    public static void addCookie(HttpCookie cookie) {
        engine.addCookie(cookie);
    }

    public static void clearCookies() {
        engine.clearCookies();
    }

    public static void post(String tag, String url, SimpleArrayMap<String, Object> params, ResultCallback callBack) {
        // && short-circuits, so an empty URL reports only the URL error and never the network
        // error.
        if (checkUrl(url, callBack) && isNetworkAvailable(callBack)) {
            engine.post(tag, url, params, callBack);
        }
    }

    public static void get(String tag, String url, ResultCallback callBack) {
        if (checkUrl(url, callBack)) {
            url = appendTimestamp(url);
            if (isNetworkAvailable(callBack)) {
                engine.get(tag, url, callBack);
            }
        }
    }

    public static void download(String tag, String url, ResultCallback<File> simpleCallback) {
        if (checkUrl(url, simpleCallback)) {
            url = appendTimestamp(url);
            if (isNetworkAvailable(simpleCallback)) {
                engine.download(tag, url, simpleCallback);
            }
        }
    }

    public static void get(String tag, String url, SimpleArrayMap<String, Object> params, ResultCallback postCallback) {
        if (checkUrl(url, postCallback)) {
            url = appendTimestamp(url);
            if (isNetworkAvailable(postCallback)) {
                engine.get(tag, url, params, postCallback);
            }
        }
    }

    private static boolean isNetworkAvailable(ResultCallback baseCallback) {
        boolean flg = BaseApplication.getInstance().isNetworkConnected();
        // With a null callback the request is dropped without any report; the caller only gets the
        // false result.
        if (!flg && baseCallback != null) {
            baseCallback.onFailure("", BaseApplication.getInstance().getString(R.string.has_no_network));
            baseCallback.onFinish();
        }
        return flg;
    }

    private static boolean checkUrl(String url, ResultCallback baseCallback) {
        boolean flg = true;
        AppLog.error("handle rul:" + url);
        if (TextUtils.isEmpty(url)) {
            flg = false;
            if (baseCallback != null) {
                baseCallback.onFailure("", BaseApplication.getInstance().getString(R.string.url_null_tip));
                baseCallback.onFinish();
            }
        }
        return flg;
    }

    private static String appendTimestamp(String url) {
        if (!TextUtils.isEmpty(url) && appendTimestamp) {
            // Picks the separator by whether a query already exists: "a/b" becomes "a/b?" plus the
            // current millis, and "a/b?k=1" becomes "a/b?k=1&" plus the millis.
            url = url.contains("?") ? url + "&" : url + "?";
            url += "" + System.currentTimeMillis();
        }
        return url;
    }

    public static void cancel(Context activity, String tag) {
        engine.cancel(tag, activity);
    }

    public static void addHeader(String key, String value) {
        engine.addHeader(key, value);
    }

    public static void setUserAgent(String userAgent) {
        engine.setUserAgent(userAgent);
    }
}
