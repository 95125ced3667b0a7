/*
 * Declares an ARouter-provided English word service that refreshes check-in info, handles word
 * logs and routes word book clicks.
 */
package com.melrinia.kybaseapp.iservice;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 英语单词接口
 */
public interface IEnglishWordService extends IProvider {
    //  考满分首页刷新单词打卡信息
    void setEnglishWordClockInfo();

    // 考满分用来检测并且提交日志
    void checkAndHandleEnglishWordLog();

    void handleWordBookClick(Context mContext, int type, String compId, int cardType, String schID, int watchVideo, boolean newBrandBook);
}
