/*
 * Pairs the view and presenter of a paged periodical list: the presenter receives the subscription
 * id, row clicks, empty-view taps and pull refreshes, and it drives the view through adapter
 * creation, change notices, status display, the refresh indicator and detail navigation.
 */
package com.melrinia.kymcenter.ui.periodical;

import com.melrinia.kymcenter.model.PeriodicalItem;
import com.melrinia.kymcenter.ui.BasePresenter;
import com.melrinia.kymcenter.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

public interface PeriodicalListContract {
    interface View extends BaseView<Presenter> {
        void createAdapter(ArrayList<PeriodicalItem> dataList);

        void notifyAdapterOnDataChange();

        void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip);

        void makeListRefresh();

        void stopListRefreshStatus();

        void gotoPeriodicalDetail(PeriodicalItem periodicalItem);
    }

    interface Presenter extends BasePresenter {
        void setInitParams(String subId);

        void clickPeriodcalItem(int position);

        void clickEmptyStatus();

        void listToRefresh(boolean isRefreshFromTop);
    }
}
