/*
 * Pairs the username screen's View and Presenter. The View exposes display, keyboard, progress and
 * navigation hooks, and the Presenter receives the user's actions plus the intent parameters.
 */
package com.melrinia.kylogin.ui.info;

import android.app.Activity;

import com.melrinia.kylogin.ui.BasePresenter;
import com.melrinia.kylogin.ui.BaseView;

public interface PerfectUNameConstract {
    interface Presenter extends BasePresenter{
        void clickHeader();
        /**
         * Receives the username and avatar URL from the intent; its result is what the Activity's
         * checkIntentParams returns.
         */
        boolean setInitParams(String uname,String h);
        void inputChange(String changeContent);
        void clickCommit();
    }

    interface View extends BaseView<Presenter>{
        void showErrorType(String type);
        void showErrorContent(String content);
        void showHeader(String url);
        String getInputContent();
        void showInputContent(String content);
        void showTitleStep(String titleStep);
        void showExitTip();
        void setCommitInfo(String info);
        void hideSoftInput();
        void finishView();

        Activity getNowActivity();
    }

}
