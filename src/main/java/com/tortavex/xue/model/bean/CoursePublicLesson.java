/*
 * One open class on the home page: string id, name, template, two subtitle lines, intro, teacher
 * name and picture, enrollment count, start time, app link, status text with a numeric status
 * value, and subject.
 */
package com.tortavex.xue.model.bean;

public class CoursePublicLesson {

    public String id;
    public String name;
    public String template_cn;
    /**
     * 课程标题一
     */
    public String subtitle1;
    /**
     * 课程标题二
     */
    public String subtitle2;
    public String intro;
    public String teacher_name;
    public String teacher_pic;
    public String enroll_people;
    /**
     * A String here rather than the long used by other course beans, so it is shown as received.
     */
    public String start_time;
    public String app_url;
    public String status;
    /**
     * Numeric form of the status, held apart from the status text.
     */
    public int status_value;
    public String subject;

    @Override
    public String toString() {
        return "CoursePublicLesson{" +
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
                ", subject=" + subject +
                ", template_cn=" + template_cn +
                '}';
    }
}
