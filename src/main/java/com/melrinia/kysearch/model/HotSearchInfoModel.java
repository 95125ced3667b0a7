/*
 * Serializable holder for the hot search panel: hot words, hot majors and hot schools, each a list
 * reached through a getter and setter.
 */
package com.melrinia.kysearch.model;

import com.melrinia.kysearch.ui.search2.bean.HotSchoolBean;
import com.melrinia.kysearch.ui.search2.bean.HotSpecialtyBean;
import com.melrinia.kysearch.ui.search2.bean.HotWordBean;

import java.io.Serializable;
import java.util.List;

public class HotSearchInfoModel implements Serializable {
    //热搜词
    List<HotWordBean> searchWord;
    //热门专业
    List<HotSpecialtyBean> searchMajor;
    //热门院校
    List<HotSchoolBean> searchSchool;

    /**
     * Returns the stored list as is, which is null until setSearchWord or deserialization fills
     * it.
     */
    public List<HotWordBean> getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(List<HotWordBean> searchWord) {
        this.searchWord = searchWord;
    }

    public List<HotSpecialtyBean> getSearchMajor() {
        return searchMajor;
    }

    public void setSearchMajor(List<HotSpecialtyBean> searchMajor) {
        this.searchMajor = searchMajor;
    }

    public List<HotSchoolBean> getSearchSchool() {
        return searchSchool;
    }

    public void setSearchSchool(List<HotSchoolBean> searchSchool) {
        this.searchSchool = searchSchool;
    }
}
