/*
 * Pairs a view and a presenter for the English periodical screen. The view renders list data,
 * tabs, status and permission panels and the word popup. The presenter receives the screen's id,
 * user actions and lifecycle events, and decides what the view shows.
 */
package com.melrinia.kymcenter.ui.periodical;

import android.app.Activity;

import com.melrinia.kymcenter.model.EnglishPeriodicalShowModel;
import com.melrinia.kymcenter.model.PeriodicalDetailModel;
import com.melrinia.kymcenter.model.PeriodicalDetailWord;
import com.melrinia.kymcenter.model.PeriodicalItem;
import com.melrinia.kymcenter.ui.BasePresenter;
import com.melrinia.kymcenter.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

/**
 * 期刊 - 英文期刊 接口
 */

public interface EnglishPeriodicalConstract {

    interface View extends BaseView<Presenter> {

        void createAdapter(ArrayList<EnglishPeriodicalShowModel> mData);

        void notifyDataChange();

        void finishView();

        void setSubjectTitleStr(String appTitleStr);

        void scrollListToPosition(int position);

        void showStatusContent(StatusLayout.STATUS status, String nothingStr, String errorStr);

        void setNoPermissionVisiable(boolean isVisiable, PeriodicalDetailModel periodicalDetailModel);

        int getNowFirstPosition();

        void setTopTypeBtnLayoutVisiable(boolean isVisiable);

        void setTopBtnShowInfo(boolean isEventBG);

        void setListTypeBtnShow(boolean isEventBG);

        void showWordPopWindow(PeriodicalDetailWord periodicalDetailWord);

        Activity getNowActivity();
    }

    interface Presenter extends BasePresenter {

        /**
         * Returns whether the id was accepted; on false the Activity never calls onStart.
         */
        boolean setInitParams(String periodicalId);
        void clickEmptyView();
        void listScrollChange();
        /**
         * true means event background and false means body reading; called from both the top tabs
         * and the list's type buttons.
         */
        void checkTopBtn(boolean isEventBG);
        void clickBuy();
        void clickMoreItem(PeriodicalItem periodicalItem);
        /**
         * Forwarded from the Activity's onResume; onViewStop below comes from onStop.
         */
        void onViewResume();
        void onViewStop();
    }
}
