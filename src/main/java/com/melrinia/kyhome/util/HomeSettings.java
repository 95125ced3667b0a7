package com.melrinia.kyhome.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldaza.BaseApplication;

/**
 * Keeps home-page flags and records in the private preferences file "melrinia_home_settings". Every
 * setter uses commit(), so the write is synchronous and returns once stored.
 */
public class HomeSettings {
    private Context mContext;
    private SharedPreferences mAccount;

    private HomeSettings() {
        mContext = BaseApplication.getApplication();
        mAccount = mContext.getSharedPreferences("melrinia_home_settings", Context.MODE_PRIVATE);
    }

    /**
     * Each call creates a new instance. All instances use the same preferences file, so nothing is
     * kept between them.
     */
    public static HomeSettings getInstance() {
        return new HomeSettings();
    }

    /**
     * 获取某个版本的绑定引导标记
     *
     * @param versionCode 版本号
     * @return 未记录时默认为 true
     */
    public boolean isBindGuide(int versionCode) {
        // The key includes the version code, so version 120 uses "bind_guide120". Each version
        // code reads true until it is set for that version.
        return mAccount.getBoolean("bind_guide" + versionCode, true);
    }

    /**
     * 记录某个版本的绑定引导标记
     *
     * @param isGuide     引导标记
     * @param versionCode 版本号
     */
    public void setBindGuide(boolean isGuide, int versionCode) {
        mAccount.edit().putBoolean("bind_guide" + versionCode, isGuide).commit();
    }

    /**
     * 获取提示云盘文件上传步骤弹窗标记
     *
     * @return 未记录时默认为 false
     */
    public boolean isDocGuide() {
        return mAccount.getBoolean("doc_guide", false);
    }

    /**
     * 记录提示云盘文件上传步骤弹窗标记
     */
    public void setDocGuide(boolean isdoc) {
        mAccount.edit().putBoolean("doc_guide", isdoc).commit();
    }

    /**
     * 记录自媒体显示时间
     */
    public void setRecordingTime(long time) {
        mAccount.edit().putLong("we_media_show_time", time).commit();
    }


    /**
     * 获取自媒体显示时间
     */
    public long getRecordingTime() {
        return mAccount.getLong("we_media_show_time", 0);
    }

    /**
     * 记录首页任务卡片已显示任务卡ID
     */
    public void setHomeSysTaskIDs(String sysTaskIDs) {
        mAccount.edit().putString("home_sys_task_show", sysTaskIDs).commit();
    }

    /**
     * 获取首页任务卡片已显示任务卡ID
     */
    public String getHomeSysTaskIDs() {
        return mAccount.getString("home_sys_task_show", "");
    }


    /**
     * 记录首页任务卡片最后关闭AD时日期
     */
    public void setHomeTaskADLastCloseDay(String lastCloseDay, String adID) {
        // The key includes the ad ID, so each ad keeps its own last close day. An unknown ID reads
        // as an empty string.
        mAccount.edit().putString("home_task_ad_last_close_day_date_" + adID, lastCloseDay).commit();
    }

    /**
     * 获取首页任务卡片最后关闭AD时日期
     */
    public String getHomeTaskADLastCloseDay(String adID) {
        return mAccount.getString("home_task_ad_last_close_day_date_" + adID, "");
    }

}
