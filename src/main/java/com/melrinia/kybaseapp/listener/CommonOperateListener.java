package com.melrinia.kybaseapp.listener;

/**
 * 表操作成功失败的监听
 */
public interface CommonOperateListener {

    /**
     * 操作开始
     */
    void onStart();

    /**
     * 操作返回
     */
    void onFinish();

    /**
     * 操作返回
     */
    void onResult(boolean isSuccess);
}
