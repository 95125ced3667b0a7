package com.garrora.melrinia.bean;

public class OrderStateEvent {
	public String orderSN;
	public int oldState;
	public int newState;
	public int payType;
	
	/**
	 * payType is not set here and stays 0 unless assigned afterwards.
	 */
	public OrderStateEvent(String orderSN, int oldState, int newState) {
		this.orderSN = orderSN;
		this.oldState = oldState;
		this.newState = newState;
	}
}
