package com.dorlerio.kmf.assemblylibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebView of the kmf pages: JavaScript, DOM storage and wide view port on, links opened in
 * the view itself.
 */
public class CommentWebView extends WebView {

    public CommentWebView(Context context) {
        this(context, null);
    }

    public CommentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(this);
        setWebViewClient(new WebViewClient());
    }

    @SuppressLint("SetJavaScriptEnabled")
    static void init(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
}
