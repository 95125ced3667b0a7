/*
 * Thin wrappers over one shared Gson instance: any object to JSON text, and a JSON object to a map
 * of string keys to string values.
 */
package com.ixlatra.pushsdk.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * JSON through Gson.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String GsonString(Object object) {
        return GSON.toJson(object);
    }

    public static Map<String, String> GsonToMaps(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, String>>() { }.getType());
    }
}
