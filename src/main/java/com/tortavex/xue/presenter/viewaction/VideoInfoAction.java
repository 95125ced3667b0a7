/*
 * Video info callbacks: switch tabs by title and position, take Intent data, fetch video info, and
 * hand the view the VideoInfoDataSupport.
 */
package com.tortavex.xue.presenter.viewaction;

import android.content.Intent;

import com.tortavex.xue.model.datasupport.VideoInfoDataSupport;

public interface VideoInfoAction {
    //切换Tab
    void switchTab(String title, int position);
    //传值
    void setIntentData(Intent intent);
    //GetDataSupport
    VideoInfoDataSupport getDataSupport();
    //GetVideoInfo
    void getVideoInfo();
}
