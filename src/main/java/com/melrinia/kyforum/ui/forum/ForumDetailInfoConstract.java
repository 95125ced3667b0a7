package com.melrinia.kyforum.ui.forum;

import com.melrinia.kyforum.model.ForumMasterModel;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.ui.BasePresenter;
import com.melrinia.kyforum.ui.BaseView;

import java.util.ArrayList;

/**
 * 论坛详情
 */
interface ForumDetailInfoConstract {
    /**
     * Implemented by ForumDetailInfoActivity. Every call is made by the presenter.
     */
    interface View extends BaseView<Presenter> {
        /**
         * 创建列表的详情
         * @param dataList
         */
        void createListAdapter(ArrayList<ForumMasterModel> dataList);

        /**
         * 通知列表数据改变
         */
        void notifyDatasetChange();

        /**
         * 设置论坛LOGO
         * @param iconUrl logo地址
         */
        void setForumIcon(String iconUrl);

        /**
         * 设置论坛名
         * @param forumName 名字
         */
        void setForumName(String forumName);

        /**
         * 论坛介绍
         * @param forumIntro 介绍
         */
        void setForumIntro(String forumIntro);

        /**
         * 论坛类型
         * @param type 类型
         */
        void setForumType(String type);

        /**
         * 论坛主题数
         * @param forumThreads  主题
         */
        void setForumThreads(String forumThreads);

        /**
         * 论坛关注者数
         * @param forumFollows 关注者
         */
        void setForumFollows(String forumFollows);

        /**
         * The text is treated as HTML.
         */
        void setForumFollowRules(String forumFollowRules);

        /**
         * false hides the button but keeps its layout space.
         */
        void setFollowVisiable(boolean isVisibale);

        /**
         * true means the user follows the forum.
         */
        void setFollowState(boolean isFollow);

        /**
         * Always switched as the opposite of setNoBMTextVisiable.
         */
        void setBMListVisiable(boolean isVisiable);

        void setNoBMTextVisiable(boolean isVisiable);

        /**
         * The URL is handed on to be resolved, not loaded here.
         */
        void goBrowserUrl(String url);

        /**
         * 未登录提示框
         * @param tipStr 提示内容
         */
        void showFollowNoLoginTip(String tipStr);
    }

    /**
     * initParams must succeed before onStart, which reads the stored forum id.
     */
    interface Presenter extends BasePresenter {

        /**
         * 初始化传递过来的参数
         * @param forumModel 论坛简介
         * @return 是否成功
         */
        boolean initParams(ForumModel forumModel);

        /**
         * 不是版主点击
         */
        void onNoBMClick();

        /**
         * 关注点击
         */
        void onFollowClick();
    }
}
