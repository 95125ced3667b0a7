/*
 * Wraps one entry of a multi-type list: getItemType reports whatever number setType stored, or 0
 * if it was never called. Four independent lists sit side by side; nothing in this class ties the
 * type to which list is filled, and each list stays null until its setter runs.
 */
package com.melrinia.kysearch.ui.search2.bean;

import com.daldaza.widget.recyclerview.entity.MultiItemEntity;

import java.util.List;

public class SearchResultBean implements MultiItemEntity {
    private int type ;
    private List<SchoolBean> schoolBeans  ;
    private List<SpecialtyBean> specialtyBeans  ;
    private List<WordBean> wordBeans  ;
    private List<SchoolMajor>  schoolMajors ;


    public void setType(int type) {
        this.type = type;
    }

    /**
     * Meets the MultiItemEntity contract by returning the stored type, so setType must run before
     * the entry reaches anything that reads item types.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public List<SchoolBean> getSchoolBeans() {
        return schoolBeans;
    }

    public void setSchoolBeans(List<SchoolBean> schoolBeans) {
        this.schoolBeans = schoolBeans;
    }

    public List<SpecialtyBean> getSpecialtyBeans() {
        return specialtyBeans;
    }

    public void setSpecialtyBeans(List<SpecialtyBean> specialtyBeans) {
        this.specialtyBeans = specialtyBeans;
    }

    public List<WordBean> getWordBeans() {
        return wordBeans;
    }

    public void setWordBeans(List<WordBean> wordBeans) {
        this.wordBeans = wordBeans;
    }

    public List<SchoolMajor> getSchoolMajors() {
        return schoolMajors;
    }

    public void setSchoolMajors(List<SchoolMajor> schoolMajors) {
        this.schoolMajors = schoolMajors;
    }
}
