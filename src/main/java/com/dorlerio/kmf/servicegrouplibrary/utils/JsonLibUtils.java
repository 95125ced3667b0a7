/*
 * Static readers that take one key from a JSONObject; on a JSONException they print the stack
 * trace and return the opt* value for the same key.
 */
package com.dorlerio.kmf.servicegrouplibrary.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonLibUtils {
    /**
     * Returns "" when the value is the text "null". A missing key goes through optString, which
     * gives "" for an absent key.
     */
    public static String getStringJson(String id, JSONObject json) {
        String value = "";
        try {
            value = json.getString(id).toString();
            if ("null".equals(value) || value == null) {
                value = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            value = json.optString(id).toString();
        }
        return value;
    }

    /**
     * A missing or non-numeric value falls back to optInt, which gives 0.
     */
    public static int getIntJson(String id, JSONObject json) {
        int value = 0;
        try {
            value = json.getInt(id);
        } catch (JSONException e) {
            e.printStackTrace();
            value = json.optInt(id);
        }

        return value;
    }

    /**
     * Returns a boxed Long; on failure optLong supplies 0, so the result is never null.
     */
    public static Long getLongJson(String id, JSONObject json) {
        Long value = 0L;
        try {
            value = json.getLong(id);
        } catch (JSONException e) {
            e.printStackTrace();
            value = json.optLong(id);
        }

        return value;
    }
}
