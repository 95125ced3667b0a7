/*
 * Callbacks for clicking an ad's content with its url, or cancelling it.
 */
package com.tortavex.xue.view.listener;

/**
 * 首页广告轮询点击事件监听
 */
public interface AdsListener {
    void onClickContent(String url);

    void onCancel();
}
