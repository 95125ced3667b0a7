/*
 * Carries the image path, optional target size and callback of one load request; equality and hash
 * use the path alone, so two requests for one path with different sizes or callbacks count as the
 * same in sets and maps.
 */
package com.garrora.melrinia.utils;

import android.graphics.Point;

public class ImageLoadRequest {
	// 图片地址
	private String path = "";
	// 指定大小
	private Point size = null;

	private ImageLoader.ImageLoadCallback callback = null;

	public ImageLoadRequest(String path, Point size, ImageLoader.ImageLoadCallback callback) {
		this.path = path;
		this.size = size;
		this.callback = callback;
	}

	public String getPath() {
		return path;
	}

	public Point getSize() {
		return size;
	}

	public ImageLoader.ImageLoadCallback getCallback() {
		return callback;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;

		ImageLoadRequest other = (ImageLoadRequest) obj;
		// path must be non-null here, yet the constructor accepts null without a check.
		if (!path.equals(other.path))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}

	@Override
	public String toString() {
		// The callback is left out of the text.
		return "ImageLoadRequest [mPath=" + path + ", mSize=" + size;
	}
}
