package com.garrora.user.fusion.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrora.user.fusion.util.TalAccWebViewUtil;

import org.json.JSONObject;

/**
 * The web view of the SDK's verification pages. It reports to its StatusListener: SUCCESS when a
 * page has loaded, FAIL when it could not load, and what the page says through the
 * "TalAccBridge" script object: show(json) SHOW (the captcha is ready, with its size), finish(json)
 * FINISH (the result), close() CLOSE. loadJs calls a script function of the page with one JSON
 * argument.
 */
public class StrongWebView extends WebView {

    public enum ReceiveStatus {
        SUCCESS,
        FAIL,
        SHOW,
        FINISH,
        CLOSE
    }

    public interface StatusListener {
        void onReceived(ReceiveStatus status, String urlString);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private StatusListener statusListener;

    public StrongWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public StrongWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TalAccWebViewUtil.setTalAccWebSettings(getSettings());
        addJavascriptInterface(new Bridge(), "TalAccBridge");
        setWebViewClient(new WebViewClient() {
            private boolean mainFrameFailed;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mainFrameFailed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!mainFrameFailed) {
                    report(ReceiveStatus.SUCCESS, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    mainFrameFailed = true;
                    report(ReceiveStatus.FAIL, String.valueOf(error.getDescription()));
                }
            }
        });
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void loadJs(String function, String jsonArgument) {
        evaluateJavascript("javascript:" + function + "(" + JSONObject.quote(jsonArgument) + ")", null);
    }

    private void report(final ReceiveStatus status, final String text) {
        mainHandler.post(() -> {
            if (statusListener != null) {
                statusListener.onReceived(status, text);
            }
        });
    }

    private class Bridge {
        @JavascriptInterface
        public void show(String json) {
            report(ReceiveStatus.SHOW, json);
        }

        @JavascriptInterface
        public void finish(String json) {
            report(ReceiveStatus.FINISH, json);
        }

        @JavascriptInterface
        public void close() {
            report(ReceiveStatus.CLOSE, "");
        }
    }
}
