/*
 * Pairs the account-security screen with its presenter. The view only renders the phone and
 * password state and can close itself, while the presenter handles row clicks and the phone,
 * password and login-change events the screen receives.
 */
package com.melrinia.kyucenter.ui.unsubscribe.accountsecurity;

import android.text.SpannableStringBuilder;

import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kybaseapp.model.event.PhoneEvent;
import com.melrinia.kylogin.event.ChangePwdEvent;
import com.melrinia.kyucenter.ui.BasePresenter;
import com.melrinia.kyucenter.ui.BaseView;

public interface AccountSecurityContract {

    interface View extends BaseView<Presenter> {


        /**
         * Null or empty clears the phone row.
         */
        void setBindPhoneText(SpannableStringBuilder spannableStringBuilder);

        /**
         * True when the account has a password set.
         */
        void setHavePasswordInfo(boolean isHasPwd);

        void doFinish();


    }

    interface Presenter extends BasePresenter {

        void onBindPhoneClick();

        void onChangePassWordClick();

        void onReceiveLoginChangeEvent(OnLoginChangedEvent loginedEvent);

        void onReceivePhoneEvent(PhoneEvent phoneEvent);

        void onReceivePwdEvent(ChangePwdEvent changePwdEvent);


    }


}
