/*
 * Callbacks to close the RTC link and to handle the operate-button tap.
 */
package com.tortavex.xue.presenter.viewaction;

public interface CCLiveRtcAction {
    //关闭连麦
    void closeRTC();
    //点击操作按钮
    void operateBtnClick();
}
