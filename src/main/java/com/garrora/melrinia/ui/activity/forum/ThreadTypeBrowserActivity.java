/*
 * Shows one forum thread as a mobile web page in a WebView, under a title bar whose right button
 * reloads the page and whose left button closes the screen. The thread comes from a PostItemModel
 * in the launching Intent, and the activity finishes at once if it is absent. initViews configures
 * the WebView and attaches its clients. initData builds the thread URL from the post's tid and
 * loads it, so it needs shouldContinue to have stored the model and initViews to have set webView
 * first. A loading layout shows progress while each page loads and hides it when the page
 * finishes.
 */
package com.garrora.melrinia.ui.activity.forum;

import com.garrora.melrinia.UrlConfig;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.PostItemModel;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.ErrorPageWebViewClient;

public class ThreadTypeBrowserActivity extends NewBaseActivity {
    private WebView webView;

    private String url;
    private PostItemModel postItemModel;
    private AppCommonUtil webHelper = new AppCommonUtil();
    private MyAppTitle titleBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isValid reports false, the method stops here, so the title bar and progress
        // indicator are never set up.
        if (!isValid())
            return;
        initTitleBar();
        getLoadingLayout().setLoadingBackground(android.R.color.transparent);
        // LoadingWebViewClient.onPageFinished hides this indicator once the first page completes.
        getLoadingLayout().showProgress();
    }

    @Override
    protected boolean shouldContinue() {
        // Returning false after finish() marks the screen as unusable.
        postItemModel = (PostItemModel) getIntent().getSerializableExtra("POSTITEMMODEL_INFO");
        if (postItemModel == null) {
            ToastUtils.showToast("", 1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected String getPageName() {
        return getString(R.string.activity_threadtype_browser_title_string);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // If any settings call throws, the remaining settings in this block are skipped, but the
        // clients below are still attached.
        try {
            WebSettings setting = webView.getSettings();
            setting.setJavaScriptEnabled(true);
            setting.setLightTouchEnabled(true);
            setting.setAppCacheEnabled(true);
            setting.setUseWideViewPort(true); // viewPort meta
            setting.setLoadWithOverviewMode(true);
            setting.setSupportZoom(true);
            setting.setBuiltInZoomControls(true);
            webHelper.configWebSettings(this, setting);
        } catch (Exception e) {
        }
        webView.setWebViewClient(new LoadingWebViewClient());
        webView.setWebChromeClient(new BrowserChromeClient());
        webView.setDownloadListener(new FileDownloadListener());
    }

    @Override
    protected void initData() {
        UrlConfig apiUrls = new UrlConfig();
        // The post's tid is formatted into the forumMobileThreadUrl template, and the result is
        // kept in the url field.
        url = String.format(apiUrls.forumMobileThreadUrl, postItemModel.postModel.tid);
        // This runs before loadUrl, so whatever webHelper prepares for this url is in place when
        // the first request goes out.
        webHelper.syncCookies(url,
                this);
        webView.loadUrl(url);
    }

    private void initTitleBar() {
        try {
            titleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            titleBar.initViewsVisible(true, false, false, false, true);
            titleBar.setLeftButton(0, "");
            titleBar.setRightButtonTitleOrImage(false, "", R.drawable.melrinia_refresh);
            titleBar.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {

                @Override
                public void OnRightButtonClick(View v) {
                    // Reloading fires onPageStarted again, so the progress indicator reappears
                    // until the page finishes.
                    webView.reload();
                }
            });
            titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

                @Override
                public void onLeftButtonClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // Back always closes the activity and never steps through the WebView's page history, and
        // the left title button uses this path too.
        finish();
    }

    private class LoadingWebViewClient extends ErrorPageWebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            getLoadingLayout().showProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            getLoadingLayout().hideProgress();
        }
    }

    private class BrowserChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    private class FileDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Each download the page starts is handed to webHelper.openUri with only its URL; the
            // user agent, disposition, MIME type and length are ignored.
            webHelper.openUri(ThreadTypeBrowserActivity.this, url);
        }
    }
}
