/*
 * Pairs the coupon screen with its presenter: View holds the display and navigation calls the
 * presenter makes, Presenter holds the user actions the screen forwards.
 */
package com.melrinia.kyorder.ui.coupon;

import com.melrinia.kyorder.model.CouponBean;
import com.melrinia.kyorder.ui.BasePresenter;
import com.melrinia.kyorder.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

/**
 * 我的优惠券的设置
 */

public interface CouponConstract {

    interface View extends BaseView<Presenter> {
        /**
         * Redraws the list; the view must already have an adapter from createAdapter.
         */
        void notifiyDataChange();

        void createAdapter(ArrayList<CouponBean> dataList);

        void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip);

        void hideSoftInput();

        void setSubmitTextEnable(boolean isEnable);

        //跳转到过期的优惠券界面
        void turnDueCoupon();

        void turnPrinceple(String principleUrl);

        void doFinish();

        String getInputCouponID();

        void setInputCouponContent(String url);

        void setIsShowNoDateTip(boolean isShow);

    }

    interface Presenter extends BasePresenter {
        void onEmptyClick();

        //跳转优惠券规则
        void onPrincepleClick();

        //点击优惠券上传
        void addCouponClick();

        //过期的优惠券
        void onOverDueClick();

        //优惠券输入框的变化
        void onCouponInputChange(String inputString);

        /**
         * Called for taps on a coupon row or on the surrounding content area.
         */
        void onContentClick();
    }
}
