package com.tortavex.xue.model.datasupport;

/**
 * BaseDataSupport
 * 网络请求接口类
 */
public abstract class BaseDataSupport {

    /*初始化*/
    public abstract void init();


}
