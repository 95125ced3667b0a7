/*
 * Contract for the article-list page. The presenter receives the question's title and id before
 * onStart, provides the screen title, and handles refresh, empty-state and item taps. The view
 * builds the list, ends the refresh animation, shows status and opens either a news detail or a
 * URL.
 */
package com.melrinia.kynews.ui.wiki;

import com.melrinia.kynews.model.httpinterface.QuestionSecondForListItemResponse;
import com.melrinia.kynews.ui.BasePresenter;
import com.melrinia.kynews.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.List;

interface QuestionSecondConstract {

    interface Presenter extends BasePresenter {

        /**
         * 获取umeng的title值
         */
        String getUMTitle();

        void onEmptyClick();

        /**
         * The shown view passes true for pull-down and false for pull-up.
         */
        void onListRefresh(boolean isRefresh);

        /**
         * 校验所需的参数
         *
         * @return 校验成功，true
         */
        boolean setInitParams(String titile,String mId);

        void onListItenClick(QuestionSecondForListItemResponse data);
    }


    interface View extends BaseView<Presenter> {

        /**
         * 创建listAdapter并设置好Adapter
         */
        void createListAdapter(List<QuestionSecondForListItemResponse> dates);

        /**
         * 通知刷新数据
         */
        void notifyListDateset(List<QuestionSecondForListItemResponse> dates);

        void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip);

        /**
         * 结束下拉刷新或者上拉加载
         */
        void stopListStatus();

        void goNewsDetail(String caseId);

        /**
         * Receives a URL that the view hands on to be opened.
         */
        void goBrowser(String wenURL);

        void doFinish();

    }

}
