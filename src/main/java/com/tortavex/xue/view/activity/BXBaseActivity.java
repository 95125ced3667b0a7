/*
 * Base activity that sets a day or night theme from SettingManager, may switch to the system
 * WebView on Android Q and later, and initialises the SDK when XAppContext has no context yet.
 * Clicks are forwarded to Sensors Data tracking. An Otto subscriber closes the activity on one
 * message code.
 */
package com.tortavex.xue.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.squareup.otto.Subscribe;
import com.tencent.smtt.sdk.QbSdk;

public abstract class BXBaseActivity extends KyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme affects only views inflated afterwards, so the theme and WebView choice are
        // made before super.onCreate.
        setThemeStyle();
        checkWebView();
        super.onCreate(savedInstanceState);
        setThemeStyle();
        // A null context means initSdk has not run yet, so it is called with the application
        // context.
        if (XAppContext.getContext() == null) {
            XAppContext.getInstance().initSdk(getApplicationContext());
        }
    }

    /**
     * 兼容Android Q、webview不支持问题
     */
    private void checkWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29 and above, a TBS core version below 45114 makes QbSdk fall back to the
            // system WebView.
            if (QbSdk.getTbsVersion(this) < 45114) {
                QbSdk.forceSysWebView();
            }
        }
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 自定义style实现夜色模式
     */
    private void setThemeStyle() {
        if (SettingManager.getInstance().isNightModel()) {
            setTheme(R.style.Theme_setting_night);
        } else {
            setTheme(R.style.Theme_setting_day);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onReciveEvent(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == 1018) {
            finish();
        }
    }
}
