/*
 * Defines both sides of the session-list screen: View holds the display and navigation calls the
 * presenter makes, and Presenter holds the lifecycle and click handlers the activity forwards.
 */
package com.melrinia.kyim.ui.session;

import android.app.Activity;

import com.melrinia.kyim.model.ChatSession;
import com.melrinia.kyim.ui.BasePresenter;
import com.melrinia.kyim.ui.BaseView;

import java.util.ArrayList;

public interface ChatSessionContract {
    interface View extends BaseView<Presenter> {
        /**
         * 显示一个错误信息
         *
         * @param isShow
         * @param isNetWordError
         */
        void showConnectErrorTip(boolean isShow, boolean isNetWordError);

        /**
         * 提醒开启通知显示状态
         *
         * @param isShow
         */
        void showNotifyOpenTip(boolean isShow);

        /**
         * adapter刷新
         */
        void notifyAdapter();

        /**
         * 创建adapter
         *
         * @param dataList
         */
        void createAdapter(ArrayList<ChatSession> dataList);

        void closeVeiw();

        Activity getNowActivity();

        void goNotifySetting();

        /**
         * Used so the notification tip never shows together with the connection error tip.
         */
        boolean isErrorTipVisiable();

        /**
         * 跳转到聊天的接口
         * @param session
         */
        void goToChatActivity(ChatSession session);
    }

    interface Presenter extends BasePresenter {

        /**
         * 当用户start后生命周期的变化
         */
        void onViewResume();

        /**
         * index is a position in the presenter's sorted list; ChatSessionActivity passes null for
         * session and a header-adjusted position.
         */
        void clickSesstionItem(ChatSession session, int index);

        void clickNotifyOpenBtn();

        void clickNotifyTipCloseBtn();

        void clickGoSetting();
    }
}
