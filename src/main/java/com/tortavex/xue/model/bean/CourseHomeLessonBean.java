/*
 * One course lesson as listed on the home and list pages: id, name and subtitle, price and oprice
 * as strings, list picture, class hours, unums, type, tag URL, ltype, mobile page URL, subject and
 * template, plus its teacher list and goods list.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class CourseHomeLessonBean {

    public int id;
    public String name;
    public String subtitle;
    /**
     * Kept as strings, so the price text stays as received.
     */
    public String price;
    public String oprice;
    public String listpic;
    public String classhour;
    public String unums;
    /**
     *  未确定
     */
    public String type;
    public String tagurl;
    /**
     * A raw int code; this class gives its values no meaning.
     */
    public int ltype;
    /**
     * 这个URl是M版的链接
     */
    public String url;
    public String subject;
    public String template_cn;


    /**
     * Teachers shown for this lesson, each with id, name and image.
     */
    public ArrayList<CourseHomeTeacherBean> tlist;
    public ArrayList<CourseGoodBean> good_list;


    /**
     * Prints every field, nesting the teacher and goods lists through their own toString.
     */
    @Override
    public String toString() {
        return "CourseHomeLessonBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", price='" + price + '\'' +
                ", oprice='" + oprice + '\'' +
                ", listpic='" + listpic + '\'' +
                ", classhour='" + classhour + '\'' +
                ", unums='" + unums + '\'' +
                ", type='" + type + '\'' +
                ", tagurl='" + tagurl + '\'' +
                ", ltype=" + ltype +
                ", url='" + url + '\'' +
                ", subject='" + subject + '\'' +
                ", template_cn='" + template_cn + '\'' +
                ", tlist=" + tlist +
                ", good_list=" + good_list +
                '}';
    }
}
