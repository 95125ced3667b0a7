/*
 * Response envelope whose res carries one DeviceInfoModel.
 */
package com.garrora.melrinia.model.httpinterface;

import com.garrora.melrinia.model.DeviceInfoModel;

public class DeviceInfoResponse extends InterfaceResponseBase{

	public DeviceInfoModel res;
	
}
