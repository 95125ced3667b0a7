/*
 * Routes WebView link clicks through UrlRouter and keeps the inherited 404 page for load errors.
 */
package com.garrora.melrinia.utils;

import android.webkit.WebView;

import com.daldaza.log.AppLog;

/**
 * 通用webview web链接打开实现
 */
public class UrlOverrideWebViewClient extends ErrorPageWebViewClient {
    UrlRouter urlRouter = new UrlRouter();

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLog.error("Override URL=" + url);
        // The "http" test already covers https; other schemes are decided by handleUrl's result
        // alone.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return urlRouter.handleUrl(view.getContext(), url);
        }

        boolean handled = urlRouter.openNativeLink(view.getContext(), url);
        if (handled) {
            return true;
        }
        // Links that UrlRouter does not claim fall through to the default, which lets the WebView
        // load them.
        return super.shouldOverrideUrlLoading(view, url);
    }

}
