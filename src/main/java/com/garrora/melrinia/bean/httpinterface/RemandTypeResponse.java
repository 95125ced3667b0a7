/*
 * Envelope carrying a single RemandTypeListModel as res in the shared response envelope.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.RemandTypeListModel;

public class RemandTypeResponse extends InterfaceResponseBase {
	public RemandTypeListModel res;
}
