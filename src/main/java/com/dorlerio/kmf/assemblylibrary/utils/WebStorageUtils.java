package com.dorlerio.kmf.assemblylibrary.utils;

import android.content.Context;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * Clears what the app's web pages keep: the WebView cache and the pages' web storage.
 */
public class WebStorageUtils {

    private static final WebStorageUtils INSTANCE = new WebStorageUtils();

    public static WebStorageUtils getInstance() {
        return INSTANCE;
    }

    public void cleanCache(Context context) {
        WebView webView = new WebView(context);
        webView.clearCache(true);
        webView.destroy();
        WebStorage.getInstance().deleteAllData();
    }
}
