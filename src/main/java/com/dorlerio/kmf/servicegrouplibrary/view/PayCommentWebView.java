package com.dorlerio.kmf.servicegrouplibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view of a paid-course page: JavaScript and DOM storage on, links opened in place, and the
 * caller told once the page has loaded.
 */
public class PayCommentWebView extends WebView {

    /** Called when the page has finished loading. */
    public interface PayStatus {
        void onSuccess();
    }

    public PayCommentWebView(Context context) {
        super(context);
    }

    public PayCommentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url, final PayStatus payStatus) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String finishedUrl) {
                super.onPageFinished(view, finishedUrl);
                if (payStatus != null) {
                    payStatus.onSuccess();
                }
            }
        });
        loadUrl(url);
    }
}
