/*
 * Lazily creates one process-wide object for the recommend-switch preferences file. It stores the
 * switch per user by appending the current user id from the login service to the OPEN_RECOMMEND
 * key. getInstance must run before the instance methods, because it alone fills the static
 * preferences and editor fields, and the context passed on that first call is the one that gets
 * used.
 */
package com.melrinia.kylogin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrinia.kybaseapp.ArouterTurn;

public class LoginSharedPreferences implements SharedPreferences.OnSharedPreferenceChangeListener{
    private static SharedPreferences mPrefs;
    private static SharedPreferences.Editor mSaveEditor;
    private static volatile LoginSharedPreferences mInstance;
    private static final String SP_NAME = "kyb_recommend";
    public static final String OPEN_RECOMMEND = "OPEN_RECOMMEND";

    private LoginSharedPreferences() {
    }

    public static LoginSharedPreferences getInstance(Context context) {
        // Double-checked locking on a volatile field: the instance is published only after the
        // preferences, the editor and the listener registration are in place.
        if (null == mInstance) {
            synchronized (LoginSharedPreferences.class) {
                if (null == mInstance) {
                    LoginSharedPreferences instance = new LoginSharedPreferences();
                    mPrefs = context.getSharedPreferences(SP_NAME,
     						Context.MODE_PRIVATE);
                    mSaveEditor = mPrefs.edit();
                    mPrefs.registerOnSharedPreferenceChangeListener(instance);
                    mInstance = instance;
                }
            }
        }
        return mInstance;
    }

	/**
	 * 保存开启推荐开关
	 */
	public void setAdAutoIntValue(int isOpen) {
		// With a null or "null" user id the key is plain OPEN_RECOMMEND, shared by every such
		// user.
		mSaveEditor.putInt(OPEN_RECOMMEND+LoginSharePreSetUtils.nullUtil(ArouterTurn.getLoginService().getDxsUserId()), isOpen).commit();
	}

	/**
	 * 获取开启推荐开关
	 */
	public int getAdAutoIntValue() {
		int advertKainingTypeValue = 0;
		// Returns 0 when the key is missing or when any step, such as fetching the user id,
		// throws.
		try {
			SharedPreferences sharedPreferences = mPrefs;
			advertKainingTypeValue = sharedPreferences.getInt(OPEN_RECOMMEND+
					LoginSharePreSetUtils.nullUtil(ArouterTurn.getLoginService().getDxsUserId()), 0);
			return advertKainingTypeValue;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return advertKainingTypeValue;
	}

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }
}
