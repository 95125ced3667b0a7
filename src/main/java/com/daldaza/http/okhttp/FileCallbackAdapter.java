package com.daldaza.http.okhttp;

import android.text.TextUtils;

import com.daldaza.BaseApplication;
import com.daldaza.R;
import com.daldaza.http.callback.ResultCallback;
import com.zhy.http.okhttp.b.b_2;

import java.io.File;

import okhttp3.Request;

public class FileCallbackAdapter<T extends File> extends b_2 {
    ResultCallback<File> callback;

    public FileCallbackAdapter(ResultCallback<File> simpleCallback) throws Exception {
        super(simpleCallback.getmFileDir(), simpleCallback.getmFileName());
        this.callback = simpleCallback;
    }

    @Override
    public void a(Request request, int id) {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void a(int id) {
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void a(float progress, long total, int id) {
        if (callback != null) {
            callback.inProgress(progress);
        }
    }

    @Override
    public void a(Request request, String errCode, Exception exception, int id) {
        if (!"-101".equals(errCode) && callback != null) {
            if ("-100".equals(errCode) && exception != null&&!TextUtils.isEmpty(exception.getMessage())) {
                callback.onFailure("" + errCode, exception.getMessage(), null);
            } else {
                callback.onFailure("" + errCode, BaseApplication.getInstance().getString(R.string.connect_server_fail), null);
            }
        }
    }

    @Override
    public void a(int statusCode, File response, int id) {
        if (callback != null) {
            callback.onSuccess(statusCode, response);
        }
    }

}
