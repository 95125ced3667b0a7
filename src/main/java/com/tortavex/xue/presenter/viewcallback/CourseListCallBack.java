/*
 * Declares the view calls for a course list: loop banner images, app title, content and loading
 * state.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.tortavex.xue.model.bean.CourseListTypeBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 课程列表回调
 */

public interface CourseListCallBack extends BaseCallBack{
    void setLoopBannerImgs(ArrayList<String> bannerImgs);
    /**
     * Takes the type list and a map from each CourseListTypeBean to its lessons, so keys are bean
     * instances.
     */
    void setViewPagerDataInfo(ArrayList<CourseListTypeBean> courseListTypeBeans, HashMap<CourseListTypeBean, ArrayList<CourseHomeLessonBean>> lessonMap);
    void showContentLayout();
    void showLoadingLayout(boolean isShow);
    void stopLoadingStatus();
    boolean isLoadingShow();
    void setAppTitle(String title);
}
