/*
 * Declares the view calls for replay playback. It matches the local replay interface but adds
 * barrage info and a goods flag. It receives play button, seek position, buffer percent, duration
 * and speed text, and it exposes the Surface, DocView and Activity along with full-screen,
 * validity and operate-button queries.
 */
package com.tortavex.xue.presenter.viewcallback;

import android.app.Activity;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.widget.DocView;

import java.util.ArrayList;

/**
 * cc回放播放回调接口
 */

public interface CCLiveVideoReplayCallBack extends BaseCallBack {
    void changeFullScreenStatus();
    void showBg(boolean isShow);
    void setVideoViewPosition(boolean isChanged, boolean isFull);
    void showOperateLayout(boolean isShow);
    /**
     * Receives barrage lines as a list of strings.
     */
    void setBarrageInfo(ArrayList<String> barrageInfo);
    void setPlayBtnRes(boolean isPause);
    void setTimeSeekBarPosition(int position);
    void setBufferPercent(int percent);
    void setIsHaveGoods(boolean isHave);
    void setLiveTitleStr(String title);
    void setShowDragViewImgRes(boolean isShowDragView);
    void setDurationTimeContent(String timeContent);
    void setSpeedContent(String speedContent);
    boolean isInFullScreen();
    void clearVideo();
    /**
     * Takes the width first, then the height.
     */
    void restVideoViewSize(int width, int height);
    Surface getVideoSurface();
    DocView getVideoDocView();
    Activity getNowActivity();
    boolean isViewValid();
    void setLockImgShowRes(boolean b);
    void setShowLockScreenBtn(boolean b);
    void setFullImgRes(boolean isFull);
    void showEndTip(boolean b);
    void closeActivity();
    void setSaveProgressStyle(boolean isShow);
    void showSaveProgress(String msg);
    void showMessage(String message);


    void showExceptionTip(String exceptionMsg);

    boolean getIsOperateBtnsVisiable();

    /**
     * Takes top, center and bottom layout flags and a fourth unnamed boolean, in that order.
     */
    void setShowOperateLayout(boolean isShowTopRL, boolean isShowCenterRL, boolean isShowBottomRL, boolean b);


    void setIsHaveShare(boolean isHaveShare);
}
