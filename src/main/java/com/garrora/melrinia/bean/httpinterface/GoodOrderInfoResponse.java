/*
 * Response type whose res field holds a single GoodInfo object.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.GoodInfo;

/**
 * goodOrderInfo
 */
public class GoodOrderInfoResponse extends InterfaceResponseBase{
    public GoodInfo res ;
}
