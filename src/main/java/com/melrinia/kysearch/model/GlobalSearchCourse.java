/*
 * A search result entry for a course, holding its fields as public strings and printing all of
 * them in toString.
 */
package com.melrinia.kysearch.model;

public class GlobalSearchCourse extends BaseDataProvider {

    /**
     * id : 1415
     * name : 中公教育《决胜2018年考研历史/思政分册》权威预测卷
     * gtypename : 学习方法
     * price : 19.8
     */

    public String id;
    public String name;
    public String gtypename;
    public String url;
    public String tnames;
    /**
     * Price is kept as text, so any arithmetic needs parsing first.
     */
    public String price;

    @Override
    public String toString() {
        return "GlobalSearchCourse{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", gtypename='" + gtypename + '\'' +
                ", url='" + url + '\'' +
                ", tnames='" + tnames + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
