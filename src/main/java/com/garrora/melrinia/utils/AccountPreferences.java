/*
 * Stores per-install settings and flags in the private "account" SharedPreferences file:
 * guide-shown flags, push options, night mode, timestamps, saved strings, and a splash ad
 * serialized to JSON. Each getInstance call builds a new wrapper, so instances share only the
 * underlying preferences file. Every setter writes with commit(), which blocks the calling thread
 * until the write finishes, so any later getter sees the value. Getters fall back to a per-key
 * default when the key has never been written.
 */
package com.garrora.melrinia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.bean.NewsExtendModel;

/**
 * 帐户设置管理
 *
 */
public class AccountPreferences {
    /**
     * Kept only to open the preferences and reach the application object in the constructor.
     */
    private Context context;
    private SharedPreferences preferences;
    /**
     * Shared Gson from the application, used only by the splash-ad methods.
     */
    private Gson gson;

    /**
     * Requires the application context to be a BaseApplication, otherwise the cast throws.
     */
    private AccountPreferences(Context ctx) {
        this.context = ctx;
        // MODE_PRIVATE keeps the "account" file readable only by this app, and every instance
        // opens the same file name.
        preferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        // getGson is reached through the application object, so all instances reuse the app-wide
        // Gson.
        gson = ((BaseApplication) context.getApplicationContext()).getGson();
    }

    /**
     * Returns a fresh wrapper on every call rather than a cached one; the platform itself caches
     * the SharedPreferences object by name.
     */
    public static AccountPreferences getInstance(Context ctx) {
        return new AccountPreferences(ctx);
    }

    /**
     * 绑定页引导
     */
    public boolean getBindGuide(int fromPage) {
        // The key is the prefix plus the page number, so each page keeps its own flag: fromPage 3
        // reads "bind_guide3". It defaults to true, so the guide shows until setBindGuide(false,
        // 3) is called.
        return preferences.getBoolean("bind_guide" + fromPage, true);
    }

    /**
     * Writing false hides the guide for that page number only; other page numbers keep their own
     * flags.
     */
    public void setBindGuide(boolean isShow, int fromPage) {
        preferences.edit().putBoolean("bind_guide" + fromPage, isShow).commit();
    }

    /**
     * 安装页引导
     */
    public boolean getInstallGuide(int apptype) {
        // Uses the same per-number scheme as the bind guide: apptype 2 uses "install_guide2" and
        // defaults to true.
        return preferences.getBoolean("install_guide" + apptype, true);
    }

    public void setInstallGuide(boolean isShow, int apptype) {
        preferences.edit().putBoolean("install_guide" + apptype, isShow).commit();
    }

    /**
     * tab安装页引导
     */
    public boolean getTabForumInstallGuide() {
        // Unlike the numbered guides, this and the following single guide flags default to false
        // when never written.
        return preferences.getBoolean("tab_forum_install_guide", false);
    }

    public void setTabForumInstallGuide(boolean isShow) {
        preferences.edit().putBoolean("tab_forum_install_guide", isShow).commit();
    }

    /**
     * 论坛新建投票页引导
     */
    public boolean getForumCreateVoteGuide() {
        return preferences.getBoolean("forum_create_vote_guide", false);
    }

    public void setForumCreateVoteGuide(boolean isShow) {
        preferences.edit().putBoolean("forum_create_vote_guide", isShow).commit();
    }

    /**
     * 学习中心引导（其他课程）
     */
    public boolean getLearnOtherGuide() {
        return preferences.getBoolean("learn_other_guide", false);
    }

    public void setLearnOtherGuide(boolean isShow) {
        preferences.edit().putBoolean("learn_other_guide", isShow).commit();
    }

    /**
     * 学习中心引导（公共课收藏）
     */
    public boolean getCollectionGuide() {
        return preferences.getBoolean("collection_guide", false);
    }

    public void setCollectionGuide(boolean isShow) {
        preferences.edit().putBoolean("collection_guide", isShow).commit();
    }

    /**
     * 学习中心引导（公共课打印）
     */
    public boolean getDocGuide() {
        return preferences.getBoolean("doc_guide", false);
    }

    public void setDocGuide(boolean isShow) {
        preferences.edit().putBoolean("doc_guide", isShow).commit();
    }

    /**
     * 个推Client Id
     */
    public String getGetuiClientId() {
        // Empty string when no id has been saved yet.
        return preferences.getString("getui_clientid", "");
    }

    public void setGetuiClientId(String value) {
        preferences.edit().putString("getui_clientid", value).commit();
    }

    /**
     * 是否接收系统推送消息
     */
    public void setReceivePushSysInfo(boolean isReceive) {
        preferences.edit().putBoolean("is_receive_push_sys_info", isReceive).commit();
    }

    public boolean getReceivePushSysInfo() {
        // Push options default to true, so a fresh install receives system pushes until they are
        // turned off.
        return preferences.getBoolean("is_receive_push_sys_info", true);
    }

    /**
     * 是否接收热点消息
     */
    public void setReceivePushHotInfo(boolean isReceive) {
        preferences.edit().putBoolean("is_receive_push_hot_info", isReceive).commit();
    }

