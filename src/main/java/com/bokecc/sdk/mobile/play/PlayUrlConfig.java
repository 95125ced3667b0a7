/*
 * Turns a JSON object into a description, read from "desp", and a set of play URLs read from the
 * "copies" array, where each entry's "priority" integer keys its "playurl" string. The URLs are
 * kept sorted from highest to lowest priority, and the no-argument constructor leaves both fields
 * null.
 */
package com.bokecc.sdk.mobile.play;

import java.util.Collections;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类说明：播放的URL地址，这里可以存在多个
 */

class PlayUrlConfig {

    // 播放地址，按优先级从高到低排列
    private TreeMap<Integer, String> playUrls;
    // 播放地址的描述
    private String description;

    public PlayUrlConfig() {

    }

    /**
     * 创建一个{@link PlayUrlConfig}对象
     * <p>
     * 将其转化成可以读取的数据
     *
     * @param copiesJson json格式的复数链接
     * @throws JSONException 异常
     */
    public PlayUrlConfig(JSONObject copiesJson) throws JSONException {
        this.description = copiesJson.getString("desp");
        // Reverse ordering puts the highest priority first, so priorities 1 and 3 iterate as 3
        // then 1.
        TreeMap<Integer, String> lPlayUrls = new TreeMap<Integer, String>(
                Collections.reverseOrder());
        JSONArray lJsonArrayCopies = copiesJson.getJSONArray("copies");
        for (int i = 0; i < lJsonArrayCopies.length(); i++) {
            JSONObject imageJSon = lJsonArrayCopies.getJSONObject(i);
            // A repeated priority replaces the URL stored earlier for it.
            lPlayUrls.put(imageJSon.getInt("priority"),
                    imageJSon.getString("playurl"));
        }
        this.playUrls = lPlayUrls;
    }

    /**
     * 返回播放的地址
     */
    public TreeMap<Integer, String> getPlayUrls() {
        return playUrls;
    }

    /**
     * 返回当前链接的描述
     */
    public String getDescription() {
        return description;
    }
}
