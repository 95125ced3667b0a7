/*
 * Defines the contract between the coupon-picking screen and its presenter, which takes the launch
 * parameters, loads the list and reacts to row taps and empty-state retries.
 */
package com.melrinia.kyorder.ui.coupon;

import com.melrinia.kyorder.model.CouponBean;
import com.melrinia.kyorder.ui.BasePresenter;
import com.melrinia.kyorder.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

public interface CouponSelectConstract {
    interface Presenter extends BasePresenter {
        void onEmptyClick();

        void onListItemClick(int position);

        /**
         * Receives the intent extras before onStart: the coupon id, the cut and total prices as
         * doubles, and tid.
         */
        void setInitParams(String couponId, double cutPrice, double totalPrice, String tid);
        void onListRefresh(boolean isFromTop);
    }
    interface View extends BaseView<Presenter> {
        void stopListRefreshStatus();

        void createAdapter(ArrayList<CouponBean> dataList);

        void notifyDataChange();

        void setListSelectPosition(int position);

        void setIsShowNoDataTip(boolean isShow);

        void showStatusContent(StatusLayout.STATUS status, String nothingTip,
                      String errorTip);

        void doFinish();
    }
}
