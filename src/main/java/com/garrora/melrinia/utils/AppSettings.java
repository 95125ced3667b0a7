/*
 * Persists app-local flags, timestamps and strings in one private SharedPreferences file, with a
 * getter and a setter per key. Getters return a fixed default when the key is absent. Setters
 * write with asynchronous apply, except setHomeBXTabTipCloseFlag, which commits synchronously.
 * getInstance builds a new wrapper on every call, so nothing is cached here and every instance
 * sees the same stored values. Keys for the notification status and the learn-tab tip append the
 * UID from the login service, so those values are kept per user and are read back only under the
 * same UID.
 */
package com.garrora.melrinia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kywidgetlib.util.TimeUtil;

/**
 * 存储app的用户信息, 本地保存的配置
 */

public class AppSettings {

    private SharedPreferences mAccount;
    private Context mContext;

    /**
     * This is not a singleton: each call opens the preferences again through the given Context,
     * which is kept in mContext.
     */
    public static AppSettings getInstance(Context mContext) {
        return new AppSettings(mContext);
    }

    private AppSettings(Context mContext) {
        this.mContext = mContext;
        mAccount = mContext.getSharedPreferences("melrinia_app_settings", Context.MODE_PRIVATE);
    }


    /**
     * 是否展示升级本地的蒙版
     *
     * @param mVersionNumber
     * @return
     */
    public boolean isInstallGuide(int mVersionNumber) {
        // The version number is appended to the key, so each version has its own flag; with
        // version 208 the key is install_guide208. Because the default is true, a version that was
        // never marked shows the guide.
        return mAccount.getBoolean("install_guide" + mVersionNumber, true);
    }

    public void setInstallGuide(boolean isGuide, int mVersionNumber) {
        mAccount.edit().putBoolean("install_guide" + mVersionNumber, isGuide).apply();
    }

    public boolean isMyNewsSchoolGuide() {
        return mAccount.getBoolean("my_news_school_guide", false);
    }

    public void setMyNewsSchoolGuide(boolean isMyNewsSchool) {
        mAccount.edit().putBoolean("my_news_school_guide", isMyNewsSchool).apply();
    }

    public boolean isAppStartLearnGuide() {
        return mAccount.getBoolean("app_start_learn_tab_guid", false);
    }

    public void setAppStartLearnGuide(boolean appStartLearnGuide) {
        mAccount.edit().putBoolean("app_start_learn_tab_guid", appStartLearnGuide).apply();
    }


    //个推 推送信息存储

    public String getGeTuiClientId() {
        return mAccount.getString("getui_clientid", "");
    }

    public void setGeTuiClinetId(String getuiClientId) {
        mAccount.edit().putString("getui_clientid", getuiClientId).apply();
    }


    //标记是否走过启动广告页面
    public void setIsHaveStartHome(boolean isHaveStartHome){
        mAccount.edit().putBoolean("is_have_start_home", isHaveStartHome).apply();
    }

    public boolean getIsHaveStartHome(){
        return mAccount.getBoolean("is_have_start_home", false);
    }


    //app最新的启动时间
    public long getAppLastOpenTime(){
        // A value of 0 means no open time has been stored yet.
        return mAccount.getLong("app_last_open_time", 0);
    }

    public void setAppLastOpenTime(long call){
        mAccount.edit().putLong("app_last_open_time", call).apply();
    }

    //app最新的关闭时间
    public long getAppLastStopTime(){
        // As with the open time, 0 means no value has been stored.
        return mAccount.getLong("app_last_stop_time", 0);
    }

    public void setAppLastStopTime(long call){
        mAccount.edit().putLong("app_last_stop_time", call).apply();
    }

    //最后一个版本信息提示, 添加Wifi字段, 用来区分是否是Wifi
    public String getLastVersionTipInWIFI() {
        return mAccount.getString("last_version_tip_wifi", "");
    }

