/*
 * Contract between the learn center's View, which renders a grouped list and its refresh and
 * status states, and its Presenter, which takes clicks, refresh, paging and incoming events. The
 * View is typed with its Presenter through BaseView, and the View's notify methods address items
 * by group index and child index.
 */
package com.melrinia.kylearn.ui.learn;

import android.app.Activity;

import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kylearn.model.FlagEditEvent;
import com.melrinia.kylearn.model.LearnHomeFlag;
import com.melrinia.kylearn.model.LearnHomeFreeCourse;
import com.melrinia.kylearn.model.LearnHomeInCourse;
import com.melrinia.kylearn.model.LearnHomeItem;
import com.melrinia.kylearn.model.LearnHomeOpenCourse;
import com.melrinia.kylearn.model.LearnHomeTools;
import com.melrinia.kylearn.ui.BasePresenter;
import com.melrinia.kylearn.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

public interface LearnCenterConstract {
    interface View extends BaseView<Presenter> {
        /**
         * 展示分享学习领取flag奖励
         *
         * @param learnHomeFlag LearnHomeFlag
         */
        void showFlagShareWindow(LearnHomeFlag learnHomeFlag);

        /**
         * 通知更新点击项
         */
        void notifyDataSetChangeByPosition(int groupPosition, int childPosition);

        /**
         * 通知更新大组
         */
        void notifyDataSetChangeByGroupPosition(int groupPosition);

        /**
         * 更新整个列表
         */
        void notifyDataSetChange();

        /**
         * Redraws only the header of one group, while notifyDataSetChangeByGroupPosition covers
         * the whole group.
         */
        void notifyGroupHeaderChange(int groupPosition);

        /**
         * 通知更新所有免费课程
         */
        void notifyFreeDataSetChangeByPosition(int groupPosition);

        /**
         * 初始化数据
         */
        void createLearnCenterAdapter(ArrayList<LearnHomeItem> mList);

        /**
         * Starts the refresh indicator; stopRefresh ends it.
         */
        void autoRefresh();

        void stopRefresh();

        /**
         * Puts the status layout into the given state with the given title and content text.
         */
        void showStatusContent(StatusLayout.STATUS status, String title, String content);

        /**
         * 加载数据成功
         */
        void setLoadDataSucces();

        /**
         * Returns the Activity hosting the view, for presenter work that needs one.
         */
        Activity getNowActivity();
    }

    /**
     * Presenter side; the item click methods receive the tapped item together with its position.
     */
    interface Presenter extends BasePresenter {

        /**
         * 学习领取flag布局
         */
        void onFlagClick();

        void onRefresh();

        /**
         * Loads the next page of public courses.
         */
        void onLoadMorePublic();

        void onNullTipClick();

        void onFixItemClick(LearnHomeTools fixItem, int position);

        void onPublicItemClick(LearnHomeOpenCourse openCourse, int position);

        void onInCourseClick(LearnHomeInCourse inCourse, int position);

        /**
         * Receives the whole list item rather than an item with a position.
         */
        void onTodayCourseClick(LearnHomeItem learnHomeItem);

        /**
         * 公开课直播间
         */
        void onRoomClick();

        /**
         * 计时直播间
         */
        void onTimeRoomClick();

        /**
         * 接收到flag分享事件
         *
         * @param event FlagEditEvent
         */
        void onReceiveFlagEvent(FlagEditEvent event);

        /**
         * 接收到用户变化事件
         *
         * @param event OnLoginChangedEvent
         */
        void onReceiveOnLoginChangedEvent(OnLoginChangedEvent event);

        void onFreeItemClick(LearnHomeFreeCourse freeCourse, int position);

        void onLiveRoomClick();
    }
}
