package com.garrora.user.fusion.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.garrora.user.fusion.manager.TalAccSdk;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The connection to the TAL account service (a sign-in service, which is not rebuilt here): each
 * request is posted for real as a form, the SDK's common fields and the request's fields, to the
 * url it is given (TalAccConstant.API_HOST + path). The service answers JSON {errcode, errmsg, data}:
 * errcode 0 hands the data JSON to onSuccess, any other code hands errcode and errmsg to onError,
 * as does an answer that can't be read or a failed connection (CODE_SERVICE_UNAVAILABLE); the
 * callback runs on the main thread. On a device the placeholder host does not answer; tests and
 * runs point TalAccConstant.API_HOST at a local server that plays the service.
 */
public class TalHttpManager {

    public static final int CODE_SERVICE_UNAVAILABLE = 13299;
    public static final String MSG_SERVICE_UNAVAILABLE = "账号服务不可用";

    private static final TalHttpManager INSTANCE = new TalHttpManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static TalHttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Posts the form, with the SDK's common fields, to url.
     */
    public void postWithDefaultParam(String url, TalHttpRequestParams params, TalHttpCallBack callBack) {
        TalAccSdk sdk = TalAccSdk.getInstance();
        FormBody.Builder form = new FormBody.Builder()
                .add("client_id", String.valueOf(sdk.getClienId()))
                .add("package_name", String.valueOf(sdk.getPackageName()))
                .add("device_id", String.valueOf(sdk.getDeviceId()))
                .add("sdk_version", sdk.getSDKVersion())
                .add("language", sdk.getLocaleStr())
                .add("tal_token", String.valueOf(TalAccApiFactory.getTalAccSession().getToken()));
        for (Map.Entry<String, String> field : params.getBodyParams().entrySet()) {
            form.add(field.getKey(), field.getValue());
        }
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(callBack, false, CODE_SERVICE_UNAVAILABLE, MSG_SERVICE_UNAVAILABLE, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    answer(callBack, false, CODE_SERVICE_UNAVAILABLE, MSG_SERVICE_UNAVAILABLE, null);
                    return;
                }
                JSONObject json;
                try {
                    json = JSON.parseObject(body);
                } catch (RuntimeException e) {
                    json = null;
                }
                if (json == null) {
                    answer(callBack, false, response.isSuccessful() ? CODE_SERVICE_UNAVAILABLE : response.code(),
                            MSG_SERVICE_UNAVAILABLE, null);
                } else if (json.getIntValue("errcode") != 0) {
                    answer(callBack, false, json.getIntValue("errcode"), json.getString("errmsg"), null);
                } else {
                    Object data = json.get("data");
                    answer(callBack, true, 0, null, data == null ? null : data.toString());
                }
            }
        });
    }

    /**
     * The same request through the second version of the common fields (captcha-aware SMS).
     */
    public void postWithDefaultParamV2(String url, TalHttpRequestParams params, TalHttpCallBack callBack) {
        postWithDefaultParam(url, params, callBack);
    }

    private void answer(final TalHttpCallBack callBack, boolean ok, int code, String msg, String data) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(() -> {
            if (ok) {
                callBack.onSuccess(data);
            } else {
                callBack.onError(code, msg);
            }
        });
    }
}
