package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.BaseDataProvider;

/**
 * 显示论坛头部学校
 */

public class ForumResponseSchool extends BaseDataProvider {
    /**
     * School shown at the forum head. Every field, counts included, is a string.
     */
    public String id;
    public String name;
    public String total;
    public String pid;
    public String url ;

    /**
     * Prints all five fields.
     */
    @Override
    public String toString() {
        return "ForumResponseSchool{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", total='" + total + '\'' +
                ", pid='" + pid + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
