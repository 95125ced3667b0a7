/*
 * Callback for code that needs the login screen opened.
 */
package com.garrora.melrinia.okhttp.http.listener;

public interface LoginListener {
	/**
	 * 打开登录界面
	 */
	void openLogin();
}
