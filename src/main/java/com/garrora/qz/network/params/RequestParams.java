package com.garrora.qz.network.params;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 请求参数: the query parameters of a GET, or the fields of the JSON body of a POST, PUT or DELETE.
 */
public class RequestParams {

    private final HashMap<String, Object> paramMap = new HashMap<>();

    /**
     * Null or empty keys are dropped; a repeated key replaces the earlier value.
     */
    public RequestParams addParam(String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            paramMap.put(key, value);
        }
        return this;
    }

    /**
     * The map itself, so later addParam calls still change it.
     */
    public HashMap<String, Object> build() {
        return paramMap;
    }
}
