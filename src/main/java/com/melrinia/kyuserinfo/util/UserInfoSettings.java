/*
 * Wraps the private SharedPreferences file "melrinia_userinfo_settings", which holds the last
 * user-info refresh time and the avatar change time. getInstance returns a new object on every
 * call, and each one opens the file through the application context.
 */
package com.melrinia.kyuserinfo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldaza.BaseApplication;

public class UserInfoSettings {

    private SharedPreferences mAccount;
    private Context mContext;

    public static UserInfoSettings getInstance() {
        UserInfoSettings settings = new UserInfoSettings();
        return settings;
    }

    private UserInfoSettings() {
        this.mContext = BaseApplication.getContext();
        this.mAccount = this.mContext.getSharedPreferences("melrinia_userinfo_settings", Context.MODE_PRIVATE);
    }

    public long getUserInfoLastRefreshTime() {
        // Returns 0 when no refresh time has been stored yet.
        return this.mAccount.getLong("app_userinfo_last_refresh_time_value", 0l);
    }

    public void setUserInfoLastRefreshTime(long time) {
        // commit writes synchronously, so the calling thread waits for the disk write.
        this.mAccount.edit().putLong("app_userinfo_last_refresh_time_value", time).commit();
    }

    //头像修改时间毫秒值
    public void setHeaderChangeTimeMilis(String timesMilis) {
        this.mAccount.edit().putString("header_change_time_in_milis", timesMilis).commit();
    }
    //头像修改时间毫秒值
    public String getHeaderChangeTimeMilis() {
        // Kept as a string and read back as "0" when never set.
        return this.mAccount.getString("header_change_time_in_milis", "0");
    }
}
