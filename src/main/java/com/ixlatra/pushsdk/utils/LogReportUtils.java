/*
 * Builds and sends log records to the log server. createApiRequestLogInfo wraps an event body with
 * the app, user and stored client ids, the event number, client IP, host, trace id, time and a
 * fixed SDK version text. reportLogByDomain posts that map as JSON to PushConfig.getLogServerUrl()
 * on a shared OkHttp client made on first use. The public static fields are shared state set from
 * outside; sContext must be set, since a null context reads as no network and every report is
 * dropped.
 */
package com.ixlatra.pushsdk.utils;

import android.content.Context;

import com.ixlatra.pushsdk.PushConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the SDK's action and request logs to the push log server; a failed send is only logged.
 */
public class LogReportUtils {
    private static final String TAG = "LogReportUtils";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient sClient;

    public static Context sContext;
    public static String sAppId;
    public static String sUserId;
    public static String sTraceId;
    public static String sCip;

    /** One log record: who, which event (msgId), towards which host, and the event's body. */
    public static Map<String, Object> createApiRequestLogInfo(String appId, String userId, int msgId, String cip,
                                                              String host, String traceId, Object body, Context context) {
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("appId", appId);
        info.put("userId", userId);
        // Read on each call, so a client id stored later appears in later records.
        info.put("clientId", SharedPreferencesUtils.getParam(context, "key_pspush_cid", ""));
        info.put("msgId", msgId);
        info.put("cip", cip);
        info.put("host", host);
        info.put("traceId", traceId);
        info.put("timestamp", System.currentTimeMillis());
        info.put("sdkVersion", "v4.0");
        info.put("data", body);
        return info;
    }

    public static void reportLogByDomain(Map<String, Object> logInfo) {
        // Nothing is queued while offline; the record is simply dropped.
        if (logInfo == null || NetworkUtils.getNetworkState(sContext) == 0) {
            return;
        }
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        Request request = new Request.Builder()
                .url(PushConfig.getLogServerUrl())
                .post(RequestBody.create(JSON, GsonUtils.GsonString(logInfo)))
                .build();
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PushLogUtils.e(TAG, "report log failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The status is not checked; closing the response releases its connection back to
                // the client.
                response.close();
            }
        });
    }
}
