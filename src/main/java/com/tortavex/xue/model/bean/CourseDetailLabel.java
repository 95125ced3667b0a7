/*
 * A course label with id, display name and image URL, printable through toString.
 */
package com.tortavex.xue.model.bean;

/**
 * 课程标签
 */

public class CourseDetailLabel {

    public int id;
    public String name;
    public String imgurl;

    @Override
    public String toString() {
        return "CourseDetailLabel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", imgurl='" + imgurl + '\'' +
                '}';
    }

}
