package com.dorlerio.kmf.kmfUtils;

import org.json.JSONObject;

/**
 * The JSON readers of com.dorlerio.kmf.assemblylibrary.utils.JsonUtils, for callers that go
 * through an instance: a missing or unreadable field gives "", 0 or null.
 */
public class JsonUtils {

    private static final JsonUtils INSTANCE = new JsonUtils();

    public static JsonUtils getInstance() {
        return INSTANCE;
    }

    public String getStringJson(String fieldName, JSONObject jsonObject) {
        return com.dorlerio.kmf.assemblylibrary.utils.JsonUtils.getStringJson(fieldName, jsonObject);
    }

    public int getIntJson(String fieldName, JSONObject jsonObject) {
        return com.dorlerio.kmf.assemblylibrary.utils.JsonUtils.getIntJson(fieldName, jsonObject);
    }

    public JSONObject getJSONObjectJson(String fieldName, JSONObject jsonObject) {
        return com.dorlerio.kmf.assemblylibrary.utils.JsonUtils.getJSONObjectJson(fieldName, jsonObject);
    }
}
