package com.garrora.user.fusion.util;

import android.webkit.WebSettings;

/**
 * Web settings of the SDK's web pages (agreements, verification): scripts and DOM storage on,
 * pages fitted to the view, no file access.
 */
public class TalAccWebViewUtil {

    public static void setTalAccWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);
    }
}
