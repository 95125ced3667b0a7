/*
 * Defines the contract between the question screen and its presenter. The view forwards taps, back
 * and empty-state clicks. The presenter answers by building or refilling the two lists, switching
 * the status display, or opening the second-level page.
 */
package com.melrinia.kynews.ui.wiki;

import com.melrinia.kynews.model.httpinterface.QuestionResponseItem;
import com.melrinia.kynews.ui.BasePresenter;
import com.melrinia.kynews.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.List;

interface QuestionConstract {

    interface Presenter extends BasePresenter {
        void onEmptyClick();

        void onLeftClick(QuestionResponseItem data);

        void onRightClick(QuestionResponseItem data);
    }

    interface View extends BaseView<Presenter> {

        void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip);

        void createLeftAdapter(List<QuestionResponseItem> dates);

        void createRightAdapter(List<QuestionResponseItem> dates);

        void reSetRightDate(List<QuestionResponseItem> dates);

        void goQuestionSecond(String title, String idF);

        void doFinish();

    }

}
