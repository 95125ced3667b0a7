/*
 * Serializable payment outcome. payType starts as ALIPAY, so a result whose type is never set
 * reports ALIPAY, and isSuccess starts false.
 */
package com.melrinia.kyorder.model;

import com.melrinia.kyorder.model.httpinterface.OrderInfoPayInfoResponse;

public class PayResult extends BaseDataProvider{
    /**  支付帐号*/
    public String account;
    /**  订单号*/
    public String orderNum;
    /**  支付时间*/
    public String payTime;
    /**  支付方式*/
    public OrderInfoPayInfoResponse.PayTypeEnum payType = OrderInfoPayInfoResponse.PayTypeEnum.ALIPAY;
    /**   支付结果*/
    public boolean isSuccess;

}
