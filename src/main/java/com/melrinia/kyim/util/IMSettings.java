/*
 * Keeps small IM preferences in a private SharedPreferences file named melrinia_im_settings: a
 * per-version flag for hiding the session notify tip, plus the last proxy address and port.
 */
package com.melrinia.kyim.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrinia.kybaseapp.KyBaseApp;

/**
 * 功能描述：IM的本地设置
 */
public class IMSettings {

    private SharedPreferences mAccount;

    /**
     * Each call builds a new object, but they all read and write the same preferences file.
     */
    public static IMSettings getInstance() {
        return new IMSettings();
    }

    private IMSettings() {

        mAccount = KyBaseApp.getApplication().getSharedPreferences(
                "melrinia_im_settings", Context.MODE_PRIVATE);
    }

    /**
     * 设置会话通知提示条是否隐藏
     */
    public void setIsSessionNotifyTipClose(String version, boolean isClose) {
        // The version is part of the key, so a flag stored under one version string reads false
        // for any other. commit writes synchronously.
        mAccount.edit().putBoolean("chat_session_close_" + version, isClose).commit();
    }

    /**
     * 会话通知提示条是否隐藏
     */
    public boolean getIsSessionNotifyTipClose(String version) {
        return mAccount.getBoolean("chat_session_close_" + version, false);
    }

    /**
     * 设置最近一次使用的im地址
     */
    public void setLastProxyIpaddress(String imIpAddress) {
        mAccount.edit().putString("last_im_proxy_address", imIpAddress).commit();
    }

    /**
     * 最近一次使用的im地址
     */
    public String getLastProxyIpaddress() {
        // Returns an empty string when nothing has been stored; the port getter returns 0 in that
        // case.
        return mAccount.getString("last_im_proxy_address", "");
    }

    /**
     * 设置最近一次使用的im端口
     */
    public void setLastProxyPort(int imPort) {
        mAccount.edit().putInt("last_im_proxy_port", imPort).commit();
    }

    /**
     * 最近一次使用的im端口
     */
    public int getLastProxyPort() {
        return mAccount.getInt("last_im_proxy_port", 0);
    }

}
