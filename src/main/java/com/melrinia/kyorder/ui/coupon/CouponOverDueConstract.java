/*
 * Defines the contract for the expired-coupon list: the presenter answers refresh and empty-state
 * taps, and the view owns the list adapter, the status overlay, the refresh indicator and closing
 * the screen.
 */
package com.melrinia.kyorder.ui.coupon;

import com.melrinia.kyorder.model.CouponBean;
import com.melrinia.kyorder.ui.BasePresenter;
import com.melrinia.kyorder.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

public interface CouponOverDueConstract {
    interface Presenter extends BasePresenter {

        void onListRefresh(boolean isFromTop);
        void onEmptyClick();
    }
    interface View extends BaseView<Presenter> {
        void stopListRefreshStatus();

        void createAdapter(ArrayList<CouponBean> dataList);

        void notifyDataChange();

        void showStatusContent(StatusLayout.STATUS status, String nothingTip,
                      String errorTip);

        void doFinish();
    }
}
