/*
 * Carries an order number with its old and new state codes; payType is not set by the constructor
 * and stays 0 until assigned.
 */
package com.melrinia.kyorder.model;

public class OrderStateEvent {
    public String orderSN;
    public int oldState;
    public int newState;

    public int payType;

    public OrderStateEvent(String orderSN, int oldState, int newState) {
        this.orderSN = orderSN;
        this.oldState = oldState;
        this.newState = newState;
    }
}
