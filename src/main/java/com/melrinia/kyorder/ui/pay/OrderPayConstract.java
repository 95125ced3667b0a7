/*
 * Defines the contract between the order payment screen and its presenter. The View takes the
 * amount, mailing, phone and QQ values and their row visibility, plus navigation and result calls.
 * The Presenter receives payment-method taps, WeChat pay events, status retries and the initial
 * order data.
 */
package com.melrinia.kyorder.ui.pay;

import android.app.Activity;

import com.melrinia.kybaseapp.model.event.OnWXPayEvent;
import com.melrinia.kyorder.model.PayResult;
import com.melrinia.kyorder.ui.BasePresenter;
import com.melrinia.kyorder.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

public interface OrderPayConstract {
    interface View extends BaseView<Presenter> {
        void setAccount(String account);

        void setMailName(String mailName);

        void setMailAddress(String mailAddress);

        void setPhone(String phone);

        void setQQ(String qq);

        void setIsShowMailNameLayout(boolean isShow);

        void setIsShowMailAddressLayout(boolean isShow);

        void setIsShowPhoneLayout(boolean isShow);

        void setIsShowQQLayout(boolean isShow);

        void setIsShowInfoLayout(boolean isShow);

        void goPayResult(PayResult payResult);

        void doFinish();

        void setResultOK();

        void showStatusContent(StatusLayout.STATUS nothing, String nothingStr, String errorStr);

        Activity getNowActivity();
    }

    interface Presenter extends BasePresenter {
        void onWXPayClick();

        void onWXPayEvent(OnWXPayEvent event);

        void onAliPayClick();

        void onStatusClick();

        /**
         * A false return rejects the order data, and the activity then closes with a data error
         * toast.
         */
        boolean setInitOrderInfo(String orderNum, int payTypeID);
    }
}
