/*
 * Resolves a per-user folder and a shared word-info folder under the app's private english_word
 * directory, creating each on first use and returning its absolute path.
 */
package com.garrora.melrinia.ui.activity.englishword;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Context;
import android.text.TextUtils;

import com.garrora.melrinia.KYApplication;

import java.io.File;

public class EnglishWordDirs {

	/** 返回用户单词的目录，根据 uid 的不同，返回不同的值 */
	public static String getUserWordDir(Context context) {
		String uid = UserInfoStore.getUserInfo().uid;
		// A missing or empty uid falls back to anonymous, so signed-out use still gets a folder of
		// its own.
		if (TextUtils.isEmpty(uid)) {
			uid = "anonymous";
		}
		File englishWordDir = context.getDir("english_word", Context.MODE_PRIVATE);
		File userRootDir = new File(englishWordDir.getPath() + "/" + uid);
		if (!userRootDir.exists()) {
			// mkdir creates one level only, which is enough because getDir has already created the
			// parent.
			userRootDir.mkdir();
		}
		return userRootDir.getAbsolutePath();
	}

	/** 返回 word info db 目录，所有用户都一致 */
	public static String getWordInfoDir(Context context) {
		File englishWordDir = context.getDir("english_word", Context.MODE_PRIVATE);
		File wordInfoDir = new File(englishWordDir.getPath() + "/wordinfo");
		if (!wordInfoDir.exists()) {
			wordInfoDir.mkdir();
		}
		return wordInfoDir.getAbsolutePath();
	}

}
