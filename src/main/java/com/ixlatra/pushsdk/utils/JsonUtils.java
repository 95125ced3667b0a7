/*
 * Copies a string map into a new org.json JSONObject; a null map gives an empty object.
 */
package com.ixlatra.pushsdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A message's extras as a JSON object.
 */
public class JsonUtils {

    public static JSONObject setJson(Map<String, String> map) throws JSONException {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // In org.json, put with a null value removes the key, so null entries are left
                // out.
                json.put(entry.getKey(), entry.getValue());
            }
        }
        return json;
    }
}
