package com.melrinia.kylogin.model;

/**
 * 获取 talToken 的回调
 */
public interface TalUtilsCallBack {
    /**
     * 成功
     *
     * @param talToken talToken
     */
    void onSuccess(String talToken);

    /**
     * 失败
     *
     * @param errorMessage 失败信息
     */
    void onError(String errorMessage);
}
