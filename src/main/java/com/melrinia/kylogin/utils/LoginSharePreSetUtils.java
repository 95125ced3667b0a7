/*
 * Static helpers that read and write int, long and string entries in the shared preferences file
 * named by BaseQZSharedPreUtil, and that store or wipe the logged-in user's identity there. Each
 * call reopens the file through the application context and writes with commit().
 * putLoginShareUtil and clearLoginShareUtil work as a pair: the first fills passport_id, userid,
 * username and pic_url, and the second resets or removes those entries.
 */
package com.melrinia.kylogin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.cyledex.basecommon.utils.BaseQZSharedPreUtil;
import com.dorlerio.kmf.assemblylibrary.BaseApplication;
import com.melrinia.kylogin.model.UserBasicInfoModel;

public class LoginSharePreSetUtils {
	/**
	 * Public key names shared with callers; HUAYAN_TREATY_VALID is also reset by
	 * clearLoginShareUtil.
	 */
	public static final String JURIS_DICTIONDIALOG = "juris_dictiondialog";
	public static final String APP_START_SHOW_DIALOG_TIME = "app_start_show_dialog_time";
	public static final String HUAYAN_TREATY_VALID = "huayan_treaty_valid";

	public static int getJurisdictionDialogIntValue() {
		SharedPreferences mPrefs = BaseApplication.getAppContext()
				.getSharedPreferences(BaseQZSharedPreUtil.getSharedPreName(), Context.MODE_PRIVATE);
		return mPrefs.getInt(JURIS_DICTIONDIALOG, 0);
	}

	public static int getIntValue(String key) {
		SharedPreferences mPrefs = BaseApplication.getAppContext()
				.getSharedPreferences(BaseQZSharedPreUtil.getSharedPreName(), Context.MODE_PRIVATE);
		return mPrefs.getInt(key, 0);
	}

	public static Long getLongValue(String key) {
		SharedPreferences mPrefs = BaseApplication.getAppContext()
				.getSharedPreferences(BaseQZSharedPreUtil.getSharedPreName(), Context.MODE_PRIVATE);
		// The result is boxed into a Long and is 0 when the key is missing.
		return mPrefs.getLong(key, 0);
	}

	/**
	 * String set，key 或 value 为空时不保存
	 */
	public static void putStringValue(String key, String value) {
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
			return;
		}
		SharedPreferences mPrefs = BaseApplication.getAppContext()
				.getSharedPreferences(BaseQZSharedPreUtil.getSharedPreName(), Context.MODE_PRIVATE);
		Editor editor = mPrefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void putIntValue(String key, int value) {
		// Empty or null keys are ignored, but unlike putStringValue any value is written,
		// including 0.
		if (TextUtils.isEmpty(key)) {
			return;
		}
		SharedPreferences mPrefs = BaseApplication.getAppContext()
				.getSharedPreferences(BaseQZSharedPreUtil.getSharedPreName(), Context.MODE_PRIVATE);
		Editor editor = mPrefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putLongValue(String key, Long value) {
		// value must be non-null, because putLong takes a primitive long.
		if (TextUtils.isEmpty(key)) {
			return;
		}
		SharedPreferences mPrefs = BaseApplication.getAppContext()
				.getSharedPreferences(BaseQZSharedPreUtil.getSharedPreName(), Context.MODE_PRIVATE);
		Editor editor = mPrefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * 保存登录时共享的用户信息
	 */
	public static void putLoginShareUtil(UserBasicInfoModel mUserBasicInfoModel) {
		if (mUserBasicInfoModel == null) {
			return;
		}
		// The ids pass through nullUtil with a default of 0, so null or the text "null" becomes
		// "0" and parses to 0. Any other non-numeric text makes parseInt throw
		// NumberFormatException.
		putIntValue("passport_id", Integer.parseInt(nullUtil(mUserBasicInfoModel.dxs_user_id, 0)));
		putIntValue("userid", Integer.parseInt(nullUtil(mUserBasicInfoModel.uid, 0)));
		// putStringValue skips empty values, so a null name or icon becomes "" and leaves any
		// earlier username or pic_url in place.
		putStringValue("username", nullUtil(mUserBasicInfoModel.uname));
		putStringValue("pic_url", nullUtil(mUserBasicInfoModel.icon));
	}

	public static void clearLoginShareUtil(UserBasicInfoModel mUserBasicInfoModel) {
		// The treaty flag is reset even when no model is passed; the identity entries are changed
		// only for a non-null model.
		putIntValue(HUAYAN_TREATY_VALID, 0);
		if (mUserBasicInfoModel == null) {
			return;
		}
		putIntValue("passport_id", 0);
		putIntValue("userid", 0);
		// username and pic_url are removed outright, because putStringValue cannot store an empty
		// value.
		BaseApplication.getAppContext()
				.getSharedPreferences(BaseQZSharedPreUtil.getSharedPreName(), Context.MODE_PRIVATE)
				.edit().remove("username").remove("pic_url").commit();
	}

	public static String nullUtil(String str) {
		// Both null and the literal text "null" count as missing and map to an empty string.
		return (str == null || "null".equals(str)) ? "" : str;
	}

	public static String nullUtil(String str, int defaultInt) {
		return (str == null || "null".equals(str)) ? "" + defaultInt : str;
	}

}
