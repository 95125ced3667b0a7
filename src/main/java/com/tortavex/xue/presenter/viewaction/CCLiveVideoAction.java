package com.tortavex.xue.presenter.viewaction;

import com.tortavex.xue.view.listener.OnCCLiveChatListener;

/**
 * Live video actions: surface lifecycle, error retry or quit, settings and feedback.
 * clickSatisfied and clickAdvice pass a detail string with the feedback choice.
 */
public interface CCLiveVideoAction {
    //点击操作页面布局
    void onOperateLayoutClick();
    //点击重新加载，并重新播放
    void clickExceptionRefresh();
    //点击加载异常，退出Activity
    void clickExceptionQuit();
    //试图被销毁的时候
    void onViweDestroy();
    //Surface准备就绪
    void surfaceReady();
    //surfaceView被销毁
    void onSurfaceDestory();
    //点击去设置
    void clickGoSetting();
    //点击关闭
    void clickOut();
    //点击满意
    void clickSatisfied(String detail);
    //点击建议
    void clickAdvice(String detail);
    //是否可控制
    boolean isControlEnable();
    //设置聊天列表监听
    void setChatListener(OnCCLiveChatListener listener);
    //全屏改变
    void onFullScreenChange(boolean isFullScreen);
    //视图重新获取焦点
    void onViewResume();
    //视图失去焦点
    void onViewPause();
    //检查视频大小
    void checkVideoSize();
    //Activity Back Press
    boolean onBackPressed();
}
