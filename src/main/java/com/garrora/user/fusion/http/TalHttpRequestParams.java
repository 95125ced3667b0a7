package com.garrora.user.fusion.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form fields of one account service request, in the order they were added.
 */
public class TalHttpRequestParams {

    private final Map<String, String> bodyParams = new LinkedHashMap<>();

    public TalHttpRequestParams addBodyParam(String key, String value) {
        bodyParams.put(key, value == null ? "" : value);
        return this;
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }
}
