// Stand-in for the TalHybrid web SDK (its offline-package web container is not served): a WebView
// attached to it keeps the app's own WebViewClient, so pages load from the network as usual.
package com.garrora.xueersi.hybrid.api.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class TalHybridClient {
    private TalHybridClient() {
    }

    public static void attachWebView(WebView webView, WebViewClient client) {
        if (webView != null && client != null) {
            webView.setWebViewClient(client);
        }
    }

    public static void detachWebView(WebView webView) {
        if (webView != null) {
            webView.setWebViewClient(new WebViewClient());
        }
    }
}
