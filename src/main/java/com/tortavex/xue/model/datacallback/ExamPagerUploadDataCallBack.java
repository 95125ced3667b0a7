/*
 * Upload lifecycle callbacks: start, float progress, success with a key string, or an error
 * message.
 */
package com.tortavex.xue.model.datacallback;

public interface ExamPagerUploadDataCallBack extends BaseDataCallBack {

    public void onUploadStart();

    public void onUploadProgress(float progress);

    public void onUploadSuccess(String key);

    public void onUploadError(String msg);
}
