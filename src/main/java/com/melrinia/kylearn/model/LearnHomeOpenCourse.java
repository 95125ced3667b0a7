/*
 * Data holder for one public course, listed in LearnHomeModel.public_course.
 */
package com.melrinia.kylearn.model;

public class LearnHomeOpenCourse {

    public String id;
    public String name;
    public String subtitle1;
    public String subtitle2;
    public String intro;
    public String teacher_name;
    public String teacher_pic;
    /**
     * enroll_people is a String here, unlike the int of the same name in LearnHomeFreeCourse, so
     * it must be parsed before any numeric comparison.
     */
    public String enroll_people;
    public String start_time;
    public String app_url;
    /**
     * status is text and status_value is an int; they are set independently, and toString prints
     * both.
     */
    public String status;
    public int status_value;

    @Override
    public String toString() {
        return "LearnHomeOpenCourse{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", subtitle1='" + subtitle1 + '\'' +
                ", subtitle2='" + subtitle2 + '\'' +
                ", intro='" + intro + '\'' +
                ", teacher_name='" + teacher_name + '\'' +
                ", teacher_pic='" + teacher_pic + '\'' +
                ", enroll_people='" + enroll_people + '\'' +
                ", start_time=" + start_time +
                ", app_url='" + app_url + '\'' +
                ", status='" + status + '\'' +
                ", status_value=" + status_value +
                '}';
    }
}
