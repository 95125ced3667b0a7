/*
 * Holds one public live session of a course as strings, plus a Course2TeacherEntity and a
 * GenseeEntity, and offers setters only. Implementing Serializable lets it be written with Java
 * serialization. Writing fails if a non-null teacher or genseeEntity is not serializable itself.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.bean;

import java.io.Serializable;

import com.dorlerio.kmf.servicegrouplibrary.entity.GenseeEntity;

public class Course2publicLiveEntity implements Serializable {
    /**
     * id and gensee_id are separate strings, and nothing here ties one to the other.
     */
    private String id;
    private String gensee_id;
    private String title;
    private String content;
    private String platform;
    private String platform_id;
    private String subject;
    /**
     * stime and etime are plain strings; nothing here parses them or checks their order.
     */
    private String stime;
    private String etime;
    /**
     * The setters store the given objects by reference, so later changes to them show through this
     * entity.
     */
    private Course2TeacherEntity teacher;
    private GenseeEntity genseeEntity;

    public void setId(String id) {
        this.id = id;
    }

    public void setGensee_id(String gensee_id) {
        this.gensee_id = gensee_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public void setTeacher(Course2TeacherEntity teacher) {
        this.teacher = teacher;
    }

    public void setGenseeEntity(GenseeEntity genseeEntity) {
        this.genseeEntity = genseeEntity;
    }
}
