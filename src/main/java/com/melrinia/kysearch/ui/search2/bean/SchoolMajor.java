/*
 * Pairs one SchoolBean with one SpecialtyBean, each null until set and returned by reference;
 * unlike its two parts, the pair does not implement Serializable.
 */
package com.melrinia.kysearch.ui.search2.bean;

public class SchoolMajor {
    private SchoolBean schoolBean ;
    private SpecialtyBean specialtyBean ;


    public SchoolBean getSchoolBean() {
        return schoolBean;
    }

    public void setSchoolBean(SchoolBean schoolBean) {
        this.schoolBean = schoolBean;
    }

    public SpecialtyBean getSpecialtyBean() {
        return specialtyBean;
    }

    public void setSpecialtyBean(SpecialtyBean specialtyBean) {
        this.specialtyBean = specialtyBean;
    }
}
