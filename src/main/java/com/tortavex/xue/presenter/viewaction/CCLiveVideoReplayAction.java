package com.tortavex.xue.presenter.viewaction;

import com.tortavex.xue.view.listener.OnCCLiveChatListener;

/**
 * Playback controls for a replay. Seeking goes through getDuration, getNowPosition and
 * setNowPosition, and isCanSlidePosition reports whether sliding is allowed. It has the same
 * method set as CCLiveLocalReplayAction.
 */
public interface CCLiveVideoReplayAction {
    //结束Tip重播点击
    void onEndTipReplayClick();
    //结束Tip退出点击
    void onEndTipQuitClick();
    //是否可以滑动位置
    boolean isCanSlidePosition();
    //获取视频总时长
    long getDuration();
    //设置视频现在的位置
    void setNowPosition(long nowProgress);
    //获取当前播放位置
    long getNowPosition();
    //是否可控制
    boolean isControlEnable();
    //点击从保存的进度播放
    void clickPlaySaveProgress();
    //点击关闭保存进度提示
    void clickPlaySaveClose();
    //点击操作页面布局
    void onOperateLayoutClick();
    //试图被销毁的时候
    void onViweDestroy();
    //Surface准备就绪
    void surfaceReady();
    //surfaceView被销毁
    void onSurfaceDestory();
    //点击加载异常，并刷新
    void clickExceptionRefresh();
    //点击加载异常，退出Activity
    void clickExceptionQuit();
    //设置聊天列表监听
    void setChatListener(OnCCLiveChatListener listener);
    //全屏改变
    void onFullScreenChange(boolean isFullScreen);
    //视图重新获取焦点
    void onViewResume();
    //视图失去焦点
    void onViewPause();
    //检测视频大小
    void checkVideoSize();
    //返回处理
    boolean onBackPressed();
}
