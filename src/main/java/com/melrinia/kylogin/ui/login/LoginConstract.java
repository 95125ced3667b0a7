/*
 * Declares the contract between the login screen's presenter and view. Presenter receives user
 * actions, bus events and the start flag from the view. View offers the widget setters, input
 * getters and navigation calls that the presenter drives.
 */
package com.melrinia.kylogin.ui.login;

import android.app.Activity;

import com.melrinia.kylogin.model.LoginPerfectExitEvent;
import com.melrinia.kylogin.ui.BasePresenter;
import com.melrinia.kylogin.ui.BaseView;
import com.melrinia.kylogin.ui.view.phone.PhoneInputInfo;

public interface LoginConstract {
    interface Presenter extends BasePresenter{
        /****************interface function******************/
        void onUnamePwdChange();

        /**
         * canCommit comes from the phone view and tells whether a phone login may be submitted.
         */
        void onPhoneInputStateChange(boolean canCommit);

        void onLoginByCodeClick();

        void onLoginByUnameClick();

        void onPhoneCommitClick();

        void onLoginCommitClick();

        /**
         * Receives the area code first and then the number, as passed by the phone view's request
         * callback.
         */
        void onRequestCode(String phoneCode, String moble);

        void onForgetPassWordClick();

        void onUnameClearClick();

        void onPwdClearClick();

        void onPwdShowClick();

        /*************************receiver interface**********************/
        /**
         * 登陆完善页面退出
         */
        void onLoginPerfectExit(LoginPerfectExitEvent event);

        /**
         * Called at the start of each handled click; a false result makes the view ignore the tap.
         */
        boolean checkTreatyStatus(Activity thisActivity);


        /*************************lifecycle interface**********************/
        boolean setInitParams(boolean isFromStart);

    }
    interface View extends BaseView<LoginConstract.Presenter> {

        void showLoginType(boolean isCodeLogin);

        void setLoginName(String loginName);

        void setLoginPwd(String loginPwd);

        void showPwdClear(boolean bShow);

        /**
         * In LoginActivity, true masks the password.
         */
        void setLoginPwdShowDetail(boolean isShowDetail);

        void showLoginNameClear(boolean bShow);

        String getLoginNameInput();

        String getPassWord();

        /**
         * LoginActivity closes through finish, which first calls onViewDestory on the presenter.
         */
        void doFinish();

        void hideSoftInput();

        void goHomeTab();

        void goBrowser(String url);

        void setResultOK();

        void setThirdPartParams(boolean isFromStart);

        void setTreatyText(CharSequence charSequence);

        void showPhoneCommitCover(boolean bShow);

        void showUNameCommitCover(boolean bShow);

        PhoneInputInfo getPhoneInputInfo();

        /**
         * Resets the phone view's countdown after a failed code request.
         */
        void stopPhoneCountDown();

        Activity getNowActivity();
    }
}
