/*
 * Reads typed fields from org.json objects without throwing. Each getter returns a default (empty
 * string, 0, 0.0, false or null) when the object is null or the field is missing or has the wrong
 * type. Each failing field name is recorded in a static map shared by all methods.
 * createJSONObject parses text and then runs analysisJsonData, which walks the tree in place and
 * replaces values other than objects, arrays, String, Double, Long, Integer or Boolean with empty
 * strings. clearData resets the shared map.
 */
package com.dorlerio.kmf.assemblylibrary.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonUtil类
 */
public class JsonUtils {

    /**
     * 记录解析出错的JSON字段名
     */
    private static Map<String, String> errorJsonFieldNameMap = new HashMap<String, String>(20);

    /**
     * getString returns numbers and booleans as text and a JSON null as the text "null", which is
     * mapped back to "". A missing field throws, is printed and recorded, and also gives "".
     */
    public static String getStringJson(String fieldName, JSONObject jsonObject) {
        String fieldValue = "";
        if (null != jsonObject) {
            try {
                fieldValue = jsonObject.getString(fieldName);
                if ("null".equals(fieldValue) || null == fieldValue) {
                    fieldValue = "";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A name is stored once as both key and value, so the map works as a set of field
                // names that failed; repeats are not counted.
                if (!errorJsonFieldNameMap.containsKey(fieldName)) {
                    errorJsonFieldNameMap.put(fieldName, fieldName);
                }
            }
        }
        return fieldValue;
    }

    public static int getIntJson(String fieldName, JSONObject jsonObject) {
        int fieldValue = 0;
        if (null != jsonObject) {
            try {
                // A missing or non-numeric field gives 0, which the caller cannot tell apart from
                // a real 0.
                fieldValue = jsonObject.getInt(fieldName);
            } catch (JSONException e) {
                e.printStackTrace();
                if (!errorJsonFieldNameMap.containsKey(fieldName)) {
                    errorJsonFieldNameMap.put(fieldName, fieldName);
                }
            }
        }
        return fieldValue;
    }

    public static long getLongJson(String fieldName, JSONObject jsonObject) {
        long fieldValue = 0;
        if (null != jsonObject) {
            try {
                fieldValue = jsonObject.getLong(fieldName);
            } catch (JSONException e) {
                e.printStackTrace();
                if (!errorJsonFieldNameMap.containsKey(fieldName)) {
                    errorJsonFieldNameMap.put(fieldName, fieldName);
                }
            }
        }
        return fieldValue;
    }

    public static double getDoubleJson(String fieldName, JSONObject jsonObject) {
        double fieldValue = 0.0;
        if (null != jsonObject) {
            try {
                fieldValue = jsonObject.getDouble(fieldName);
            } catch (JSONException e) {
                e.printStackTrace();
                if (!errorJsonFieldNameMap.containsKey(fieldName)) {
                    errorJsonFieldNameMap.put(fieldName, fieldName);
                }
            }
        }
        return fieldValue;
    }

    /**
     * A missing or non-boolean field gives false, the same as a stored false.
     */
    public static boolean getBoolean(String fieldName, JSONObject jsonObject) {
        boolean fieldValue = false;
        if (null != jsonObject) {
            try {
                fieldValue = jsonObject.getBoolean(fieldName);
            } catch (JSONException e) {
                e.printStackTrace();
                if (!errorJsonFieldNameMap.containsKey(fieldName)) {
                    errorJsonFieldNameMap.put(fieldName, fieldName);
                }
            }
        }
        return fieldValue;
    }

    public static JSONObject getJSONObjectJson(String fieldName, JSONObject jsonObject) {
        JSONObject fieldValue = null;
        if (null != jsonObject) {
            try {
                // optString yields "" for a missing field, so that case returns null without an
                // exception and is not recorded. A field holding an empty array, whose text is
                // "[]", also returns null. Any other non-object value makes getJSONObject throw
                // and is recorded.
                String jsonArrStr = jsonObject.optString(fieldName);
                if (!TextUtils.isEmpty(jsonArrStr) && !TextUtils.equals(jsonArrStr, "[]")) {
                    fieldValue = jsonObject.getJSONObject(fieldName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (!errorJsonFieldNameMap.containsKey(fieldName)) {
                    errorJsonFieldNameMap.put(fieldName, fieldName);
                }
            }
        }
        return fieldValue;
    }

    public static JSONArray getJSONArrayJson(String fieldName, JSONObject jsonObject) {
        JSONArray fieldValue = null;
        if (null != jsonObject) {
            try {
                // Unlike the object getter, a missing field here throws, is recorded and returns
                // null.
                fieldValue = jsonObject.getJSONArray(fieldName);
            } catch (JSONException e) {
                e.printStackTrace();
                if (!errorJsonFieldNameMap.containsKey(fieldName)) {
                    errorJsonFieldNameMap.put(fieldName, fieldName);
                }
            }
        }
        return fieldValue;
    }

    /**
     * 解析json数据
     *
     * @param jsonString 原始数据
     */
    public static JSONObject createJSONObject(String jsonString) throws JSONException {
        // jsonString must not be null. Text that does not start with "{" after trimming becomes an
        // empty object, so "[1]" parses as {}. Text that starts with "{" but is malformed still
        // throws JSONException to the caller.
        String jsonStr = jsonString.trim();
        if (!jsonStr.startsWith("{")) {
            jsonStr = "{}";
        }
        JSONObject json = new JSONObject(jsonStr);
        analysisJsonData(json);
        return json;
    }

    /**
     * 把String变为JSONArray
     *
     * @param jsonString string
     */
    public static JSONArray createJSONArray(String jsonString) {
        // Uses the same fallback as createJSONObject, but malformed text is caught: the whole
        // trimmed text is recorded as the key and null is returned.
        String jsonStr = jsonString.trim();
        if (!jsonStr.startsWith("[")) {
            jsonStr = "[]";
        }
        JSONArray json = null;
        try {
            json = new JSONArray(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            if (!errorJsonFieldNameMap.containsKey(jsonStr)) {
                errorJsonFieldNameMap.put(jsonStr, jsonStr);
            }
        }
        return json;
    }

    /**
     * 解析JSONObject数据,把NULL值全部转为"".
     *
     * @param json json
     */
    public static void analysisJsonData(JSONObject json) throws JSONException {
        // Recurses into nested objects and changes the given object in place. A value of any class
        // outside the kept list, such as JSONObject.NULL, is replaced with "".
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = json.opt(key);
            if (value instanceof JSONObject) {
                analysisJsonData((JSONObject) value);
            } else if (value instanceof JSONArray) {
                // Inside arrays only objects are recursed into. An array nested in an array is not
                // in the kept list, so it is overwritten with "".
                JSONArray array = (JSONArray) value;
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        Object arrayValue = array.get(i);
                        if (arrayValue instanceof JSONObject) {
                            analysisJsonData((JSONObject) arrayValue);
                        } else if (arrayValue instanceof String || arrayValue instanceof Double ||
                                arrayValue instanceof Long || arrayValue instanceof Integer || arrayValue instanceof Boolean) {
                            continue;
                        } else {
                            array.put(i, "");
                        }
                    }
                }
            } else if (value instanceof String || value instanceof Double || value instanceof Long
                    || value instanceof Integer || value instanceof Boolean) {
                continue;
            } else {
                json.put(key, "");
            }
        }
    }

    /**
     * 清除JsonUtil收录的错误信息
     */
    public static void clearData() {
        // After clearing, the field gets a new map with initial capacity 20, so later records
        // start from empty.
        errorJsonFieldNameMap.clear();
        errorJsonFieldNameMap = null;
        errorJsonFieldNameMap = new HashMap<String, String>(20);
    }
}
