/*
 * A teacher shown with a lesson: id, name and image, with every field printed by toString.
 */
package com.tortavex.xue.model.bean;

public class CourseHomeTeacherBean {
    public int id;
    public String name;
    public String img;

    @Override
    public String toString() {
        return "CourseHomeTeacherBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                '}';
    }
}
