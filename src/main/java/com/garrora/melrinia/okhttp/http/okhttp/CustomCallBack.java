/*
 * Adapts the OkHttpUtils string callback to an HttpLoadListener. Lifecycle and progress events are
 * forwarded as they are, and error codes become failure messages. A successful body is parsed with
 * Gson into the listener's type argument, which is resolved once in the constructor by reflection
 * and kept for onResponse. When the type cannot be resolved, the listener gets the raw text with
 * null data.
 */
package com.garrora.melrinia.okhttp.http.okhttp;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.garrora.melrinia.okhttp.R;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;

public class CustomCallBack<T> extends StringCallback {

    HttpLoadListener<T> listener;
    private Type genericType;
    private String mUrlStr;

    /**
     * Reads T from the listener's direct superclass, e.g. new HttpLoadListener<UserInfo>(){} gives
     * UserInfo. If that superclass has no type arguments the cast throws, genericType stays null,
     * and only an optional toast reports it.
     */
    public CustomCallBack(HttpLoadListener httpLoadListener, String urlStr) {
        this.listener = httpLoadListener;
        mUrlStr = urlStr;
        if (httpLoadListener != null) {
            try {
                Type superclass = httpLoadListener.getClass().getGenericSuperclass();
                Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
                genericType = type;
            } catch (Exception e) {
                if (listener.getIsShowErrorTip()) {
                    CustomToast.makeText(R.string.resolve_type_error_string, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    public void onBefore(Request request, int id) {
        if (listener != null)
            listener.onStart();
    }

    @Override
    public void onAfter(int id) {
        if (listener != null)
            listener.onFinish();
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        if (listener != null)
            listener.inProgress(progress);
    }

    @Override
    public void onError(Request request, String responseString, Exception e, int id) {
        // A "-101" code ends handling here, so the listener gets no failure call.
        if ("-101".equals(responseString)) {
            return;
        }
        if (listener != null) {
            // Only a "-100" code with a non-empty exception message passes that message on; every
            // other case reports the generic connect-fail string, and data is null in both.
            if ("-100".equals(responseString)&&e!=null&&!TextUtils.isEmpty(e.getMessage())) {
                listener.onFailure(responseString + "", e.getMessage(), null);
            } else {
                listener.onFailure(responseString + "", BaseHttpClient.getContext().getString(R.string.connect_server_fail), null);
            }
        }
    }

    @Override
    public void onResponse(int responseCode, String response, int id) {
        Log.i("response", "response=" + response);
        if (listener != null) {
            // Type unresolved: success is reported with the raw text and null data.
            if (genericType == null) {
                listener.onSuccess(responseCode, response, null);
                return;
            }
            T t = null;
            // A parse failure is logged with the URL and optionally toasted, but onSuccess still
            // runs below with t null, so listeners must null-check data.
            try {
                Gson gson = new GsonBuilder().create();
                t = gson.fromJson(response, genericType);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.w("json erorr url:" + mUrlStr, e);
                if (listener.getIsShowErrorTip()) {
                    CustomToast.makeText(R.string.resolve_json_error_string, Toast.LENGTH_SHORT);
                }
            }
            listener.onSuccess(responseCode, response, t);
        }
    }
}
