/*
 * Pairs the question list screen's Presenter and View. The view forwards clicks to the Presenter,
 * and the Presenter drives the screen back through the View methods, which build and refresh the
 * list adapter, set the status overlay, navigate or finish.
 */
package com.melrinia.kyucenter.ui.qa;

import com.melrinia.kyucenter.model.QaInfo;
import com.melrinia.kyucenter.ui.BasePresenter;
import com.melrinia.kyucenter.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

/**
 * 功能
 * 问题建议列表
 */

public interface AskedQuestionsConstract {
    interface Presenter extends BasePresenter {
        void onListItemClick(int i);

        void onGoSuggestClick();

        void onGoMySuggestClick();

        void onEmptyClick();
    }

    interface View extends BaseView<Presenter> {
        void onCreateAdapter(ArrayList<QaInfo> dataList);
        void notifyDataChange();
        void turnGoSuggest();
        void goMySuggest();
        void goQuestionDetail(QaInfo newsInfo);
        //tips
        void showStatusContent(StatusLayout.STATUS status, String nothingtip, String errortip);
        void doFinish();
    }
}
