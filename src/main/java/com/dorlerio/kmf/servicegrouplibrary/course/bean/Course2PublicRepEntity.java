/*
 * Holds one open-class replay as text fields plus its teacher, and is Serializable so it can pass
 * whole through an Intent or Bundle. Every field is a String, counts and sizes included, so
 * numeric use needs parsing, where StringUtils gives 0 for blank or bad text. The class has
 * setters only; nothing here reads the values back.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID, changing the fields changes the computed id, and copies serialized
 * earlier then fail to read.
 */
public class Course2PublicRepEntity implements Serializable {
    private String id;
    private String title;
    private String describe;
    private String view_num;
    private String like_num;
    private String img_uri;
    private String play_date;
    private String poly_id;
    private String poly_width;
    private String poly_height;
    private String poly_code;
    private String poly_time;
    private String platform;
    private String subject;
    private String platform_id;
    private String subject_id;
    /**
     * Course2TeacherEntity must itself be Serializable, or serializing this entity throws
     * NotSerializableException whenever teacher is non-null.
     */
    private Course2TeacherEntity teacher;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public void setImg_uri(String img_uri) {
        this.img_uri = img_uri;
    }

    public void setPlay_date(String play_date) {
        this.play_date = play_date;
    }

    public void setPoly_id(String poly_id) {
        this.poly_id = poly_id;
    }

    public void setPoly_width(String poly_width) {
        this.poly_width = poly_width;
    }

    public void setPoly_height(String poly_height) {
        this.poly_height = poly_height;
    }

    public void setPoly_code(String poly_code) {
        this.poly_code = poly_code;
    }

    public void setPoly_time(String poly_time) {
        this.poly_time = poly_time;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public void setTeacher(Course2TeacherEntity teacher) {
        this.teacher = teacher;
    }
}
