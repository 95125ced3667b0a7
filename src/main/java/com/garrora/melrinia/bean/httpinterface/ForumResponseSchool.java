/*
 * Holds one school entry as five strings and maps a list of them to CommonListType objects through
 * toListTypes.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.CommonListType;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示论坛头部学校
 */

public class ForumResponseSchool extends BaseDataProvider {
    public String id;
    public String name;
    public String total;
    public String pid;
    public String url ;

    @Override
    public String toString() {
        // Prints all five fields, each quoted, with null shown as the text null.
        return "ForumResponseSchool{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", total='" + total + '\'' +
                ", pid='" + pid + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * The same entries as the CommonListType the news category strip shows (NewsCateView); null
     * stays null.
     */
    public static List<CommonListType> toListTypes(List<ForumResponseSchool> schools) {
        // A null input returns null rather than an empty list.
        if (schools == null) {
            return null;
        }
        // The output keeps the input's size and order. id, name, total, pid and url are assigned
        // by reference. Every element must be non-null because its fields are read directly.
        List<CommonListType> types = new ArrayList<CommonListType>();
        for (ForumResponseSchool school : schools) {
            CommonListType type = new CommonListType();
            type.id = school.id;
            type.name = school.name;
            type.total = school.total;
            type.pid = school.pid;
            type.url = school.url;
            types.add(type);
        }
        return types;
    }
}
