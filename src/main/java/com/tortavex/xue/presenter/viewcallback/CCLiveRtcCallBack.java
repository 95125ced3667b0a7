/*
 * Declares the view calls for live audio and video chat: toasts and tip text, render visibility,
 * and the operate button text with an int colour. It also gives access to the local WebRTC
 * SurfaceViewRenderer and the SDK CCRTCRender for remote video.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.bokecc.sdk.mobile.live.rtc.CCRTCRender;

import org.webrtc.SurfaceViewRenderer;

/**
 * 直播音视频接口回调
 */

public interface CCLiveRtcCallBack extends BaseCallBack {
    void showToastMessage(String message);
    /**
     * Takes the tip text and whether to show it.
     */
    void setRtcTipContent(String tipContent, boolean isShowTipContent);
    void setShowRemoteRender(boolean isShowRemoteRender);
    void setShowLocalRender(boolean isShowLocalRender);
    void setRtcOperateBtnContent(String btnContent, int textColor);
    SurfaceViewRenderer getLocalRender();

    void hideRtcView();

    CCRTCRender getRemoteRender();

    void setShowOperateLayout(boolean isShowOperateLayout);
}
