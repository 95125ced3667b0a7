/*
 * Callbacks a live or playback screen forwards to its implementer: back taps, full-screen changes,
 * Intent data, resume and pause, and taps on the buy, login, no-network, no-Wi-Fi, barrage and tip
 * prompts. The boolean queries let the view ask for full-screen, drag and login-or-purchase state.
 * haveReceiveInstructGood delivers a goods notice as a CourseHomeLessonBean.
 */
package com.tortavex.xue.presenter.viewaction;

import android.content.Intent;

import com.tortavex.xue.model.bean.CourseHomeLessonBean;

public interface CCLiveOrPlayBackAction {
    //点击返回
    void clickBack();
    //全屏状态改变
    void onFullScreenChange(boolean isFullScreen);
    //是否处于全屏
    boolean isInFullScreen();
    //可以拖动进行时间的位置
    boolean isCanDrag();
    //获取传递的数据
    void getIntentData(Intent intent);
    //购买提示点击
    void onGoBuyClick();
    //登录提示点击
    void onGoLoginClick();
    //再次连接或者继续连接点击
    void onNoNetworkRefreshClick();
    //无网状态提示区域继续连接或者在Wifi下继续
    void onNoWifiContinueClick();
    //消息弹幕点击
    void onBarrageClick();
    //未登录等tip点击
    void onTipOutClick();
    //提示点击取消
    void onTipCancelClick();
    //是否登录或已购买且有效
    boolean checkLoginOrBuyIsValid();
    //重新获取焦点
    void onViewResume();
    //暂停焦点
    void onViewPause();
    //收到商品的通知
    void haveReceiveInstructGood(CourseHomeLessonBean needRemoveCourseBean);
}
