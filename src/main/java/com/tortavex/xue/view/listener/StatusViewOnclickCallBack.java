/*
 * Single no-argument callback fired when the status view is clicked.
 */
package com.tortavex.xue.view.listener;

/**
 * statusView点击监听
 */
public interface StatusViewOnclickCallBack {
    void click();
}
