/*
 * Declares the view calls for the home page: the home response list, pager data with the current
 * position, and control of the refresh, loading and content layouts.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.CourseHomeItem;
import com.tortavex.xue.model.bean.CourseHomeResponseList;

import java.util.ArrayList;

/**
 * 首页回调接口
 */

public interface CourseHomeCallBack extends BaseCallBack{
    void notifyDataSet(CourseHomeResponseList data);
    void showLoadingLayout(boolean isShow);
    void stopRefreshStatus();
    void stopLoadingStatus();
    boolean isLoadingShow();
    /**
     * Takes the current pager position first, then the items.
     */
    void setViewPagerDataInfo(int curPosition, ArrayList<CourseHomeItem> courseHomeItems);
    void showContentLayout();
}
