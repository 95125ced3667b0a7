/*
 * Reads and writes the English word module's settings in one private SharedPreferences file. It
 * holds guide-shown flags, per-book sync times and error flags, clock request codes, and the
 * latest book version. Keys for per-book and version data include the logged-in user's UID, so
 * each account keeps its own values. Every write uses commit, which saves synchronously and
 * reports success as a boolean.
 */
package com.melrinia.kyenglishword.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrinia.kybaseapp.ArouterTurn;
import com.daldaza.BaseApplication;

import java.util.Set;

public class EnglishWordSettings {
    private SharedPreferences mAccount;
    private Context mContext;

    /**
     * Returns a new object on each call; all instances read and write the same preferences file.
     */
    public static EnglishWordSettings getInstance() {
        return new EnglishWordSettings();
    }

    private EnglishWordSettings() {
        mContext = BaseApplication.getContext();
        mAccount = mContext.getSharedPreferences("melrinia_englishword_settings", Context.MODE_PRIVATE);
    }

    /***
     * 获取是否查看过"我的单词"页面的提示信息
     */
    public boolean isEnglishWordCollectionGuid() {
        return mAccount.getBoolean("english_word_collection_guid", false);
    }

    /***
     * 保存是否查看过"我的单词"页面的提示信息
     */
    public void setEnglishWordCollectionGuid(boolean isGuide) {
        mAccount.edit().putBoolean("english_word_collection_guid", isGuide).commit();
    }
    /***
     * 获取是否查看过考点信息的提示
     */
    public boolean isShowExamPointInfoGuid() {
        return mAccount.getBoolean("is_show_exampoint_info_guid", false);
    }

    /***
     * 保存是否查看过考点信息的提示
     */
    public boolean setIsShowExamPointInfoGuid(boolean isKnow) {
       return mAccount.edit().putBoolean("is_show_exampoint_info_guid", isKnow).commit();
    }

    /***
     * 获取上次同步成功的时间
     */
    public long[] getEnglishBookLastSyncTime(String englishbook) {
        // The value is stored as "local,server", so "12,34" gives {12, 34}. A missing key reads
        // "0,0". A value that does not split into exactly two parts returns {0, 0}, and if only
        // the second number fails to parse, the first stays filled.
        long[] res = new long[]{0,0};
        String codes = mAccount.getString(ArouterTurn.getLoginService().getUID() +"_english_book"+ englishbook +"_last_sync_success_time", "0,0");
        String [] codesArr = codes.split(",");
        if (codesArr != null && codesArr.length == 2) {
            try {
                res[0] = Long.parseLong(codesArr[0]);
                res[1] = Long.parseLong(codesArr[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /***
     * 设置上次同步成功的时间
     */
    public void setEnglishBookLastSyncTime(String englishbook,long syncLocalTime, long syncServerTime) {
        // Written in the same "local,server" form that the getter splits on the comma.
        mAccount.edit().putString(ArouterTurn.getLoginService().getUID() +"_english_book"+ englishbook +"_last_sync_success_time",String.valueOf(syncLocalTime)+","+String.valueOf(syncServerTime)).commit();
    }

    /***
     * 设置上次下行同步是否出错
     */
    public void setEnglishBookLastDownSyncIsError(String englishbook,boolean isError) {
        mAccount.edit().putBoolean(ArouterTurn.getLoginService().getUID() +"_english_book"+ englishbook +"_lastdownsync_iserror",isError).commit();
    }
    /***
     * 获取上次下行同步是否出错
     */
    public boolean getEnglishBookLastDownSyncIsError(String englishbook) {
       return mAccount.getBoolean(ArouterTurn.getLoginService().getUID() +"_english_book"+ englishbook +"_lastdownsync_iserror",false);
    }

    /***
     * 处理数据重置Ctime
     */
    public boolean getEnglishBookIsHaveResetCtime(String englishbook) {
        // Defaults to false until setEnglishBookHaveResetCtime has been called for this user and
        // book; this class only ever stores true here.
        return mAccount.getBoolean(ArouterTurn.getLoginService().getUID() +"_english_book"+ englishbook +"_is_have_reset_ctime",false);
    }
    /***
     * 处理数据重置Ctime
     */
    public void setEnglishBookHaveResetCtime(String englishbook) {
        mAccount.edit().putBoolean(ArouterTurn.getLoginService().getUID() +"_english_book"+ englishbook +"_is_have_reset_ctime",true).commit();
    }

    /**
     * Stores the whole set under one key, replacing any earlier set.
     */
    public boolean setEnglishClockRequestCode(Set<String> englishclock){
        return mAccount.edit().putStringSet("english_clock_request_codes", englishclock).commit();
    }
    public Set<String> getEnglishClockRequestCode( ){
        // Returns null, not an empty set, when nothing has been stored.
        return mAccount.getStringSet("english_clock_request_codes", null);
    }

    /***
     * 设置单词本服务器最新版本号
     */
    public void setEnglishBookNewVersion(int bookID, int newVersion) {
        // The key combines the book ID and the user's UID; the getter falls back to 1 when unset.
        mAccount.edit().putInt("english_book_" + bookID + "_user_" + ArouterTurn.getLoginService().getUID(), newVersion).commit();
    }

    /***
     * 获取单词本服务器最新版本号
     */
    public int getEnglishBookNewVersion(int bookID) {
        return mAccount.getInt("english_book_" + bookID + "_user_" + ArouterTurn.getLoginService().getUID(), 1);
    }

    /***
     * 设置首页单词本列表引导提示
     */
    public void setEnglishBookListGuid(boolean isGuid) {
         mAccount.edit().putBoolean("english_book_list_guid", isGuid).commit();
    }

    /***
     * 获取首页单词本列表引导提示
     */
    public boolean getEnglishBookListGuid() {
      return  mAccount.getBoolean("english_book_list_guid", false);
    }

}
