/*
 * Data holder for one course in LearnHomeModel.in_course, with identifier, name, image and link
 * fields; toString lists every field.
 */
package com.melrinia.kylearn.model;

public class LearnHomeInCourse {
    public String id;
    public String name;
    public long   endtime;
    public String class_times;
    public String listpic;
    public String app_url;

    /**
     * qz_switch is an int, yet toString quotes it like the string fields.
     */
    public int qz_switch;
    public String qz_course_id;

    @Override
    public String toString() {
        return "LearnHomeInCourse{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", endtime=" + endtime +
                ", class_times=" + class_times +
                ", listpic='" + listpic + '\'' +
                ", app_url='" + app_url + '\'' +
                ", qz_switch='" + qz_switch + '\'' +
                ", qz_course_id='" + qz_course_id + '\'' +
                '}';
    }
}
