/*
 * Holds one GoodInfo in a public res field, plus the inherited base fields.
 */
package com.melrinia.kyorder.model.httpinterface;

import com.melrinia.kyorder.model.GoodInfo;

/**
 * 商品订单详情的返回值
 */
public class GoodOrderInfoResponse extends InterfaceResponseBase {
    public GoodInfo res;
}
