/*
 * Contract between the order submission screen and its presenter. The View offers setters for
 * product, price, coupon and contact fields, getters for user input, visibility toggles and
 * navigation methods. The Presenter receives the launch parameters, clicks and EventBus events.
 */
package com.melrinia.kyorder.ui.order;

import com.melrinia.kybaseapp.model.event.PhoneEvent;
import com.melrinia.kybaseapp.model.event.QQEvent;
import com.melrinia.kyorder.model.CouponBean;
import com.melrinia.kyorder.model.CourseOrderModel;
import com.melrinia.kyorder.model.PayResult;
import com.melrinia.kyorder.ui.BasePresenter;
import com.melrinia.kyorder.ui.BaseView;

public interface SubmitOrderConstract {
    interface View extends BaseView<Presenter> {

        void setGoodName(String goodName);

        void setGoodPrice(String goodPrice);

        void setOrderTotal(String orderTotal);

        void setCourseNum(String courseNum);

        void setCoursePrice(String coursePricne);

        void setQQ(String qq);

        void setPhone(String phone);

        void setCouponMoney(String money);

        String getIntro();

        String getPhone();

        String getMailName();

        String getMailAddress();

        String getQQ();

        //设置是否显示邮寄地址, true显示，false不显示
        void setIsShowMailName(boolean isShow);

        void setIsShowMailAdress(boolean isShow);

        /**
         * These report whether each mail section is currently visible.
         */
        boolean getIsShowMailName();

        boolean getIsShowMailAddress();

        void doFinish();

        void turnSelectCoupon(String coupon_id, double cut_price, double total_price, String tid);

        void turnInputQQ(String nowQQ);

        void goPayOrder(CourseOrderModel model);

        void goPayResult(PayResult model);

        void setPhoneQQVisiable(boolean isVisiable);

        void setCouponVisiable(boolean isVisiable);
    }

    interface Presenter extends BasePresenter {

        /**
         * Returns whether the product id and order type are usable. SubmitOrderActivity shows an
         * error toast and finishes when this returns false or throws.
         */
        boolean setInitParams(String pid, String orderTpye);

        void onSubmitOrderClick();

        void onCouponClick();

        void onCouponEvent(CouponBean couponBean);

        void onQQClick();

        void onQQEvent(QQEvent qqEvent);

        void onPhoneEditEvent(PhoneEvent event);
    }

}
