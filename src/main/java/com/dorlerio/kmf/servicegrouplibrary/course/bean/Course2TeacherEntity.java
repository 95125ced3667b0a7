/*
 * Holds one record that pairs a course with a teacher. It keeps platform and subject names with
 * their ids, two introduction texts, a set of poly_ values, several photo_ strings and a product
 * line id. Every field is a String, even those whose names suggest sizes or times, so the caller
 * must parse any numeric value. The class is Serializable. It can be built empty and filled
 * through setters, or built in one step through the 22-argument constructor. No field is checked
 * or defaulted, so any field left unset stays null.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it and stops older serialized instances from being read back.
 */
public class Course2TeacherEntity implements Serializable {

    private String id;
    private String name;
    private String platform;
    private String subject;
    /**
     * Ids are kept as Strings like every other field, so code that compares them must use equals,
     * not ==.
     */
    private String platform_id;
    private String subject_id;
    private String teacher_introduction;
    private String course_introduction;
    private String poly_id;
    /**
     * poly_width and poly_height are Strings, not numbers; a caller that needs sizes must parse
     * them and handle null or non-numeric text itself.
     */
    private String poly_width;
    private String poly_height;
    private String poly_code;
    /**
     * poly_time is likewise free text; nothing in this class fixes its format or unit.
     */
    private String poly_time;
    /**
     * The photo_ fields are independent strings with no fallback between them; a null in one is
     * never filled from another.
     */
    private String photo_ke;
    private String photo_www;
    private String photo_public;
    private String photo_team;
    private String photo_fifty;
    private String photo_mobile;
    private String photo_mobile_list;
    private String photo_mobile_default;
    private String product_line_id;

    /**
     * Leaves every field null, for filling step by step through the setters.
     */
    public Course2TeacherEntity() {
    }

    /**
     * Arguments are positional and all Strings, so swapping two neighbours, for example poly_width
     * and poly_height, still compiles; keep call sites in the same order as the field list. Each
     * value is stored as given, null included.
     */
    public Course2TeacherEntity(String id, String name, String platform, String subject, String platform_id, String subject_id, String teacher_introduction, String course_introduction, String poly_id, String poly_width, String poly_height, String poly_code, String poly_time, String photo_ke, String photo_www, String photo_public, String photo_team, String photo_fifty, String photo_mobile, String photo_mobile_list, String photo_mobile_default, String product_line_id) {
        this.id = id;
        this.name = name;
        this.platform = platform;
        this.subject = subject;
        this.platform_id = platform_id;
        this.subject_id = subject_id;
        this.teacher_introduction = teacher_introduction;
        this.course_introduction = course_introduction;
        this.poly_id = poly_id;
        this.poly_width = poly_width;
        this.poly_height = poly_height;
        this.poly_code = poly_code;
        this.poly_time = poly_time;
        this.photo_ke = photo_ke;
        this.photo_www = photo_www;
        this.photo_public = photo_public;
        this.photo_team = photo_team;
        this.photo_fifty = photo_fifty;
        this.photo_mobile = photo_mobile;
        this.photo_mobile_list = photo_mobile_list;
        this.photo_mobile_default = photo_mobile_default;
        this.product_line_id = product_line_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getTeacher_introduction() {
        return teacher_introduction;
    }

    public void setTeacher_introduction(String teacher_introduction) {
        this.teacher_introduction = teacher_introduction;
    }

    public String getCourse_introduction() {
        return course_introduction;
    }

    public void setCourse_introduction(String course_introduction) {
        this.course_introduction = course_introduction;
    }

    public String getPoly_id() {
        return poly_id;
    }

    public void setPoly_id(String poly_id) {
        this.poly_id = poly_id;
    }

    public String getPoly_width() {
        return poly_width;
    }

    public void setPoly_width(String poly_width) {
        this.poly_width = poly_width;
    }

    public String getPoly_height() {
        return poly_height;
    }

    public void setPoly_height(String poly_height) {
        this.poly_height = poly_height;
    }

    public String getPoly_code() {
        return poly_code;
    }

    public void setPoly_code(String poly_code) {
        this.poly_code = poly_code;
    }

    public String getPoly_time() {
        return poly_time;
    }

    public void setPoly_time(String poly_time) {
        this.poly_time = poly_time;
    }

    public String getPhoto_ke() {
        return photo_ke;
    }

    public void setPhoto_ke(String photo_ke) {
        this.photo_ke = photo_ke;
    }

    public String getPhoto_www() {
        return photo_www;
    }

    public void setPhoto_www(String photo_www) {
        this.photo_www = photo_www;
    }

    public String getPhoto_public() {
        return photo_public;
    }

    public void setPhoto_public(String photo_public) {
        this.photo_public = photo_public;
    }

    public String getPhoto_team() {
        return photo_team;
    }

    public void setPhoto_team(String photo_team) {
        this.photo_team = photo_team;
    }

    public String getPhoto_fifty() {
        return photo_fifty;
    }

    public void setPhoto_fifty(String photo_fifty) {
        this.photo_fifty = photo_fifty;
    }

    public String getPhoto_mobile() {
        return photo_mobile;
    }

    public void setPhoto_mobile(String photo_mobile) {
        this.photo_mobile = photo_mobile;
    }

    public String getPhoto_mobile_list() {
        return photo_mobile_list;
    }

    public void setPhoto_mobile_list(String photo_mobile_list) {
        this.photo_mobile_list = photo_mobile_list;
    }

    public String getPhoto_mobile_default() {
        return photo_mobile_default;
    }

    public void setPhoto_mobile_default(String photo_mobile_default) {
        this.photo_mobile_default = photo_mobile_default;
    }

    public void setProduct_line_id(String product_line_id) {
        this.product_line_id = product_line_id;
    }

    public String getProduct_line_id() {
        return product_line_id;
    }
}
