/*
 * Defines the contract for the payment result screen: the presenter takes a PayResult and pushes
 * an icon and formatted strings into the view.
 */
package com.melrinia.kyorder.ui.pay;

import android.graphics.drawable.Drawable;

import com.melrinia.kyorder.model.PayResult;
import com.melrinia.kyorder.ui.BasePresenter;
import com.melrinia.kyorder.ui.BaseView;

public interface OrderPayResultConstract {

    interface Presenter extends BasePresenter {
        /**
         * Returns whether the given result was accepted. The activity finishes when it returns
         * false.
         */
        boolean setInitPayResult(PayResult payResultModel);

    }

    interface View extends BaseView<Presenter> {
        void setResult(Drawable drawable, String result);

        void setAccount(String account);

        void setOrderNum(String orderNum);

        void setPayTime(String payTime);

        void setPayType(String payType);

        void doFinish();
    }

}
