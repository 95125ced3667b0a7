package com.melrinia.kyim.ui.chat;

import com.melrinia.kyim.ui.BasePresenter;
import com.melrinia.kyim.ui.BaseView;

/**
 * MVP contract between the single chat info screen and its presenter.
 */
public interface SingleChatInfoConstract {
    interface Presenter extends BasePresenter {
        /**
         * 初始化参数
         * @param targetId 聊天对象id
         * @param targetName 聊天对象名称
         * */
        boolean initParams(int targetId, String targetName);

        /**
         * 删除会话
         * */
        void onRemoveSession();

        /**
         * 勿扰模式发生变化
         * @param isDoNotNotice 是否勿扰
         * */
        void onDoNotNoticeChange(boolean isDoNotNotice);
    }

    /**
     * setIsNotNotice drives a switch whose change listener calls back into the presenter.
     */
    interface View extends BaseView<Presenter> {
        /**
         * 显示聊天对象头像
         * @param userHeaderUrl 头像url
         * */
        void showUserHeader(String userHeaderUrl);

        /**
         * 显示聊天对象名字
         * @param userName 名字
         * */
        void showUserName(String userName);

        /**
         * 设置勿扰模式
         * @param isNotNotice 是否勿扰
         * */
        void setIsNotNotice(boolean isNotNotice);

        /**
         * 结束activity
         * */
        void finishView();
    }
}
