/*
 * Declares the paired roles for global search. The presenter starts word searches and the hot-info
 * fetch, and the view receives parsed results, failure messages, and requests to load topics for a
 * school id and major id.
 */
package com.melrinia.kysearch.ui.search2;

import com.melrinia.kysearch.model.SearchInfoModel;
import com.melrinia.kysearch.ui.BasePresenter;
import com.melrinia.kysearch.ui.BaseView;
import com.melrinia.kysearch.ui.search2.bean.HotSchoolBean;
import com.melrinia.kysearch.ui.search2.bean.HotSpecialtyBean;
import com.melrinia.kysearch.ui.search2.bean.HotWordBean;

import java.util.List;

public interface GlobalNewSearchContract {
    interface View extends BaseView<Presenter> {
        void searchOnSuccess(SearchInfoModel searchInfoModel);

        void searchOnFailed(String message);

        void searchHotInfoSuccess(List<HotWordBean> hotWord, List<HotSchoolBean> hotSchoolBeans, List<HotSpecialtyBean> hotSpecialtyBeans);

        void searchHotInfoFailed(String message);

        void getSchoolMajorTopic(String schoolId,String majorId);

    }

    interface Presenter extends BasePresenter {
        void searchWord(String word,String category);

        void searchHotInfo();

    }
}
