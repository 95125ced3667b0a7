package com.garrora.qz.network.params;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * header头部参数: headers added to a request after the default ones.
 */
public class HeadParams {

    private final HashMap<String, Object> paramMap = new HashMap<>();

    /**
     * Null or empty keys are dropped; a repeated key replaces the earlier value.
     */
    public HeadParams addParam(String key, Object value) {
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
