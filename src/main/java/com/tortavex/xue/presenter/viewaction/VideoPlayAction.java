package com.tortavex.xue.presenter.viewaction;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

/**
 * Video player actions, including the Activity lifecycle hooks. svTouch has the
 * View.OnTouchListener.onTouch signature, so its result can be returned straight from a touch
 * listener.
 */
public interface VideoPlayAction {
    //SetIntentData
    void setIntentData(Intent intent);
    //设置标题条可见性
    void setTitleBarVisibility(boolean visibility);
    //初始化
    void initPlay();
    //播放
    void play();
    //继续播放
    void goonPlay();
    //跳转到纠错
    void jumpToErrorCollection();
    //播放选项
    void playOption();
    //播放回顾的点击
    void clickPlayBack();
    //全屏播放
    void playFullScreen();
    //触摸事件
    boolean svTouch(View v, MotionEvent event);
    //结束Activity
    void finishActivity();
    //Activity onPause
    void onPause();
    //Activity Onresume
    void onResumes();
    //Activity OnDestroy
    void onDestroy();
    //Activity OnConfugurationChange
    void onConfigurationChanged(Configuration newConfig);
}
