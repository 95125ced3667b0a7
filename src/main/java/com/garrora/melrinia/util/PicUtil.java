/*
 * Reads the default display's metrics once, at construction, and builds image URLs from them. It
 * makes a density-scaled resize URL that wraps an encoded source URL, and a fixed-size avatar URL
 * for each user id.
 */
package com.garrora.melrinia.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PicUtil {
	private String TAG = "PicSizeUtil";
	private Context mContext;
	private DisplayMetrics dm;

	private int screenH;
	private int screenW;

	public PicUtil(Context context) {
		mContext = context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenH = dm.heightPixels;
		screenW = dm.widthPixels;
	}

	/**
	 * 考研使用的图片尺寸url
	 * 
	 * @param url
	 * @param w
	 * @param h
	 * @return
	 */
	public String getImageUrl(String url, int w, int h) {
		String IMG_URL_PREFIX = "http://mapi.app.example/atth/go/";
		// Density is dpi over the 160 baseline, capped at 2. For w=100 and h=50 at 480 dpi, the
		// factor is 2, so the result is 200 by 100.
		float density = ((float) dm.densityDpi) / 160;
		if (density > 2) {
			density = 2;
		}
		int newWidth = (int) (w * density);
		// The height keeps the requested aspect ratio; a w of 0 throws ArithmeticException.
		int newHeight = (newWidth * h) / w;
		try {
			IMG_URL_PREFIX = IMG_URL_PREFIX + newWidth + "_" + newHeight + ".png?url="
					+ URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// If encoding throws, the bare prefix is returned without the size or the url parameter.
		return IMG_URL_PREFIX;

	}

	public String getUserHeaderIamgeUrl(String userid) {
		String IMG_URL_PREFIX = "http://mapi.app.example/atth/u/" + userid
				+ "_120.png";
		return IMG_URL_PREFIX;
	}

	public DisplayMetrics getScreenSizeInfo() {
		return dm;
	}
}
