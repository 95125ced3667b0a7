/*
 * Holds an integer errorCode and an errorStr message, neither initialised.
 */
package com.garrora.melrinia.bean;

/**
 * @Description : 微信支付结果事件
 */
public class OnWXPayEvent {
	
	public int errorCode;
	
	public String errorStr;
}
