/*
 * Course home screen callbacks: refresh triggers (pull-down, pull-top and two empty-page taps),
 * taps on recommendations, lessons, the banner, public and sub-type columns, paging by page
 * number, and back handling. onRecommendItemClick takes (moduleId, exposure, position) while
 * onPublicClick takes (exposure, moduleId, position), so check the argument order when calling
 * either.
 */
package com.tortavex.xue.presenter.viewaction;

import com.tortavex.xue.model.bean.CourseHomeLessonBean;

public interface CourseHomeAction {
    //下拉刷新
    void onPullDownRefresh();
    //刷新
    void onEmptyClick();
    //点击了推荐课程某项
    void onRecommendItemClick(int moduleId, int exposure, int position);
    //点击了课程列表某项
    void onLessonClick(CourseHomeLessonBean bean);
    //点击了轮播图
    void onLoopImageClick(int position);
    //点击了课程大类公用栏目
    void onPublicClick(int exposure, int moduleId, int position);
    //点击了子课程类栏目
    void onSubTypeClick(int position);
    //刷新
    void onListEmptyClick();
    //点击了加载列表下一页
    void onLoadMoreClick(int page);
    //下拉刷新监听
    void onPullTopToLoad();
    //点击返回时调用
    boolean onBackPressed();
}
