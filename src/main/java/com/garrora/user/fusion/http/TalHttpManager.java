package com.garrora.user.fusion.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the connection to the TAL account service (a sign-in service, which can't be had
 * here): no request is sent; every request answers onError with CODE_SERVICE_UNAVAILABLE on the
 * main thread, so no account login or account change ever succeeds.
 */
public class TalHttpManager {

    public static final int CODE_SERVICE_UNAVAILABLE = 13299;
    public static final String MSG_SERVICE_UNAVAILABLE = "账号服务不可用";

    private static final TalHttpManager INSTANCE = new TalHttpManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TalHttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Posts the form, with the SDK's common fields, to url.
     */
    public void postWithDefaultParam(String url, TalHttpRequestParams params, TalHttpCallBack callBack) {
        answerUnavailable(callBack);
    }

    /**
     * The same request through the second version of the common fields (captcha-aware SMS).
     */
    public void postWithDefaultParamV2(String url, TalHttpRequestParams params, TalHttpCallBack callBack) {
        answerUnavailable(callBack);
    }

    private void answerUnavailable(final TalHttpCallBack callBack) {
        if (callBack != null) {
            mainHandler.post(() -> callBack.onError(CODE_SERVICE_UNAVAILABLE, MSG_SERVICE_UNAVAILABLE));
        }
    }
}
