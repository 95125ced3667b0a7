/*
 * Builder that collects request key-value pairs into a map; it is chained through addParam, which
 * returns this, and finished with build.
 */
package com.garrora.glo.live.network.params;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 请求参数
 */
public class RequestParams {

    private HashMap<String, Object> paramMap;

    public RequestParams() {
        paramMap = new HashMap();
    }

    public RequestParams addParam(String key, Object value) {
        // Null or empty keys are skipped, and adding an existing key overwrites its value.
        if (!TextUtils.isEmpty(key)) {
            paramMap.put(key, value);
        }
        return this;
    }

    public HashMap<String, Object> build() {
        // Hands out the internal map itself, not a copy.
        return paramMap;
    }

}
