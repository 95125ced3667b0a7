/*
 * Shows a web page whose URL arrives in the launching Intent's BROWSER_URL_INFO extra. The page
 * loads in a WebView built in code and added to a layout container, under a title bar and a
 * progress strip. onCreate runs initViews, initListener and initInputStr in that order, because
 * loading needs the WebView and its settings to exist first. A WebChromeClient subclass turns page
 * progress into the strip's width and the page title into the title text. Back and the back icon
 * walk the WebView history before closing the screen, the close icon finishes at once, and
 * onDestroy detaches and destroys the WebView.
 */
package com.melrinia.kylogin.ui.treaty;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melrinia.kylogin.R;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.elbevio.basedatasupport.asm.MethodAgent;

public class TreatyDetailH5Activity extends AppCompatActivity implements View.OnClickListener {

    private WebView mWebView;
    /**
     * Intent extra key read in initInputStr; the screen closes when this extra is missing or
     * empty.
     */
    private static final String BROWSER_URL_INFO = "BROWSER_URL_INFO";

    private TextView mProgress;

    private LinearLayout mProgressLayout;
    private LinearLayout mWebViewContent;

    private ImageView mBackImg;
    private TextView mTitleView;
    private ImageView mCloseImg;

    private CustomWebChromeClient mWebChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodAgent.ActivityManager(this, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treaty);
        initViews();
        initListener();
        initInputStr();
    }

    private void initInputStr() {
        // With no Intent or no usable URL there is nothing to show, so the activity finishes
        // instead of leaving a blank page.
        if (null == getIntent()) {
            finish();
            return;
        }
        String url = getIntent().getStringExtra(BROWSER_URL_INFO);
        

        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        

        JSHookAop.loadUrl(mWebView, url);
        mWebView.loadUrl(url);
    }

    private void initViews() {
        mWebViewContent = (LinearLayout) findViewById(R.id.activity_treaty_webviewlayout);
        // The WebView is created with the activity as its context and added to the container here,
        // so onDestroy must remove it from that same container before destroying it.
        mWebView = new WebView(this);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); 
        LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebViewContent.addView(mWebView, params_linear);

        mProgressLayout = (LinearLayout) findViewById(R.id.activity_treaty_progress_layout);

        mProgress = (TextView) findViewById(R.id.activity_treaty_progress);

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mBackImg = (ImageView) findViewById(R.id.activity_treaty_title_back);
        mCloseImg = (ImageView) findViewById(R.id.activity_treaty_title_close);
        mTitleView = (TextView) findViewById(R.id.activity_treaty_title);

        // Settings and the chrome client are applied before initInputStr loads the URL, so the
        // first page already gets them.
        setWebSettingConfig();
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void initListener() {
        mBackImg.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);
    }

    /**
     * Routes WebView callbacks to the activity: progress from 0 to 100 resizes the strip, and each
     * received page title replaces the title bar text.
     */
    private class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            setLoadProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, final String title) {
            super.onReceivedTitle(view, title);
            receiveTitle(title);
        }
    }

    private void setWebSettingConfig() {
        mWebChromeClient = new CustomWebChromeClient();
        // If any settings call throws, the remaining settings in this block are skipped, but the
        // chrome client and download listener below are still attached.
        try {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
            // Wide viewport together with overview mode lays the page out at its declared width
            // and zooms it out to fit the screen.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            // Pages loaded over https may not pull in http subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
           
        } catch (Exception ex) {
        }
        mWebView.setWebChromeClient(mWebChromeClient);

        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {

            }

        });
    }

    /**
     * Hands out the AssetManager of whatever Resources getResources() returns.
     */
    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history; the activity closes only when the WebView has
        // no history left or has already been destroyed.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets the strip to the same fraction of its container's width: a 400 px container at progress
     * 37 gives 400 * 37 / 100 = 148 px. Multiplying before dividing keeps integer precision;
     * before the container is measured its width is 0, and so is the strip's.
     */
    private void setLoadProgress(int newProgress) {
        int windowWidth = mProgressLayout.getWidth();
        int step = windowWidth * newProgress / 100;
        ViewGroup.LayoutParams layoutParams = mProgress.getLayoutParams();
        layoutParams.width = step;
        mProgress.setLayoutParams(layoutParams);
    }

    private void receiveTitle(final String title) {
        mTitleView.setText(title);
    }

    @Override
    public void onClick(View view) {

        // A click arriving too soon after the previous one is dropped, but every path, this one
        // included, reports the click exactly once to the tracking helper before returning.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view.getId() == R.id.activity_treaty_title_back) {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view.getId() == R.id.activity_treaty_title_close) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        

    }

    @Override
    protected void onDestroy() {
        // Detaching before destroy() stops the layout from holding a destroyed WebView; nulling
        // the field makes onBackPressed fall back to the default behaviour afterwards.
        if (mWebView != null) {
            mWebViewContent.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        MethodAgent.ActivityManager(this, 2);
        super.onResume();
        

    }

    @Override
    protected void onStart() {
        MethodAgent.ActivityManager(this, 1);
        super.onStart(); 
        

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        MethodAgent.ActivityManager(this, 3); 
        super.onWindowFocusChanged(hasFocus); 
        

    }
}
