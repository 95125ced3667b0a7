/*
 * This contract pairs the phone-binding screen with its presenter. The View supplies the phone
 * input and shows progress, the cover, toasts and the merge dialog, and it closes itself. The
 * Presenter receives input-ready changes, SMS code requests, commit clicks and the intent
 * parameters.
 */
package com.melrinia.kyuserinfo.ui.bind;

import android.app.Activity;

import com.melrinia.kylogin.ui.view.phone.PhoneInputInfo;
import com.melrinia.kyuserinfo.ui.BasePresenter;
import com.melrinia.kyuserinfo.ui.BaseView;

public interface BindPhoneConstract {

    interface View extends BaseView<Presenter> {

        PhoneInputInfo getPhoneInputInfo();

        void stopPhoneCountDown();

        void finishView();

        void setCommitCoverShow(boolean isShow);

        void setShowInfoType(boolean isBindPhone);

        void hideSoftInput();

        void talMergeDialog();

        Activity getNowActivity();
    }

    interface Presenter extends BasePresenter {

        void onPhoneInputStateChange(boolean isReady);

        void onRequestCode(String finalPhonePre,String finalPhoneNumber);

        void onCommitClick();

        /**
         * Returns false when change mode is requested without a non-empty tag.
         */
        boolean initParams(boolean isBindPhone, String stringExtra);
    }

}
