/*
 * Defines the presenter and view contract for the group chat info screen. The presenter receives
 * the group id and the auto-show-notice flag, then reacts to taps, the mute switch and quit
 * confirmation. The view exposes display setters, notice-panel visibility control and access to
 * its Activity.
 */
package com.melrinia.kyim.ui.chat;

import android.app.Activity;

import com.melrinia.kyim.ui.BasePresenter;
import com.melrinia.kyim.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

public interface GroupChatInfoConstract {

    interface Presenter extends BasePresenter{

        /**
         * Returns whether the params are usable. The activity treats false as a failed intent
         * check and does not call onStart.
         */
        boolean initParams(int groupid,boolean autoShowNotice);

        void onReload();

        void onNoticeClick();

        void onAdviceClick();

        void onPublicNoticeBGClick();

        void onDoNotNoticeChange(boolean isChecked);

        void onQuitClick();

        /**
         * Called only after the user confirms the dialog opened by showQuitTipDialog.
         */
        void onQuitCommit();

    }

    interface View extends BaseView<Presenter>{

        void showGroupHeader(String userHeader);

        void showGroupName(String userName);

        void showGroupNumbers(String groupNumbers);

        void setIsNotNotice(boolean isNotNotice);

        Activity getNowActivity();

        void finishView();

        void showNoticeView();

        void hideNoticeView();

        /**
         * Lets the presenter query the panel state, for instance to close it on back instead of
         * finishing.
         */
        boolean isNoticeViewVisiable();

        void setPublicNoticeContent(String content);

        void showQuitTipDialog();

        void showStatusContent(StatusLayout.STATUS status,String nothingTip,String errorTip);

        void setIsAskVisiable(boolean isAskVisiable);

    }

}
