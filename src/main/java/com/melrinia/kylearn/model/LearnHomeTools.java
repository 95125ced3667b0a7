/*
 * One home tool icon with its name, image and link, plus is_show_point, which the fix-item adapter
 * uses to decide whether to show a red dot.
 */
package com.melrinia.kylearn.model;

public class LearnHomeTools {
    public String eid;
    public String icon_name;
    public String app_url;
    public String pic_url;
    /**
     * Only values above zero are checked; the value is compared as text with the newid saved for
     * this eid, and a change shows the dot.
     */
    public long is_show_point;
    /**
     * 是否需要登录
     *    0:不需要登录
     *    1:需要登录
     */
    public int is_need_login;

    @Override
    public String toString() {
        return "LearnHomeTools{" +
                "id='" + eid + '\'' +
                ", icon_name='" + icon_name + '\'' +
                ", app_url='" + app_url + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", is_show_point=" + is_show_point +
                ", is_need_login=" + is_need_login +
                '}';
    }
}
