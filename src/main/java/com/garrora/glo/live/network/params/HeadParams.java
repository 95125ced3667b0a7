/*
 * Builder that collects header key-value pairs into a map; addParam returns this so calls can be
 * chained, and build hands back the map.
 */
package com.garrora.glo.live.network.params;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * header头部参数
 */
public class HeadParams {

    private HashMap<String, Object> paramMap;

    public HeadParams() {
        paramMap = new HashMap();
    }

    public HeadParams addParam(String key, Object value) {
        // Null or empty keys are silently dropped, and a repeated key replaces the earlier value.
        if (!TextUtils.isEmpty(key)) {
            paramMap.put(key, value);
        }
        return this;
    }

    public HashMap<String, Object> build() {
        // Returns the same map instance, so later addParam calls still change what an earlier
        // build returned.
        return paramMap;
    }

}
