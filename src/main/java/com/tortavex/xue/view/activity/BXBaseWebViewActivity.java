/*
 * getAssets is served from getResources() for the WebView activities built on this class.
 */
package com.tortavex.xue.view.activity;

import android.content.res.AssetManager;

/**
 * 在BXBaseActivity的基础上，增加了getAssets方法。
 */
public abstract class BXBaseWebViewActivity extends BXBaseActivity {

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }
}
