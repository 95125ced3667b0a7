/*
 * Base class for per-request HTTP callbacks. CustomCallBack and CustomFileCallBack deliver start,
 * progress, success or failure, and finish events to it, with the parsed body typed by T. It also
 * carries options those classes read: the download directory and file name, whether failures show
 * a toast, and a skip-network-check flag. Setters return this so calls can be chained.
 */
package com.garrora.melrinia.okhttp.http.listener;

import android.text.TextUtils;
import android.widget.Toast;

import com.melrinia.kywidgetlib.CustomToast;
import com.garrora.melrinia.okhttp.R;

/**
 * JSON is parsed into T only when a subclass fixes T as a concrete type argument, because
 * CustomCallBack reads it by reflection from the direct superclass.
 */
public abstract class HttpLoadListener<T> {
    /**
     * 下载文件的名字
     */
    private String mFileName;
    /**
     * 下载文件夹
     */
    private String mFileDir;


    public String getmFileName() {
        return mFileName;
    }

    public HttpLoadListener setmFileName(String fileName) {
        mFileName = fileName;
        return this;
    }

    public String getmFileDir() {
        return mFileDir;
    }

    public HttpLoadListener setmFileDir(String fileDir) {
        mFileDir = fileDir;
        return this;
    }


    public void onStart() {}

    public void inProgress(float progress) {}

    public abstract void onSuccess(int code, T data);

    /**
     * This is the overload the callbacks call; it drops the raw text and forwards to the abstract
     * form, so override it to see the raw response too.
     */
    public void onSuccess(int code, String response, T data) {
        onSuccess(code, data);
    }

    /**
     * Defaults to false, so failure and parse-error toasts stay hidden unless enabled.
     */
    private boolean isShowErrorTip = false;

    /**
     * With a non-empty message the toast reads code:message, e.g. "-100:timeout"; otherwise it
     * shows the generic connect-fail string.
     */
    public void onFailure(String code, String exception) {
        if (!TextUtils.isEmpty(exception)) {
            if (isShowErrorTip) {
                CustomToast.makeText(code + ":" + exception, Toast.LENGTH_SHORT);
            }
        } else {
            if (isShowErrorTip) {
                CustomToast.makeText(R.string.connect_server_fail, Toast.LENGTH_SHORT);
            }
        }
    }

    public void onFailure(String code, String exception, T data) {
        onFailure(code, exception);
    }

    public void onFinish() {}

    public boolean getIsShowErrorTip() {
        return isShowErrorTip;
    }

    public HttpLoadListener setIsShowErrorTip(boolean showJsonError) {
        this.isShowErrorTip = showJsonError;
        return this;
    }



    private boolean mIsSkipCheckNet;
    public boolean getIsSkipCheckNet() {
        return mIsSkipCheckNet;
    }

    public HttpLoadListener setIsSkipCheckNet(boolean isSkipCheckNet) {
        mIsSkipCheckNet = isSkipCheckNet;
        return this;
    }
}
