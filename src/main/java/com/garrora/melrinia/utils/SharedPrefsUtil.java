/*
 * Saves and reads single string values in a named private preferences file. Both methods catch
 * exceptions and signal failure through their return value.
 */
package com.garrora.melrinia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {

	public boolean saveString(Context context, String preName, String key, String value) {
		boolean flag = false;
		SharedPreferences.Editor editor;
		try {
			editor = context.getSharedPreferences(preName, Context.MODE_PRIVATE).edit();
			editor.putString(key, value);
			// commit writes synchronously and its result becomes the return value, so false means
			// either the write failed or an exception was thrown earlier.
			flag = editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	public String getString(Context context, String preName, String key) {
		String result = null;
		try {
			final SharedPreferences pref = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
			if(pref != null) {
				// A missing key gives null, the same result as a failure.
				result = pref.getString(key, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
