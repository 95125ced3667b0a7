/*
 * Course list screen callbacks: set the list id, then handle empty-page reload, pull-to-refresh,
 * banner and lesson taps, and back.
 */
package com.tortavex.xue.presenter.viewaction;

import com.tortavex.xue.model.bean.CourseHomeLessonBean;

public interface CourseListAction {
    /**
     * Receives the single id string that the list is set up with.
     */
    void initParams(String id);
    //空页面加载
    void onEmptyClick();
    //下拉刷新
    void onPullTopToLoad();
    //轮播图点击
    void onLoopBannerClick(int position);
    //课程点击
    void onLessonClick(CourseHomeLessonBean bean);
    //返回
    boolean onBackPressed();
}
