/*
 * Finds one cache directory per process and publishes its path in the static cachePath. The first
 * getInstance call chooses it: the external Android/data/<package>/cache folder when external
 * storage is mounted and write permission is granted, otherwise the context's internal cache dir,
 * and as a last resort a path under /data/data. Later calls ignore their context and return the
 * same instance.
 */
package com.garrora.melrinia.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class CacheDirUtil {
	/**
	 * Context kept from the first getInstance call only.
	 */
	private static Context appContext;

	private static volatile CacheDirUtil instance;
	/**
	 * Null until the first getInstance call has run, so readers must call getInstance before using
	 * it.
	 */
	public static String cachePath;

	/**
	 * 构造函数(此处，将构造出私有化)
	 */
	private CacheDirUtil() {
	}

	public static CacheDirUtil getInstance(Context context) {
		// Double-checked locking; the volatile field makes a fully built instance visible to other
		// threads.
		if (instance == null) {
			synchronized (CacheDirUtil.class) {
				if (instance == null) {
					instance = new CacheDirUtil();
					appContext = context;
					cachePath = getCacheDirectory(appContext, true).toString();
				}
			}
		}
		return instance;
	}

	private static File getCacheDirectory(Context context, boolean preferExternal) {
		File appCacheDir = null;
		String externalStorageState = "";
		try {
			// On a NullPointerException the state stays "", so the external branch is skipped and
			// the internal cache is used.
			externalStorageState = Environment.getExternalStorageState();
		} catch (NullPointerException e) {
		}
		if (preferExternal && "mounted".equals(externalStorageState) && hasWritePermission(context)) {
			appCacheDir = getExternalCacheDirectory(context);
		}
		if (appCacheDir == null) {
			appCacheDir = context.getCacheDir();
		}
		if (appCacheDir == null) {
			String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
			Log.e("utils", "Can't define system cache directory! '%s' will be used." + cacheDirPath);
			appCacheDir = new File(cacheDirPath);
		}
		return appCacheDir;
	}

	private static File getExternalCacheDirectory(Context context) {
		// Builds <external root>/Android/data/<package>/cache by hand from the storage root.
		File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
		if (!appCacheDir.exists()) {
			// Returning null here makes getCacheDirectory fall back to the internal cache dir.
			if (!appCacheDir.mkdirs()) {
				Log.e("utils", "Unable to create external cache directory");
				return null;
			}
			try {
				// The .nomedia file keeps the media scanner from indexing cached files; it is made
				// only when the folder is new, and a failure is just logged.
				new File(appCacheDir, ".nomedia").createNewFile();
			} catch (IOException e) {
				Log.e("utils",
						"Can't create \".nomedia\" file in application external cache directory");
			}
		}
		return appCacheDir;
	}

	private static boolean hasWritePermission(Context context) {
		return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
	}

}
