/*
 * Shows one web page in a WebView whose address comes either from a push payload or from the
 * "BROWSER_URL_INFO" string extra; with no address it shows a toast and finishes with an error.
 * onCreate configures the settings, attaches the page client, chrome client and download listener,
 * then loads the page behind a loading dialog. The page client shows and dismisses that dialog
 * around each load and records whether the finished page is the starting address. onBackPressed
 * reads that flag to choose between going back in history and finishing. The title bar's buttons
 * act as back, close and reload.
 */
package com.garrora.melrinia.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.daldaza.BaseSwipeActivity;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.AppUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.PushDataModel;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.BaseWebViewClient;
import com.garrora.melrinia.utils.CommonUtils;

public class BrowserActivityBackUp extends BaseSwipeActivity {

    private String url;
    private WebView webView;
    private boolean atInitialUrl = true;
    private String currentUrl;
    private MyAppTitle titleBar;
    private int backPressCount = 0;

    private CommonUtils webHelper = new CommonUtils();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        setSwipeBackEnabled(false);
        // Push launches only yield an address when the payload type matches APP_URL, in which case
        // its id field is the address; any other type leaves url null and falls into the error
        // branch below.
        if (getIntent().getBooleanExtra(AppUrls.fromPushFlagKey, false)) {
            PushDataModel dataModel = (PushDataModel) getIntent().getSerializableExtra(AppUrls.fromPushDataKey);
            if (dataModel != null && dataModel.type == PushDataModel.PushDataTypeEnum.APP_URL.getValue()) {
                url = dataModel.id;
            }
        } else {
            url = getIntent().getStringExtra("BROWSER_URL_INFO");
        }

        // TextUtils.isEmpty covers both null and "", so a push of another type and a missing extra
        // end the same way.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(this, "数据错误", 1000);
            finishWithError();
        } else {
            initWebView();
            initTitleBar();

            // Any exception from the settings calls is swallowed, so the clients are still
            // attached and the page still loads with whatever settings were applied before the
            // failure.
            try {
                WebSettings webSettings = webView.getSettings();
                // 设置支持javascript脚本
                webSettings.setJavaScriptEnabled(true);
                // 防止网页在点击时弹出選擇
                webSettings.setLightTouchEnabled(true);
                // 启动应用缓存
                webSettings.setAppCacheEnabled(true);
                // 调整图片至适合webview的大小，两者合用
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                // 支持屏幕缩放
                webSettings.setSupportZoom(true);
                // 设置缩放按钮
                webSettings.setBuiltInZoomControls(true);
                // Runs after the built-in settings above, so anything it sets for the same options
                // takes precedence.
                webHelper.configureWebSettings(this, webSettings);
            } catch (Exception ex) {
            }
            webView.setWebViewClient(new BrowserPageClient());
            webView.setWebChromeClient(new BrowserChromeClient());
            // 通过DownloadListener监听下载事件
            webView.setDownloadListener(new BrowserDownloadListener());
            loadPage();
            LogUtil.log("Load URL-" + url);

            // Shown before the first page starts; onPageStarted shows it again for every later
            // load and onPageFinished dismisses it.
            getLoadingDialog().setBackgroundColorRes(android.R.color.transparent);
            getLoadingDialog().show();
            pageName = getString(R.string.activity_browser_title_string);
        }
    }

    private void loadPage() {
        // The helper's beforeLoad is called with the address and activity before each load.
        webHelper.beforeLoad(url, this);
        webView.loadUrl(url);
    }

    private void initWebView() {
        webView = findViewById(R.id.webview);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 设置滚动条的样式
    }

    private void initTitleBar() {
        try {
            titleBar = findViewById(R.id.myNewAppTitle);
            // This five-flag combination is restored by onPageFinished whenever the initial page
            // is reached again; onBackPressed switches the second flag to true.
            titleBar.initViewsVisible(true, false, true, false, true);
            titleBar.setLeftButton(0, "");
            titleBar.setLeftButton2(0, 0, "关闭");
            titleBar.setRightDividerButton(R.string.info_title_blank_string);
            titleBar.setRightButtonTitleOrImage(false, "", R.drawable.melrinia_refresh);
            titleBar.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {

                @Override
                public void OnRightButtonClick(View v) {
                    webView.reload();
                }
            });
            titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

                @Override
                public void onLeftButtonClick(View v) {
                    onBackPressed();
                }
            });
            titleBar.setOnLeftButton2ClickListener(new MyAppTitle.OnLeftButton2ClickListener() {

                @Override
                public void onLeftButton2Click(View v) {
                    // Close finishes at once, skipping the history navigation that the left
                    // button's back handling performs.
                    BrowserActivityBackUp.this.finish();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView stays null when onCreate took the error branch, so destroy is only attempted
        // after a successful setup.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // While a load is in progress a back press only dismisses the dialog and is not counted.
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        } else {
            // The counter is never reset; for example the first counted press only navigates, and
            // the second and every later one also sets the title bar's second flag to true, until
            // the initial page finishes loading again and onPageFinished restores the original
            // flags.
            backPressCount += 1;
            if (backPressCount >= 2) {
                titleBar.initViewsVisible(true, true, true, false, true);
            }
            // atInitialUrl is true until a page other than the starting address finishes, so back
            // exits from the first page and steps through history everywhere else.
            if (!atInitialUrl) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    private class BrowserPageClient extends BaseWebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            getLoadingDialog().show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            currentUrl = url;
            atInitialUrl = false;
            // Exact string comparison: a redirect or an added trailing slash leaves atInitialUrl
            // false even on the first page, so back then calls goBack instead of finishing.
            if (BrowserActivityBackUp.this.url.equals(url)) {
                atInitialUrl = true;
                titleBar.initViewsVisible(true, false, true, false, true);
            }
            // Uses the WebView's title once loading has finished rather than the value passed to
            // onReceivedTitle.
            titleBar.setAppTitle(view.getTitle());
            getLoadingDialog().dismiss();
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

    private class BrowserDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads are not handled inside the WebView; the download address is handed to the
            // helper's openUrl together with this activity.
            webHelper.openUrl(BrowserActivityBackUp.this, url);
        }
    }
}
