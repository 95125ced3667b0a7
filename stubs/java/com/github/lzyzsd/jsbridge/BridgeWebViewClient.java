// Stand-in for JsBridge (not served by any registry): the WebViewClient that puts the bridge script into each loaded page and offers the fork's two hooks.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return onCustomShouldOverrideUrlLoading(url);
    }

    /** Return true when the app has dealt with the url itself, false to let the WebView load it. */
    protected boolean onCustomShouldOverrideUrlLoading(String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webView != null) {
            webView.onBridgePageFinished();
        }
        onCustomPageFinishd(view, url);
    }

    /** Called after a page has loaded and the bridge script is in it. */
    protected void onCustomPageFinishd(WebView view, String url) {
    }
}
