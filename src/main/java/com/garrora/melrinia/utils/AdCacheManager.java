package com.garrora.melrinia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrinia.kybaseapp.ArouterTurn;

/**
 * The old screens' per-device preferences (KYApplication.getUserPreferences()): unsent forum
 * drafts, which one-time guides were shown, and the dates of the update prompts.
 */
public class AdCacheManager {

    private final SharedPreferences preferences;

    public AdCacheManager(Context context) {
        preferences = context.getSharedPreferences("melrinia_user_preferences", Context.MODE_PRIVATE);
    }

    public String getVoteDraft() {
        return preferences.getString("vote_draft", "");
    }

    public void saveVoteDraft(String json) {
        preferences.edit().putString("vote_draft", json).apply();
    }

    public String getThreadDraft() {
        return preferences.getString("thread_draft", "");
    }

    public void saveThreadDraft(String json) {
        preferences.edit().putString("thread_draft", json).apply();
    }

    public String getPostDraft() {
        return preferences.getString("post_draft", "");
    }

    public void savePostDraft(String json) {
        preferences.edit().putString("post_draft", json).apply();
    }

    public boolean isCreateThreadGuideShown() {
        return preferences.getBoolean("create_thread_guide_shown", false);
    }

    public void setCreateThreadGuideShown(boolean shown) {
        preferences.edit().putBoolean("create_thread_guide_shown", shown).apply();
    }

    public boolean isExamGuideShown() {
        return preferences.getBoolean("exam_guide_shown", false);
    }

    public void setExamGuideShown(boolean shown) {
        preferences.edit().putBoolean("exam_guide_shown", shown).apply();
    }

    public boolean isFindDocGuideShown() {
        return preferences.getBoolean("find_doc_guide_shown", false);
    }

    public void setFindDocGuideShown(boolean shown) {
        preferences.edit().putBoolean("find_doc_guide_shown", shown).apply();
    }

    /** The bind-phone guide is shown once per app version. */
    public boolean isBindPhoneGuideEnabled(int versionCode) {
        return preferences.getBoolean("bind_phone_guide" + versionCode, true);
    }

    public void setBindPhoneGuideEnabled(boolean enabled, int versionCode) {
        preferences.edit().putBoolean("bind_phone_guide" + versionCode, enabled).apply();
    }

    public long getLastExtendPopupTime() {
        return preferences.getLong("last_extend_popup_time", 0);
    }

    public void setLastExtendPopupTime(long time) {
        preferences.edit().putLong("last_extend_popup_time", time).apply();
    }

    /** The user info's last refresh time, which the user-info service keeps for every screen. */
    public void setLastFetchTime(long time) {
        ArouterTurn.getUserInfoService().setUserInfoLastRefreshTime(time);
    }

    /** The day (yyyyMMdd) the update dialog was last shown. */
    public String getUpdateDialogDate() {
        return preferences.getString("update_dialog_date", "");
    }

    public void setUpdateDialogDate(String day) {
        preferences.edit().putString("update_dialog_date", day).apply();
    }

    /** The day (yyyyMMdd) of the last update check after a start. */
    public String getLaunchCheckDate() {
        return preferences.getString("launch_check_date", "");
    }

    public void setLaunchCheckDate(String day) {
        preferences.edit().putString("launch_check_date", day).apply();
    }
}
