/*
 * Defines the view and presenter contract for the thread list screen of a single forum. View lists
 * what the screen must show, such as the title, header, type and sub-type lists, search history,
 * tips and navigation. Presenter lists the user actions and bus events the screen passes on. List
 * data flows from the presenter into adapters the view builds, and then back through the notify
 * calls.
 */
package com.melrinia.kyforum.ui.forum;

import android.app.Activity;

import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.CommonListType;
import com.melrinia.kyforum.model.CreateThreadEvent;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.model.ThreadManageEvent;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kyforum.model.ThreadReplyBestEvent;
import com.melrinia.kyforum.ui.BasePresenter;
import com.melrinia.kyforum.ui.BaseView;
import com.melrinia.kyforum.ui.adapter.ThreadAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 论坛内容列表
 */
interface ForumThreadListConstract {

    interface View extends BaseView<Presenter> {

        /**
         * 关闭页面
         */
        void doFinish();

        /**
         * Gives the presenter an Activity for calls that need one.
         */
        Activity getActivity();


        /**
         * 去帖子页面
         * @param model 帖子内容
         */
        void goThreadDetailActivity(ThreadModel model,boolean isFromList);

        /**
         * Starts a refresh of the thread list on the view side.
         */
        void makeListRefresh();

        /**
         * 设置页面标题
         * @param titleStr 标题内容
         */
        void setPageTitleText(String titleStr);

        /**
         * 设置右侧按钮
         * @param isAudit 是否为显示管理
         */
        void setPageTitleRightImgSource(boolean isAudit);
        /**
         * 列表头部类型跳转
         * @param position 列表类型
         */
        void setHeaderTypeSelection(int position);

        /**
         * 显示头部类型分组
         */
        void showTypeBtnLayout();

        /**
         * 隐藏头部分类
         */
        void hideTypeBtnLayout();

        /**
         * 查看分类布局可见
         * @return 是否可见
         */
        boolean isTypeBtnLayoutVisiable();

        /**
         * 查看搜索布局可见
         * @return 是否可见
         */
        boolean isSearchLayoutVisiable();

        /**
         * 显示制造搜索历史词
         */
        void showSearchHisWords(String keyword,String historyWords);

        /**
         * 显示论坛内容
         */
        void setHeaderViewForumData(ForumModel forumModel);

        /**
         * Redraws the search history words already shown.
         */
        void refreshSearchHisWords();

        void hideSearchHisWords();

        /**
         * Redraws the sub-type list after its data list changes.
         */
        void notifySubTypeDatasetChange();

        /**
         * Redraws the thread list after its data list changes.
         */
        void notifyContentDatasetChange();

        /**
         * Builds the thread list adapter on the presenter's list and returns it to the caller.
         */
        ThreadAdapter onCreateContentAdapter(LinkedList<BaseDataProvider> dataList);

        /**
         * Builds the sub-type adapter on the given list; later changes are shown through
         * notifySubTypeDatasetChange.
         */
        void onCreateSubTypeAdapter(ArrayList<CommonListType> dataList);

        void showCreateThreadGoCheckTip();

        void setListHeaderView(ForumModel model);


        /**
         * Returns the id of the refresh-type radio button that is currently checked.
         */
        int getRefreshTypeRadioCheckedID();

        /**
         * Shows or hides the list header's empty view.
         */
        void setHeaderEmptyViewVisiable(boolean isVisiable);

        void goForumDetail(ForumModel model);

        /**
         * Shows the post-created tip; both strings are passed on as the presenter receives them.
         */
        void showCreateThreadSuccessTip(String isshowvote, String ikey);

        /**
         * Ends the list's refreshing state.
         */
        void stopListRefreshStatus();

        void setHeaderTypeVisiable(boolean isVisiable);

        /**
         * 显示投票引导
         */
        void showVoteGuid();

        /**
         * 列表管理选择框
         */
        void showManageSelectWindow(boolean isShow);
    }

    /**
     * Receives user actions and events from the thread list screen and drives the View.
     */
    interface Presenter extends BasePresenter {

        /**
         * 初始化参数
         * @param forumId 论坛ID
         * @param title 论坛名字
         */
        boolean initParams(String forumId,String title,boolean isNoNetLearning);

        /**
         * 列表刷新
         * @param pulldown 向下啦
         */
        void onListRefresh(boolean pulldown);

        /**
         * 类型更多按钮点击
         */
        boolean onViewClicked();

        /**
         * Gets both the position and the item object of the tapped row.
         */
        void onListItemClick(int position, Object item);

        /**
         * 列表分类Item点击
         * @param position
         */
        void onSubTypeListClick(int position);

        /**
         * 筛选精华点击
         */
        void onJingHuaCheck();

        /**
         * 最新发帖
         */
        void onZuiXinFaTieCheck();

        /**
         * 最新回复
         */
        void onZuiXinHuiFuChcek();

        /**
         * 分类关闭
         */
        void onTitleCheckFinish();

        /**
         * 显示搜索
         */
        void onShowSearchClick();

        void onGoCreateThreadClick();

        /**
         * Handles the event raised after a thread is created.
         */
        void onReceiveCreateThreadEvent(CreateThreadEvent event);

        void onPageBackClick();

        void onAudtClick();

        void onPageRightClick();

        /**
         * Receives the follow result as a boolean.
         */
        void onDoFollowCallBack(boolean isFollowed);

        void onPageTitleClick();

        void onVoteGuidFinish();

        /**
         * Handles a thread-management event.
         */
        void onReceiveThreadManageEvent(ThreadManageEvent event);

        /**
         * Handles the event for a reply marked best.
         */
        void onReceiveThreadReplyBestEvent(ThreadReplyBestEvent event);

        void onHeaderViewClick();

        void onListTouch();

        /**
         * Starts the initial load.
         */
        void goStartLoad();
    }
}
