/*
 * Holds one major's record: its own code, name and type, the first- and second-level grouping it
 * belongs to, display text, counts, and the SchoolBean it is tied to. All members are plain
 * get/set pairs with no checks. Because SchoolBean is serializable too, serializing a specialty
 * carries its school along, and the school is held by reference, so edits made through getSchool
 * reach the shared object.
 */
package com.melrinia.kysearch.ui.search2.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so, as with SchoolBean, changing the fields changes the derived
 * version.
 */
public class SpecialtyBean implements Serializable {

    /**
     * id is a String while second_major_id is an int, so matching it against SchoolMajorRelation's
     * String second_major_id needs a conversion.
     */
    private String id;
    private String major_code;
    private String major_name;
    private String major_type;
    private int second_major_id;
    private String first_major_name;
    private String second_major_code;
    private String second_major_name;

    /**
     * The fields below hold display text and counts; the int counts read 0 when never set.
     */
    private String icon;
    private String intro;
    /**
     * May be null when no school was set, so callers must check it before reading school fields
     * through getSchool().
     */
    private SchoolBean school;
    private int exam_num;
    private int follow_num;
    private int week_exam_num;


    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public SchoolBean getSchool() {
        return school;
    }

    public void setSchool(SchoolBean school) {
        this.school = school;
    }

    public int getExam_num() {
        return exam_num;
    }

    public void setExam_num(int exam_num) {
        this.exam_num = exam_num;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }


    public String getMajor_code() {
        return major_code;
    }

    public void setMajor_code(String major_code) {
        this.major_code = major_code;
    }

    public String getMajor_name() {
        return major_name;
    }

    public void setMajor_name(String major_name) {
        this.major_name = major_name;
    }

    public String getMajor_type() {
        return major_type;
    }

    public void setMajor_type(String major_type) {
        this.major_type = major_type;
    }

    public int getWeek_exam_num() {
        return week_exam_num;
    }

    public void setWeek_exam_num(int week_exam_num) {
        this.week_exam_num = week_exam_num;
    }

    public int getSecond_major_id() {
        return second_major_id;
    }

    public void setSecond_major_id(int second_major_id) {
        this.second_major_id = second_major_id;
    }

    public String getFirst_major_name() {
        return first_major_name;
    }

    public void setFirst_major_name(String first_major_name) {
        this.first_major_name = first_major_name;
    }

    public String getSecond_major_code() {
        return second_major_code;
    }

    public void setSecond_major_code(String second_major_code) {
        this.second_major_code = second_major_code;
    }

    public String getSecond_major_name() {
        return second_major_name;
    }

    public void setSecond_major_name(String second_major_name) {
        this.second_major_name = second_major_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
