package com.dorlerio.kmf.assemblylibrary.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Short log calls of the kmf code, under the tag "kmf" unless one is given; j() logs JSON text
 * indented.
 */
public class L {

    private static final String TAG = "kmf";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void j(String json) {
        String text = String.valueOf(json);
        try {
            String trimmed = text.trim();
            text = trimmed.startsWith("[") ? new JSONArray(trimmed).toString(2) : new JSONObject(trimmed).toString(2);
        } catch (Exception ignored) {
            // not JSON: logged as it is
        }
        Log.d(TAG, text);
    }
}
