/*
 * Wraps an OrderInfoPayInfoResponse in res.
 */
package com.melrinia.kyorder.model.httpinterface;

public class OrderInfoResponse extends InterfaceResponseBase {

    @Override
    public String toString() {
        return "OrderInfoResponse{" +
                "res=" + res +
                '}';
    }

    public OrderInfoPayInfoResponse res;
}
