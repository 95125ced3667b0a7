package com.garrora.melrinia.bean;

public class OrderStateEvent {
	public String orderSN;
	public int oldState;
	public int newState;
	public int payType;
	/** The course order and its new state ("9", "4", ...) as the old course order screens post it. */
	public CourseOrderModel model;
	public String state;
	
	/**
	 * payType is not set here and stays 0 unless assigned afterwards.
	 */
	public OrderStateEvent(String orderSN, int oldState, int newState) {
		this.orderSN = orderSN;
		this.oldState = oldState;
		this.newState = newState;
	}

	public OrderStateEvent(CourseOrderModel model, String state) {
		this.model = model;
		this.state = state;
	}
}
