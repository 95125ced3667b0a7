/*
 * Version-check result fields. toString prints only url, version, imgurl and isforceupdate,
 * leaving isupdate, verdesc and domain out of the text.
 */
package com.garrora.melrinia.bean;

public class CheckVersionResult {
	public String url;
	public int version;
	public String imgurl;
	/**
	 * 是否强制更新
	 */
	public int isforceupdate;
	public int isupdate;
	public String verdesc;//版本说明
	public String domain;//域名配置地址
	@Override
	public String toString() {
		return "CheckVersionResult{" +
				"url='" + url + '\'' +
				", version=" + version +
				", imgurl='" + imgurl + '\'' +
				", isforceupdate=" + isforceupdate +
				'}';
	}
}