    //最后一个版本信息提示
    public void setLastVersionTipInWIFI(String version) {
        mAccount.edit().putString("last_version_tip_wifi", version).apply();
    }

    //最后一个版本信息提示, 添加Wifi字段, 用来区分是否不是Wifi
    public String getLastVersionTipInNoWIFI() {
        return mAccount.getString("last_version_tip_nowifi", "");
    }

    //最后一个版本信息提示
    public void setLastVersionTipInNoWIFI(String version) {
        mAccount.edit().putString("last_version_tip_nowifi", version).apply();
    }

    //最后一个版本信息提示
    public String getLastVersionInfo() {
        return mAccount.getString("last_version_check_info", "");
    }

    //最后一个版本信息提示
    public void setLastVersionInfo(String version) {
        mAccount.edit().putString("last_version_check_info", version).apply();
    }

    //是否是老用户
    public void setOldUser(boolean isOldUser){
        mAccount.edit().putBoolean("old_user", isOldUser).apply();
    }

    public boolean getOldUser(){
        return mAccount.getBoolean("old_user", false);
    }


    //保存Domain的相关请求地址
    //域名获取链接
    public void setDomainGetURL(String url) {
        mAccount.edit().putString("domain_get_url", url).apply();
    }

    public String getDomainGetURL() {
        // When nothing has been saved, the built-in domain page URL is returned.
        return mAccount.getString("domain_get_url", "https://dm.appdomain.example/index.html");
    }

    //判断通知是否打开, 1:打开, 0:关闭 如果获取不到数值就返回-1
    public void setIsOpenNotity(int status){
        mAccount.edit().putInt("is_open_notify"+ArouterTurn.getLoginService().getUID(), status).apply();
    }

    public int getIsOpenNotity(){
        // Reads and writes must run under the same logged-in UID; after a user switch the previous
        // user's key is not found and -1 comes back.
        return mAccount.getInt("is_open_notify"+ArouterTurn.getLoginService().getUID(), -1);
    }

    public void setHomeBXTargetViewFlag(int viewFlag){
        mAccount.edit().putInt("home_bangxue_target_view_flag", viewFlag).apply();
    }

    public int getHomeBXTargetViewFlag(){
        return mAccount.getInt("home_bangxue_target_view_flag", 1);
    }

    public void setHomeBXTabTipCloseFlag(){
        // Stores today's date as yyyyMMdd under a per-UID key; commit writes it before returning,
        // unlike the apply used elsewhere.
        mAccount.edit().putString("home_learn_tab_animation_close_date" + ArouterTurn.getLoginService().getUID(), TimeUtil.formateMillis(System.currentTimeMillis(), "yyyyMMdd")).commit();
    }

    public boolean getHomeBXTabTipCloseFlag(){
        // When nothing is stored, the default is the literal pattern text yyyyMMdd, which never
        // equals a formatted date, so the result is false.
        String flagDate = mAccount.getString("home_learn_tab_animation_close_date" + ArouterTurn.getLoginService().getUID(), "yyyyMMdd");
        // This is true only on the same calendar day the flag was set: a flag set late one evening
        // compares unequal after midnight, so the tip counts as not closed again.
        return TextUtils.equals(TimeUtil.formateMillis(System.currentTimeMillis(), "yyyyMMdd"), flagDate);
    }

    //应用异常退出效果
    public void setIsAppHaveCrash(boolean isCrash){
        mAccount.edit().putBoolean("is_app_have_crash", isCrash).apply();
    }

    public boolean getIsAppHaveCrash(){
        return mAccount.getBoolean("is_app_have_crash", false);
    }

    //记录上传学校的专业弹框时间戳key
    public void setSchoolSpecTipTime(long systemTime){
        mAccount.edit().putLong("app_school_spec_null_tip_time", systemTime).apply();
    }

    public long getSchoolSpecTipTime(){
        // A value of 0 means the prompt time was never recorded.
        return mAccount.getLong("app_school_spec_null_tip_time", 0);
    }


}
