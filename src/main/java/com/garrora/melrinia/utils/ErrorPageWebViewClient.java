/*
 * Replaces a page that fails to load with a full-size local 404 image. onReceivedError records the
 * view and the failing URL in fields and posts message 1; the handler then loads the error HTML
 * into that same view. The no-argument Handler is bound to the looper of the thread that
 * constructs this client.
 */
package com.garrora.melrinia.utils;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 当webview加载有错误时显示统一的错误页，默认显示默认的404页面。
 */
public class ErrorPageWebViewClient extends WebViewClient {

    WebView webView;

    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case 1:
                    String data1 = "<div   style=\"display:block;" + "width:100%; " + "height:100%;" + "background:url('file:///android_asset/404/404.jpg') no-repeat center center;\"></div>";
                    try {
                        // failingUrl is the history URL, so the error page stands in for the
                        // address that failed; the asset base URL lets the local image load.
                        webView.loadDataWithBaseURL("file:///android_asset/", data1, "text/html", "utf-8", failingUrl);
                    } catch (Exception ex) {
                    }
                    break;
            }
        }
    };
    public String failingUrl;

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        this.webView = webView;
        webView.stopLoading();
        // A later error that arrives before the message is handled overwrites both fields, so the
        // page shows for the latest failure.
        this.failingUrl = failingUrl;
        Message m = handler.obtainMessage();
        m.what = 1;
        handler.sendMessage(m);
    }

}
