/*
 * Reads and writes per-account settings in a private SharedPreferences file named "account":
 * whether two guides have been shown, the English reminder switch and time, the auto-speak mode,
 * the last played section per subject, and the chosen video storage path. Each write goes through
 * commit, so it finishes on disk before the setter returns.
 */
package com.garrora.melrinia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldaza.BaseApplication;
import com.garrora.melrinia.ui.activity.englishword.EnglishSettingActivity;

public class AccountPreferences2 {

	private Context context;
	private SharedPreferences prefs;
	private com.google.gson.Gson gson;


	/**
	 * Create the instance of preferences
	 * 
	 * @return Preferences
	 */
	public static AccountPreferences2 getInstance(final Context context) {
		// Each call builds a new wrapper rather than a shared one, and all wrappers see the same
		// data through the same file. The application context is passed on so no activity context
		// is held.
		return new AccountPreferences2(context.getApplicationContext());
	}

	private AccountPreferences2(Context context) {
		this.context = context;
		this.prefs = this.context.getSharedPreferences("account",
				Context.MODE_PRIVATE);
		gson = ((BaseApplication)this.context.getApplicationContext()).getGson();
	}

	
	public boolean isVideoGuideShown() {
		return prefs.getBoolean("video_guid", false);
	}
	/**
	 * commit returns false when the write fails, and this setter passes that result back.
	 */
	public boolean setVideoGuideShown(boolean isve) {
		return prefs.edit().putBoolean("video_guid" , isve).commit();
	}
	public boolean isExamPointGuideShown() {
		return prefs.getBoolean("is_show_exampoint_info_guid", false);
	}
	public boolean setExamPointGuideShown(boolean value) {
		return prefs.edit().putBoolean("is_show_exampoint_info_guid" , value).commit();
	}
	public boolean isEnglishTipClockOpen() {
		// Defaults to true, so the reminder counts as on until the user turns it off.
		return prefs.getBoolean("is_english_tipclock_open", true);
	}
	public void setEnglishTipClockOpen(boolean value) {
		prefs.edit().putBoolean("is_english_tipclock_open", value).commit();
	}
	public String getEnglishTipClockTime() {
		// Stored as plain text; nothing here checks the format when it is read or written.
		return prefs.getString("english_tip_clock_time", "07:30");
	}
	public void setEnglishTipClockTime(String value) {
		prefs.edit().putString("english_tip_clock_time", value).commit();
	}
	public String getEnglishAutoSpeak() {
		// The default is the code that AutoSpeakMode.fromCode gives for an empty code, so it
		// changes if that mapping changes.
		String value_default = EnglishSettingActivity.AutoSpeakMode.fromCode("").getCode();
		String value;
		try{
			value = prefs.getString("is_english_auto_speak", value_default);
		}catch(Exception e){
			value = EnglishSettingActivity.AutoSpeakMode.fromCode("").getCode();
		}
		return value;
	}
	public void setEnglishAutoSpeak(String value) {
		try {
			prefs.edit().putString("is_english_auto_speak", value).commit();
		} catch (Exception e) {
			// If the first write throws, the default code is written instead; a second failure is
			// swallowed, so callers never see an exception.
			try {
				prefs.edit().putString("is_english_auto_speak", EnglishSettingActivity.AutoSpeakMode.fromCode("").getCode()).commit();
			} catch (Exception e2) {

			}
		}
	}
	//保存Section的播放记录
	public void saveLastSection(String subjectId,String lastSectionId){
		// One key per subject, for example subject "12" gives key
		// "course_subject_last_section_12"; getLastSection returns "" when none was saved.
		prefs.edit().putString("course_subject_last_section_"+subjectId, lastSectionId).commit();
	}
	//获取Section的播放记录
	public String getLastSection(String subjectId){
		return prefs.getString("course_subject_last_section_"+subjectId,"");
	}
	public int getVideoPathSetting(){
		int path = 0;
		// A stored value wins; without one the default is 1 when StorageUtil.getStoragePaths()
		// returns a non-empty list and 0 when it is empty.
		if(StorageUtil.getStoragePaths().size()>0){
			path = prefs.getInt("app_setting_videopath_value", 1);
		}else{
			path = prefs.getInt("app_setting_videopath_value", 0);
		}
		return path;
	}
	public void setVideoPathSetting(int value){
		prefs.edit().putInt("app_setting_videopath_value", value).commit();
	}
}
