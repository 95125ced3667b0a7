/*
 * Bridges the library's StringCallback to a ResultCallback and turns the body text into the
 * callback's own type. That type comes from the generic argument on the callback class's direct
 * superclass, read once when the adapter is built. onResponse parses the body with Gson, and every
 * success passes the status, the raw text and the parsed value. The parsed value is null when no
 * type was found or parsing failed. Lifecycle and error events are forwarded the same way as in
 * FileCallbackAdapter.
 */
package com.daldaza.http.okhttp;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.daldaza.BaseApplication;
import com.daldaza.R;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.log.AppLog;
import com.daldaza.widget.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;

public class StringCallbackAdapter<T> extends StringCallback {
    private Type responseType;
    ResultCallback<T> callback;

    public StringCallbackAdapter(ResultCallback callback) {
        this.callback = callback;
        if (this.callback != null) {
            try {
                // Needs a direct superclass that names T, such as an anonymous new
                // ResultCallback<User>(). Otherwise the cast throws, a toast is shown, and
                // responseType stays null, so bodies are passed unparsed.
                ParameterizedType genericSuperclass = (ParameterizedType) callback.getClass().getGenericSuperclass();
                responseType = genericSuperclass.getActualTypeArguments()[0];
            } catch (Exception e) {
                ToastUtils.showToast(R.string.resolve_type_error_string, 0);
            }
        }
    }

    @Override
    public void onBefore(Request request, int id) {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onAfter(int id) {
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        if (callback != null) {
            callback.inProgress(progress);
        }
    }

    @Override
    public void onError(Request request, String errCode, Exception exception, int id) {
        if (!"-101".equals(errCode) && callback != null) {
            if ("-100".equals(errCode) && exception != null&&!TextUtils.isEmpty(exception.getMessage())) {
                callback.onFailure("" + errCode, exception.getMessage(), null);
            } else {
                callback.onFailure("" + errCode, BaseApplication.getInstance().getString(R.string.connect_server_fail), null);
            }
        }
    }

    @Override
    public void onResponse(int statusCode, String responseStr, int id) {
        if (callback != null) {
            T response = null;
            if (null == responseType) {
                callback.onSuccess(statusCode, responseStr, response);
            } else {
                try {
                    // Builds a new Gson per response. A parse failure is logged and, if enabled,
                    // toasted, and onSuccess still runs with a null value.
                    response = new GsonBuilder().create().fromJson(responseStr, responseType);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.error("erorr json:" + responseStr);
                    if (callback.getIsShowJsonError()) {
                        ToastUtils.showToast(R.string.resolve_json_error_string, 0);
                    }
                }
                callback.onSuccess(statusCode, responseStr, response);
            }
        }
    }

}
