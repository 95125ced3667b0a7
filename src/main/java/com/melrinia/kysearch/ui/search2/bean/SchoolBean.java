/*
 * Holds one school's record as plain mutable properties: every field has a matching getter and
 * setter that store or return the value unchanged, with no validation or derived values. Numeric
 * fields read 0 and text fields read null until set, so a caller cannot tell an unset number from
 * a real zero. Instances can be serialized on their own or inside SpecialtyBean, which keeps one
 * as its school.
 */
package com.melrinia.kysearch.ui.search2.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java derives the version from the class
 * members; adding, removing or retyping a field changes it, and copies serialized before the
 * change no longer read back.
 */
public class SchoolBean implements Serializable   {

    /**
     * The numeric id; SpecialtyBean and SchoolMajorRelation keep their ids as String, so comparing
     * ids across them needs a conversion.
     */
    private int id;
    private String icon;
    private int rank;
    /**
     * The is-prefixed values here and below are int, not boolean; nothing in this class limits
     * them to 0 and 1, so callers should compare numbers rather than assume two states.
     */
    private int is211;
    private int is985;
    private int state;
    private int bbs_id;
    private int is_edu;
    private int exam_num;
    private int is_local;
    private int is_score;
    private int is_center;
    private int is_master;
    /**
     * Text fields stay null when never set, and the getters return that null as is rather than an
     * empty string.
     */
    private String alias_name;
    private int follow_num;
    private int is_bachelor;
    private int is_graduate;
    /**
     * Held as int, so any leading zeros a code might have are not kept.
     */
    private int school_code;
    private String school_name;
    private int school_type;
    private int week_exam_num;
    private int is_first_class;
    private String province_name;

    /**
     * Accessor names keep the snake_case of their fields, such as getBbs_id, so renaming a field
     * means renaming its getter and setter by hand.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getIs211() {
        return is211;
    }

    public void setIs211(int is211) {
        this.is211 = is211;
    }

    public int getIs985() {
        return is985;
    }

    public void setIs985(int is985) {
        this.is985 = is985;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getBbs_id() {
        return bbs_id;
    }

    public void setBbs_id(int bbs_id) {
        this.bbs_id = bbs_id;
    }

    public int getIs_edu() {
        return is_edu;
    }

    public void setIs_edu(int is_edu) {
        this.is_edu = is_edu;
    }

    public int getExam_num() {
        return exam_num;
    }

    public void setExam_num(int exam_num) {
        this.exam_num = exam_num;
    }

    public int getIs_local() {
        return is_local;
    }

    public void setIs_local(int is_local) {
        this.is_local = is_local;
    }

    public int getIs_score() {
        return is_score;
    }

    public void setIs_score(int is_score) {
        this.is_score = is_score;
    }

    public int getIs_center() {
        return is_center;
    }

    public void setIs_center(int is_center) {
        this.is_center = is_center;
    }

    public int getIs_master() {
        return is_master;
    }

    public void setIs_master(int is_master) {
        this.is_master = is_master;
    }

    public String getAlias_name() {
        return alias_name;
    }

    public void setAlias_name(String alias_name) {
        this.alias_name = alias_name;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public int getIs_bachelor() {
        return is_bachelor;
    }

    public void setIs_bachelor(int is_bachelor) {
        this.is_bachelor = is_bachelor;
    }

    public int getIs_graduate() {
        return is_graduate;
    }

    public void setIs_graduate(int is_graduate) {
        this.is_graduate = is_graduate;
    }

    public int getSchool_code() {
        return school_code;
    }

    public void setSchool_code(int school_code) {
        this.school_code = school_code;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public int getSchool_type() {
        return school_type;
    }

    public void setSchool_type(int school_type) {
        this.school_type = school_type;
    }

    public int getWeek_exam_num() {
        return week_exam_num;
    }

    public void setWeek_exam_num(int week_exam_num) {
        this.week_exam_num = week_exam_num;
    }

    public int getIs_first_class() {
        return is_first_class;
    }

    public void setIs_first_class(int is_first_class) {
        this.is_first_class = is_first_class;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }
}
