/*
 * Has getAssets return the AssetManager of this activity's Resources.
 */
package com.daldaza.base;

import android.content.res.AssetManager;

public abstract class BaseWebViewActivity extends KyBaseActivity {
    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }
}
