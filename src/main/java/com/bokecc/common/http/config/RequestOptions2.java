/*
 * Holds three HTTP request settings with plain setters and getters and no validation: keep-alive
 * (default on), verbose logging (default off) and a user-agent string.
 */
package com.bokecc.common.http.config;

public class RequestOptions2 {
	private boolean keepAlive = true;
	private boolean verbose = false;
	/**
	 * 打开http长链接功能
	 * */
	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}
	/**
	 * 打开verbose调试功能
	 * */
	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}
	/**
	 * 自定义HTTP User Agent的头信息
	 * */
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getUserAgent() {
		return userAgent;
	}

	/**
	 * Starts empty rather than null, so getUserAgent returns null only after setUserAgent(null).
	 */
	private String userAgent = "";

	public boolean isKeepAlive() {
		return keepAlive;
	}
	
	public boolean isVerbose() {
		return verbose;
	}
	
}