    public boolean getReceivePushHotInfo() {
        return preferences.getBoolean("is_receive_push_hot_info", true);
    }

    /**
     * 是否有推送提示音
     */
    public void setPushSound(boolean isHavePush) {
        preferences.edit().putBoolean("is_have_push_sound", isHavePush).commit();
    }

    public boolean getPushSound() {
        return preferences.getBoolean("is_have_push_sound", true);
    }

    /**
     * 是否首屏默认首页
     */
    public void setStartHome(boolean isHome) {
        preferences.edit().putBoolean("is_have_start_home", isHome).commit();
    }

    public boolean getStartHome() {
        return preferences.getBoolean("is_have_start_home", false);
    }

    /**
     * 是否添加快捷方式
     */
    public boolean getAddScreanShortcut() {
        return preferences.getBoolean("is_add_screan_shortcut", false);
    }

    public void setAddScreanShortcut(boolean isAdd) {
        preferences.edit().putBoolean("is_add_screan_shortcut", isAdd).commit();
    }

    /**
     * 建议反馈提交的联系方式
     */
    public String getSuggestUserContact() {
        return preferences.getString("suggest_user_contact", "");
    }

    public void setSuggestUserContact(String value) {
        preferences.edit().putString("suggest_user_contact", value).commit();
    }

    /**
     * 应用上次打开的时间
     */
    public String getAppLastOpenDate() {
        return preferences.getString("app_last_open_date", "");
    }

    public void setAppLastOpenDate(String lastOpenDate) {
        preferences.edit().putString("app_last_open_date", lastOpenDate).commit();
    }

    /**
     * 是否是夜晚
     */
    public boolean getAppIsNight() {
        return preferences.getBoolean("app_is_night", false);
    }

    public void setAppIsNight(boolean isNight) {
        preferences.edit().putBoolean("app_is_night", isNight).commit();
    }

    /**
     * 应用夜间模式值
     */
    public int getAppNightValue() {
        // Stored as a plain int, with 0 when never set.
        return preferences.getInt("app_night_value", 0);
    }

    public void setAppNightValue(int appNightValue) {
        preferences.edit().putInt("app_night_value", appNightValue).commit();
    }

    /**
     * 应用个人中心上次打开的时间
     */
    public long getAppUsercenterLastOpenTime() {
        // Both time getters return 0 when nothing has been stored.
        return preferences.getLong("app_usercenter_last_open_time_value", 0);
    }

    public void setAppUsercenterLastOpenTime(long appLastOpenTime) {
        preferences.edit().putLong("app_usercenter_last_open_time_value", appLastOpenTime).commit();
    }

    /**
     * 启动闪屏广告
     */
    public void setSplashInfo(NewsExtendModel splashInfo) {
        // Starts empty, so if Gson throws during serialization the empty string is still committed
        // and replaces any earlier splash info.
        String infoJson = "";
        try {
            infoJson = gson.toJson(splashInfo);
        } catch (Exception ex) {
        }
        preferences.edit().putString("app_splash_info", infoJson).commit();
    }

    public NewsExtendModel getSplashInfo() {
        // Reads back the JSON stored by setSplashInfo; an absent key yields the empty string.
        String infoJson = preferences.getString("app_splash_info", "");
        NewsExtendModel ac = null;
        try {
            // Malformed stored JSON raises JsonSyntaxException, which is swallowed, so the method
            // returns null instead.
            ac = gson.fromJson(infoJson, NewsExtendModel.class);
        } catch (JsonSyntaxException se) {
        }
        // Null means there is no usable splash info; callers must check before use.
        return ac;
    }

    /**
     * 上次登录的用户名
     */
    public String getLastLoginUserName() {
        return preferences.getString("last_login_user_name", "");
    }

    public void setLastLoginUserName(String value) {
        preferences.edit().putString("last_login_user_name", value).commit();
    }

    /**
     * 上次版本提示的版本名称（wifi）
     */
    public String getLastVersionTipWifi() {
        return preferences.getString("last_version_tip_wifi", "");
    }

    public void setLastVersionTipWifi(String value) {
        preferences.edit().putString("last_version_tip_wifi", value).commit();
    }

    /**
     * 上次版本提示的版本名称（nowifi）
     */
    public String getLastVersionTipNowifi() {
        return preferences.getString("last_version_tip_nowifi", "");
    }

    public void setLastVersionTipNowifi(String value) {
        preferences.edit().putString("last_version_tip_nowifi", value).commit();
    }

    /**
     * 微媒体显示时间
     */
    public void setWeMediaShowTime(long time) {
        preferences.edit().putLong("we_media_show_time", time).commit();
    }

    public long getWeMediaShowTime() {
        return preferences.getLong("we_media_show_time", 0);
    }

    /**
     * 老用户
     */
    public void setOldUser(boolean old) {
        preferences.edit().putBoolean("old_user",old).commit();
    }

    /**
     * 获取服务器域名的地址
     */
    public void setDomainGetUrl(String url) {
        preferences.edit().putString("domain_get_url",url).commit();
    }
    public String getDomainGetUrl() {
       // When no address has been stored, a fixed built-in default is returned.
       return  preferences.getString("domain_get_url","http://domain.example/config.html");
    }
}
