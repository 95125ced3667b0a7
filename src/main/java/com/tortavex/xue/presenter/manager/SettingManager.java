/*
 * Holds a few app settings in the "bangxuesetting" preferences file. init caches them in fields,
 * and each setter updates its field and writes it back synchronously with commit. The class is an
 * eagerly built singleton. init must run before any setter or isVideoControlTip, because those use
 * sharedPreferences, which is null until then.
 */
package com.tortavex.xue.presenter.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingManager {

	private boolean mPushSound;
	// 是否收到系统推送
	private boolean mReceiveSystem;

	private long mUserHeadTimeStamp = 0;

	private boolean mOpenNightModel; // 开启夜间模式

	public static final String SETTINGNAME = "bangxuesetting";

	private SharedPreferences sharedPreferences;

	private static final SettingManager mSettingManager = new SettingManager();

	public static SettingManager getInstance() {
		return mSettingManager;
	}

	public void init(Context mContext) {
		sharedPreferences = mContext.getSharedPreferences(SETTINGNAME, Context.MODE_PRIVATE);
		// Before init runs, the getters return the field defaults of false or 0.
		mPushSound = sharedPreferences.getBoolean("pushsound", false);
		// This key string must stay exactly as written so that values stored earlier are still
		// found.
		mReceiveSystem = sharedPreferences.getBoolean("receviesystem", false);
		mUserHeadTimeStamp = sharedPreferences.getLong("userheadstamp", 0);
		mOpenNightModel = sharedPreferences.getBoolean("nightmode", false);
	}

	public boolean isPushSound() {
		return mPushSound;
	}

	public void setPushSound(boolean pushSound) {
		// The field is updated before the write, so the getter shows the new value even if commit
		// fails.
		mPushSound = pushSound;
		SharedPreferences.Editor ed = sharedPreferences.edit();
		ed.putBoolean("pushsound", pushSound);
		// commit writes to disk before returning, on the caller's thread.
		ed.commit();
	}

	public boolean isReceiveSystem() {
		return mReceiveSystem;
	}

	public void setReceiveSystem(boolean receiveSystem) {
		mReceiveSystem = receiveSystem;
		SharedPreferences.Editor ed = sharedPreferences.edit();
		ed.putBoolean("receviesystem", receiveSystem);
		ed.commit();
	}

	public long getUserHeadTimeStamp() {
		return mUserHeadTimeStamp;
	}

	public void setUserHeadTimeStamp(long userHeadTimeStamp) {
		mUserHeadTimeStamp = userHeadTimeStamp;
		SharedPreferences.Editor ed = sharedPreferences.edit();
		ed.putLong("userheadstamp", userHeadTimeStamp);
		ed.commit();
	}

	public void setNightModel(boolean opennight) {
		mOpenNightModel = opennight;
		SharedPreferences.Editor ed = sharedPreferences.edit();
		ed.putBoolean("nightmode", opennight);
		ed.commit();
	}

	public boolean isNightModel() {
		return mOpenNightModel;
	}

	public void setVideoControlTip(boolean boo) {
		SharedPreferences.Editor ed = sharedPreferences.edit();
		ed.putBoolean("video_control_tip", boo);
		ed.commit();
	}

	public boolean isVideoControlTip() {
		// Unlike the other settings, this one is not cached in a field and is read from the
		// preferences on every call.
		return sharedPreferences.getBoolean("video_control_tip", false);
	}
}
