/*
 * One carousel slide: target course id, two title strings, picture and link URL.
 */
package com.tortavex.xue.model.bean;

/**
 * 轮播图
 */

public class CourseLoopBean {
    /**
     * title 标题
     * pic 图片
     * url 网址
     * id 轮播图到课程id
     *
     */

    public int id;

    public String title;

    /**
     * A second title string, kept apart from title.
     */
    public String title1;

    public String pic;

    public String url;

    /**
     * Prints all five fields.
     */
    @Override
    public String toString() {
        return "CourseLoopBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", title1='" + title1 + '\'' +
                ", pic='" + pic + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
