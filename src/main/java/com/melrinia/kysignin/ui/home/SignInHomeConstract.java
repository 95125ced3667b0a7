/*
 * Declares the two interfaces that split the sign-in home screen. The Presenter interface receives
 * user actions, scroll offsets, paging requests and sign-in events. The View interface renders
 * user info, the header, the shared sign-in list and the emoji/keyboard panel.
 */
package com.melrinia.kysignin.ui.home;

import android.app.Activity;

import com.melrinia.kybaseapp.model.event.SigninSuccessEvent;
import com.melrinia.kysignin.model.SIgninHomeRoomInfo;
import com.melrinia.kysignin.model.SigninInfo;
import com.melrinia.kysignin.ui.BasePresenter;
import com.melrinia.kysignin.ui.BaseView;

import java.util.ArrayList;

/**
 * Contract between the sign-in home screen (user header, today's entry, early risers, the list of
 * everyone's sign-ins) and its presenter.
 */
class SignInHomeConstract {

    /**
     * setInitParams must be called before onStart, since it takes the raw sign-in count extra,
     * which may be null.
     */
    interface Presenter extends BasePresenter {
        void setInitParams(String signCount);

        void onEmptyClick();

        void onSoftinputChange(boolean open);

        void onShowkeyboardClick();

        void onShowemojiClick();

        void onSubjectClick();

        void onRecordClick();

        /**
         * scrollY is the header's scrolled distance in pixels, capped at the header height once
         * the header is off screen.
         */
        void onScrollChanged(int scrollY);

        void onSignSuccessEvent(SigninSuccessEvent signinSuccessEvent);

        void onInfoListRequestMore();
    }

    /**
     * createAdapter must come before any header setter; later list changes are shown through
     * notifyOnDatasetChange.
     */
    interface View extends BaseView<Presenter> {
        void createAdapter(ArrayList<SigninInfo> datas);

        void notifyOnDatasetChange();

        void setUserInfo(String userHeader, String userName, String signCount);

        void setUserPendant(String pendantUrl);

        void setIsEight(boolean isEight);

        void setSigninInfo(SigninInfo info);

        void setEarlyList(ArrayList<SigninInfo> earlyList);

        void setRoomInfo(SIgninHomeRoomInfo info);

        void showInputView(boolean isShow, String dayStr, boolean isSupp, boolean isEight);

        void setLastTitleVisiable(boolean isVisiable);

        void showEmptyView(boolean show);

        /**
         * The value is clamped to [0, 1].
         */
        void setTitleAlphaValue(float value);

        /**
         * The title background height, in pixels.
         */
        int getTopScrollLimit();

        void startTopAnim();

        void stopRefreshStatus();

        boolean isKeyboardPoped();

        void initKeyBoradLayout();

        void showSoftinput(boolean isShow);

        boolean hideKeyboardLayout();

        void setKeyboardLayoutInfo(boolean isNowKeyboard);

        boolean isShowkeyboardImgVisiable();

        void setShowkeyboardImgVisiable();

        void setShowEmojiVisiable(boolean visiable);

        void addEmptySubject();

        void goSignRecord();

        void doFinish();

        Activity getNowActivity();
    }
}
