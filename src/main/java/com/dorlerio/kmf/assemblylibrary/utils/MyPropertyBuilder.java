package com.dorlerio.kmf.assemblylibrary.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the JSONObject of an analytics event's properties.
 */
public class MyPropertyBuilder {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    public static MyPropertyBuilder newInstance() {
        return new MyPropertyBuilder();
    }

    public MyPropertyBuilder append(String key, Object value) {
        properties.put(key, value);
        return this;
    }

    public MyPropertyBuilder append(Map<String, ?> values) {
        if (values != null) {
            properties.putAll(values);
        }
        return this;
    }

    /** Entries with a null key or value are left out. */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (JSONException ignored) {
                    // a value JSON cannot hold (NaN) is left out
                }
            }
        }
        return json;
    }
}
