/*
 * Keeps per-install state in the private preferences file "account": a last-login timestamp, a
 * last-update timestamp, a push switch, several guide flags, a push client id and an add-device
 * flag. Each getter reads with a default, and each setter writes through commit, which blocks
 * until the write finishes. Instances carry only handles, so separate instances see the same
 * stored values. The two time checks compare the current time against a stored millisecond
 * timestamp plus a fixed window.
 */
package com.garrora.melrinia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.daldaza.BaseApplication;

import java.util.Date;

public class AppSettings {
	/**
	 * Twelve hours in milliseconds is 43,200,000, which fits in the int product before it widens
	 * to long.
	 */
	private static final long USER_UPDATE_MILLI_SECONDS = 1000 * 60 * 60
			* 12;
	private static final long APP_UPDATE_MILLI_SECONDS = 1000 * 60 * 60
			* 24;
	private static final String USER_JSON_KEY = "json_user";

	private Gson gson;
	private Context mContext;
	private SharedPreferences mAccount;

	private AppSettings(Context context) {
		mContext = context;
		mAccount = mContext.getSharedPreferences("account", Context.MODE_PRIVATE);
		// The application context must be a BaseApplication, or this cast throws
		// ClassCastException.
		gson = ((BaseApplication) mContext.getApplicationContext()).getGson();
	}

	/**
	 * Returns a fresh object on each call rather than a shared one.
	 */
	public static AppSettings getInstance(Context context) {
		return new AppSettings(context);
	}

	/**
	 * check whether more than 12 hours have passed since the last login time
	 */
	public boolean isUpdateAccount() {
		long loginSeconds = mAccount.getLong("login_time", 0);
		long curSeconds = new Date().getTime();
		// True once more than twelve hours have passed. With the default 0, before any login or
		// after a reset, it is always true. For a login at T, the time T+13h gives 1h > 0, which
		// is true.
		return ((curSeconds - USER_UPDATE_MILLI_SECONDS - loginSeconds) > 0);
	}

	/**
	 * save the current time as the last login time
	 */
	public void updateLastLoginTime() {
		mAccount.edit().putLong("login_time", new Date().getTime()).commit();
	}

	public void resetLastLoginTime() {
		mAccount.edit().putLong("login_time", 0).commit();
	}

	public boolean isPushMessage() {
		// The push switch and each guide flag default to true until their setter stores false.
		return mAccount.getBoolean("push_message", true);
	}

	public void setPushMessage(boolean isPush) {
		mAccount.edit().putBoolean("push_message", isPush).commit();
	}

	public boolean isInstallGuide() {
		return mAccount.getBoolean("install_guide", true);
	}

	public void setInstallGuide(boolean isGuide) {
		mAccount.edit().putBoolean("install_guide", isGuide).commit();
	}

	public boolean isGuide() {
		return mAccount.getBoolean("user_guide", true);
	}

	public void setGuide(boolean isGuide) {
		mAccount.edit().putBoolean("user_guide", isGuide).commit();
	}

	public boolean isHomeGuide() {
		return mAccount.getBoolean("home_guide", true);
	}

	public void setHomeGuide(boolean isGuide) {
		mAccount.edit().putBoolean("home_guide", isGuide).commit();
	}

	public boolean isSwipeGuide() {
		return mAccount.getBoolean("swipe_guide", true);
	}

	public void setSwipeGuide(boolean isGuide) {
		mAccount.edit().putBoolean("swipe_guide", isGuide).commit();
	}

	public boolean isProfileGuide() {
		return mAccount.getBoolean("profile_guide", true);
	}

	public void setProfileGuide(boolean isGuide) {
		mAccount.edit().putBoolean("profile_guide", isGuide).commit();
	}

	public void setAppLastUpdate() {
		mAccount.edit().putLong("app_last_update", new Date().getTime())
				.commit();
	}

	public long getAppLastUpdate() {
		return mAccount.getLong("app_last_update", 0);
	}

	public boolean isUpdateApp() {
		// Uses the same window check as isUpdateAccount, over 24 hours, so it is true before
		// setAppLastUpdate is first called.
		return new Date().getTime() - APP_UPDATE_MILLI_SECONDS - getAppLastUpdate() > 0;
	}

	public String getGeTuiClientId() {
		return mAccount.getString("getui_clientid", "");
	}

	public void setGeTuiClinetId(String clientId) {
		mAccount.edit().putString("getui_clientid", clientId).commit();
	}

	public Boolean getIsAddDevice() {
		return mAccount.getBoolean("add_device", false);
	}

	public void setIsAddDevice(Boolean isAdd) {
		mAccount.edit().putBoolean("add_device", isAdd).commit();
	}

}
