/*
 * Carries a share title, description and URL as plain strings, all printed by toString.
 */
package com.garrora.melrinia.bean;

public class JsBridgeShareInfo {

	public String sharetitle;
	public String sharedesc;
	public String shareurl;
	@Override
	public String toString() {
		return "JsBridgeShareInfo{" +
				"sharetitle='" + sharetitle + '\'' +
				", sharedesc='" + sharedesc + '\'' +
				", shareurl='" + shareurl + '\'' +
				'}';
	}
}
