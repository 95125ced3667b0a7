/*
 * Callbacks from a video player's control layer to its host. They cover playback, line and speed
 * changes, fullscreen, screen lock, back, seek-bar dragging, and extra buttons such as share,
 * barrage and goods list.
 */
package com.tortavex.xue.view.listener;

public interface VideoOperateListener {

    /**
     * 播放按钮监听事件
     */
    void onPlayClick();

    /**
     * 切换线路按钮监听事件
     */
    void onLineChangeClick();

    /**
     * 播放速率按钮监听事件
     */
    void onSpeedClick();

    /**
     * 播放器全屏按钮监听事件
     */
    void clickFull();

    /**
     * 播放器锁屏监听事件
     */
    void onLockScreenClick();

    /**
     * 播放器返回按钮监听事件
     */
    void onOperateBackPressed();

    /**
     * 播放器操作栏隐藏监听事件
     */
    void onOperateLayoutClick();

    /**
     * 播放器底部时间栏拖动进度监听事件
     */
    void onStopTimeSeekBarTrackingTouch(int progress);

    /**
     * 播放器底部时间栏拖动监听事件
     */
    void onTimeSeekBarTrackingTouch();

    /**
     * Share button click; it takes no arguments, so the implementer supplies what is shared.
     */
    void clickShare();

    void clickShowDrag();

    void onWRTCClick();

    /**
     * 课程详情播放按钮
     */
    void clickPlaySaveProgress();

    /**
     * Paired with clickPlaySaveProgress, and also takes no arguments.
     */
    void clickPlaySaveClose();

    /**
     * 点击“切换”按钮
     */
    void clickChange();

    /**
     * 点击“弹幕设置”按钮
     */
    void clickBarrage();

    /**
     * 点击“推荐商品按钮”
     */
    void clickGoodsList();
}
