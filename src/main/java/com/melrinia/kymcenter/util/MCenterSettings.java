/*
 * Stores three per-user boolean flags in a private SharedPreferences file. Each key joins a fixed
 * prefix, the login service's UID and "_isshow", so every user has separate values. Each getter
 * returns false when nothing is stored, and each setter writes with commit.
 */
package com.melrinia.kymcenter.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrinia.kybaseapp.ArouterTurn;
import com.daldaza.BaseApplication;

public class MCenterSettings {
    private SharedPreferences mAccount;

    /**
     * Returns a new object on every call, and each one opens the preferences file again through
     * the application context.
     */
    public static MCenterSettings getInstance() {
        return new MCenterSettings();
    }

    private MCenterSettings() {
        mAccount = BaseApplication.getApplication().getSharedPreferences("melrinia_mcenter_settings", Context.MODE_PRIVATE);
    }

    /**
     * 直播间免流是否提示
     * @param isFrameFreeTipIsShow
     */
    public void setIsFrameFreeTipIsShow(boolean isFrameFreeTipIsShow){
        // With UID 42 the key is "is_frame_free_42_isshow"; commit writes synchronously on the
        // calling thread and its boolean result is dropped.
        mAccount.edit().putBoolean("is_frame_free_"+ ArouterTurn.getLoginService().getUID()+"_isshow",isFrameFreeTipIsShow).commit();
    }
    public boolean getIsFrameFreeTipIsShow(){
        // Must use exactly the same key as the setter; for a UID with no stored value this returns
        // false.
        return mAccount.getBoolean("is_frame_free_"+ ArouterTurn.getLoginService().getUID()+"_isshow",false);
    }
    /**
     * 直播间引导是否展示
     * @param isFrameFreeTipIsShow
     */
    public void setIsFrameGuidIsShow(boolean isFrameFreeTipIsShow){
        mAccount.edit().putBoolean("is_frame_guid_"+ ArouterTurn.getLoginService().getUID()+"_isshow",isFrameFreeTipIsShow).commit();
    }
    public boolean getIsFrameGuidIsShow(){
        return mAccount.getBoolean("is_frame_guid_"+ ArouterTurn.getLoginService().getUID()+"_isshow",false);
    }
    /**
     *
     *是否提示期刊的流量免费
     * @param isPeriodicalFreeTipIsShow
     */
    public void setIsPeriodicalFreeTipIsShow(boolean isPeriodicalFreeTipIsShow){
        mAccount.edit().putBoolean("is_periodical_free_"+ ArouterTurn.getLoginService().getUID()+"_isshow",isPeriodicalFreeTipIsShow).commit();
    }
    public boolean getIsPeriodicalFreeTipIsShow(){
        return mAccount.getBoolean("is_periodical_free_"+ ArouterTurn.getLoginService().getUID()+"_isshow",false);
    }
}
