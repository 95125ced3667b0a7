/*
 * Static helpers that write, read and remove a single string in a named private preferences file.
 * Each one catches every exception, so failures surface only as false or null.
 */
package com.garrora.melrinia.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	/**
	 * The method returns false if commit fails or anything throws.
	 */
	public static boolean savePrivateInfoToSharedPreferences(Context context,
			String file, String key, String value) {
		boolean isSuc = false;
		try {
			SharedPreferences preference = context.getSharedPreferences(file, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preference.edit();
			edit.putString(key, value);
			// commit blocks until the write completes and returns false if the write fails.
			isSuc = edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuc;
	}

	public static String getPrivateInfoFromSharedPreferences(Context context,
			String file, String key) {
		// Stays null both when the key is absent and when reading throws, so callers cannot tell
		// the two cases apart.
		String obj = null;
		try {
			SharedPreferences preference = context.getSharedPreferences(file, Context.MODE_PRIVATE);
			if (preference != null)
				obj = preference.getString(key,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public static boolean removePrivateInfoFromSharedPreferences(Context context,String file,String key){
		boolean isSuc = false;
		try {
			SharedPreferences preference = context.getSharedPreferences(file, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preference.edit();
			edit.remove(key);
			// Removing a missing key still commits and reports the commit result.
			isSuc = edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuc;
	}
}
