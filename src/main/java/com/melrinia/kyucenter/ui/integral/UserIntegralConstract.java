/*
 * Contract between the credit-change presenter and its view: the presenter receives list refreshes
 * with a top or bottom flag, and the view offers adapter creation, updates, ending the pull state
 * and three status states.
 */
package com.melrinia.kyucenter.ui.integral;

import com.melrinia.kyucenter.model.CreditListModelItem;
import com.melrinia.kyucenter.ui.BasePresenter;
import com.melrinia.kyucenter.ui.BaseView;

import java.util.List;

interface UserIntegralConstract {

    interface Presenter extends BasePresenter {
        void onRefreshList(boolean isFromTop);
    }

    interface View extends BaseView<Presenter> {
        void createAdapter(List<CreditListModelItem> dataList);

        void doFinish();

        void notifyDataChange();

        void stopRefreshStatus();

        void showStatusNothing() ;

        void showStatusGone();

        void showStatusError();
    }
}
