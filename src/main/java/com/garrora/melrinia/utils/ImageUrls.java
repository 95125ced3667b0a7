package com.garrora.melrinia.utils;

import com.garrora.melrinia.UrlConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ImageUrls {

	/**
	 * 
	 * @param path
	 * @param size
	 *            1表示原图 2表示_80 3表示_120 其他表示_80
	 */
	public static String buildImageUrlBySize(String path, int size) {
		// path is appended unencoded, e.g. "ab" with size 3 gives attUserDirUrl + "ab_120.png".
		String url;
		switch (size) {
		case 1:
			url = new UrlConfig().attUserDirUrl + path + ".png";
			break;
		case 2:
			url = new UrlConfig().attUserDirUrl + path + "_80.png";
			break;
		case 3:
			url = new UrlConfig().attUserDirUrl + path + "_120.png";
			break;
		default:
			url = new UrlConfig().attUserDirUrl + path + "_80.png";
			break;
		}

		return url;
	}

	/**
	 * 生成外链图片的代理地址
	 */
	public static String buildProxyImageUrl(String url, int width, int height) {
		// E.g. 200 by 100 gives goDirUrl + "200_100.png?url=" + url. url is appended
		// URL-encoded.
		String encoded = url;
		try {
			encoded = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported
		}
		url = new UrlConfig().goDirUrl + width + "_" + height + ".png?url=" + encoded;
		return url;
	}
	
}
