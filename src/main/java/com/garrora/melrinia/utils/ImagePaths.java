/*
 * Turns a remote image URL into a local file path in the image directory given by PathUtil, using
 * the text after the last "/" as the file name.
 */
package com.garrora.melrinia.utils;

import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;

/**
 * 计算图片路径
 */
public class ImagePaths {
	public static String getImagePath2(String remoteUrl) {
		// For "x/y/pic.jpg" the name is "pic.jpg"; a URL with no "/" gives -1 + 1 = 0, so the
		// whole string is kept.
		String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
		String path = PathUtil.getInstance().getImagePath() + "/" + imageName;
		EMLog.d("msg", "image path:" + path);
		return path;
	}

	public static String getThumbnailPath(String remoteUrl) {
		String thumbImageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
		// Thumbnails use the same name with a "th" prefix, e.g. "thpic.jpg", in the same
		// directory.
		String path = PathUtil.getInstance().getImagePath() + "/" + "th" + thumbImageName;
		EMLog.d("msg", "thum image path:" + path);
		return path;
	}
}
