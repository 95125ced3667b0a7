/*
 * Reads and writes two boolean flags in one private preferences file, and each reads as false
 * until it has been set.
 */
package com.melrinia.kynews.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldaza.BaseApplication;

/**
 * Process-wide singleton over the "melrinia_news_settings" preferences file; the holder class builds
 * it on the first getInstance call.
 */
public class NewsSettings {
    public static NewsSettings getInstance() {
        return InnerHolder.INSTANCE;
    }

    private SharedPreferences mAccount;

    private NewsSettings() {
        mAccount = BaseApplication.getApplication().getSharedPreferences(
                "melrinia_news_settings", Context.MODE_PRIVATE);
    }

    public void setSchoolHomeGuidFlag(boolean flag) {
        // commit() writes synchronously on the calling thread, and its success result is ignored.
        mAccount.edit().putBoolean("kynews_schoolhome_guid_flag", flag).commit();
    }

    public boolean getSchoolHomeGuidFlag() {
        return mAccount.getBoolean("kynews_schoolhome_guid_flag", false);
    }

    public void setCommentDraft(boolean value) {
        // The stored key is "comment_draf" exactly; renaming it would make earlier saved values
        // read as false.
        mAccount.edit().putBoolean("comment_draf", value).commit();
    }

    public boolean getCommentDraft() {
        return mAccount.getBoolean("comment_draf", false);
    }

    /**
     * Holder idiom: the JVM initializes this class only on first access to INSTANCE, and does so
     * thread-safely, which gives lazy one-time construction.
     */
    private static class InnerHolder {
        public static NewsSettings INSTANCE = new NewsSettings();
    }
}
