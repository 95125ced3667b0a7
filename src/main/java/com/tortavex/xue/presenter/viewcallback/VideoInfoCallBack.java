/*
 * Declares callbacks to show a VideoCatagoryResponseBean, toggle the title bar, finish the
 * activity, change theme and show the end of play.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.VideoCatagoryResponseBean;

public interface VideoInfoCallBack extends BaseCallBack {
    void setVideoData(VideoCatagoryResponseBean useBean);

    void setTitleBarVisibility(boolean visible);

    void finishActivity();

    void changeTheme();

    void showEndPlay();
}
