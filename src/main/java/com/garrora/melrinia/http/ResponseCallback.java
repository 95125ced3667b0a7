package com.garrora.melrinia.http;

import android.content.Context;
import android.text.TextUtils;

import android.support.v4.util.SimpleArrayMap;

import com.daldaza.http.callback.ResultCallback;
import com.garrora.melrinia.iInterface.RequestCallback;

/**
 * Hands the answer of a com.daldaza.http.HttpClient request to a RequestCallback: the status,
 * the raw text, the parsed answer and the tag the request was made with. Create it as an
 * anonymous subclass ({@code new ResponseCallback<X>(..) {}}) so the answer type is known.
 */
public class ResponseCallback<T> extends ResultCallback<T> {

    private final String tag;
    private final RequestCallback callback;

    public ResponseCallback(String tag, RequestCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * For a request with parameters: the tag is the url followed by them ("url?a=1&b=2"), so
     * answers to other parameters get other tags.
     */
    public ResponseCallback(String url, RequestCallback callback, Context context, SimpleArrayMap<String, ?> params) {
        this(withParams(url, params), callback);
    }

    private static String withParams(String url, SimpleArrayMap<String, ?> params) {
        if (params == null || params.isEmpty() || TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        for (int i = 0; i < params.size(); i++) {
            if (i > 0) {
                builder.append('&');
            }
            builder.append(params.keyAt(i)).append('=').append(params.valueAt(i));
        }
        return builder.toString();
    }

    @Override
    public void onSuccess(int statusCode, T response) {
        onSuccess(statusCode, null, response);
    }

    @Override
    public void onSuccess(int statusCode, String content, T response) {
        if (callback != null) {
            callback.onSuccess(statusCode, content, response, tag);
        }
    }

    @Override
    public void onFailure(String code, String errMsg) {
        onFailure(code, errMsg, null);
    }

    @Override
    public void onFailure(String code, String errMsg, T response) {
        if (callback != null) {
            int statusCode = 0;
            try {
                statusCode = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                // codes that are not numbers (network errors) are given as 0
            }
            callback.onFailure(statusCode, new Exception(errMsg), errMsg, response, tag);
        }
    }
}
