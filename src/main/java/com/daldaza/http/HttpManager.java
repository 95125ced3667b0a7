/*
 * Static request names of the older screens, each passed through to Http, plus the converters that
 * HttpClient and HttpHelper also use. Each parameter map, in either accepted form, is copied into
 * a SimpleArrayMap<String, Object> before Http sees it, so Http always gets one map type.
 * getCookies hands back Http's cookie list as it is.
 */
package com.daldaza.http;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;

import com.daldaza.http.callback.ResultCallback;

import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

/**
 * The request calls of the older screens, each a name for a call of Http (the app's OkHttp
 * engine): gets with or without parameters, posts, cancelling a page's requests by its tag.
 */
public class HttpManager {

    public static void getRequest(String tag, String url, ResultCallback callback) {
        Http.get(tag, url, callback);
    }

    public static void request(String tag, String url, ResultCallback callback) {
        Http.get(tag, url, callback);
    }

    public static void getWithParams(String tag, String url, SimpleArrayMap<String, ?> params, ResultCallback callback) {
        Http.get(tag, url, toParams(params), callback);
    }

    public static void getWithParams(String tag, String url, Map<String, ?> params, ResultCallback callback) {
        Http.get(tag, url, toParams(params), callback);
    }

    public static void postWithParams(String tag, String url, SimpleArrayMap<String, ?> params, ResultCallback callback) {
        Http.post(tag, url, toParams(params), callback);
    }

    public static void postWithParams(String tag, String url, Map<String, ?> params, ResultCallback callback) {
        Http.post(tag, url, toParams(params), callback);
    }

    public static void cancelRequests(Context context, String tag) {
        Http.cancel(context, tag);
    }

    public static List<HttpCookie> getCookies() {
        return Http.getCookies();
    }

    /**
     * Copies the entries in index order. A null map gives null and an empty map gives an empty
     * map. Sizing the result to params.size() avoids regrowth: three entries fill a map made for
     * three.
     */
    static SimpleArrayMap<String, Object> toParams(SimpleArrayMap<String, ?> params) {
        if (params == null) {
            return null;
        }
        SimpleArrayMap<String, Object> result = new SimpleArrayMap<>(params.size());
        for (int i = 0; i < params.size(); i++) {
            result.put(params.keyAt(i), params.valueAt(i));
        }
        return result;
    }

    /**
     * Copies the entries in the order the map itself defines, such as insertion order for a
     * LinkedHashMap. Keys are already unique, so no entry overwrites another.
     */
    static SimpleArrayMap<String, Object> toParams(Map<String, ?> params) {
        if (params == null) {
            return null;
        }
        SimpleArrayMap<String, Object> result = new SimpleArrayMap<>(params.size());
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }
}
