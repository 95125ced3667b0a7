/*
 * Reads and writes one-time guide flags and the last draft forum record, each under its own key.
 * Each flag defaults to false until set, and the draft string defaults to empty. Every setter
 * commits at once. getInstance builds a fresh object on each call that opens the same preferences
 * file from the application context, so instances share state only through that file.
 */
package com.melrinia.kyforum.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldaza.BaseApplication;

/**
 * Holds guide flags and a draft record in the private preferences file "melrinia_forum_settings".
 */
public class ForumSettings {

    private Context mContext;
    private SharedPreferences mAccount;
    
    // 是否第一次引导创建论坛
    private final static String KEY_PREF_TAB_FORUM_INSTALL_GUIDE = "tab_forum_install_guide";
    // 是否第一次引导创建投票
    private final static String KEY_PREF_CREATE_VOTE_GUIDE = "forum_create_vote_guide";
    // 创建帖子草稿箱缓存的在用论坛（record json）
    private final static String KEY_PREF_CREATE_THREAD_DRAFT_FORUM_JSON =
                                                            "last_create_thread_draft_forum_json";
    // 是否第一次进入论坛(论坛用户引导批次)
    private final static String KEY_PREF_TAB_FORUM_USER_GUIDE = "tab_forum_user_guide";
    
    public static ForumSettings getInstance(){
        return new ForumSettings();
    }
    
    private ForumSettings(){
        // The application context must already be available when an instance is built.
        mContext = BaseApplication.getContext();
        mAccount = mContext.getSharedPreferences(
                "melrinia_forum_settings", Context.MODE_PRIVATE);
    }
    
    /**
     * Shares its key with setTabForumGuid.
     */
    public boolean isTabForumGuide(){
        return mAccount.getBoolean(KEY_PREF_TAB_FORUM_INSTALL_GUIDE, false);
    }
    
    public void setTabForumGuid(boolean flag){
        // commit writes synchronously; its boolean result is not checked.
        mAccount.edit().putBoolean(KEY_PREF_TAB_FORUM_INSTALL_GUIDE, flag).commit();
    }
    
    public boolean isCreateVoteGuide(){
        return mAccount.getBoolean(KEY_PREF_CREATE_VOTE_GUIDE, false);
    }
    
    public void setCreateVoteGuide(boolean flag){
        mAccount.edit().putBoolean(KEY_PREF_CREATE_VOTE_GUIDE, flag).commit();
    }
    
    public void setLastCreateTheadDraftForumJsonInfo(String forumInfo) {
        mAccount.edit().putString(KEY_PREF_CREATE_THREAD_DRAFT_FORUM_JSON, forumInfo).commit();
    }
    
    public String getLastCreateTheadDraftForumJsonInfo() {
        // Returns an empty string when no draft has been saved.
        return mAccount.getString(KEY_PREF_CREATE_THREAD_DRAFT_FORUM_JSON, "");
    }
    
    public boolean isForumUserGuide(){
        return mAccount.getBoolean(KEY_PREF_TAB_FORUM_USER_GUIDE, false);
    }
    
    public void setForumUserGuide(boolean flag){
        mAccount.edit().putBoolean(KEY_PREF_TAB_FORUM_USER_GUIDE, flag).commit();
    }
    
}
