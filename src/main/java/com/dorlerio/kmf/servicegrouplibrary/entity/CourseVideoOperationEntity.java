/*
 * Carries fifteen string fields for one course item, none of them parsed or checked. date, day,
 * type, name, url and tasktiem can be read and written. id, createtime, target_id, class_id,
 * opentime, comment_1, comment_2, mark and status have setters only. Since every field is a
 * String, Java serialization through Serializable works for any values.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import java.io.Serializable;

public class CourseVideoOperationEntity implements Serializable {
    /**
     * date and day are independent strings; nothing here keeps them consistent with each other or
     * with createtime.
     */
    private String date;
    private String day;
    private String id;
    private String createtime;
    private String type;
    private String name;
    private String target_id;
    private String url;
    private String class_id;
    /**
     * tasktiem and opentime are kept as raw text, with no format enforced.
     */
    private String tasktiem;
    private String opentime;
    private String comment_1;
    private String comment_2;
    private String mark;
    private String status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getTasktiem() {
        return tasktiem;
    }

    public void setTasktiem(String tasktiem) {
        this.tasktiem = tasktiem;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public void setComment_1(String comment_1) {
        this.comment_1 = comment_1;
    }

    public void setComment_2(String comment_2) {
        this.comment_2 = comment_2;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
