package com.garrora.melrinia.utils;

import android.content.Context;

import com.daldaza.cache.ImageCache;

import java.io.File;

/**
 * The app's storage folders: a folder of the given name in the app's cache (external while
 * mounted), made if it is not there yet.
 */
public class AppStorageHelper {

	public File getDir(Context context, String name) {
		File dir = ImageCache.getDiskCacheDir(context, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
