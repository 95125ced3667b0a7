/*
 * Stores study-room settings in one private SharedPreferences file behind a lazily created
 * singleton. Each setter writes a single key synchronously with commit, and each getter reads it
 * back with a fixed default. The preferences handle is static but is only opened in the
 * constructor, so every accessor must be reached through getInstance. The live-room convention and
 * reminder keys end with the logged-in user's UID, so each account keeps its own values.
 */
package com.melrinia.kylearn.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrinia.kybaseapp.ArouterTurn;
import com.daldaza.BaseApplication;

public class StudySharedPreference {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile StudySharedPreference mInstance;

    /**
     * Assigned only by the constructor; it stays null until getInstance has run once.
     */
    private static SharedPreferences mShare = null;

    /**
     * Field initializers run before the constructor body, so the application context is ready when
     * the constructor opens the preferences.
     */
    private Context mContext = BaseApplication.getApplication();

    public static StudySharedPreference getInstance() {
        if (mInstance == null) {
            synchronized (StudySharedPreference.class) {
                if (mInstance == null) {
                    mInstance = new StudySharedPreference();
                }
            }
        }
        return mInstance;
    }

    private StudySharedPreference() {
        mShare = mContext.getSharedPreferences("melrinia_kylearn_settings", Context.MODE_PRIVATE);
    }

    public  void setStudySetTime(int settime) {
        mShare.edit().putInt("studyroom_set_time", settime).commit();
    }

    public  int getStudySetTime() {
        // With no stored value this returns 60.
        return mShare.getInt("studyroom_set_time", 60);
    }

    public  void setStudyStartNumber(int startNumber) {
        mShare.edit().putInt("studyroom_start_Number", startNumber).commit();
    }

    public  int getStudyStartNumber() {
        return mShare.getInt("studyroom_start_Number", 0);
    }

    public  void setStudyStartDate(String startdate) {
        mShare.edit().putString("studyroom_start_date", startdate).commit();
    }

    public  String getStudyStartDate() {
        return mShare.getString("studyroom_start_date", "");
    }

    public  void setStudydaysentence(String daysentence) {
        mShare.edit().putString("studyroom_one_day", daysentence).commit();
    }

    public  String getStudydaysentence() {
        // This built-in sentence is returned until a custom one is stored.
        return mShare.getString("studyroom_one_day", "愿你沉稳又执着，对热爱的事情都要去做到全力以赴。");
    }


    public  void setStudyIsLearning(int learning) {
        mShare.edit().putInt("studyroom_is_learing", learning).commit();
    }

    public  int getStudyIsLearning() {
        return mShare.getInt("studyroom_is_learing", 0);
    }

    /**
     * SyncDataHelper stores the server value multiplied by 1000 here, so the stored number is in
     * milliseconds. A null argument throws NullPointerException when it is unboxed for putLong.
     */
    public  void setNoticeSuffixSeconds(Long  seconds) {
        mShare.edit().putLong("notice_suffix_seconds", seconds).commit();
    }

    public Long getNoticeSuffixSeconds() {
        // With nothing stored, this returns 7200.
        return mShare.getLong("notice_suffix_seconds",7200);
    }

    /**
     * 自习室主播公约
     *
     * @param convention
     */
    public void   setLiveRoomConvention(String convention) {
        // The key is the prefix followed by the current UID, so UID "42" gives
        // "liveroom_convention42". The value therefore depends on who is logged in at the time of
        // the call.
        mShare.edit().putString("liveroom_convention" + ArouterTurn.getLoginService().getUID(), convention).commit();
    }

    public String getLiveRoomConvention() {
        return mShare.getString("liveroom_convention" + ArouterTurn.getLoginService().getUID(), "");
    }

    /**
     * 自习室主播公约提醒
     *
     * @param reminder
     */
    public void   setLiveRoomReminder(String reminder) {
        // The key is built per user in the same way as for the convention.
        mShare.edit().putString("liveroom_reminder" + ArouterTurn.getLoginService().getUID(), reminder).commit();
    }

    public String getLiveRoomReminder() {
        return mShare.getString("liveroom_reminder" + ArouterTurn.getLoginService().getUID(), "");
    }
}
