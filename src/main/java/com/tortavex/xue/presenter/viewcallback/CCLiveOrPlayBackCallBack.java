/*
 * Declares the view calls shared by the live and playback screens: network, login and purchase
 * tips, the loading layout, a goods list, an instructed good and a share view. Three visibility
 * queries let the caller check a panel before showing or hiding it.
 */
package com.tortavex.xue.presenter.viewcallback;

import android.app.Activity;

import com.tortavex.xue.model.bean.CourseHomeLessonBean;

import java.util.ArrayList;

/**
 * 直播和直播回放回调接口
 */

public interface CCLiveOrPlayBackCallBack extends BaseCallBack{
    void showNoLoginTip();
    void showMessage(String message);
    void showEndPlay();
    void closeAllNetWordTipDialog();
    void showNoNetworkTip();
    void showNoBuyTip();
    void showNotWifiTip();
    void showDragView(boolean isShowing);
    void resetWidthHeight();
    void showLoadingLayout(boolean isShow);
    Activity getActivity();
    void hideSoftInput();
    /**
     * Takes the lessons to list and whether the screen is in landscape.
     */
    void showGoodsList(ArrayList<CourseHomeLessonBean> lessons, boolean isLandscape);
    void hideGoodsList();
    boolean isGoodsListVisiable();
    void showInstructGood(CourseHomeLessonBean instructGoodsBean, int position);
    void hideInstructGoodView();
    boolean isInstructGoodVisiable();
    int getChatGoodPoint();
    /**
     * Takes the share URL first, then its title.
     */
    void showShareView(String url, String title);
    void hideShareView();
    boolean isShareViewVisible();
}
