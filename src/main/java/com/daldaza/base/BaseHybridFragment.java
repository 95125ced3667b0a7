/*
 * Gives fragments a WebView bridged through TalHybridClient. initView, which KyBaseFragment runs
 * once the host activity exists, attaches the view supplied by the subclass together with its
 * client. The WebView then follows the fragment's resume and pause, and onDestroy detaches it
 * before destroying it.
 */
package com.daldaza.base;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrora.xueersi.hybrid.api.web.TalHybridClient;

public abstract class BaseHybridFragment extends KyBaseFragment {
    WebView mWebView;

    @Override
    protected void initView() {
        mWebView = getWebView();
        // mWebView is kept even when the client is missing, so the lifecycle calls below still
        // reach a WebView that was never attached.
        if (mWebView == null || getViewClient() == null)
            return;
        TalHybridClient.attachWebView(mWebView, getViewClient());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    /**
     * 提供WebView实例
     */
    protected abstract WebView getWebView();

    /**
     * 提供方法处理WebviewClient
     */
    protected abstract WebViewClient getViewClient();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            TalHybridClient.detachWebView(mWebView);
            mWebView.destroy();
            // Cleared so that any later onResume or onPause skips the destroyed view.
            mWebView = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return false;
        }
        return super.onBackPressed();
    }
}
