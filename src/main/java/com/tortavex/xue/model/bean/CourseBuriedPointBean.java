/*
 * Carries tracking data for a course: goods id, type and name, an int activity id with its
 * description, and the subject.
 */
package com.tortavex.xue.model.bean;

/**
 * 课程埋点信息
 */
public class CourseBuriedPointBean {

    public String good_id;
    public String good_type;
    public String good_name;
    public int activity_id;
    public String activity_id_desc;
    public String subject;

    /**
     * Prints every field; activity_id is an int but is shown in quotes like the strings.
     */
    @Override
    public String toString() {
        return "CoursePublicLesson{" +
                "good_id='" + good_id + '\'' +
                "good_name='" + good_name + '\'' +
                "good_type='" + good_type + '\'' +
                "activity_id='" + activity_id + '\'' +
                "activity_id_desc='" + activity_id_desc + '\'' +
                ", subject=" + subject +
                '}';
    }
}
