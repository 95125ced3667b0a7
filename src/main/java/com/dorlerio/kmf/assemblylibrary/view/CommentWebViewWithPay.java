/*
 * Builds on the shared settings of CommentWebView.init, then installs a WebViewClient and a
 * WebChromeClient that read the two listener fields at each event, not at construction. A
 * PayStatus given through setUrl(url, payStatus) is therefore stored before the load starts and
 * gets that page's events, while setUrl(url) keeps whatever listener was set earlier. The
 * WebViewCallBack can be set or replaced at any time.
 */
package com.dorlerio.kmf.assemblylibrary.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebView of the course and pay pages: reports each loaded page (onSuccess) and its title to
 * a PayStatus, hands wallet links (weixin://, alipays:// and other non-web schemes) to the app
 * that handles them, and passes file-chooser requests of the page to a WebViewCallBack.
 */
public class CommentWebViewWithPay extends WebView {

    public abstract static class PayStatus<T> {
        /** A page has finished loading. */
        public abstract void onSuccess();

        /**
         * Only called with non-null titles, as filtered in onReceivedTitle.
         */
        public abstract void onTitle(String title);
    }

    public interface WebViewCallBack {
        void onShowFileChooser(Intent intent, ValueCallback<Uri[]> filePathCallback);
    }

    /**
     * Read by both clients on every event; while null, finished pages and titles go unreported.
     */
    private PayStatus<?> mPayStatus;
    /**
     * While null, onShowFileChooser returns false, so the request gets the WebView's default
     * handling.
     */
    private WebViewCallBack mWebViewCallBack;

    public CommentWebViewWithPay(Context context) {
        this(context, null);
    }

    public CommentWebViewWithPay(Context context, AttributeSet attrs) {
        super(context, attrs);
        CommentWebView.init(this);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                String scheme = uri.getScheme();
                // Returning false lets the WebView load http and https pages in place; a null
                // scheme fails both tests and is sent to startActivity like any other non-web
                // link.
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    return false;
                }
                try {
                    // FLAG_ACTIVITY_NEW_TASK is added because getContext() need not be an
                    // Activity, and starting an activity from a non-Activity context requires it.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException ignored) {
                    // no app for this link: it stays unopened
                }
                // True even when no app was found, so the WebView never tries to load a non-web
                // scheme itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, including later pages the user moves to, so
                // onSuccess can fire many times after one setUrl.
                if (mPayStatus != null) {
                    mPayStatus.onSuccess();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mPayStatus != null && title != null) {
                    mPayStatus.onTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                if (mWebViewCallBack == null) {
                    return false;
                }
                // Returning true commits to answering: the receiver must call
                // filePathCallback.onReceiveValue, with null to cancel, or the page's later
                // chooser requests stay blocked.
                mWebViewCallBack.onShowFileChooser(fileChooserParams.createIntent(), filePathCallback);
                return true;
            }
        });
    }

    public void setUrl(String url, PayStatus<?> payStatus) {
        // Stored before loading so the new page's finish and title events reach this listener.
        mPayStatus = payStatus;
        setUrl(url);
    }

    public void setUrl(String url) {
        // Keeps the current mPayStatus, so events still go to a listener from an earlier
        // setUrl(url, payStatus).
        loadUrl(url);
    }

    public void setWebViewCallBack(WebViewCallBack callBack) {
        mWebViewCallBack = callBack;
    }
}
