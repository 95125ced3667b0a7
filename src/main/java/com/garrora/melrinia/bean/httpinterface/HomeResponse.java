/*
 * Response type whose res field holds a HomeResponseList wrapper object.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 首页信息接口
 */
public class HomeResponse extends InterfaceResponseBase {
    public HomeResponseList res;
}
