/*
 * Bridges the download library's FileCallBack to a ResultCallback<File>. The target directory and
 * file name come from the callback when the adapter is built. Start, progress, the saved File on
 * success, and finish are each forwarded, and each forward first checks for a null callback.
 */
package com.daldaza.http.okhttp;

import android.text.TextUtils;

import com.daldaza.BaseApplication;
import com.daldaza.R;
import com.daldaza.http.callback.ResultCallback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Request;

public class FileCallbackAdapter<T extends File> extends FileCallBack {
    ResultCallback<File> callback;

    public FileCallbackAdapter(ResultCallback<File> simpleCallback) throws Exception {
        // The callback is read before it is stored, so a null callback throws here;
        // OkHttpEngine.download catches that, and no request is sent.
        super(simpleCallback.getmFileDir(), simpleCallback.getmFileName());
        this.callback = simpleCallback;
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
        // Error code -101 produces no failure call. For -100 the exception's message is passed on
        // when it has one, and every other case gets the fixed connection-failure text.
        if (!"-101".equals(errCode) && callback != null) {
            if ("-100".equals(errCode) && exception != null&&!TextUtils.isEmpty(exception.getMessage())) {
                callback.onFailure("" + errCode, exception.getMessage(), null);
            } else {
                callback.onFailure("" + errCode, BaseApplication.getInstance().getString(R.string.connect_server_fail), null);
            }
        }
    }

    @Override
    public void onResponse(int statusCode, File response, int id) {
        if (callback != null) {
            callback.onSuccess(statusCode, response);
        }
    }

}
