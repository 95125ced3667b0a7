/*
 * A category tab on the course list page: a type code with a display name.
 */
package com.tortavex.xue.model.bean;

/**
 * 课程列表界面的分类bean
 */

public class CourseListTypeBean {

    public String type;
    public String name;

    @Override
    public String toString() {
        return "CourseListTypeBean{" +
                "type='" + type + '\'' +
                ", title='" + name + '\'' +
                '}';
    }
}
