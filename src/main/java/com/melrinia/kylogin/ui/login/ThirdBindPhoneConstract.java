/*
 * Defines the two sides of the phone-binding screen: the presenter takes user actions and start
 * parameters, and the view offers the UI operations the presenter can call back.
 */
package com.melrinia.kylogin.ui.login;

import android.app.Activity;

import com.melrinia.kylogin.ui.BasePresenter;
import com.melrinia.kylogin.ui.BaseView;
import com.melrinia.kylogin.ui.view.phone.PhoneInputInfo;

public class ThirdBindPhoneConstract {
    interface Presenter extends BasePresenter {
        /**
         * A false result, or an exception, makes ThirdBindPhoneActivity show a toast and finish
         * before onStart runs.
         */
        boolean setInitParams(String userName, String userIcon, String openid, String platType, String openToken, String exptime);
        void onInputChange(boolean state);

        void onCommitClick();

        void onRequestCode(String areaCode, String phoneStr);
    }

    interface View extends BaseView<Presenter> {
        void setCommitCoverShow(boolean state);

        void stopPhoneCountDown();

        void finishView();

        PhoneInputInfo getPhoneInputInfo();

        Activity getNowActivity();

        void hideSoftInput();
    }
}
