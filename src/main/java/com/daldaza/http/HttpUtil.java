package com.daldaza.http;

import com.daldaza.http.callback.ResultCallback;

/**
 * Another name of HttpManager's get (Http).
 */
public class HttpUtil {

    public static void request(String tag, String url, ResultCallback callback) {
        Http.get(tag, url, callback);
    }
}
