/*
 * Carries a version check result: a url, two integer version numbers and a description, all
 * printed by toString.
 */
package com.garrora.melrinia.model;

/**
 * 检测版本返回参数实体
 */
public class CheckVersionResult {

	public String url;
	public int version;
	public int minversion;
	public String verdesc;
	
	@Override
	public String toString() {
		return "CheckVersionResult [url=" + url + ", version=" + version + ", minversion=" + minversion + ", verdesc="
				+ verdesc + "]";
	}
	
	
}
