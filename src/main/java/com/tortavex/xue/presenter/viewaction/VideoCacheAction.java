/*
 * Video cache callbacks: take Intent data, add an item by position and classId to the download
 * list, and open video management.
 */
package com.tortavex.xue.presenter.viewaction;

import android.content.Intent;

public interface VideoCacheAction {
    //获取传值
    void setIntentData(Intent intent);
    //设置到下载列表
    void setToDownLoadList(int position, int classId);
    //跳转到视频管理
    void jumpToVideoManage();
}
