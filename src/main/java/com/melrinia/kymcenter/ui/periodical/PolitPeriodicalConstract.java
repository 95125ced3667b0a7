/*
 * Pairs the view and presenter of a periodical-subscription screen: the presenter takes the
 * subscription id, clicks on list rows, extra items, buy and the empty view, plus login changes
 * and resume or stop notices. It drives the view through the title, status layout, permission
 * panel, list adapter, detail navigation and closing.
 */
package com.melrinia.kymcenter.ui.periodical;

import android.app.Activity;

import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kymcenter.model.PeriodicalDetailModel;
import com.melrinia.kymcenter.model.PeriodicalItem;
import com.melrinia.kymcenter.model.PolitPeriodicalShowModel;
import com.melrinia.kymcenter.ui.BasePresenter;
import com.melrinia.kymcenter.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

public interface PolitPeriodicalConstract {
    interface View extends BaseView<Presenter> {
        void setSubjectTitle(String title);

        void finishView();


        void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip);

        void setNoPermissionVisiable(boolean noPermission, PeriodicalDetailModel periodicalDetailModel);

        void gotoPeriodicalDetail(PeriodicalItem periodicalItem);

        void createAdapter(ArrayList<PolitPeriodicalShowModel> dataList);

        void notifyDataChange();

        /**
         * Exposes the hosting Activity to the presenter.
         */
        Activity getNowActivity();
    }

    interface Presenter extends BasePresenter {
        /**
         * Returns whether the id is usable; the activity uses the result as its intent-parameter
         * check.
         */
        boolean setInitParams(String politId);

        void clickBuy();

        void clickEmptyView();

        void clickListItem(PolitPeriodicalShowModel politPeriodicalShowModel);

        void clickMoreItem(PeriodicalItem periodicalItem);

        void loginChange(OnLoginChangedEvent onLoginChangedEvent);

        void onViewResume();

        void onViewStop();
    }
}
