/*
 * Envelope carrying a single OrderContactModel as res in the shared response envelope.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.OrderContactModel;

public class OrderContactResponse  extends InterfaceResponseBase{
	public OrderContactModel res;
}
