/*
 * Wraps a single DeviceInfoModel as the payload of the base response.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.DeviceInfoModel;

public class DeviceInfoResponse extends InterfaceResponseBase {

	public DeviceInfoModel res;
}
