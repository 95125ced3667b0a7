package com.garrora.melrinia.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options of the old screens' image loads: one placeholder each for loading, an empty
 * address and a failed load, cached in memory and on disk like the screens' own builders.
 */
public class ImageOptionsFactory {

	public static DisplayImageOptions create(int loadingRes, int emptyRes, int failRes) {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.showImageOnLoading(loadingRes)
				.showImageForEmptyUri(emptyRes)
				.showImageOnFail(failRes)
				.build();
	}
}
