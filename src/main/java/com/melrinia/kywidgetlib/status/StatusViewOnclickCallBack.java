/*
 * Run by StatusLayout when its status image or tip text is tapped.
 */
package com.melrinia.kywidgetlib.status;

public interface StatusViewOnclickCallBack {
	void click();
}
