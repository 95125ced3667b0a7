/*
 * Base listener for one request: the engine adapters call onStart, inProgress, onSuccess or
 * onFailure, and onFinish, and only onSuccess(int, T) must be written. The three-argument success
 * and failure forms forward to the two-argument ones. The download adapter reads the file name and
 * directory, and isShowJsonError decides whether a JSON parse failure shows a toast.
 */
package com.daldaza.http.callback;

import android.text.TextUtils;

import com.daldaza.R;
import com.daldaza.widget.ToastUtils;

public abstract class ResultCallback<T> {

    private String        mFileName;
    private String        mFileDir;
    private boolean isShowJsonError = true;

    public String getmFileName() {
        return mFileName;
    }

    public ResultCallback setmFileName(String mFileName) {
        this.mFileName = mFileName;
        return this;
    }

    public String getmFileDir() {
        return mFileDir;
    }

    public ResultCallback setmFileDir(String mFileDir) {
        this.mFileDir = mFileDir;
        return this;
    }

    public void onStart() {

    }

    public void onFinish() {

    }

    public void inProgress(float progress) {

    }

    public abstract void onSuccess(int statusCode, T response);

    public void onSuccess(int statusCode, String content, T response) {
        onSuccess(statusCode, response);
    }

    public void onFailure(String code, String errMsg) {
        // The default failure handling shows a toast with the code joined directly to the message,
        // or a fixed connection-failure text when the message is empty.
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.showToast(code + "" + errMsg, 0);
        } else {
            ToastUtils.showToast(R.string.connect_server_fail, 0);
        }
    }

    public void onFailure(String code, String errMsg, T response) {
        onFailure(code, errMsg);
    }

    public boolean getIsShowJsonError() {
        return isShowJsonError;
    }

    public ResultCallback setIsShowJsonError(boolean isShowJsonError) {
        this.isShowJsonError = isShowJsonError;
        return this;
    }
}
