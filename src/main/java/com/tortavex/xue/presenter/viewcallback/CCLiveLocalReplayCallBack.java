/*
 * Declares the view calls for local replay playback. It reports full-screen state, supplies the
 * Android Surface and SDK DocView used for rendering, and receives play button, seek, buffer,
 * duration, speed and lock-screen updates. It also exposes the current Activity and a validity
 * check, which a caller can query before touching the view.
 */
package com.tortavex.xue.presenter.viewcallback;

import android.app.Activity;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.widget.DocView;

/**
 * cc本地播放回调接口
 */

public interface CCLiveLocalReplayCallBack extends BaseCallBack{
    void changeFullScreenStatus();
    void showBg(boolean isShow);
    void setVideoViewPosition(boolean isChanged, boolean isFull);
    void showOperateLayout(boolean isShow);
    void setPlayBtnRes(boolean isPause);
    /**
     * Takes the seek position as an int; setBufferPercent below takes a percent.
     */
    void setTimeSeekBarPosition(int position);
    void setBufferPercent(int percent);
    void setLiveTitleStr(String title);
    void setDurationTimeContent(String timeContent);
    void setSpeedContent(String speedContent);
    boolean isInFullScreen();
    void disableBarrage();
    void clearVideo();
    /**
     * Takes the new video width first, then the height.
     */
    void restVideoViewSize(int width, int height);
    Surface getVideoSurface();
    DocView getVideoDocView();
    Activity getNowActivity();
    /**
     * Lets a caller check the view before using the surface, doc view or activity returned above.
     */
    boolean isViewValid();
    void setLockImgShowRes(boolean b);
    void setShowLockScreenBtn(boolean b);
    void setFullImgRes(boolean isFull);
    void showEndTip(boolean b);
    void closeActivity();
    void setSaveProgressStyle(boolean isShow);
    void showSaveProgress(String msg);
    void showMessage(String message);


    void setShowDragViewImgRes(boolean isShowDragView);

    void showExceptionTip(String exceptionMsg);

    boolean getIsOperateBtnsVisiable();

    /**
     * Takes top, center and bottom layout flags plus a fourth unnamed boolean, so argument order
     * matters.
     */
    void setShowOperateLayout(boolean isShowTopRL, boolean isShowCenterRL, boolean isShowBottomRL, boolean b);

    void setIsHaveShare(boolean isHaveShare);
}
