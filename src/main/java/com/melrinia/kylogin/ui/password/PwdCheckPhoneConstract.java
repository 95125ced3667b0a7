/*
 * Contract that pairs the phone check screen with its presenter. The View only renders or reports
 * input, while the Presenter receives code validity changes, code requests and the commit tap.
 */
package com.melrinia.kylogin.ui.password;

import android.app.Activity;

import com.melrinia.kylogin.ui.BasePresenter;
import com.melrinia.kylogin.ui.BaseView;
import com.melrinia.kylogin.ui.view.phone.PhoneInputInfo;

public interface PwdCheckPhoneConstract {
    interface Presenter extends BasePresenter {


        void onPhoneInputStateChange(boolean phoneCodeValid);

        void onRequestCode(String codeStr, String phoneStr);

        void onCommitClick();
    }

    interface View extends BaseView<PwdCheckPhoneConstract.Presenter> {

        PhoneInputInfo getPhoneInputInfo();

        void stopPhoneCountDown();

        Activity getNowActivity();

        void finishView();

        void setCommitCoverShow(boolean show);

        void setPhoneInfo(String phoneInfo);

        void hideSoftInput();
    }
}
