/*
 * Shows a web page taken from the "url" intent extra inside a CommentWebViewWithPay view. The
 * title bar shows whatever title the page reports through the PayStatus callback, and the back
 * icon finishes the activity. A built-in address replaces a missing or empty extra. On destroy,
 * WebView cookies are cleared through CookiesUtil, so the next page opened starts without this
 * session's cookies.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerio.kmf.assemblylibrary.utils.CookiesUtil;
import com.dorlerio.kmf.assemblylibrary.view.CommentWebViewWithPay;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class WebViewActivity extends SGBaseAppCompatActivity implements View.OnClickListener {
    /**
     * Kept as a field so the anonymous PayStatus callback can update it after the page loads.
     */
    private TextView tvTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initViewData();
    }

    @Override
    public void onClick(View v) {
        // This listener is registered only on the back icon, so every click closes the screen.
        finish();SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initViewData() {
        ((ImageView)findViewById(R.id.iv_back)).setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        String urlStr = getIntent().getStringExtra("url");
        // isEmpty covers both a null extra and an empty string.
        if (TextUtils.isEmpty(urlStr)) {
            urlStr = "https://www.webhost.example";
        }
        CommentWebViewWithPay webView = findViewById(R.id.cwv_content);
        webView.setUrl(urlStr, new CommentWebViewWithPay.PayStatus() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onTitle(String title) {
                // Replaces the header text each time the page reports a title.
                tvTitle.setText(title);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cookie cleanup runs after the base class teardown.
        CookiesUtil.getInstance().clearWebViewCookie();
    }
}
