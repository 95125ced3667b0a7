/*
 * Pairs the presenter and view of the phone-check screen: the View forwards input and clicks to
 * the Presenter, which updates the screen through the View.
 */
package com.melrinia.kyuserinfo.ui.bind;

import android.app.Activity;

import com.melrinia.kylogin.ui.view.phone.PhoneInputInfo;
import com.melrinia.kyuserinfo.ui.BasePresenter;
import com.melrinia.kyuserinfo.ui.BaseView;

/**
 * @desc 更换手机号申请第一步
 */
public interface BindCheckPhoneConstract {
    interface Presenter extends BasePresenter {

        /**
         * Receives whether the code input can be submitted. The presenter shows the commit cover
         * when it cannot.
         */
        void onPhoneInputStateChange(boolean canCommitState);

        void onRequestCode(String areaCode, String phone);

        void onCommitClick();

        void onServiceClick();
    }

    interface View extends BaseView<Presenter> {

        PhoneInputInfo getPhoneInputInfo();

        void stopPhoneCountDown();

        void finishView();

        void setCommitCoverShow(boolean show);

        void setPhoneInfo(String safeString);

        void hideSoftInput();

        Activity getNowActivity();

    }
}
