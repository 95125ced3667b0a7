/*
 * Stores study-room and learning-centre flags in one private SharedPreferences file, owned by a
 * singleton that is created on first use. A static helper copies the online parameter
 * openCourseModule into the stored course switch. Each setter writes with commit, so the value is
 * on disk before it returns. Getters fall back to false or an empty string when a key was never
 * written.
 */
package com.melrinia.kylearn.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyledex.basecommon.utils.OnlineParamsUtil;
import com.melrinia.kybaseapp.ArouterTurn;
import com.daldaza.BaseApplication;

import java.util.HashMap;

/**
 * 自习
 */
public class LearnSettings {

    /**
     * Opened once in the constructor; every getter and setter reads and writes this same
     * preference file.
     */
    private SharedPreferences mAccount;

    private LearnSettings() {
        mAccount = BaseApplication.getApplication().getSharedPreferences(
                "melrinia_learn_settings", Context.MODE_PRIVATE);
    }

    /**
     * The JVM initialises this holder on the first getInstance call, so the preferences are opened
     * lazily and exactly once without explicit locking.
     */
    private static class InnerHolder {
        public static LearnSettings INSTANCE = new LearnSettings();
    }

    public static LearnSettings getInstance(){
        return InnerHolder.INSTANCE;
    }
    /**
     * 保存当前用户自习室是否有学习记录
     *
     * @param isHaveRecord
     */
    public void setStudyRoomIsHaveLearnRecord(boolean isHaveRecord) {
        // The key ends with the logged-in user's UID, so each account keeps its own flag; e.g. UID
        // 42 uses kylearn_studyroom_ishave_learnRecord42. The getter builds the same key, so it
        // only finds the value while the login service reports the same UID.
        mAccount.edit().putBoolean("kylearn_studyroom_ishave_learnRecord" + ArouterTurn.getLoginService().getUID(), isHaveRecord).commit();
    }

    /**
     * 获取当前用户自习室是否有学习记录
     *
     * @return 默认false
     */
    public boolean getStudyRoomIsHaveLearnRecord() {
        return mAccount.getBoolean("kylearn_studyroom_ishave_learnRecord" + ArouterTurn.getLoginService().getUID(), false);
    }

    /**
     * 保存自习室反馈内容
     */
    public void setStudyRoomFeedbackContent(String yearCacheContent) {
        // Unlike the record flag, this key has no UID suffix, so one value is shared by every
        // account on the device.
        mAccount.edit().putString("kylearn_studyroom_feedback_url",yearCacheContent).commit();
    }

    /**
     * 获取自习室反馈内容
     */
    public String getStudyRoomFeedbackContent() {
        return mAccount.getString("kylearn_studyroom_feedback_url","");
    }
    /**
     * 学习中心新手引导
     */
    public void setLearnCenterGuidFlag(boolean isguidBoo) {
        mAccount.edit().putBoolean("kylearn_learncenter_guid_flag", isguidBoo).commit();
    }

    /**
     * 学习中心新手引导
     */
    public boolean getLearnCenterGuidFlag() {
        return mAccount.getBoolean("kylearn_learncenter_guid_flag", false);
    }
    /**
     * 更多自习室新手引导
     */
    public void setStudyRoomListGuidFlag(boolean isguidBoo) {
        mAccount.edit().putBoolean("kylearn_studyroomlist_guid_flag", isguidBoo).commit();
    }

    /**
     * 更多自习室新手引导
     */
    public boolean getStudyRoomListGuidFlag() {
        return mAccount.getBoolean("kylearn_studyroomlist_guid_flag", false);
    }

    /**
     * 开课逻辑开关---默认为false,开关关闭
     */
    public boolean getOpenCourseModule() {
        return mAccount.getBoolean("kylearn_open_course_module", false);
    }
    /**
     * 设置开课逻辑开关
     */
    public void setOpenCourseModule(boolean isOpenCourseModule) {
        mAccount.edit().putBoolean("kylearn_open_course_module", isOpenCourseModule).commit();
    }

    /**
     * 根据在线参数更新开课逻辑开关，始终返回true
     */
    public static boolean isOpenCourseModule() {
        // Mapping: "100" stores false; a present key with "1" stores true; a present key with any
        // other value, including null, stores false; an absent key leaves the stored switch
        // unchanged.
        final HashMap<String, String> onlineParamsMap = OnlineParamsUtil.Companion.getOnlineParamsMap();
        String openCourseModule=onlineParamsMap.get("openCourseModule");
        if ("100".equals(openCourseModule)) {
            LearnSettings.getInstance().setOpenCourseModule(false);
        } else if (onlineParamsMap.containsKey("openCourseModule")) {
            if ("1".equals(openCourseModule)) {
                LearnSettings.getInstance().setOpenCourseModule(true);
            } else {
                LearnSettings.getInstance().setOpenCourseModule(false);
            }
        }else{
            LearnSettings.getInstance().getOpenCourseModule();
        }
        return true;
    }

}
