/*
 * Shows a web page in a WebView, using the intent's "url" extra with a passport id, a source port
 * and a product line appended as query parameters. Fullscreen video from the page is moved into a
 * black holder on the window's decor view, and the status bar is hidden while it shows. The back
 * key first leaves fullscreen, then steps back through the WebView history, and only then
 * finishes. The refresh button reloads the built URL, and the WebView follows the activity's
 * resume, pause and destroy.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.databinding.ScLoadVadioBinding;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class LoLoadURLWebActivity extends SGBaseAppCompatActivity {

    /**
     * Set in onCreate and nulled at the end of onDestroy.
     */
    private ScLoadVadioBinding binding;
    /**
     * A non-null value means fullscreen video is showing. showCustomView and hideCustomView set
     * and clear it together with fullscreenContainer and customViewCallback.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private String loadurl;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private Intent mIntent;

    String passport_id = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ScLoadVadioBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Concatenating with an empty string turns the id into text for the query string.
        passport_id = BaseAppKeyService.getPassPortID() + "";
        // Keeps the screen on for as long as this window is visible, for example during video.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mIntent = getIntent();
        initView();
    }

    private void initView() {
        binding.rightButton.setVisibility(View.VISIBLE);
        binding.rightButton.setText("刷新");
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        binding.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Refresh reloads the originally built URL rather than the page currently shown,
                 // with the JSHookAop call placed before the load as at every other load.
                 JSHookAop.loadUrl(binding.webView1,loadurl);
                binding.webView1.loadUrl(loadurl);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        binding.textviewTitle.setText("考满分课程");
        binding.webView1.getSettings().setJavaScriptEnabled(true);
        binding.webView1.getSettings().setPluginState(WebSettings.PluginState.ON);
        binding.webView1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        binding.webView1.getSettings().setAllowFileAccess(true);
        binding.webView1.getSettings().setDefaultTextEncodingName("UTF-8");
        binding.webView1.getSettings().setLoadWithOverviewMode(true);
        binding.webView1.getSettings().setUseWideViewPort(true);
        binding.webView1.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        binding.webView1.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(LoLoadURLWebActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

        });
        if (mIntent.getStringExtra("url").contains("?")) {
            loadurl = mIntent.getStringExtra("url") + "&passport_id=" + passport_id+"&sourcePort=android&product_line="+ ADConfigs.product_line;
        } else {
            loadurl = mIntent.getStringExtra("url") + "?passport_id=" + passport_id+"&sourcePort=android&product_line="+ ADConfigs.product_line;
        }
        JSHookAop.loadUrl(binding.webView1,loadurl);
        binding.webView1.loadUrl(loadurl);
        // The client is attached after the first load call, so it governs navigations from the
        // page that follow.
        binding.webView1.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links starting with "https" are loaded in this same WebView and reported as
                // handled; anything else returns false, so the WebView handles the load itself.
                if (url.startsWith("https")) {
                    JSHookAop.loadUrl(view,url);
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the failed load and shows the bundled error page in its place.
                handler.cancel();
                JSHookAop.loadUrl(view,"file:///android_asset/ssl_error_page.html");
                view.loadUrl("file:///android_asset/ssl_error_page.html");
            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the WebView resume its work together with the activity.
        if (binding.webView1 != null) {
            binding.webView1.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception while destroying the WebView is ignored, and the binding is cleared
        // afterwards.
        try {
            if (binding.webView1 != null) {
                binding.webView1.destroy();
            }
        }catch (Exception e){

        }
        binding=null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity.
        if (binding.webView1 != null) {
            binding.webView1.onPause();
        }
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();
        // The page's video view goes into a black holder, which is added over the whole decor
        // view.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        // The callback is kept so hideCustomView can tell the page that fullscreen has ended.
        customViewCallback = callback;
    }

    private void hideCustomView() {
        // Does nothing when fullscreen is not active, so repeated back presses are harmless.
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // Tells the page only after the holder has been removed and the state fields cleared.
        customViewCallback.onCustomViewHidden();
        binding.webView1.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // FLAG_FULLSCREEN is always passed as the mask, so 0 clears the flag and shows the status
        // bar, while FLAG_FULLSCREEN sets it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Handles back in order: leave fullscreen, otherwise go back in web history, otherwise
            // finish.
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    hideCustomView();
                } else {
                    if (binding.webView1.canGoBack()) {
                        binding.webView1.goBack();
                    } else {
                        finish();
                    }
                }
                // The back key is always consumed here, so the default back handling does not run.
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A black container for fullscreen video. Because it consumes every touch, touches never reach
     * the views behind it.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }
}
