/*
 * Holds an order's sn and state, both as strings.
 */
package com.melrinia.kyorder.model;

public class GoodInfoOrder {
    public String sn;

    public String state;
}
