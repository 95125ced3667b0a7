/*
 * Reports a notification click. buildSingleClick collects the message URL, vendor id, stored
 * client and user ids and the click time; clickCallback posts that object as JSON back to the same
 * URL on a shared OkHttp client and hands the outcome to the caller's callback.
 */
package com.ixlatra.pushsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixlatra.pushsdk.model.ClickCallbackData;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Reports a notification click to the URL the message carried (_psurl_).
 */
public class ClickCallbackUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient sClient;

    /** Null when there is no URL to report to. */
    public static ClickCallbackData.SingleClick buildSingleClick(Context context, String url, int venderId) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ClickCallbackData.SingleClick click = new ClickCallbackData.SingleClick();
        click.url = url;
        click.venderId = venderId;
        // Ids that were never stored become empty strings, not null.
        click.clientId = (String) SharedPreferencesUtils.getParam(context, "key_pspush_cid", "");
        click.userId = (String) SharedPreferencesUtils.getParam(context, "key_pspush_id", "");
        click.clickTime = System.currentTimeMillis();
        return click;
    }

    /**
     * click must not be null; the null that buildSingleClick returns for an empty URL would throw
     * on click.url.
     */
    public static void clickCallback(ClickCallbackData.SingleClick click, Callback callback) {
        Request request;
        // Builder.url throws IllegalArgumentException for a URL OkHttp cannot parse; the click is
        // then logged and dropped, and the callback is never called.
        try {
            request = new Request.Builder().url(click.url)
                    .post(RequestBody.create(JSON, GsonUtils.GsonString(click))).build();
        } catch (IllegalArgumentException e) {
            PushLogUtils.e("ClickCallbackUtils", "invalid click url: " + click.url);
            return;
        }
        // The client is made on first use and reused for every later click.
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        sClient.newCall(request).enqueue(callback);
    }
}
