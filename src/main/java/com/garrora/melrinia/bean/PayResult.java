package com.garrora.melrinia.bean;

import com.garrora.melrinia.bean.httpinterface.OrderInfoPayInfoResponse;

/**
 * @Description: 支付结果
 */
public class PayResult extends BaseDataProvider {
	/**
	 * 订单号
	 */
	public String orderNum;
	/**
	 * 支付渠道,null表示未知
	 */
	public OrderInfoPayInfoResponse.PayTypeEnum payType=OrderInfoPayInfoResponse.PayTypeEnum.ALIPAY;
	/**
	 * 支付结果(true-成功 false-失败)
	 */
	public boolean isSuccess;
	/**
	 * 支付账号，可能是微信账号或支付宝账号
	 */
	public String account;
	/**
	 * 支付时间
	 */
	public String payTime;
}
