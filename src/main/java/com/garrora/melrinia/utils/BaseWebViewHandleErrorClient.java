/*
 * Replaces a failed web page with a local asset error page. onReceivedError stops the load,
 * records the view and the failing URL in fields, and posts a message. The handler then loads an
 * HTML div whose background is the bundled 404 image. Because these fields are shared, a second
 * error that arrives before the message runs overwrites the first URL.
 */
package com.garrora.melrinia.utils;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

/**
 * 只处理错误
 */
public class BaseWebViewHandleErrorClient extends BridgeWebViewClient {
    WebView webview;
    public String failingUrlStr;

    public BaseWebViewHandleErrorClient(BridgeWebView webView) {
        super(webView);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        webview = view;
        view.stopLoading();
        this.failingUrlStr = failingUrl;
        // what = 1 is the only code the handler acts on; posting the message defers the error page
        // until after this callback returns.
        Message m = handler.obtainMessage();
        m.what = 1;
        handler.sendMessage(m);
    }

    /**
     * The no-argument Handler uses the Looper of the thread that constructs the client.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //加载本地错误页面
                try {
                    // Any exception from either load is swallowed, which leaves the stopped view
                    // without the error page.
                    JSHookAop.loadDataWithBaseURL(webview, "file:///android_asset/",
                            "<div   style=\"display:block;width:100%; height:100%;background:url('file:///android_asset/404/404.jpg') no-repeat center center;\"></div>"
                            , "text/html", "utf-8", failingUrlStr);
                    // The failing URL is passed as the history URL, so the page keeps that
                    // address; the asset base URL lets the local background image load.
                    webview.loadDataWithBaseURL("file:///android_asset/",
                            "<div   style=\"display:block;width:100%; height:100%;background:url('file:///android_asset/404/404.jpg') no-repeat center center;\"></div>"
                            , "text/html", "utf-8", failingUrlStr);
                } catch (Exception e) {
                }
            }
        }
    };
}
