/*
 * Defines the contract between the SMS-check screen and its presenter: what the presenter may ask
 * of the view, and the code-request and commit actions the view triggers.
 */
package com.melrinia.kyucenter.ui.unsubscribe.sendsms;

import com.melrinia.kylogin.ui.view.phone.PhoneInputInfo;
import com.melrinia.kyucenter.ui.BasePresenter;
import com.melrinia.kyucenter.ui.BaseView;

public interface UnSubscribeSendSmsConstract {

    interface View extends BaseView<Presenter>{

        PhoneInputInfo getPhoneInputInfo();

        void hideSoftInput();

        void stopPhoneCountDown();

        void finishView();

        void setCommitSuccess();

        void setPhoneInfo(String phone);
    }

    interface Presenter extends BasePresenter {

        void onRequestCode();

        void onCommit();
    }


}
