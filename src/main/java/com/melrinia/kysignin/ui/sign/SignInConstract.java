/*
 * Declares the presenter and view contract for the sign-in screen. The Presenter receives user and
 * lifecycle events from the activity: clicks, scroll offsets, keyboard changes and sign-in events.
 * The View exposes the commands the presenter uses to update the list, header, input bar and
 * title. SignInActivity implements View and creates the Presenter.
 */
package com.melrinia.kysignin.ui.sign;

import android.app.Activity;

import com.melrinia.kybaseapp.model.SignHistoryResponse;
import com.melrinia.kybaseapp.model.event.SigninSuccessEvent;
import com.melrinia.kysignin.model.SIgninHomeRoomInfo;
import com.melrinia.kysignin.model.SignInfoModel;
import com.melrinia.kysignin.model.SigninInfo;
import com.melrinia.kysignin.ui.BasePresenter;
import com.melrinia.kysignin.ui.BaseView;

import java.util.ArrayList;

public class SignInConstract {
    /**
     * Event side of the pair; the activity calls these methods and never reads results back from
     * them.
     */
    interface Presenter extends BasePresenter {
        void onScrollChanged(int scrollY);

        void onInfoListRequestMore();

        void onShowkeyboardClick();

        void onShowemojiClick();

        void onSubjectClick();

        /**
         * The activity passes true when it asks for content right after the history arrives.
         */
        void getSigninContent(boolean isNotFrist);

        void onSoftinputChange(boolean isShow);

        void signIn();

        void onEmptyClick();

        /**
         * 设置进入参数
         */
        void setInitParams(String signCount);

        void onSignSuccessEvent(SigninSuccessEvent event);

        void signInHistory();
    }

    /**
     * Command side of the pair; the boolean getters let the presenter ask for keyboard and view
     * state before it acts.
     */
    interface View extends BaseView<Presenter> {

        void addEmptySubject();

        void setSigninInfo(SigninInfo signInFo);

        void setLastTitleVisiable(boolean isVisiable);

        void setEarlyList(ArrayList<SigninInfo> earlySignList);

        void notifyOnDatasetChange();

        void setShowkeyboardImgVisiable();

        boolean isShowkeyboardImgVisiable();

        void doFinish();

        Activity getNowActivity();

        void setKeyboardLayoutInfo(boolean isNowKeyboard);

        void showEmojiLayout(boolean isShowEmoji);

        void showSoftinput(boolean isShow);

        void initKeyBoradLayout();

        void createAdapter(ArrayList<SigninInfo> datas);

        boolean hideKeyboardLayout();

        void showEmptyView(boolean show);

        void showInputView(boolean isShow, String dayStr, boolean isSupp, boolean isEight);

        void setTitleAlphaValue(float value);

        int getTopScrollLimit();

        boolean isKeyboardPoped();

        void setRoomInfo(SIgninHomeRoomInfo info);

        void signInSuccess(SignInfoModel model);

        void signInHistorySuccess(SignHistoryResponse signHistoryResponse, ArrayList<String> mSigninHistory);

        void startTopAnim();

        void stopRefreshStatus();

        void turnUrl(String replace);
    }
}
