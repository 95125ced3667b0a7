/*
 * Abstract contract the Http facade calls into: GET with or without parameters, form POST, file
 * download, cookie access, global headers, user agent and cancellation. The key argument is the
 * caller's tag, which cancel later uses to stop matching requests; results and errors go through
 * ResultCallback.
 */
package com.daldaza.http;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;

import com.daldaza.http.callback.ResultCallback;

import java.io.File;
import java.net.HttpCookie;
import java.util.List;

public abstract class HttpEngine {
    protected abstract void get(String key, String url, ResultCallback callBack);

    protected abstract void get(String key, String url, SimpleArrayMap<String, Object> params, ResultCallback callBack);

    protected abstract void post(String key, String url, SimpleArrayMap<String, Object> params, ResultCallback callBack);

    protected abstract void clearCookies();

    protected abstract void addCookie(HttpCookie cookie);

    protected abstract List<HttpCookie> getCookies();

    protected abstract void addHeader(String key, String value);

    protected abstract void cancel(String key, Context activity);

    protected abstract void setUserAgent(String userAgent);

    protected abstract void download(String key, String url, ResultCallback<File> simpleCallback);
}
