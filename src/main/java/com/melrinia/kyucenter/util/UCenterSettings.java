/*
 * Stores user-center preferences such as push options, night mode, the feedback contact, the
 * push-history refresh time and the collection guide flag in one private SharedPreferences file.
 * getInstance builds a new object on each call, but every instance opens the same file, so values
 * are shared. Each setter uses commit(), which writes to disk synchronously before it returns.
 * Getters supply a default when a key was never written.
 */
package com.melrinia.kyucenter.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldaza.BaseApplication;

public class UCenterSettings {

    private SharedPreferences mAccount;

    public static UCenterSettings getInstance() {
        return new UCenterSettings();
    }

    private UCenterSettings() {
        // MODE_PRIVATE keeps the file readable only by this app, and every instance reads and
        // writes the same file name.
        mAccount = BaseApplication.getContext().getSharedPreferences(
                "melrinia_ucenter_settings", Context.MODE_PRIVATE);
    }


    public void setIsReveivePushSystemInfo(boolean receiveSystemInfo) {

        mAccount.edit().putBoolean("is_receive_push_sys_info", receiveSystemInfo).commit();
    }

    public boolean getIsReceivePushSystemInfo() {

        // Both push-info flags default to true, so pushes count as enabled until a user turns them
        // off.
        return mAccount.getBoolean("is_receive_push_sys_info", true);
    }

    public void setIsReveivePushHotInfo(boolean receiveSystemInfo) {

        mAccount.edit().putBoolean("is_receive_push_hot_info", receiveSystemInfo).commit();
    }

    public boolean getIsReceivePushHotInfo() {

        return mAccount.getBoolean("is_receive_push_hot_info", true);
    }

    /**
     * 设置推送是否有声音
     * true：打开，false：关闭
     * @param haveSound
     */
    public void setIsHavePushSound(boolean haveSound) {
        mAccount.edit().putBoolean("is_have_push_sound", haveSound).commit();
    }

    public boolean getIsHavePushSound() {
        // Push sound also defaults to on when the key has never been written.
        return mAccount.getBoolean("is_have_push_sound", true);
    }


    public String getSuggestContact() {

        return mAccount.getString("suggest_user_contact", "");
    }

    public void setSuggestContact(String value) {

        mAccount.edit().putString("suggest_user_contact", value).commit();
    }

    /**
     * 获取SharedPreferences中存储的夜间模式
     * @return
     */
    public boolean getAppIsNight() {
        // Night mode defaults to off, and its companion value defaults to 0.
        return mAccount.getBoolean("app_is_night", false);
    }

    public void setAppIsNight(boolean value) {
        mAccount.edit().putBoolean("app_is_night", value).commit();
    }

    /**
     * 获取APP夜间模式的当前值，从SharedPreferences中读取
     * @return
     */
    public int getAppNightValue() {
        return mAccount.getInt("app_night_value", 0);
    }

    public void setAppNightValue(int value) {
        mAccount.edit().putInt("app_night_value", value).commit();
    }

    /**
     * 设置推送历史列表上次刷新时间
     * @param lastTime
     */
    public void setPushHisListRefreshTime(long lastTime) {
        mAccount.edit().putLong("push_list_last_refresh_time", lastTime).commit();
    }

    public long getPushHisListRefreshTime() {
        // Returns 0 until a refresh time has been saved, which callers can treat as "never
        // refreshed".
        return mAccount.getLong("push_list_last_refresh_time", 0);
    }

    /**
     * 用户收藏教程是否显示
     * true 显示教程
     * false 不显示
     * @return
     */
    public boolean isCollectionGuide() {
        // The guide flag defaults to false, so the guide shows only after
        // setCollectionGuide(true).
        return mAccount.getBoolean("collection_guide", false);
    }

    public void setCollectionGuide(boolean guide) {
        mAccount.edit().putBoolean("collection_guide", guide).commit();
    }
}
