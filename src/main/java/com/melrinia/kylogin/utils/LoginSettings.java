/*
 * Wraps one private preferences file in getters and setters for a cached year-list string and two
 * treaty timestamps, one from the server and one local. getInstance builds a new wrapper on every
 * call, but each wrapper opens the same named file, so a value written through one wrapper is read
 * back by the others.
 */
package com.melrinia.kylogin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldaza.BaseApplication;

public class LoginSettings {
	private SharedPreferences mAccount;

	public static LoginSettings getInstance() {
		return new LoginSettings();
	}

	private LoginSettings() {
		mAccount = BaseApplication.getApplication().getSharedPreferences("melrinia_login_settings",
				Context.MODE_PRIVATE);
	}

	public void setYearCacheContent(String yearCacheContent) {
		// commit() writes to disk before returning, so a later getYearCacheContent sees the new
		// text.
		mAccount.edit().putString("year_list_cache_content", yearCacheContent).commit();
	}

	public String getYearCacheContent() {
		// Returns an empty string when nothing has been cached yet.
		return mAccount.getString("year_list_cache_content", "");
	}


	public long getTreatyServerTime() {
		// Both timestamps default to 0 when nothing has been stored.
		return mAccount.getLong("melrinia_service_update_servertime",0);
	}

	public void setTreatyServerTime(long serverTime) {
		mAccount.edit().putLong("melrinia_service_update_servertime", serverTime).commit();
	}

	public long getTreatyLocalTime() {
		return mAccount.getLong("melrinia_service_update_localtime",0);
	}

	public void setTreatyLocalTime(long serverTime) {
		mAccount.edit().putLong("melrinia_service_update_localtime", serverTime).commit();
	}

}
