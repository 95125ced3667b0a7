// Stand-in for Sensors Analytics (not served by any registry): the web-view hooks that the SDK's build plugin wrote before each loadUrl/loadDataWithBaseURL. Every call site in the app makes the real WebView call right after the hook, so the hook itself loads nothing and records nothing.
package com.sensorsdata.analytics.android.sdk.jsbridge;

import android.view.View;

import java.util.Map;

public class JSHookAop {

    private JSHookAop() {
    }

    public static void loadUrl(View webView, String url) {
    }

    public static void loadUrl(View webView, String url, Map<String, String> additionalHttpHeaders) {
    }

    public static void loadDataWithBaseURL(View webView, String baseUrl, String data, String mimeType,
                                           String encoding, String historyUrl) {
    }
}
