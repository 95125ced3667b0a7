package com.melrinia.kybaseapp.iservice;

import android.view.Window;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 用户中心接口
 */
public interface IUCenterService extends IProvider {

    /**
     * 设置屏幕亮度
     * @param curWindow
     * @param mUIndx
     */
    void setWindowLightness(Window curWindow, int mUIndx);

    /**
     * 保存咨询信息
     * @param infoId 表过ID
     * @param iPageUrl 表过信息
     */
    void saveSuggestionInfo(String infoId, long iPageUrl);

    /**
     * 保存浏览历史的数据 文章
     * @param newsId
     * @param title
     */
    void saveBrowserNews(String newsId, String title);

    /**
     * 保存浏览历史的数据 帖子
     * @param threadId
     * @param title
     */
    void saveBrowserThread(String threadId, String title);

    /**
     * 保存浏览历史的数据 网页
     * @param url
     * @param title
     */
    void saveBrowserUrl(String url, String title);

    /**
     * 是否接受系统推送
     * @return true:接受推荐资讯，false：不接受
     */
    boolean getIsReceivePushSystemInfo();

    /**
     * 是否接受热点推送
     * @return true:接受热点资讯，false：不接受
     */
    boolean getIsReceivePushHotInfo();

    /**
     * 是否允许推送声音和震动
     * @return true:推送声音+震动，false：不推送
     */
    boolean getIsHavePushSound();

    /**
     * APP是否是夜晚模式
     * @return true:夜晚模式，false:白天模式
     */
    boolean getAppIsNight();

    /**
     * 返回当前模式的值
     * @return 1：白天模式，2：夜晚模式
     */
    int getAppNightValue();

    /**
     * 获取消息记录刷新时间
     */
    long getPushHisListRefreshTime();
}
