/*
 * Serializable holder for search suggestions: matching hot words, majors, schools and school-major
 * relations, each a list with a plain getter and setter.
 */
package com.melrinia.kysearch.model;

import com.melrinia.kysearch.ui.search2.bean.SchoolBean;
import com.melrinia.kysearch.ui.search2.bean.SchoolMajorRelation;
import com.melrinia.kysearch.ui.search2.bean.SpecialtyBean;
import com.melrinia.kysearch.ui.search2.bean.WordBean;

import java.io.Serializable;
import java.util.List;

public class SearchInfoModel implements Serializable {
    //热搜词
    List<WordBean> containHotWord;
    //包含专业
    List<SpecialtyBean> containMajor;
    //包含院校
    List<SchoolBean> containSchool;
    //包含专业的院校
    List<SchoolMajorRelation> schoolMajorRelation;

    /**
     * Getters return the stored lists as they are. A list never set stays null, so callers check
     * for null before iterating.
     */
    public List<WordBean> getContainHotWord() {
        return containHotWord;
    }

    public void setContainHotWord(List<WordBean> containHotWord) {
        this.containHotWord = containHotWord;
    }

    public List<SpecialtyBean> getContainMajor() {
        return containMajor;
    }

    public void setContainMajor(List<SpecialtyBean> containMajor) {
        this.containMajor = containMajor;
    }

    public List<SchoolBean> getContainSchool() {
        return containSchool;
    }

    public void setContainSchool(List<SchoolBean> containSchool) {
        this.containSchool = containSchool;
    }

    public List<SchoolMajorRelation> getSchoolMajorRelation() {
        return schoolMajorRelation;
    }

    public void setSchoolMajorRelation(List<SchoolMajorRelation> schoolMajorRelation) {
        this.schoolMajorRelation = schoolMajorRelation;
    }
}
