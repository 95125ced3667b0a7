/*
 * A teaching-aid entry on the home page with id, name, style code, image and link URL.
 */
package com.tortavex.xue.model.bean;

public class CourseHomeSubBean {

    public int id;
    public String name;
    /**
     * Layout style as a raw int code.
     */
    public int style;
    public String imgurl;
    public String url;

    @Override
    public String toString() {
        return "CourseHomeSubBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", style=" + style +
                ", imgurl='" + imgurl + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

}
