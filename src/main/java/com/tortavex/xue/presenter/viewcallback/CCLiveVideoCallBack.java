/*
 * Declares the view calls for live video playback: full-screen and lock state, barrage lines, line
 * and online-user text, goods and share flags, and RTC view controls. Getters expose the Surface,
 * DocView and FragmentActivity used for playback. Boolean queries report full screen, view
 * validity, operate buttons and RTC view visibility, so the caller can branch on the current view
 * state.
 */
package com.tortavex.xue.presenter.viewcallback;

import android.view.Surface;

import androidx.fragment.app.FragmentActivity;

import com.bokecc.sdk.mobile.live.widget.DocView;

import java.util.ArrayList;

/**
 * 视频播放相关接口回调
 */

public interface CCLiveVideoCallBack extends BaseCallBack {
    void gotoSettingActivity();
    void changeFullScreenStatus();
    void setBarrageInfo(ArrayList<String> barrageInfo);
    void setLineInfo(String lineInfo);
    void setOnLineUsers(String content);
    void showBackTipDialog(String tipTitle, String tipContent);
    /**
     * Unlike the replay callbacks, this takes three flags in the order top, bottom, right.
     */
    void setShowOperateLayout(boolean isShowTopRL, boolean isShowBottomRL, boolean isShowRightRL);
    void setIsHaveGoods(boolean isHaveGoods);
    void setLockImgShowRes(boolean isLocked);
    void setShowLockScreenBtn(boolean b);
    void setFullImgRes(boolean isFull);
    void setShowDragViewImgRes(boolean isShowDragView);
    boolean isInFullScreen();
    void clearVideo();
    void restVideoViewSize(int width, int height);
    Surface getVideoSurface();
    DocView getVideoDocView();
    void setLiveTitleStr(String title);
    void setVideoViewPosition(boolean isChanged, boolean isFull);
    boolean isViewValid();
    boolean getIsOperateBtnsVisiable();
    /**
     * Returns a FragmentActivity here, where the replay interfaces return a plain Activity.
     */
    FragmentActivity getNowActivity();
    /**
     * Takes two flags: whether the stream is live and whether to re-log in.
     */
    void setLivePlayStatusTip(boolean isLive, boolean isReLogin);
    void showExceptionTip(String errorMsg);
    void showRTCView(boolean isSupportRTC);
    void setRTCImgRes(boolean needChange);
    boolean isRtcViewVisiable();
    void showLineChange();
    void closeActivity();

    void showNoPermissionTip();
    void closeRTC();
    void showMessage(String message);
    void showRTCOperateLayout();

    void setIsHaveShare(boolean isHaveShare);

    void showOperateLayout(boolean isShow);

    void showBg(boolean isShowBg);
}
