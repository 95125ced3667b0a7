/*
 * Declares an ARouter-provided course service for SDK setup, URL handling, a Wi-Fi download switch
 * with a paired getter and setter, a storage path picker and the video path.
 */
package com.melrinia.kybaseapp.iservice;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melrinia.kybaseapp.listener.CommonOperateListener;

/*
 * 棒学课堂接口
 */
public interface IBangxueService extends IProvider {
    void initBXSdk(Context mContext);

    void checkIsUserHaveDownload();

    void analysisBXUrl(Context mContext, String url);

    boolean getWifiDownloadSwitch();

    void saveWifiDownloadSwitch(boolean flag);

    void showSelectPathDialog(Activity mContext, CommonOperateListener listener);

    String getVideoPath();
}
